/*
 * Caches a row's child views by id, and lists by position, for a RecyclerView holder. getView runs
 * findViewById once per id, and later calls read the SparseArray instead.
 */
package cn.ixsaren.learningplusnew.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

import java.util.List;

public class SuperViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final SparseArray<List> datas = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        View view = views.get(id);
        // A null result is also stored, so an id that is not in the row is searched again on each
        // call, because get returns null for it too.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        // The cast is unchecked, so asking for the wrong view type fails with ClassCastException
        // where the caller assigns the result, not here.
        return (V) view;
    }

    /**
     * 该行缓存的子列表数据，没有时为 null
     */
    public List getDatas(int position) {
        return datas.get(position);
    }

    /**
     * Calling again with the same position replaces the earlier list. These keys are positions and
     * are kept apart from the view-id keys in views.
     */
    public void setDatas(int position, List<?> list) {
        datas.put(position, list);
    }
}

/*
 * Base RecyclerView adapter that owns a private list. Subclasses name a row layout and bind one
 * position, while this class inflates the layout, reports the list size and offers replace, append
 * and clear with the matching change notifications.
 */
package cn.ixsaren.learningplusnew.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import cn.ixsaren.learningplusnew.base.BaseActivity;

/**
 * 列表适配器基类
 */
public abstract class ListBaseAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {
    protected Context mContext;
    protected Activity mActivity;
    protected BaseActivity mBaseActivity;
    protected List<T> mDataList = new ArrayList<>();
    /**
     * 嵌套列表的子适配器，按所在行保存
     */
    protected SparseArray<ListBaseAdapter> childAdapters = new SparseArray<>();

    public ListBaseAdapter(Context context) {
        mContext = context;
        // The context must be an Activity, or this cast throws; mBaseActivity stays null unless it
        // is a BaseActivity.
        mActivity = (Activity) context;
        if (context instanceof BaseActivity) {
            mBaseActivity = (BaseActivity) context;
        }
    }

    public abstract int getLayoutId();

    public abstract void onBindItemHolder(SuperViewHolder holder, int position);

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SuperViewHolder(LayoutInflater.from(mContext).inflate(getLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBindItemHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public List<T> getDataList() {
        // Returns the live list, so outside edits need a notify call before they show.
        return mDataList;
    }

    public void setDataList(Collection<T> list) {
        // The input is copied into this adapter's own list; null leaves it empty.
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addAll(Collection<T> list) {
        // Insertion starts at the old size: 10 items plus 5 notifies positions 10 to 14. Unlike
        // setDataList, list must not be null here.
        int start = mDataList.size();
        mDataList.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    public void clear() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    /**
     * This class never writes to the map; it only hands it out.
     */
    public SparseArray<ListBaseAdapter> getChildAdapters() {
        return childAdapters;
    }
}

/*
 * Builds the right-hand filter panel: each row binds a label and a nested three-column grid of
 * options, with its own option adapter wrapped for item clicks. After a tap a row has at most one
 * checked option. The choice is stored on the option beans themselves and reported, with the row
 * index, to the listener registered through setOnItemSelectListener.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.List;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;

/**
 * 右侧筛选栏：每行一个名称和一组单选项，再点已选项则取消
 */
public class CourseScreenAdapter extends ListBaseAdapter<CategoryTreeListBean> {
    /**
     * Optional; when null, taps still update the checks but no one is told.
     */
    private OnItemSelectListener mOnItemSelectListener;

    public interface OnItemSelectListener {
        /**
         * @param isCheck  选中（true）或取消（false）
         * @param position 所在行
         * @param id       选项 id
         */
        void onSelect(boolean isCheck, int position, int id);
    }

    public CourseScreenAdapter(Context context) {
        super(context);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        mOnItemSelectListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_screen_row;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        CategoryTreeListBean row = mDataList.get(position);
        TextView left_tv = holder.getView(R.id.left_tv);
        RecyclerView option_recycler = holder.getView(R.id.option_recycler);
        left_tv.setText(row.getLeftString());

        // The check state lives on the beans of this row's child list, so a new option adapter
        // created on a later rebind shows the same selection.
        final List<CategoryTreeBean> options = row.getChildList();
        final CourseScreenSecondAdapter optionAdapter = new CourseScreenSecondAdapter(mContext);
        optionAdapter.setDataList(options);
        LRecyclerViewAdapter wrapper = new LRecyclerViewAdapter(optionAdapter);
        wrapper.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int index) {
                CategoryTreeBean tapped = options.get(index);
                // The new state is computed before clearing. Tapping A while B is checked gives
                // true and leaves only A checked; tapping the already checked A gives false and
                // leaves nothing checked in the row.
                boolean isCheck = !tapped.isCheck();
                for (CategoryTreeBean option : options) {
                    option.setCheck(false);
                }
                tapped.setCheck(isCheck);
                // Reloads the same list so the grid redraws with the new selected states.
                optionAdapter.setDataList(options);
                if (mOnItemSelectListener != null) {
                    mOnItemSelectListener.onSelect(isCheck, position, tapped.getId());
                }
            }
        });
        option_recycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        option_recycler.setAdapter(wrapper);
    }
}

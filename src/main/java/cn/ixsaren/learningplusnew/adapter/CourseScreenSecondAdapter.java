/*
 * Binds one filter option per grid cell, showing its name and mirroring its check flag as the
 * TextView's selected state; CourseScreenAdapter flips those flags and reloads this adapter.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;

/**
 * 筛选栏一行中的可选项
 */
public class CourseScreenSecondAdapter extends ListBaseAdapter<CategoryTreeBean> {

    public CourseScreenSecondAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_screen_option;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        CategoryTreeBean bean = mDataList.get(position);
        TextView option_tv = holder.getView(R.id.option_tv);
        option_tv.setText(bean.getName());
        // Set on every bind, so a recycled cell never keeps the previous option's selection.
        option_tv.setSelected(bean.isCheck());
    }
}

/*
 * Lists the stage names of a learning path, one text cell per stage, reusing the filter option
 * layout without any check state.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathSectionBean;

/**
 * 阶段名称列表
 */
public class PathPhaseAdapter extends ListBaseAdapter<PathSectionBean.StagesBean> {

    public PathPhaseAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_screen_option;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        TextView option_tv = holder.getView(R.id.option_tv);
        // Only the stage's sec_name is read from each bean.
        option_tv.setText(mDataList.get(position).getSec_name());
    }
}

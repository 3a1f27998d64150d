/*
 * Fills each item_recommended row with a course's name, picture, delivery type, learner count and
 * chapter count, and puts a rank badge on the first three rows, so the list must already be in
 * ranked order.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 * 推荐列表
 */

public class RecommendedAdapter extends ListBaseAdapter <HomeListBean.HomeBean.ListBean>{

    public RecommendedAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recommended;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeListBean.HomeBean.ListBean contentBean = mDataList.get(position);

        //初始化控件
        RatioImageView img = holder.getView(R.id.img);
        ImageView ranking_img = holder.getView(R.id.ranking_img);
        TextView content_tv = holder.getView(R.id.content_tv);
        TextView state_tv = holder.getView(R.id.state_tv);

        //数据填充
        content_tv.setText(contentBean.getName());
        // The context is cast to Activity here, so this adapter must be built with an Activity
        // context.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, contentBean.getPicture()), img, R.mipmap.default_image, 1.4f);
        String c_type = contentBean.getC_type();
        String type_name = "";
        // Maps type code O, L or C to the online, live or face-to-face label; any other code, or
        // null, leaves the label empty.
        if ("O".equals(c_type)) {
            type_name = " 在线  ";
        } else if ("L".equals(c_type)) {
            type_name = " 直播  ";
        } else if ("C".equals(c_type)) {
            type_name = " 面授  ";
        }
        // For example, type L with study_num 40 and lh_count 6 gives the live label, then 40人学过,
        // then 6个章节, separated by spaces.
        state_tv.setText(type_name + "   " + contentBean.getStudy_num() + "人学过   " + contentBean.getLh_count() + "个章节");

        // recycled views may have been hidden by the default branch
        ranking_img.setVisibility(View.VISIBLE);
        // Rank comes from position alone: rows 0, 1 and 2 get the first, second and third place
        // icons, and every later row hides the badge.
        switch (position) {
            case 0:
                ranking_img.setImageResource(R.mipmap.general_icon_no1);
                break;
            case 1:
                ranking_img.setImageResource(R.mipmap.general_icon_no2);
                break;
            case 2:
                ranking_img.setImageResource(R.mipmap.general_icon_no3);
                break;
            default:
                ranking_img.setVisibility(View.GONE);
                break;
        }


    }
}

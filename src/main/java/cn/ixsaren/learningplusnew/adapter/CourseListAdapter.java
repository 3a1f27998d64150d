/*
 * Binds course rows for a list built on ListBaseAdapter. Each row shows the course name, a
 * delivery-type tag, a stats or progress line, a start-to-end date line, a cover image and,
 * optionally, a top-three ranking badge. onBindItemHolder reads courseType and the ranking flag on
 * every bind, so callers set both before the list is drawn. A courseType equal to
 * CourseListActivity.MY switches the rows into personal-progress mode; any other value shows the
 * catalogue-style row.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

/**
 * 描述： 课程列表适配器
 */
public class CourseListAdapter extends ListBaseAdapter<CourseBean.ListBean> {
    /**
     * When true, rows at positions 0, 1 and 2 get the first, second and third badge images and
     * every other row hides the badge; when false, every row hides it.
     */
    private boolean isRankingImgShow;

    public static String HotCourse = "HotCourse";
    public static String NewCourse = "NewCourse";
    /**
     * Compared with CourseListActivity.MY on each bind; any other value, null included, gives the
     * catalogue-style row.
     */
    private String courseType;

    public CourseListAdapter(Context context) {
        super(context);
        this.mContext = context;
    }


    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setRankingImgShow(boolean rankingImgShow) {
        isRankingImgShow = rankingImgShow;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_courselist_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final CourseBean.ListBean hotCourse = mDataList.get(position);
        RatioImageView img = holder.getView(R.id.img);
        ImageView ranking_img = holder.getView(R.id.ranking_img);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView isApply_view = holder.getView(R.id.is_apply_view);
        TextView typeView = holder.getView(R.id.type_tv);
        TextView electiveView = holder.getView(R.id.elective_tv);
        TextView requiredView = holder.getView(R.id.required_tv);


        name_tv.setText(hotCourse.getName());
        int reg_type = hotCourse.getReg_type();
        String c_type = hotCourse.getC_type();
        // Delivery label from c_type: O online, L live, C face-to-face, H blended; any other code
        // or null leaves the type label empty.
        String state_type = "";
        if ("O".equals(c_type)) {
            state_type = "在线";
        } else if ("L".equals(c_type)) {
            state_type = "直播";
        } else if ("C".equals(c_type)) {
            state_type = "面授";
        } else if ("H".equals(c_type)) {
            state_type = "混合";
        }
        if (CourseListActivity.MY.equals(courseType)) {
            state_tv.setText(hotCourse.getProgress());
            String c_status = hotCourse.getC_status();
            if ("N".equals(c_status)) {
                isApply_view.setText("未学习");
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.gray_unstudy));
            } else if ("I".equals(c_status)) {
                isApply_view.setText("学习中");
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.green_study));
            } else if ("C".equals(c_status)) {
                isApply_view.setText("已完成");
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.green_study));
            }
        } else {
            // For example, lh_count 12 and study_num 30 give "12个课时 . 30人在学". The enrolled label
            // appears only for reg_type 0 with status "S"; otherwise it is INVISIBLE, so it keeps
            // its space in the layout.
            state_tv.setText(hotCourse.getLh_count() + "个课时 . " + hotCourse.getStudy_num() + "人在学");
            String status = hotCourse.getStatus();
            if (reg_type == 0 && "S".equals(status)) {
                isApply_view.setText("已报名");
                isApply_view.setTextColor(mContext.getResources().getColor(R.color.green_study));
                isApply_view.setVisibility(View.VISIBLE);
            } else {
                isApply_view.setVisibility(View.INVISIBLE);
            }
        }

        typeView.setText(state_type);
        // reg_type 0 shows the elective tag, 2 shows the required tag, and any other value hides
        // both; each branch also sets the other tag, because a reused row keeps its earlier
        // visibility.
        if (reg_type == 0) {
            electiveView.setVisibility(View.VISIBLE);
            requiredView.setVisibility(View.GONE);
        } else if (reg_type == 2) {
            requiredView.setVisibility(View.VISIBLE);
            electiveView.setVisibility(View.GONE);
        } else {
            requiredView.setVisibility(View.GONE);
            electiveView.setVisibility(View.GONE);
        }


        String enddata;
        // A null end date becomes "无限", so the line reads "<start> 至 无限"; a null start date is
        // concatenated as the text "null".
        if (hotCourse.getEnd_date() == null) {
            enddata = "无限";
        } else {
            enddata = hotCourse.getEnd_date();
        }
        time_tv.setText(hotCourse.getStart_date() +" 至 "+ enddata);

        // The cast means the adapter's context must be an Activity; the picture path goes through
        // HttpUtil.getImgUrl, with the default course drawable as placeholder and 1.4f passed to
        // the loader.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl((Activity) mContext, hotCourse.getPicture()), img, R.drawable.default_image_course, 1.4f);

        if (isRankingImgShow) {
            ranking_img.setVisibility(View.VISIBLE);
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
        } else {
            ranking_img.setVisibility(View.GONE);
        }
    }
}

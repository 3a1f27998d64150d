/*
 * Binds study-record rows. Each row shows an icon chosen by c_type, the hour title, its source
 * course or project, the last study date, and a status label whose colours come from ua_status.
 * Exam hours also show a score. All the work happens in onBindItemHolder, which reads one
 * HoursBean per position.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.StudyHoursBean;

/**
 * 描述： 学习记录列表
 */
public class LecturedAdapter extends ListBaseAdapter<StudyHoursBean.HoursBean> {

    public LecturedAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_lectured_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        StudyHoursBean.HoursBean contentBean = mDataList.get(position);
        ImageView imgView = holder.getView(R.id.img);
        TextView nameView = holder.getView(R.id.tv_name);
        TextView stateView = holder.getView(R.id.tv_state);
        TextView timeView = holder.getView(R.id.tv_time);
        TextView scoreView = holder.getView(R.id.tv_score);
        TextView studyStatusView = holder.getView(R.id.tv_study_status);

        String c_type = contentBean.getC_type();
        // Defaults to the video icon, so unlisted or missing codes still get an image.
        int img = R.mipmap.img_video;
        // Switching on a null String throws NullPointerException, so null is mapped to "" and
        // keeps the default icon.
        switch (c_type == null ? "" : c_type) {
            case "A":
                img = R.mipmap.img_audio;
                break;
            case "O":
                img = R.mipmap.img_link;
                break;
            case "L":
                img = R.mipmap.img_video;
                break;
            case "V":
                img = R.mipmap.img_video;
                break;
            case "P":
                img = R.mipmap.img_scorm;
                break;
            case "D":
                img = R.mipmap.img_scorm;
                break;
            case "E":
                img = R.mipmap.img_exam;
                break;
            case "R":
                img = R.mipmap.img_video;
                break;
        }

        imgView.setImageResource(img);
        nameView.setText(contentBean.getTitle());
        String object_type;
        // Only object type "CTRAIN" is labelled 课程; every other value, null included, is labelled
        // 项目.
        if ("CTRAIN".equals(contentBean.getObject_type())) {
            object_type = "课程";

        } else {
            object_type = "项目";
        }
        stateView.setText("来源 《" + contentBean.getObject_name() + "》 " + object_type);
        timeView.setText("学习时间 " + contentBean.getLast_study_date());
        // Defaults are empty status text, a green status colour and a dark title; they stay in
        // place for any ua_status code other than C, P and I.
        String status = "";
        int color = mActivity.getResources().getColor(R.color.green_study);
        int nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        // A row with no ua_status hides both the score and the status label.
        if (contentBean.getUa_status() == null) {
            scoreView.setVisibility(View.GONE);
            studyStatusView.setVisibility(View.GONE);

        } else {
            studyStatusView.setVisibility(View.VISIBLE);
            if ("C".equals(contentBean.getUa_status())) {
                status = "已学完";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("P".equals(contentBean.getUa_status())) {
                status = "已通过";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("I".equals(contentBean.getUa_status())) {
                status = "学习中";
                color = mActivity.getResources().getColor(R.color.text_ababab);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            }
            // The score appears only for exam hours (c_type "E"); e.g. a score of 85 shows as "
            // 85分 " in the status colour.
            if ("E".equals(contentBean.getC_type())) {
                scoreView.setVisibility(View.VISIBLE);
                scoreView.setText(" " + contentBean.getScore() + "分 ");
                scoreView.setTextColor(color);
            } else {
                scoreView.setVisibility(View.GONE);
            }

        }

        // Runs in both branches, so the title colour and the hidden label's colour and text are
        // still reset for rows with no ua_status.
        studyStatusView.setTextColor(color);
        studyStatusView.setText(status);
        nameView.setTextColor(nameColor);
    }


}

/*
 * Shows the name, learner count and description of a study path in three text views. setData and
 * onCreateView both call show, which renders only when both the data and the views exist, so data
 * may arrive before or after the view is created.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.WayDetailsBean;

/**
 * 学习路径介绍
 */
public class PathIntroFragment extends Fragment {
    /**
     * Kept so data supplied before onCreateView can be shown once the views exist.
     */
    private WayDetailsBean mData;
    private TextView name_tv, num_tv, intro_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_path_intro, container, false);
        name_tv = (TextView) view.findViewById(R.id.name_tv);
        num_tv = (TextView) view.findViewById(R.id.num_tv);
        intro_tv = (TextView) view.findViewById(R.id.intro_tv);
        show();
        return view;
    }

    /**
     * Safe to call at any point in the lifecycle; the display waits for the views if they are not
     * yet created.
     */
    public void setData(WayDetailsBean data) {
        mData = data;
        show();
    }

    private void show() {
        // Skips rendering until both setData and onCreateView have run; the later of the two does
        // the display.
        if (mData == null || name_tv == null) {
            return;
        }
        name_tv.setText(mData.getName());
        // For example, a study_num of 12 shows "12人学过".
        num_tv.setText(mData.getStudy_num() + "人学过");
        intro_tv.setText(mData.getDescription());
    }
}

/*
 * Shows the in-video exercise described by point_des. Once the user taps done, it returns result 6
 * carrying the point's id and time so the caller can resume playback from that point.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;

/**
 * 视频考试点：显示题目，答完返回 6（point_id、time_point），播放页从该点继续
 */
public class TrainCourseExamActivity extends BaseActivity {
    private Bundle mBundle;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_study_item);
    }

    @Override
    protected void initView() {
        mBundle = getIntent().getBundleExtra("bundle");
        ((TextView) findViewById(R.id.item_title_tv)).setText("课间练习");
        ((TextView) findViewById(R.id.item_desc_tv)).setText(mBundle.getString("point_des"));
        ((TextView) findViewById(R.id.item_action_btn)).setText("答题完成");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.item_action_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent data = new Intent();
        data.putExtra("point_id", mBundle.getString("point_id"));
        // Both values are passed back exactly as received; nothing is checked or graded here.
        data.putExtra("time_point", mBundle.getString("time_point"));
        setResult(6, data);
        finish();
    }
}

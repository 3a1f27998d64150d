package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;

/**
 * 任务详情：提交后状态为 C（待批阅），返回 7（jdIndex、taskIndex、status）
 */
public class TaskDetailActivity extends BaseActivity {
    private Bundle mBundle;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_study_item);
    }

    @Override
    protected void initView() {
        mBundle = getIntent().getBundleExtra("bundle");
        ((TextView) findViewById(R.id.item_title_tv)).setText(mBundle.getString("obj_name"));
        ((TextView) findViewById(R.id.item_desc_tv)).setText("状态：" + ("C".equals(mBundle.getString("obj_status")) ? "已提交" : "未提交"));
        ((TextView) findViewById(R.id.item_action_btn)).setText("提交");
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
        data.putExtra("jdIndex", mBundle.getInt("jdIndex"));
        data.putExtra("taskIndex", mBundle.getInt("taskIndex"));
        data.putExtra("status", "C");
        setResult(7, data);
        finish();
    }
}

/*
 * Shows one task's name and whether it has been submitted, both read from the bundle extra, and
 * submits the task when the action button is tapped. The tap posts the user, the device code and
 * the task ids to the server. On resultCode 200 the screen returns result 7 with the task's
 * positions and the new study status, then closes. Otherwise it reports the error and stays open.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;

/**
 * 任务详情：提交到服务器后，以应答中的状态（C：待批阅）返回 7（jdIndex、taskIndex、status）
 */
public class TaskDetailActivity extends BaseActivity {
    private Bundle mBundle;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_study_item);
    }

    @Override
    protected void initView() {
        // Every value shown and sent comes from this bundle; without it, the lookups below throw
        // NullPointerException.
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
        HashMap<String, String> params = new HashMap<>();
        params.put("username", getUser_2().getUserName());
        params.put("uuid", CommonUtil.getDeviceCode(mActivity));
        params.put("classId", mBundle.getString("class_id"));
        params.put("secId", mBundle.getString("sec_id"));
        // obj_id is stored as an int and sent as its decimal string; getInt yields 0 when the key
        // is absent.
        params.put("objId", String.valueOf(mBundle.getInt("obj_id")));
        params.put("obj_type", mBundle.getString("obj_type"));

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/way/task/submit";
        vo.context = mActivity;
        vo.requsetWay = 1;
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String json) {
                JSONObject bean = JSON.parseObject(json);
                if (bean.getIntValue("resultCode") != 200) {
                    netError(bean.getIntValue("resultCode"), bean.getString("message"));
                    return false;
                }
                Intent data = new Intent();
                // The caller's jdIndex and taskIndex are returned unchanged so the caller can find
                // the row to update.
                data.putExtra("jdIndex", mBundle.getInt("jdIndex"));
                data.putExtra("taskIndex", mBundle.getInt("taskIndex"));
                data.putExtra("status", bean.getString("study_status"));
                // Result code 7 identifies this screen's result to the caller.
                setResult(7, data);
                finish();
                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }
}

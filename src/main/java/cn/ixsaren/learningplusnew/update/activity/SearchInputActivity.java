package cn.ixsaren.learningplusnew.update.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;

/**
 * 搜索输入页：extra "bundle" 中 SearchType 为搜索对象（SearchDocument：文档）
 */
public class SearchInputActivity extends BaseActivity {
    private EditText search_et;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_input);
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        String searchType = bundle == null ? null : bundle.getString("SearchType");
        search_et = (EditText) findViewById(R.id.search_et);
        search_et.setHint("SearchDocument".equals(searchType) ? "搜索文档" : "搜索");
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

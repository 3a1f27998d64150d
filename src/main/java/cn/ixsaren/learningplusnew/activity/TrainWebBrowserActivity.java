/*
 * Opens a URL in a WebView with JavaScript enabled and titles the page from the same extras. The
 * parameters are read once in initView and kept in a field so that finish can hand them back for
 * document hours.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;

/**
 * 应用内浏览器：在 WebView 中打开 url，标题为 title；二者取自 extra "bundle" 或 Intent 本身的 extras。
 * 文档课时（type 为 doc）关闭时返回 5，带回打开时的全部参数，详情页据此保存学习记录
 */
public class TrainWebBrowserActivity extends BaseActivity {
    private WebView webView;
    private Bundle bundle;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_web_browser);
    }

    @Override
    protected void initView() {
        bundle = getIntent().getBundleExtra("bundle");
        if (bundle == null) {
            // Falls back to the intent's own extras, then to an empty Bundle, so bundle is
            // non-null after initView.
            bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        }
        ((TextView) findViewById(R.id.title_tv)).setText(bundle.getString("title"));
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页内链接仍在本页打开
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(bundle.getString("url"));
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void finish() {
        // Every exit through finish, including the back view and the system back key, returns
        // result 5 for doc hours; for other types the result is left unset.
        if ("doc".equals(bundle.getString("type"))) {
            setResult(5, new Intent().putExtras(bundle));
        }
        super.finish();
    }
}

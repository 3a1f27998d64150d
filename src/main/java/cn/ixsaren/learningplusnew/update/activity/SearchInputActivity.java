/*
 * Search screen that takes a keyword from the text field and shows matching documents in an
 * embedded ArticleListFragment. The first search adds the fragment with the keyword already set,
 * so its own initial load uses it; later searches update the keyword and force a refresh from page
 * 1.
 */
package cn.ixsaren.learningplusnew.update.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.fragment.ArticleListFragment;

/**
 * 搜索输入页：extra "bundle" 中 SearchType 为搜索对象（SearchDocument：文档）；
 * 按搜索键（或回车）在下方列出名称含搜索词的文档
 */
public class SearchInputActivity extends BaseActivity {
    private EditText search_et;
    private ArticleListFragment mArticleListFragment;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_search_input);
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // A missing bundle is treated like an unknown type and gets the generic hint.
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
        search_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 回车按下与抬起各回调一次，只在按下时搜索；搜索键没有 event
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
                    search(search_et.getText().toString().trim());
                }
                // Returning true consumes every editor action, including the key-up of Enter, so
                // the field does not handle it further.
                return true;
            }
        });
    }

    /**
     * 文档库第一页的列表按 keyword 加载：第一次搜索时放入页面（创建时即加载），之后刷新
     */
    private void search(String keyword) {
        // The first search creates the fragment, and every later search reuses it.
        if (mArticleListFragment == null) {
            mArticleListFragment = new ArticleListFragment();
            // Set before the fragment is added, because its onCreateView starts loading
            // immediately with the current keyword.
            mArticleListFragment.keyword = keyword;
            // commitNow attaches the fragment's view at once, so the filter button inside it can
            // be found and hidden on the next line.
            getSupportFragmentManager().beginTransaction().add(R.id.result_fl, mArticleListFragment).commitNow();
            // 筛选栏在 LibraryActivity 中，这里不用
            findViewById(R.id.screen_tv).setVisibility(View.GONE);
        } else {
            // An empty keyword is still sent and means no name restriction.
            mArticleListFragment.keyword = keyword;
            mArticleListFragment.myForceToRefresh();
        }
    }
}

/*
 * Robolectric tests of the article list screen, run against the local server. They cover switching
 * tabs, paging, opening an article in the browser screen, and the filter drawer's confirm and
 * reset, including empty first and later pages. Each test waits on the adapter's data through
 * rows, since the server answers on worker threads.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.adapter.ArticleMoreAdapter;
import cn.ixsaren.learningplusnew.bean.ArticleListBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleListActivityTest extends ServerTestSupport {

    private ArticleListActivity start() {
        // setup drives the activity to resumed, so its first load starts at once.
        return Robolectric.buildActivity(ArticleListActivity.class, new Intent()).setup().get();
    }

    private static List<ArticleListBean.ListBean> data(ArticleListActivity activity) {
        // Reads the list from the wrapped adapter rather than the views, so rows that are off
        // screen count too.
        return ((ArticleMoreAdapter) activity.mLRecyclerViewAdapter.getInnerAdapter()).getDataList();
    }

    /** The list shows count rows, the first of them titled first. */
    private Callable<Boolean> rows(final ArticleListActivity activity, final int count, final String first) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The size is checked first, so get(0) only runs on a non-empty list.
                return data(activity).size() == count && first.equals(data(activity).get(0).getTitle());
            }
        };
    }

    @Test
    public void articlesAreListedByTabPagedAndOpened() throws Exception {
        ArticleListActivity activity = start();
        waitFor(rows(activity, 10, "年终学习之星评选"));
        // Each tab reloads from the first page with its own ordering or filter, so the first title
        // changes.
        activity.findViewById(R.id.hot_rb).performClick();
        waitFor(rows(activity, 10, "在线学习平台升级说明"));
        activity.findViewById(R.id.red_rb).performClick();
        waitFor(rows(activity, 4, "项目管理认证经验分享"));
        activity.findViewById(R.id.new_rb).performClick();
        waitFor(rows(activity, 10, "年终学习之星评选"));

        // Scrolling far past the end loads the next page: 10 rows plus a second page of 2 gives
        // 12, and the first row stays the same.
        activity.mLRecyclerView.scrollBy(0, 100000);
        waitFor(rows(activity, 12, "年终学习之星评选"));
        assertEquals("2024 年度培训计划发布", data(activity).get(11).getTitle());

        activity.mLRecyclerView.scrollToPosition(0);
        // Lets the scroll settle so that a view holder is bound for position 1.
        shadowOf(Looper.getMainLooper()).idle();
        activity.mLRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainWebBrowserActivity.class.getName(), next.getComponent().getClassName());
        // The second row opens the page for article 12 on the same server address.
        String url = "http://127.0.0.1:" + server.getPort() + "/page/article/12";
        assertEquals(url, next.getStringExtra("url"));

        TrainWebBrowserActivity browser = Robolectric.buildActivity(TrainWebBrowserActivity.class, next).setup().get();
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertTrue(texts(browser.findViewById(R.id.title_tv)).contains("资讯"));
    }

    @Test
    public void drawerFiltersAndResetClearsWithEmptyFirstAndLaterPages() throws Exception {
        final ArticleListActivity activity = start();
        waitFor(rows(activity, 10, "年终学习之星评选"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The drawer's categories arrive asynchronously, and clicking before they show
                // would find no view.
                return texts(activity.screenRecycler).contains("公司新闻");
            }
        });
        clickText(activity.screenRecycler, "公司新闻");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Choosing a category loads its subcategories into the same drawer list.
                return texts(activity.screenRecycler).contains("通知");
            }
        });
        activity.confirm_btn.performClick();
        // Confirm applies the filter, leaving 7 matching articles.
        waitFor(rows(activity, 7, "年终学习之星评选"));

        // 行业动态 has no promoted article: an empty first page shows the empty layout
        clickText(activity.screenRecycler, "行业动态");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(texts(activity.screenRecycler).contains("通知"));
        activity.findViewById(R.id.red_rb).performClick();
        final View error = activity.findViewById(R.id.error_tv);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return error.getVisibility() == View.VISIBLE;
            }
        });
        // The error view is a single TextView, so texts gives its text plus one '|', which is
        // stripped.
        assertEquals("暂无资讯", texts(error).replace("|", ""));

        activity.reset_btn.performClick();
        // Reset clears the filter, and a fresh tab load hides the error view again.
        activity.findViewById(R.id.new_rb).performClick();
        waitFor(rows(activity, 10, "年终学习之星评选"));
        assertEquals(View.GONE, error.getVisibility());

        // a later page that comes back empty (学习心得 chosen, not yet confirmed) only toasts
        clickText(activity.screenRecycler, "学习心得");
        activity.mLRecyclerView.scrollBy(0, 100000);
        waitForToast("没有更多了");
        // The empty later page leaves the 10 rows in place and the error view hidden.
        assertEquals(10, data(activity).size());
        assertEquals(View.GONE, error.getVisibility());

        // reset before the categories have come: nothing to uncheck
        server.stop();
        // With the server stopped, the categories never arrive, and the test passes as long as
        // reset does not throw.
        start().reset_btn.performClick();
    }
}

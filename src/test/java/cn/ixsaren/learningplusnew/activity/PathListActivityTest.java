/*
 * Exercises PathListActivity under Robolectric against the server inherited from
 * ServerTestSupport: listing, sorting, paging, opening a path, filtering through the drawer, the
 * "my" list and error toasts. Each test starts a fresh activity with start. It then hands waitFor
 * a Callable<Boolean> over the activity's current state, because the data arrives from the server
 * after setup returns. Row counts go through rows and row contents through data, and both read the
 * activity's mLRecyclerViewAdapter.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.bean.PathListBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PathListActivityTest extends ServerTestSupport {

    /**
     * Runs the activity through setup, so its views exist and its first request is made before any
     * assertion.
     */
    private PathListActivity start(Intent intent) {
        return Robolectric.buildActivity(PathListActivity.class, intent).setup().get();
    }

    private Callable<Boolean> rows(final PathListActivity activity, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wrapping adapter reports one more item than there are data rows, so one is
                // subtracted first: with ten paths loaded, getItemCount returns 11 and
                // rows(activity, 10) holds.
                return activity.mLRecyclerViewAdapter.getItemCount() - 1 == count;
            }
        };
    }

    private List<PathListBean.ListBean> data(PathListActivity activity) {
        // Reaches the items behind the wrapper by casting its inner adapter to PathListAdapter; a
        // different inner adapter type would throw ClassCastException.
        return ((cn.ixsaren.learningplusnew.adapter.PathListAdapter) activity.mLRecyclerViewAdapter.getInnerAdapter()).getDataList();
    }

    @Test
    public void pathsAreListedSortedPagedAndOpened() throws Exception {
        final PathListActivity activity = start(new Intent());
        // The first page holds ten paths, with 管理者必修课 first under the default order.
        waitFor(rows(activity, 10));
        assertEquals("管理者必修课", data(activity).get(0).getName());
        assertTrue(texts(activity.mLRecyclerView).contains("管理者必修课"));

        // Choosing the hot order reloads the list, and its first item becomes 安全生产必修路径.
        activity.findViewById(R.id.hot_rb).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "安全生产必修路径".equals(data(activity).get(0).getName());
            }
        });

        // Scrolling far past the end loads the next page, taking the total from 10 to 12 rows.
        activity.mLRecyclerView.scrollBy(0, 100000);
        waitFor(rows(activity, 12));

        // After scrolling back, the holder for adapter position 1 may not exist until layout runs,
        // so it is awaited before the click. Position 1 is the first data row, as the asserted
        // name 安全生产必修路径 shows.
        activity.mLRecyclerView.scrollToPosition(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.mLRecyclerView.findViewHolderForAdapterPosition(1) != null;
            }
        });
        activity.mLRecyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew", next.getComponent().getClassName());
        assertEquals("5", next.getStringExtra("class_id"));
        Bundle bundle = next.getBundleExtra("bundle");
        assertEquals("5", bundle.getString("class_id"));
        assertEquals("安全生产必修路径", bundle.getString("pathName"));
        assertFalse(bundle.getBoolean("is_Download"));
        // The picture URL points at the local test server, so its expected port is read from
        // server.
        assertTrue(bundle.getString("pictureUrl").startsWith("http://127.0.0.1:" + server.getPort()));
    }

    @Test
    public void drawerFiltersByCategoryAndTagAndResetClearsThem() throws Exception {
        final PathListActivity activity = start(new Intent());
        waitFor(rows(activity, 10));
        // The drawer's list is filled by its own request, and the 标签 heading shows it is ready.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.screenRecycler).contains("标签");
            }
        });
        activity.findViewById(R.id.price_rb).performClick();

        // Picking the 技术 category loads its tags, and the appearance of 编程 shows this happened;
        // confirming then narrows the list to five rows.
        clickText(activity.screenRecycler, "技术");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(activity.screenRecycler).contains("编程");
            }
        });
        activity.confirm_btn.performClick();
        waitFor(rows(activity, 5));

        // Adding the 必修 tag matches nothing, so the error view shows 暂无项目 instead of rows.
        clickText(activity.screenRecycler, "必修");
        activity.confirm_btn.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.error_tv).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(texts(activity.findViewById(R.id.error_tv)).contains("暂无项目"));

        // Reset clears the chosen category, which removes its tags such as 编程; confirming again
        // restores all ten rows.
        activity.reset_btn.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !texts(activity.screenRecycler).contains("编程");
            }
        });
        activity.confirm_btn.performClick();
        waitFor(rows(activity, 10));
    }

    @Test
    public void myPathsListOnlyTheUsersRegisteredPaths() throws Exception {
        // The type extra "my" switches to the user's registered paths: three rows, marked 已报名.
        PathListActivity activity = start(new Intent().putExtra("type", "my"));
        waitFor(rows(activity, 3));
        assertTrue(texts(activity.mLRecyclerView).contains("已报名"));
    }

    @Test
    public void unknownUserAndNetworkFailureAreReported() throws Exception {
        // For an unknown user the server's answer surfaces as the 用户未登录或不存在 toast.
        setUser("nobody");
        start(new Intent());
        waitForToast("用户未登录或不存在");

        // With the server stopped, the request fails and the network error toast appears; the
        // activity is kept for the reset click below.
        server.stop();
        PathListActivity activity = start(new Intent());
        waitForToast("网络连接失败，请检查网络");
        // reset with no categories: nothing to uncheck
        activity.reset_btn.performClick();
    }
}

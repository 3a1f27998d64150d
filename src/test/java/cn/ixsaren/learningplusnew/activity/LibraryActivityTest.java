/*
 * Tests the document library screen. Each test waits for the filter drawer's directories and the
 * first tab's ten documents. The first test picks directory levels and a format in the drawer,
 * confirms to filter the list, switches tabs, and follows the search icon into
 * SearchInputActivity. There, a search by name starts from either the keyboard's search action or
 * the Enter key. The second test checks that reset clears both filters, that an empty result shows
 * the empty text, and that reset also works when the directories never arrived.
 */
package cn.ixsaren.learningplusnew.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LibraryActivityTest extends ServerTestSupport {

    private LibraryActivity start() throws Exception {
        final LibraryActivity activity = Robolectric.buildActivity(LibraryActivity.class, new Intent()).setup().get();
        // Both the drawer's directories and the first tab's documents load asynchronously, so the
        // screen counts as ready only once both are in.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return texts(activity.screenRecycler).contains("制度文件") && documents(activity, "接口说明", 10).call();
            }
        });
        return activity;
    }

    /** The first tab (or the search page) lists count documents, the first of them named first. */
    private static Callable<Boolean> documents(final Activity activity, final String first, final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
                // Checks both the count and the first title. With count 0 the title is skipped,
                // because an empty list's text has nothing that starts with a title and "|".
                return list.getAdapter().getItemCount() == count && (count == 0 || texts(list).startsWith(first + "|"));
            }
        };
    }

    /** The drawer's row labels, in order. */
    private static String rows(LibraryActivity activity) {
        StringBuilder sb = new StringBuilder();
        // Reads the labels from the adapter's data, unwrapped from LRecyclerViewAdapter, rather
        // than from the views, so rows that are not laid out or not yet rebound still count.
        CourseScreenAdapter adapter = (CourseScreenAdapter) ((LRecyclerViewAdapter) activity.screenRecycler.getAdapter()).getInnerAdapter();
        for (CategoryTreeListBean row : adapter.getDataList()) {
            sb.append(row.getLeftString()).append('|');
        }
        return sb.toString();
    }

    private static void pick(LibraryActivity activity, String text) {
        clickText(activity.screenRecycler, text);
        // Idles so the adapter update caused by the click is applied before rows() or the next
        // pick reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void directoryAndFormatFilterTheFirstTabTabsSwitchAndSearchListsByName() throws Exception {
        final LibraryActivity activity = start();
        // Opens the drawer. pick works on screenRecycler whether or not it is open, as the second
        // test picks without opening it.
        activity.findViewById(R.id.screen_tv).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // no frames are drawn here: the drawer slides in computeScroll
                activity.drawerLayout.computeScroll();
                return activity.drawerLayout.isDrawerOpen(Gravity.RIGHT);
            }
        });
        pick(activity, "PDF");
        pick(activity, "技术文档");
        pick(activity, "开发规范");
        // Picking 技术文档 and then its child 开发规范 inserts the chosen path between the 目录 and 格式 rows.
        // The PDF format pick adds no row.
        assertEquals("目录|技术文档|开发规范|格式|", rows(activity));
        // a third-level pick puts its row after the one it was picked in
        pick(activity, "Java 规范");
        assertEquals("目录|技术文档|开发规范|Java 规范|格式|", rows(activity));
        // Confirm applies the directory and the format together, and one document, Java 编码规范,
        // passes both.
        activity.confirm_btn.performClick();
        waitFor(documents(activity, "Java 编码规范", 1));

        // The second tab hides the search icon; going back to the first tab shows it again.
        activity.title_rb2.performClick();
        assertEquals(1, activity.mViewPager.getCurrentItem());
        assertEquals(View.INVISIBLE, activity.right_icon.getVisibility());
        activity.title_rb1.performClick();
        assertEquals(0, activity.mViewPager.getCurrentItem());
        assertEquals(View.VISIBLE, activity.right_icon.getVisibility());

        activity.right_icon.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchInputActivity.class.getName(), next.getComponent().getClassName());
        // SearchType "SearchDocument" makes the search screen search documents, which sets the
        // hint checked below.
        assertEquals("SearchDocument", next.getBundleExtra("bundle").getString("SearchType"));
        SearchInputActivity search = Robolectric.buildActivity(SearchInputActivity.class, next).setup().get();
        EditText input = (EditText) search.findViewById(R.id.search_et);
        assertEquals("搜索文档", input.getHint().toString());
        input.setText("培训");
        // The first search is started by the IME search action, and the second by a raw Enter key
        // down and up, so both triggers are covered.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(documents(search, "培训现场照片", 3));
        input.setText("地图");
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // No document matches 地图, so the list is empty and the error view shows the empty text.
        waitFor(documents(search, "", 0));
        assertTrue(texts(search.findViewById(R.id.error_tv)).contains("暂无文档"));
    }

    @Test
    public void resetClearsBothFiltersAndAnEmptyResultShowsTheEmptyText() throws Exception {
        final LibraryActivity activity = start();
        // Picked with the drawer closed; the directory row is still added.
        pick(activity, "制度文件");
        assertEquals("目录|制度文件|格式|", rows(activity));
        // Combined with 制度文件, the VIDEO format matches no document.
        pick(activity, "VIDEO");
        activity.confirm_btn.performClick();
        waitFor(documents(activity, "", 0));
        assertTrue(texts(activity.findViewById(R.id.error_tv)).contains("暂无文档"));

        // Reset leaves only the two header rows, and the next confirm brings back the unfiltered
        // ten.
        activity.reset_btn.performClick();
        assertEquals("目录|格式|", rows(activity));
        activity.confirm_btn.performClick();
        waitFor(documents(activity, "接口说明", 10));
        assertFalse(activity.findViewById(R.id.error_tv).getVisibility() == View.VISIBLE);

        // reset before the directories have come: nothing to uncheck
        server.stop();
        // The server is stopped, so the directories never arrive; the only check is that the click
        // completes without an exception.
        Robolectric.buildActivity(LibraryActivity.class, new Intent()).setup().get().reset_btn.performClick();
    }
}

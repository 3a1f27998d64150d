/*
 * Tests the downloads screen with real transfers from the test server. Three tasks for the current
 * user are queued through DownLoadManager: one finishes, one fails, and one is paused over a
 * partial file seeded on disk. A fourth record, for another user, goes straight into the DAO.
 * After the stored states settle, the test checks the list's text, the toast for a failed retry,
 * the byte layout of a resumed download, and deletion both in edit mode and by swipe, each of
 * which removes the file and the DAO record.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;

import static cn.ixsaren.learningplusnew.adapter.DownloadAdapterTest.row;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DownloadActivityTest extends ServerTestSupport {

    /**
     * Builds a task for the current user with total size -1 (not yet known). The save path is
     * derived from the hour id and name, and any file left at that path is deleted so each task
     * starts with no bytes on disk.
     */
    private DownLoadInfo info(String hourId, String name, String file) {
        DownLoadInfo info = new DownLoadInfo();
        info.setHourId(hourId);
        info.setTypeId("TRAIN_803");
        info.setVideoName(name);
        info.setCourseName("项目管理");
        info.setCourseType("TRAIN");
        info.setTotalSize(-1L);
        info.setUserId(MyApplication.context.getUserId_2());
        info.setDownloadUrl("http://127.0.0.1:" + server.getPort() + "/files/" + file);
        info.setSavePath(DownLoadFileHelper.getFileDefaultPath() + "/(" + DownLoadFileHelper.filterIDChars(hourId + ")" + name));
        new File(info.getSavePath()).delete();
        return info;
    }

    /**
     * Used with waitFor: the joined text must be equal, so one extra or missing row keeps it
     * false.
     */
    private Callable<Boolean> shows(final RecyclerView list, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(texts(list));
            }
        };
    }

    private static void swipeAndDelete(View row) {
        // Five touch events 10 ms apart drag from x 300 to x 40, a 260 px swipe to the left. The
        // row must end up scrolled by exactly the delete button's width, and the click must scroll
        // it back to 0.
        float[] xs = {300, 280, 120, 40, 40};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            row.dispatchTouchEvent(MotionEvent.obtain(time, time + i * 10, actions[i], xs[i], 20, 0));
        }
        View delete = row.findViewById(R.id.btn_delete);
        assertEquals(delete.getWidth(), row.getScrollX());
        delete.performClick();
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void listsTheDownloadsAndDeletesBySwipeAndInEditMode() throws Exception {
        final DownLoadManager manager = DownLoadManager.getInstance();
        final CacheCourseDao dao = new CacheCourseDao(context);
        final String userId = MyApplication.context.getUserId_2();
        DownLoadInfo listen = info("990001", "倾听的艺术", "talk-listen.mp4");
        DownLoadInfo bad = info("990002", "丢失的视频", "missing.mp4");
        DownLoadInfo charter = info("990003", "项目章程", "pm-charter.mp4");
        // half a megabyte already on disk (zeros): a resumed download appends to it
        try (FileOutputStream out = new FileOutputStream(charter.getSavePath())) {
            out.write(new byte[524288]);
        }
        // another user's download is not listed
        DownLoadInfo others = info("990004", "倾听的艺术", "talk-listen.mp4");
        others.setUserId("1002");
        // Written only through the DAO and never queued, so no transfer runs for it; it exists
        // only to check the per-user filter.
        dao.insertCacheCourse(others);
        manager.addTask(listen);
        manager.addTask(bad);
        manager.addTask(charter);
        // Stopped straight after being queued, so this task settles as paused (state 1) while the
        // other two settle as finished (4) and failed (3).
        manager.stopTask("990003");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls the DAO, not the UI, so the activity is built only after every state is
                // final; its first bind then shows all three rows as asserted.
                return dao.getInfoByHourId("990001", userId).getDownloadState() == 4 && dao.getInfoByHourId("990002", userId).getDownloadState() == 3
                        && dao.getInfoByHourId("990003", userId).getDownloadState() == 1;
            }
        });
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = activity.mLRecyclerView;
        // 512.00KB/4.00MB is the 524288 seeded bytes out of the 4194304-byte file. The failed task
        // shows 0B/0B because nothing was received.
        assertEquals("倾听的艺术|未学习|来自：《项目管理》课程|课程|1.50MB|删除|丢失的视频|下载失败|0B/0B|删除|"
                + "项目章程|已暂停|512.00KB/4.00MB|删除|", texts(list));
        // a finished row's title starts at the left, as the downloading row's does
        assertEquals(0, row(list, 0).findViewById(R.id.tv_downloaded_title).getLeft());

        // Retrying the failed task fails again, with a toast, and its row stays in the failed
        // state.
        manager.startTask("990002");
        waitForToast("《丢失的视频》下载失败");
        // Resuming the paused task completes it, and its row switches to the finished layout
        // showing 4.00MB.
        manager.startTask("990003");
        waitFor(shows(list, "倾听的艺术|未学习|来自：《项目管理》课程|课程|1.50MB|删除|丢失的视频|下载失败|0B/0B|删除|"
                + "项目章程|未学习|来自：《项目管理》课程|课程|4.00MB|删除|"));
        // the resumed part came with a Range request: the first half megabyte is still the zeros
        byte[] saved = new byte[4194304];
        try (RandomAccessFile file = new RandomAccessFile(charter.getSavePath(), "r")) {
            // Only the total length and the zero prefix are checked; the bytes after 524288 are
            // not compared with the server's file.
            assertEquals(saved.length, file.length());
            file.readFully(saved);
        }
        assertArrayEquals(new byte[524288], Arrays.copyOf(saved, 524288));

        // edit mode: the checked task goes with its record and file
        clickText(activity.getWindow().getDecorView(), "编辑");
        // Row 0 is the finished listen task, and it is the only one checked before the delete.
        row(list, 0).findViewById(R.id.cb_video_downloaded).performClick();
        clickText(activity.getWindow().getDecorView(), "删除");
        assertFalse(new File(listen.getSavePath()).exists());
        assertNull(dao.getInfoByHourId("990001", userId));
        // Edit mode is left before swiping, so the swipe acts on normal rows.
        clickText(activity.getWindow().getDecorView(), "完成");

        // a row that moved up since it was bound deletes itself, not its old position
        swipeAndDelete(row(list, 1));
        // Only the failed task remains. Its record must survive, as checked below, while the
        // swiped task's file and record are gone.
        waitFor(shows(list, "丢失的视频|下载失败|0B/0B|删除|"));
        assertFalse(new File(charter.getSavePath()).exists());
        assertNull(dao.getInfoByHourId("990003", userId));
        assertNotNull(dao.getInfoByHourId("990002", userId));
    }
}

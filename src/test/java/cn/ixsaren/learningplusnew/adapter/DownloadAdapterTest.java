package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DownloadAdapterTest extends ServerTestSupport {

    static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private DownLoadInfo info(String hourId, String name, String file) {
        DownLoadInfo info = new DownLoadInfo();
        info.setHourId(hourId);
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

    private static Callable<Boolean> shows(final RecyclerView list, final int position, final String expected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(texts(row(list, position)));
            }
        };
    }

    private static void swipeAndDelete(View row) {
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
    public void tasksDownloadPauseResumeFailAndAreSwipedAway() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final DownloadAdapter adapter = new DownloadAdapter(activity);
        RecyclerView list = show(activity, adapter);
        final DownLoadManager manager = DownLoadManager.getInstance();
        DownLoadInfo bad = info("990001", "丢失的视频", "missing.mp4");
        DownLoadInfo charter = info("990002", "项目章程", "pm-charter.mp4");
        // half a megabyte already on disk (zeros): a resumed download appends to it
        try (FileOutputStream out = new FileOutputStream(charter.getSavePath())) {
            out.write(new byte[524288]);
        }
        // a task of an earlier run, kept only in the list
        DownLoadInfo earlier = info("990003", "倾听的艺术", "talk-listen.mp4");
        earlier.setDownloadState(1);
        adapter.setDataList(new ArrayList<>(Arrays.asList(bad, charter, earlier)));
        adapter.setOnDelListener(new DownloadAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                manager.deleteTask(adapter.getDataList().get(pos).getHourId());
                adapter.getDataList().remove(pos);
                adapter.notifyItemRemoved(pos);
            }
        });
        assertEquals(1, manager.addTask(charter));
        manager.stopTask("990002");
        assertEquals(1, manager.addTask(bad));
        waitFor(shows(list, 1, "项目章程|已暂停|512.00KB/4.00MB|删除|"));
        waitFor(shows(list, 0, "丢失的视频|下载失败|0B/0B|删除|"));
        waitForToast("《丢失的视频》下载失败");
        ProgressBar progress = row(list, 1).findViewById(R.id.download_item_progress);
        assertEquals(4194304, progress.getMax());
        assertEquals(524288, progress.getProgress());
        assertEquals(0, manager.addTask(charter));

        swipeAndDelete(row(list, 0));
        assertEquals(Arrays.asList(charter, earlier), adapter.getDataList());
        manager.startTask("990002");
        waitFor(shows(list, 0, "项目章程|未学习|来自：《项目管理》课程|课程|4.00MB|删除|"));
        // the resumed part came with a Range request: the first half megabyte is still the zeros
        byte[] saved = new byte[4194304];
        try (RandomAccessFile file = new RandomAccessFile(charter.getSavePath(), "r")) {
            assertEquals(saved.length, file.length());
            file.readFully(saved);
        }
        assertArrayEquals(new byte[524288], Arrays.copyOf(saved, 524288));
        HttpURLConnection conn = (HttpURLConnection) new URL(charter.getDownloadUrl()).openConnection();
        try (InputStream in = conn.getInputStream()) {
            assertArrayEquals(Arrays.copyOfRange(in.readAllBytes(), 524288, 4194304), Arrays.copyOfRange(saved, 524288, 4194304));
        }
        CacheCourseDao dao = new CacheCourseDao(context);
        DownLoadInfo record = dao.getInfoByHourId("990002", charter.getUserId());
        assertTrue(record.isCompleted());
        assertEquals(4, record.getDownloadState());
        assertEquals(4194304, record.getTotalSize());

        // rows that moved up since they were bound delete themselves, not their old position
        swipeAndDelete(row(list, 1));
        assertEquals(Arrays.asList(charter), adapter.getDataList());
        swipeAndDelete(row(list, 0));
        assertTrue(adapter.getDataList().isEmpty());
        assertFalse(new File(charter.getSavePath()).exists());
        assertNull(dao.getInfoByHourId("990002", charter.getUserId()));
        assertNull(dao.getInfoByHourId("990001", bad.getUserId()));
    }

    @Test
    public void rowsWordTheirStateSizeStudyStatusAndCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadAdapter adapter = new DownloadAdapter(activity);
        adapter.setDataList(JSON.parseArray("[{hourId:'1',downloadState:0},{hourId:'2',downloadState:1},"
                + "{hourId:'3',videoName:'项目章程',downloadState:2,downloadSize:1048576,totalSize:4194304},{hourId:'4',downloadState:3},{hourId:'5',downloadState:5},"
                + "{hourId:'6',isCompleted:true,videoName:'课程介绍',courseName:'Java',courseType:'TRAIN',ua_status:'P',totalSize:2097152},"
                + "{hourId:'7',isCompleted:true,courseType:'CLASS'},{hourId:'8',isCompleted:true,ua_status:'N'},{hourId:'9',isCompleted:true,ua_status:'F'}]", DownLoadInfo.class));
        RecyclerView list = show(activity, adapter);
        String[] words = {"开始下载", "已暂停", "正在缓存...", "下载失败", "等待中"};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], ((TextView) row(list, i).findViewById(R.id.download_item_status)).getText().toString());
        }
        assertEquals("项目章程|正在缓存...|1.00MB/4.00MB|删除|", texts(row(list, 2)));
        ProgressBar progress = row(list, 2).findViewById(R.id.download_item_progress);
        assertEquals(4194304, progress.getMax());
        assertEquals(1048576, progress.getProgress());
        assertEquals("课程介绍|已通过|来自：《Java》课程|课程|2.00MB|删除|", texts(row(list, 5)));
        String[] status = {"已通过", "未学习", "未学习", "未通过"};
        int[] colors = {R.color.green_study, R.color.gray_unstudy, R.color.text_ababab, R.color.red};
        for (int i = 0; i < status.length; i++) {
            TextView view = row(list, i + 5).findViewById(R.id.tv_downloaded_status);
            assertEquals(status[i], view.getText().toString());
            assertEquals(activity.getResources().getColor(colors[i]), view.getCurrentTextColor());
        }
        assertEquals("班级", ((TextView) row(list, 6).findViewById(R.id.tv_downloaded_type)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cb_video).getVisibility());

        adapter.setEditing(true);
        adapter.getDataList().get(1).setChecked(true);
        adapter.notifyDataSetChanged();
        CheckBox waiting = row(list, 0).findViewById(R.id.cb_video);
        assertFalse(waiting.isChecked());
        assertTrue(((CheckBox) row(list, 1).findViewById(R.id.cb_video)).isChecked());
        waiting.performClick();
        ((CheckBox) row(list, 5).findViewById(R.id.cb_video_downloaded)).performClick();
        assertTrue(adapter.getDataList().get(0).isChecked());
        assertTrue(adapter.getDataList().get(5).isChecked());
    }
}

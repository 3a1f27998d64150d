/*
 * Binds DownloadAdapter to download records parsed from JSON and checks how each row words its
 * state, size, study status and check box. The helpers show and row are also used by ListRowsTest.
 * show puts a RecyclerView holding the adapter into an activity and runs the main looper so rows
 * get laid out, and row runs the looper again before fetching a row's view. Editing mode is
 * switched on last, to check the check boxes.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tall screen lets all nine rows be laid out at once; a row off the screen has no view holder,
 * and row would fail on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp")
public class DownloadAdapterTest extends ServerTestSupport {

    static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout is posted to the main looper, so until it idles no view holder exists.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    public static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void rowsWordTheirStateSizeStudyStatusAndCheck() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadAdapter adapter = new DownloadAdapter(activity);
        // Rows 0 to 4 are unfinished downloads with states 0, 1, 2, 3 and 5; rows 5 to 8 are
        // finished ones with ua_status P, none, N and F.
        adapter.setDataList(JSON.parseArray("[{hourId:'1',downloadState:0},{hourId:'2',downloadState:1},"
                + "{hourId:'3',videoName:'项目章程',downloadState:2,downloadSize:1048576,totalSize:4194304},{hourId:'4',downloadState:3},{hourId:'5',downloadState:5},"
                + "{hourId:'6',isCompleted:true,videoName:'课程介绍',courseName:'Java',courseType:'TRAIN',ua_status:'P',totalSize:2097152},"
                + "{hourId:'7',isCompleted:true,courseType:'CLASS'},{hourId:'8',isCompleted:true,ua_status:'N'},{hourId:'9',isCompleted:true,ua_status:'F'}]", DownLoadInfo.class));
        RecyclerView list = show(activity, adapter);
        // Each word belongs to the row at the same index, so state 5 in row 4 reads 等待中.
        String[] words = {"开始下载", "已暂停", "正在缓存...", "下载失败", "等待中"};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], ((TextView) row(list, i).findViewById(R.id.download_item_status)).getText().toString());
        }
        // Sizes show in megabytes with two decimals: 1048576 bytes reads 1.00MB and 4194304 bytes
        // reads 4.00MB.
        assertEquals("项目章程|正在缓存...|1.00MB/4.00MB|删除|", texts(row(list, 2)));
        ProgressBar progress = row(list, 2).findViewById(R.id.download_item_progress);
        // The bar counts bytes, with totalSize as its maximum and downloadSize as its progress.
        assertEquals(4194304, progress.getMax());
        assertEquals(1048576, progress.getProgress());
        // Course type TRAIN reads 课程, and a total of 2097152 bytes reads 2.00MB.
        assertEquals("课程介绍|已通过|来自：《Java》课程|课程|2.00MB|删除|", texts(row(list, 5)));
        String[] status = {"已通过", "未学习", "未学习", "未通过"};
        // A missing ua_status and N both read 未学习, but in different colours.
        int[] colors = {R.color.green_study, R.color.gray_unstudy, R.color.text_ababab, R.color.red};
        for (int i = 0; i < status.length; i++) {
            TextView view = row(list, i + 5).findViewById(R.id.tv_downloaded_status);
            assertEquals(status[i], view.getText().toString());
            assertEquals(activity.getResources().getColor(colors[i]), view.getCurrentTextColor());
        }
        assertEquals("班级", ((TextView) row(list, 6).findViewById(R.id.tv_downloaded_type)).getText().toString());
        // Outside editing mode the check box is hidden.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.cb_video).getVisibility());

        // In editing mode each box mirrors its item's checked flag, and clicking a box writes back
        // into that item. This holds for unfinished rows (cb_video) and for finished ones
        // (cb_video_downloaded).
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

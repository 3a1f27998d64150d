/*
 * Robolectric tests of the course detail screen, run against the local server. They cover
 * favourites, sign-up and leaving, chapter order and document study, and video playback with
 * seeking, exam points and saved positions. They also cover download rows that follow their own
 * tasks, and offline play of a downloaded hour that is encrypted again on leaving. The helpers
 * build the intent the screen reads, fetch an hour's stored row from the server, catch the next
 * started screen and wait until a saved position agrees on both sides.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseDetailActivityTest extends DetailScreenTestSupport {

    /**
     * Mirrors the extras of a course jump, with c_id set to id + 300, so id 502 gives "802" in
     * both the bundle and the cid extra. The top-level type extra is empty, while the bundle's is
     * TRAIN.
     */
    private Intent intent(int id, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("courseName", name);
        bundle.putString("c_id", "" + (id + 300));
        bundle.putString("type", "TRAIN");
        bundle.putLong("course_id", id);
        return new Intent(context, CourseDetailActivity.class).putExtra("id", "" + id)
                .putExtra("cid", "" + (id + 300)).putExtra("type", "").putExtra("bundle", bundle);
    }

    /** Started with the extras the screen reads; waits for its intro and its first chapter. */
    private CourseDetailActivity open(int id, String name, String intro, String chapter) throws Exception {
        // Waits for the intro first and then for the first chapter title, both as on-screen texts.
        CourseDetailActivity activity = Robolectric.buildActivity(CourseDetailActivity.class, intent(id, name)).setup().get();
        waitText(activity, intro);
        waitText(activity, chapter);
        return activity;
    }

    /** The hour's row as the server keeps it for the student. */
    private JSONObject serverHour(int course, int hourId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "student");
        params.put("ctId", "" + course);
        // Queries one course's hour list through HttpUtil and returns the entry whose id matches,
        // or null when none does.
        String reply = HttpUtil.request("http://127.0.0.1:" + server.getPort() + "/course/hour/list", params, false);
        for (Object o : JSON.parseObject(reply).getJSONArray("hours")) {
            if (((JSONObject) o).getIntValue("id") == hourId) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The next screen the activity opens, once the server has answered. */
    private Intent started(final CourseDetailActivity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so the first non-null
                // value is kept in the array, which the anonymous class can write to.
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        return next[0];
    }

    /** Waits until the hour's position, saved on the server and here, lies in [from, to). */
    private void waitServerTime(final int course, final int hourId, final long from, final long to) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                long t = serverHour(course, hourId).getLongValue("last_time");
                // from is inclusive and to is exclusive, so (501, 50112, 1, 95) accepts 1 to 94.
                // The value saved locally must equal the server's value.
                return t >= from && t < to && savedPosition("" + hourId) == t;
            }
        });
    }

    @Test
    public void showsTheCourseAndItsSignUpActionsAnswer() throws Exception {
        CourseDetailActivity activity = open(502, "数据分析基础", "按顺序学习的数据分析入门课，免费。", "第一章 认识数据");
        View decor = activity.getWindow().getDecorView();
        assertEquals("数据分析基础", activity.title_tv.getText().toString());
        // The tab labels must appear in this order, joined by '|' the way texts builds them.
        assertTrue(texts(decor).contains("介绍|章节|问答|评价|问卷|笔记资料|考试作业"));

        // The first tap favourites the course and the second undoes it, and each answers with a
        // toast.
        activity.rightIcon.performClick();
        waitForToast("收藏课程成功");
        activity.rightIcon.performClick();
        waitForToast("取消收藏成功");

        // a free course not signed up: the legacy sign-up shows both controls signed up
        View joinIn = activity.findViewById(R.id.tv_to_join_in);
        assertEquals(View.VISIBLE, joinIn.getVisibility());
        joinIn.performClick();
        waitForToast("报名成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_last_study).getVisibility());
        assertEquals(View.VISIBLE, activity.cancel_bm.getVisibility());
        assertEquals(View.GONE, activity.sign_up_tv.getVisibility());
        // begin study registers no second time
        ShadowToast.reset();
        activity.findViewById(R.id.tv_begin_study).performClick();
        // the first hour opens: on mobile data the player asks first
        mobilePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // After the negative button on the prompt, 10 ms of looper time lets the player show its
        // replay label.
        idle(10);
        assertTrue(texts(decor).contains("重新播放"));
        // Null because the toast log was reset just before begin study, which shows begin study
        // raised no toast at all.
        assertNull(ShadowToast.getTextOfLatestToast());

        activity.signin2.performClick();
        waitForToast("未开启签到");
        activity.cancel_bm.performClick();
        waitForToast("退出学习成功");
        // Leaving the course finishes the screen, so a fresh one is opened below for the bar's
        // sign-up.
        assertTrue(activity.isFinishing());
        // the bar's sign-up shows the player's study bar too
        activity = open(502, "数据分析基础", "按顺序学习的数据分析入门课，免费。", "第一章 认识数据");
        activity.sign_up_tv.performClick();
        waitForToast("报名成功");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_to_join_in).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_last_study).getVisibility());
    }

    @Test
    public void chaptersCheckOrderAndRecordDocStudy() throws Exception {
        setUser("lisi");
        CourseDetailActivity activity = open(502, "数据分析基础", "按顺序学习的数据分析入门课，免费。", "第一章 认识数据");
        View decor = activity.getWindow().getDecorView();
        assertTrue(texts(decor).contains("第一章 认识数据|第二章 可视化"));
        clickInRow(decor, "第一章 认识数据", R.id.open_img);
        // Opening the first chapter lists its hours with their durations and study states, in this
        // order.
        waitText(activity, "什么是数据分析|时长 06:00|已学完|在线文档：数据清洗|时长 00:30|未学习");

        // ordered: the scorm hour waits for the document before it
        clickText(decor, "SCORM 练习：透视表");
        waitForToast("请按顺序学习，先完成：在线文档：数据清洗");
        // The blocked hour starts no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        clickText(decor, "在线文档：数据清洗");
        Intent page = started(activity);
        assertEquals("doc", page.getBundleExtra("bundle").getString("type"));
        TrainWebBrowserActivity browser = Robolectric.buildActivity(TrainWebBrowserActivity.class, page).setup().get();
        browser.finish();
        Intent read = shadowOf(browser).getResultIntent();
        // as if the page was read for 45 s: the hour's 30 s are reached
        read.putExtra("startDate", read.getLongExtra("startDate", 0) - 45000);
        // Hands the browser's result code and the altered intent to the course screen, as the
        // framework would on return.
        shadowOf(activity).receiveResult(page, shadowOf(browser).getResultCode(), read);
        waitText(activity, "在线文档：数据清洗|时长 00:30|已学完");

        clickText(decor, "SCORM 练习：透视表");
        // With the document finished, the blocked hour now opens, and its bundle carries its type.
        assertEquals("scroom", started(activity).getBundleExtra("bundle").getString("type"));
    }

    @Test
    public void videoPlaysPausesSeeksStopsAtExamPointsAndSavesTheHourLeft() throws Exception {
        // On Wi-Fi, the player starts without the mobile data prompt that the first test answers.
        onWifi();
        media(file("java-oop.mp4"), 420000);
        media(file("java-intro.mp4"), 300000);
        CourseDetailActivity activity = open(501, "Java 编程入门", "从环境搭建到面向对象的 Java 入门课。", "第一章 Java 基础");
        View decor = activity.getWindow().getDecorView();
        VideoView video = (VideoView) decor.findViewById(R.id.vov);
        activity.signin.performClick();
        waitForToast("签到成功");
        // Continue study resumes the hour studied last, from 01:35.
        clickText(decor, "继续学习");
        waitText(activity, "上一次学习到01:35");
        waitText(activity, "暂停");
        // an hour still in study may not be sought
        SeekBar seekBar = (SeekBar) decor.findViewById(R.id.sb_controller);
        assertFalse(seekBar.isEnabled());
        clickText(decor, "暂停");
        // 100 ms of looper time lets the pause reach the VideoView.
        idle(100);
        assertFalse(video.isPlaying());
        clickText(decor, "播放");
        idle(3000);

        // switching saves the hour left, on the server and here
        clickInRow(decor, "第一章 Java 基础", R.id.open_img);
        waitText(activity, "课程介绍");
        clickText(decor, "课程介绍");
        // Hour 50112, the one left, must be saved at a position from 1 to 94 after about 3 s of
        // play.
        waitServerTime(501, 50112, 1, 95);
        waitText(activity, "上一次学习到05:00");

        // a finished hour may be sought; the exam point at 60 s stops and opens its question
        idle(500);
        assertTrue(seekBar.isEnabled());
        // 58 lies just before the exam point at 60 s. onStopTrackingTouch is called by hand
        // because setProgress alone does not end a drag.
        seekBar.setProgress(58);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Intent exam = null;
        // Polls for the exam screen up to 50 times, with 100 ms of looper time each.
        for (int i = 0; i < 50 && exam == null; i++) {
            idle(100);
            exam = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("Java 程序从哪个方法开始运行？", exam.getBundleExtra("bundle").getString("point_des"));
        TrainCourseExamActivity question = Robolectric.buildActivity(TrainCourseExamActivity.class, exam).setup().get();
        // Taps the question screen's action button before its result intent is read below.
        question.findViewById(R.id.item_action_btn).performClick();
        // the question screen paused this one; back on it, playback and its progress ticks go on
        activity.onPause();
        shadowOf(activity).receiveResult(exam, 6, shadowOf(question).getResultIntent());
        activity.onResume();
        idle(2000);
        assertTrue(video.isPlaying());
        // The progress tick message must be queued again after resume.
        assertTrue(activity.mHandler.hasMessages(CourseDetailActivity.TIMER_HANDLER_SHOW_PROGRESS));

        activity.onBackPressed();
        // Leaving saves hour 50101 at a position from 60 to 119, after the exam point.
        waitServerTime(501, 50101, 60, 120);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadRowsFollowTheirOwnTasks() throws Exception {
        onWifi();
        CourseDetailActivity activity = open(501, "Java 编程入门", "从环境搭建到面向对象的 Java 入门课。", "第一章 Java 基础");
        final View decor = activity.getWindow().getDecorView();
        clickInRow(decor, "第一章 Java 基础", R.id.open_img);
        clickInRow(decor, "第二章 面向对象", R.id.open_img);
        waitText(activity, "类与对象|时长");
        // one download in each chapter, tapped one after the other: both rows see their task end
        View second = inRow(decor, "类与对象", R.id.iv_download);
        clickInRow(decor, "课程介绍", R.id.iv_download);
        // second was looked up before the first tap. Each row must still show its own delete icon
        // when its own task ends.
        second.performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inRow(decor, "课程介绍", R.id.iv_delete).getVisibility() == View.VISIBLE
                        && inRow(decor, "类与对象", R.id.iv_delete).getVisibility() == View.VISIBLE;
            }
        });

        // a tap on the ring of a download just queued, before its row is bound again, pauses it;
        // the manager's thread is held till then, so the download cannot end first
        final CountDownLatch held = new CountDownLatch(1);
        // A single thread blocked on the latch, so work queued behind it cannot run until
        // countDown.
        ExecutorService pool = Executors.newSingleThreadExecutor();
        pool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    held.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        Field managerPool = DownLoadManager.class.getDeclaredField("pool");
        managerPool.setAccessible(true);
        // Replaces the manager's private executor with the held one, so the next download is
        // queued but does not start.
        managerPool.set(DownLoadManager.getInstance(), pool);
        activity = open(504, "高效沟通技巧", "倾听、表达与反馈。", "倾听的艺术");
        View ring = inRow(activity.getWindow().getDecorView(), "倾听的艺术", R.id.rl_progress);
        inRow(activity.getWindow().getDecorView(), "倾听的艺术", R.id.iv_download).performClick();
        // Runs main-looper tasks one at a time, for up to 2000 rounds of 5 ms, stopping as soon as
        // the ring appears so that the tap lands before any later rebind.
        for (int i = 0; i < 2000 && ring.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        ring.performClick();
        // Only after the tap is the executor freed to run the queued download.
        held.countDown();
        pool.shutdown();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Hour 50401 for user 1001 must reach download state 1 in the local cache table.
                return new CacheCourseDao(context).getInfoByHourId("50401", "1001").getDownloadState() == 1;
            }
        });
    }

    @Test
    public void downloadedHourPlaysOfflineAndIsEncryptedAgainOnLeaving() throws Exception {
        onWifi();
        setUser("lisi");
        CourseDetailActivity online = open(502, "数据分析基础", "按顺序学习的数据分析入门课，免费。", "第一章 认识数据");
        final View decor = online.getWindow().getDecorView();
        clickInRow(decor, "第一章 认识数据", R.id.open_img);
        waitText(online, "什么是数据分析");
        clickInRow(decor, "什么是数据分析", R.id.iv_download);
        waitForToast("已添加进任务列表");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return inRow(decor, "什么是数据分析", R.id.iv_delete).getVisibility() == View.VISIBLE;
            }
        });
        // The downloaded hour's save path is read from the local cache table.
        File video = new File(new CacheCourseDao(context).getInfoByHourId("50201", "1001").getSavePath());
        // The head bytes as downloaded, compared during each play and after each leave.
        byte[] head = head(video);

        media(video.getPath(), 360000);
        for (int play = 0; play < 2; play++) {
            // started as the downloads screen starts it: the second start resumes where the first left
            ActivityController<CourseDetailActivity> run = Robolectric.buildActivity(CourseDetailActivity.class, offlineIntent("什么是数据分析")).setup();
            CourseDetailActivity offline = run.get();
            // The first start shows 06:00, and the second shows the 00:05 saved by the first play.
            waitText(offline, play == 0 ? "上一次学习到06:00" : "上一次学习到00:05");
            if (play == 0) {
                // Home and back: the file released on leaving is opened and plays again
                run.userLeaving().pause().stop().restart().start().resume();
                // The lifecycle steps follow the order that Home and returning produce, and 200 ms
                // of looper time lets playback restart.
                idle(200);
                assertTrue(((VideoView) offline.findViewById(R.id.vov)).isPlaying());
            }
            // While the screen is open, the file's head matches the downloaded bytes.
            assertTrue(java.util.Arrays.equals(head, head(video)));
            idle(5000);
            offline.onBackPressed();
            assertTrue(offline.isFinishing());
            // encrypted again: unplayable until the next offline start decrypts it
            assertNotEquals(head[0], head(video)[0]);
            // The marker, named by MD5Util.str2Md5 of the hour name under
            // DownLoadFileHelper.encryPath, exists again.
            assertTrue(new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5("什么是数据分析")).exists());
        }
        // Two plays, each idled for 5000 ms, are expected to add up to a d_time of at least 10 for
        // this hour and user in T_OfflineStudy.
        Cursor cursor = ContactsDBHelper.getInstance(context).getReadable()
                .rawQuery("select d_time from T_OfflineStudy where hourId=? and userId=?", new String[]{"50201", "1001"});
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getLong(0) >= 10);
        cursor.close();
        assertEquals(5, savedPosition("50201"));
    }
}

/*
 * Drives the learning path detail screen end to end against the test server. It covers opening a
 * path the way the path list does, adding and removing a favourite, signing up, signing in and
 * leaving, and expanding curriculum stages to reach their hours. Document and task study are
 * recorded by passing each child screen's result back with receiveResult, using codes 5 and 7; an
 * exam point's answer is passed back with 6. Video tests register durations with
 * ShadowMediaPlayer, advance playback with idle(), and read progress back from the local database
 * and from the server's last-hour answer.
 */
package cn.ixsaren.learningplusnew.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.SeekBar;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import io.vov.vitamio.widget.VideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PathDetailsActivityNewTest extends DetailScreenTestSupport {

    /** Started the way the path list starts it. */
    private PathDetailsActivityNew open(int pathId, String name, String intro) throws Exception {
        // A bare Activity only serves as the caller, so the Intent that jumpToPathActivity builds,
        // extras and all, is the one under test.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        UIHelper.jumpToPathActivity(list, pathId, "http://127.0.0.1/img/way.png", name, false);
        PathDetailsActivityNew activity = Robolectric.buildActivity(PathDetailsActivityNew.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitText(activity, intro);
        return activity;
    }

    private void openCurriculum(PathDetailsActivityNew activity, String course) throws Exception {
        // Opens the 课表 tab and waits for the named stage or course to be listed.
        clickText(activity.getWindow().getDecorView(), "课表");
        waitText(activity, course);
    }

    /**
     * Asks the server, as user student, which hour it records as the path's last; used to check
     * that leaving the player reported the hour.
     */
    private String serverLastHour(int pathId) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("username", "student");
        params.put("classId", "" + pathId);
        String reply = HttpUtil.request("http://127.0.0.1:" + server.getPort() + "/way/last", params, false);
        return com.alibaba.fastjson.JSON.parseObject(reply).getJSONObject("last").getString("last_lh_id");
    }

    @Test
    public void showsThePathAndItsSignUpActionsAnswer() throws Exception {
        PathDetailsActivityNew activity = open(4, "项目经理路径", "项目管理知识体系");
        assertEquals("项目经理路径", activity.title_tv.getText().toString());
        View decor = activity.getWindow().getDecorView();

        // The favourite icon toggles: the first click adds and the second removes, and each gets
        // its own toast.
        activity.rightIcon.performClick();
        waitForToast("收藏项目成功");
        activity.rightIcon.performClick();
        waitForToast("取消收藏成功");

        // not signed up to this free path: the legacy sign-up shows both controls signed up
        View joinIn = activity.findViewById(R.id.tv_to_join_in);
        assertEquals(View.VISIBLE, joinIn.getVisibility());
        // Clears the favourite toasts so that the sign-up toast is the one waited for.
        ShadowToast.reset();
        joinIn.performClick();
        waitForToast("报名成功");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_last_study).getVisibility());
        assertEquals(View.VISIBLE, activity.bottom_layout.getVisibility());

        // begin study registers no second time: the last hour opens, on mobile data the player asks first
        ShadowToast.reset();
        activity.findViewById(R.id.tv_begin_study).performClick();
        // Declining mobile playback still leaves the player on screen, showing its replay text.
        mobilePrompt().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle(10);
        assertTrue(texts(decor).contains("重新播放"));
        assertEquals(null, ShadowToast.getTextOfLatestToast());

        // Path 4 does not have sign-in open, while path 1 in the next test accepts it.
        activity.signin.performClick();
        waitForToast("未开启签到");
        activity.cancel_bm.performClick();
        waitForToast("退出学习成功");
        // After leaving the path, the bottom bar is hidden again.
        assertEquals(View.GONE, activity.bottom_layout.getVisibility());
    }

    @Test
    public void signInAnswersForAPathThatHasIt() throws Exception {
        PathDetailsActivityNew activity = open(1, "新员工入职路径", "入职第一个月的学习安排");
        activity.signin.performClick();
        waitForToast("签到成功");
    }

    @Test
    public void curriculumOpensHoursAndRecordsDocAndTaskStudy() throws Exception {
        PathDetailsActivityNew activity = open(2, "Java 开发工程师成长路径", "从语法到项目实战");
        View decor = activity.getWindow().getDecorView();
        openCurriculum(activity, "Java 编程入门");
        // Expanding the course lists its hours with their duration and state.
        clickText(decor, "Java 编程入门");
        waitText(activity, "讲义：搭建开发环境");
        assertTrue(texts(decor).contains("讲义：搭建开发环境|时长 00:00|学习中"));

        clickText(decor, "讲义：搭建开发环境");
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrainWebBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("doc", page.getBundleExtra("bundle").getString("type"));
        assertTrue(page.getBundleExtra("bundle").getString("url").endsWith("/files/java-setup.pdf"));
        TrainWebBrowserActivity browser = Robolectric.buildActivity(TrainWebBrowserActivity.class, page).setup().get();
        browser.finish();
        // Finishing the browser leaves result code 5 and hour id 50102 in the result Intent.
        assertEquals(5, shadowOf(browser).getResultCode());
        Intent read = shadowOf(browser).getResultIntent();
        assertEquals("50102", read.getStringExtra("lhId"));
        // as if the page was read for 45 s
        read.putExtra("startDate", read.getLongExtra("startDate", 0) - 45000);
        // Delivered as if the browser had returned here, using the Intent that started it.
        shadowOf(activity).receiveResult(page, 5, read);
        // 20 s studied before and 45 s now reach the hour's 60 s
        waitText(activity, "讲义：搭建开发环境|时长 00:00|已学完");

        clickText(decor, "Java 编程入门");
        // The 实战 stage is opened by its open_img control, and its items arrive after a request.
        clickInRow(decor, "实战", R.id.open_img);
        waitText(activity, "完成一个小项目");
        clickText(decor, "[任务]  完成一个小项目");
        Intent taskIntent = shadowOf(activity).getNextStartedActivity();
        final TaskDetailActivity task = Robolectric.buildActivity(TaskDetailActivity.class, taskIntent).setup().get();
        // Handing the task in finishes TaskDetailActivity with code 7, and that result is passed
        // back just like the document result.
        task.findViewById(R.id.item_action_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return task.isFinishing();
            }
        });
        assertEquals(7, shadowOf(task).getResultCode());
        shadowOf(activity).receiveResult(taskIntent, 7, shadowOf(task).getResultIntent());
        waitText(activity, "待批阅");
        assertTrue(texts(decor).contains("参加次数：1/2"));
        // the stand-in recorded it: the curriculum opened anew lists the task handed in
        PathDetailsActivityNew again = open(2, "Java 开发工程师成长路径", "从语法到项目实战");
        openCurriculum(again, "Java 编程入门");
        clickInRow(again.getWindow().getDecorView(), "实战", R.id.open_img);
        waitText(again, "待批阅");
        assertTrue(texts(again.getWindow().getDecorView()).contains("参加次数：1/2"));
    }

    @Test
    public void orderedStageChecksAnItemBeforeOpeningIt() throws Exception {
        PathDetailsActivityNew activity = open(1, "新员工入职路径", "入职第一个月的学习安排");
        View decor = activity.getWindow().getDecorView();
        openCurriculum(activity, "考核");
        // Path 1's 考核 stage is ordered, so an item is checked before it can open.
        clickInRow(decor, "考核", R.id.open_img);
        waitText(activity, "入职考试");
        clickText(decor, "[考试]  入职考试");
        // The check answers with a toast, and the assertion below requires that it started
        // nothing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void stageEmptyAtFirstListsItsItemsOnALaterLoad() throws Exception {
        PathDetailsActivityNew activity = open(4, "项目经理路径", "项目管理知识体系");
        View decor = activity.getWindow().getDecorView();
        openCurriculum(activity, "案例研讨");
        // the first stage opens by itself: closed, its items are not shown
        clickInRow(decor, "核心课程", R.id.open_img);
        // Expanding 案例研讨 sends its own request, which answers with no items.
        View row = inRow(decor, "案例研讨", R.id.open_img);
        row.performClick();
        View list = row;
        // Climbs to the enclosing LRecyclerView to find the view holder of the stage row.
        while (!(list instanceof LRecyclerView)) {
            list = (View) list.getParent();
        }
        // its own (empty) answer is in: the shared progress dialog may close on another one's
        final SuperViewHolder stage = (SuperViewHolder) ((LRecyclerView) list).findContainingViewHolder(row);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stage.getDatas(1) != null;
            }
        });
        // the stage has items by now (those of the first stage): expanded again, it lists them
        ((PathCurriculumAdapterNew) ((LRecyclerViewAdapter) ((LRecyclerView) list).getAdapter()).getInnerAdapter()).getDataList().get(1).setSec_id("41");
        // After changing the sec_id, the stage is closed and reopened. The second expansion must
        // list 课程评估问卷, so the earlier empty answer is not reused.
        clickInRow(decor, "案例研讨", R.id.open_img);
        clickInRow(decor, "案例研讨", R.id.open_img);
        waitText(activity, "课程评估问卷");
    }

    @Test
    public void videoPlaysPausesSeeksStopsAtExamPointsAndSavesProgress() throws Exception {
        // Wi-Fi means no mobile prompt. The 300000 ms and 330000 ms durations (5:00 and 5:30) let
        // each hour's player prepare.
        onWifi();
        media(file("java-intro.mp4"), 300000);
        media(file("py-read.mp4"), 330000);
        PathDetailsActivityNew activity = open(2, "Java 开发工程师成长路径", "从语法到项目实战");
        View decor = activity.getWindow().getDecorView();
        openCurriculum(activity, "Java 编程入门");
        clickText(decor, "Java 编程入门");
        waitText(activity, "课程介绍");
        clickText(decor, "课程介绍");
        // 05:00 equals the 300000 ms duration, so this hour counts as finished, which is why the
        // seek bar is enabled below.
        waitText(activity, "上一次学习到05:00");
        waitText(activity, "暂停");

        clickText(decor, "暂停");
        idle(100);
        assertFalse(((io.vov.vitamio.widget.VideoView) decor.findViewById(R.id.vov)).isPlaying());
        clickText(decor, "播放");

        // a finished hour may be sought; the exam point at 60 s stops and opens its question
        SeekBar seekBar = (SeekBar) decor.findViewById(R.id.sb_controller);
        assertTrue(seekBar.isEnabled());
        idle(500);
        seekBar.setProgress(58);
        // setProgress alone does not call onStopTrackingTouch, so the listener is called by hand.
        // Playback from 58 then runs past the point at 60 s.
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        Intent exam = null;
        // Allows up to 50 × 100 ms = 5 s of player time for the point to fire and start the
        // question screen.
        for (int i = 0; i < 50 && exam == null; i++) {
            idle(100);
            exam = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(TrainCourseExamActivity.class.getName(), exam.getComponent().getClassName());
        assertEquals("Java 程序从哪个方法开始运行？", exam.getBundleExtra("bundle").getString("point_des"));
        TrainCourseExamActivity question = Robolectric.buildActivity(TrainCourseExamActivity.class, exam).setup().get();
        question.findViewById(R.id.item_action_btn).performClick();
        // Result code 6 with the question's result Intent; playback resumes, as checked after 2 s.
        shadowOf(activity).receiveResult(exam, 6, shadowOf(question).getResultIntent());
        idle(2000);
        assertTrue(((io.vov.vitamio.widget.VideoView) decor.findViewById(R.id.vov)).isPlaying());

        // switching hours saves the one left
        clickText(decor, "Java 编程入门");
        clickInRow(decor, "实战", R.id.open_img);
        waitText(activity, "Python 数据处理");
        clickText(decor, "Python 数据处理");
        waitText(activity, "读取数据");
        clickText(decor, "读取数据");
        // Leaving hour 50101 stores its position, at least 60 s since playback passed the point.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return savedPosition("50101") >= 60;
            }
        });

        // the new hour's point at 40 s, before the one answered, stops it too
        exam = null;
        // Allows up to 600 × 100 ms = 60 s, which covers the point at 40 s in the new hour.
        for (int i = 0; i < 600 && exam == null; i++) {
            idle(100);
            exam = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("读取数据时先看什么？", exam.getBundleExtra("bundle").getString("point_des"));
        // Going back from this state finishes the screen, stores 50501's position at 40 s or more,
        // and reports 50501 to the server as the last hour.
        activity.onBackPressed();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return savedPosition("50501") >= 40;
            }
        });
        assertEquals("50501", serverLastHour(2));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mobileNetworkAsksBeforePlaying() throws Exception {
        // onWifi is not called, so the prompt appears; accepting it sets
        // MyApplication.isMobilePlay and playback starts.
        media(file("java-intro.mp4"), 300000);
        PathDetailsActivityNew activity = open(2, "Java 开发工程师成长路径", "从语法到项目实战");
        View decor = activity.getWindow().getDecorView();
        openCurriculum(activity, "Java 编程入门");
        clickText(decor, "Java 编程入门");
        waitText(activity, "课程介绍");
        clickText(decor, "课程介绍");
        mobilePrompt().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(10);
        assertTrue(MyApplication.isMobilePlay);
        waitText(activity, "暂停");
    }

    @Test
    public void downloadedVideoPlaysOfflineAndIsEncryptedAgainOnLeaving() throws Exception {
        onWifi();
        PathDetailsActivityNew online = open(2, "Java 开发工程师成长路径", "从语法到项目实战");
        View decor = online.getWindow().getDecorView();
        openCurriculum(online, "Java 编程入门");
        clickText(decor, "Java 编程入门");
        waitText(online, "课程介绍");
        // Downloads hour 课程介绍 from its row; the file lands at download/50101.mp4 under the app's
        // files directory.
        clickInRow(decor, "课程介绍", R.id.download_tv);
        waitText(online, "已下载");
        final File video = new File(online.getFilesDir(), "download/50101.mp4");
        // Head of the file as downloaded: playback must see these same bytes, and leaving must
        // change them.
        byte[] head = head(video);

        // Registered on the local file's path, so the offline player can prepare it.
        media(video.getPath(), 300000);
        for (int play = 0; play < 2; play++) {
            // started as the downloads screen starts it: the second start resumes where the first left
            ActivityController<PathDetailsActivityNew> run = Robolectric.buildActivity(PathDetailsActivityNew.class, offlineIntent("课程介绍")).setup();
            PathDetailsActivityNew offline = run.get();
            waitText(offline, play == 0 ? "暂停" : "上一次学习到00:05");
            if (play == 0) {
                // Home and back: the file released on leaving is opened and plays again
                run.userLeaving().pause().stop().restart().start().resume();
                idle(200);
                assertTrue(((VideoView) offline.findViewById(R.id.vov)).isPlaying());
            }
            // While the screen is open, the file's head matches the downloaded one, so the player
            // reads the playable form.
            assertTrue(java.util.Arrays.equals(head, head(video)));
            // Each round plays for 5 s before going back.
            idle(5000);
            offline.onBackPressed();
            assertTrue(offline.isFinishing());
            // encrypted again: unplayable until the next offline start decrypts it
            assertNotEquals(head[0], head(video)[0]);
            // After leaving, a file named by the MD5 of the hour's name exists under encryPath.
            assertTrue(new File(DownLoadFileHelper.encryPath, MD5Util.str2Md5("课程介绍")).exists());
        }
        // Offline study time for hour 50101 and user 1001, summed over both rounds, must reach at
        // least 10.
        Cursor cursor = ContactsDBHelper.getInstance(context).getReadable()
                .rawQuery("select d_time from T_OfflineStudy where hourId=? and userId=?", new String[]{"50101", "1001"});
        assertTrue(cursor.moveToFirst());
        assertTrue(cursor.getLong(0) >= 10);
        cursor.close();
        assertEquals(5, savedPosition("50101"));
    }
}

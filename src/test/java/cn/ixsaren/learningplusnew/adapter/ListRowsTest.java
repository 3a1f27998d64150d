/*
 * Binds the app's list adapters one at a time to items parsed from JSON and checks the text,
 * colours, icons and visibility each row gets. A CourseListActivity started before every test
 * serves only as host. bind parses the JSON into the adapter's item type and calls show, which
 * replaces the activity's content with a RecyclerView holding the adapter. Rows come from row, and
 * small helpers read a row's text, its text colour or the resource behind an image. One test
 * clicks through to another activity and awaits the result.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.activity.CourseListActivity;
import cn.ixsaren.learningplusnew.activity.TaskDetailActivity;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.HomeListBean;
import cn.ixsaren.learningplusnew.bean.HomeNavBean;
import cn.ixsaren.learningplusnew.bean.MessagePBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.StudyHoursBean;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;

import static cn.ixsaren.learningplusnew.adapter.DownloadAdapterTest.row;
import static cn.ixsaren.learningplusnew.adapter.DownloadAdapterTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each list adapter on a RecyclerView in a started activity, with items as the server sends them (JSON).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ListRowsTest extends ServerTestSupport {
    /**
     * Host for the lists and the context each adapter is built with; a new one is started before
     * each test.
     */
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(CourseListActivity.class).setup().get();
    }

    /**
     * The type parameter ties the JSON item class to the adapter's item type, so a mismatched bean
     * class fails to compile.
     */
    private <T> RecyclerView bind(ListBaseAdapter<T> adapter, String json, Class<T> type) {
        adapter.setDataList(JSON.parseArray(json, type));
        return show(activity, adapter);
    }

    private static TextView tv(View row, int id) {
        return row.findViewById(id);
    }

    private int color(int res) {
        return activity.getResources().getColor(res);
    }

    /**
     * Returns the resource id the image's drawable was created from, as Robolectric records it, so
     * icon choices can be compared with R.mipmap ids.
     */
    private static int image(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void homeNavShowsNameAndIcon() {
        // For fn_pic only the presence of a drawable is checked, not which picture it is.
        RecyclerView list = bind(new HomeNabAdapter(activity), "[{fn_name:'课程中心',fn_pic:'/img/nav.png'}]", HomeNavBean.ListBean.class);
        assertEquals("课程中心", tv(row(list, 0), R.id.fn_name).getText().toString());
        assertNotNull(((ImageView) row(list, 0).findViewById(R.id.img)).getDrawable());
    }

    @Test
    public void recommendedRowsShowTypeCountsAndTopThreeBadges() {
        // c_type O, L and C read 在线, 直播 and 面授, while X gets no word; missing counts show as 0.
        RecyclerView list = bind(new RecommendedAdapter(activity), "[{name:'Java',c_type:'O',study_num:25,lh_count:8},{c_type:'L'},{c_type:'C'},{c_type:'X',study_num:3,lh_count:1}]",
                HomeListBean.HomeBean.ListBean.class);
        assertEquals("Java", tv(row(list, 0), R.id.content_tv).getText().toString());
        assertEquals(" 在线     25人学过   8个章节", tv(row(list, 0), R.id.state_tv).getText().toString());
        assertEquals(" 直播     0人学过   0个章节", tv(row(list, 1), R.id.state_tv).getText().toString());
        assertEquals(" 面授     0人学过   0个章节", tv(row(list, 2), R.id.state_tv).getText().toString());
        // Only the first three positions get ranking badges, and the fourth hides its image.
        assertEquals("   3人学过   1个章节", tv(row(list, 3), R.id.state_tv).getText().toString());
        assertEquals(R.mipmap.general_icon_no1, image(row(list, 0), R.id.ranking_img));
        assertEquals(R.mipmap.general_icon_no2, image(row(list, 1), R.id.ranking_img));
        assertEquals(R.mipmap.general_icon_no3, image(row(list, 2), R.id.ranking_img));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ranking_img).getVisibility());
    }

    @Test
    public void remindRowsShowTypeWordAndReadState() {
        // type maps to a word: CTRAIN 课程, EXAM 考试, CLASS 班级, PRIVATE 私信, and any other value, here
        // common, 站内信.
        RecyclerView list = bind(new RemindAdapter(activity), "[{type:'CTRAIN',is_read:0,content:'新课程上线',create_date:'2024-05-01 10:00'},"
                + "{type:'EXAM',is_read:1,content:''},{type:'CLASS'},{type:'PRIVATE'},{type:'common'}]", MessagePBean.ListBean.class);
        // An unread message (is_read 0) has dark content text and a read one is grey; empty
        // content is replaced by 暂无内容. create_date appears twice in the row text.
        assertEquals("2024-05-01 10:00|课程|2024-05-01 10:00|新课程上线|", texts(row(list, 0)));
        assertEquals(color(R.color.text_1b1b1b), tv(row(list, 0), R.id.content_tv).getCurrentTextColor());
        assertEquals("暂无内容", tv(row(list, 1), R.id.content_tv).getText().toString());
        assertEquals(color(R.color.text_ababab), tv(row(list, 1), R.id.content_tv).getCurrentTextColor());
        String[] words = {"课程", "考试", "班级", "私信", "站内信"};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], tv(row(list, i), R.id.textView2).getText().toString());
        }
    }

    @Test
    public void lecturedRowsShowTypeIconSourceStatusAndExamScore() {
        // c_type picks the icon: A audio, E exam, V video, D scorm, O link, and X or no c_type
        // falls back to video.
        RecyclerView list = bind(new LecturedAdapter(activity), "[{c_type:'A',title:'语法要点',object_type:'CTRAIN',object_name:'Java 入门',last_study_date:'2024-05-01'},"
                + "{c_type:'E',ua_status:'P',score:'90',object_type:'WAY',object_name:'新员工'},{c_type:'V',ua_status:'I'},{c_type:'D',ua_status:'C'},"
                + "{c_type:'O'},{c_type:'X'},{}]", StudyHoursBean.HoursBean.class);
        View audio = row(list, 0);
        assertEquals("语法要点|来源 《Java 入门》 课程|学习时间 2024-05-01|", texts(audio));
        assertEquals(color(R.color.text_1b1b1b), tv(audio, R.id.tv_name).getCurrentTextColor());
        View exam = row(list, 1);
        assertEquals("已通过", tv(exam, R.id.tv_study_status).getText().toString());
        // Only the exam row carries a score, shown as " 90分 " in green; the video row hides it.
        assertEquals(" 90分 ", tv(exam, R.id.tv_score).getText().toString());
        assertEquals(color(R.color.green_study), tv(exam, R.id.tv_score).getCurrentTextColor());
        assertEquals(color(R.color.text_ababab), tv(exam, R.id.tv_name).getCurrentTextColor());
        // object_type CTRAIN reads 课程 and WAY reads 项目 in the source line.
        assertEquals("来源 《新员工》 项目", tv(exam, R.id.tv_state).getText().toString());
        assertEquals("学习中", tv(row(list, 2), R.id.tv_study_status).getText().toString());
        assertEquals(color(R.color.text_ababab), tv(row(list, 2), R.id.tv_study_status).getCurrentTextColor());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.tv_score).getVisibility());
        assertEquals("已学完", tv(row(list, 3), R.id.tv_study_status).getText().toString());
        int[] icons = {R.mipmap.img_audio, R.mipmap.img_exam, R.mipmap.img_video, R.mipmap.img_scorm, R.mipmap.img_link, R.mipmap.img_video, R.mipmap.img_video};
        for (int i = 0; i < icons.length; i++) {
            assertEquals(icons[i], image(row(list, i), R.id.img));
        }
    }

    @Test
    public void orderedTaskOpensItsDetailOnceTheServerAllows() throws Exception {
        PathChapterCourseAdapter adapter = new PathChapterCourseAdapter(activity);
        // The click's result is awaited rather than read at once. The intent is kept in a
        // one-element array because the anonymous Callable can capture only final locals.
        adapter.setOrder(true);
        adapter.setGroupId("2");
        RecyclerView list = bind(adapter, "[{obj_type:'TASK',obj_id:3202,name:'完成一个小项目'}]", PathClassBean.ResBean.class);
        row(list, 0).findViewById(R.id.exam_ll).performClick();
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return (next[0] = shadowOf(activity).getNextStartedActivity()) != null;
            }
        });
        assertEquals(TaskDetailActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void courseRowsShowCatalogueOrMyCourseState() {
        CourseListAdapter catalogue = new CourseListAdapter(activity);
        // With badges on, row 0 gets the first badge, while row 3 hides its image.
        catalogue.setRankingImgShow(true);
        RecyclerView list = bind(catalogue, "[{name:'Java 入门',c_type:'O',reg_type:0,status:'S',lh_count:12,study_num:300,start_date:'2024-01-01'},"
                + "{name:'B',c_type:'H',reg_type:0,start_date:'2024-06-01',end_date:'2024-12-31'},{name:'C',c_type:'L',reg_type:2,status:'S',start_date:'2024-06-01'},"
                + "{name:'D',reg_type:1,start_date:'2024-06-01'}]", CourseBean.ListBean.class);
        // Catalogue rows show c_type as 在线, 混合 or 直播, and reg_type 0 as 选修 or 2 as 必修; a missing
        // end_date reads 无限. 已报名 appears on row 0 but not on row C, although both have status S.
        assertEquals("Java 入门|在线|选修|12个课时 . 300人在学|2024-01-01 至 无限|已报名|", texts(row(list, 0)));
        assertEquals(R.mipmap.general_icon_no1, image(row(list, 0), R.id.ranking_img));
        assertEquals("B|混合|选修|0个课时 . 0人在学|2024-06-01 至 2024-12-31|", texts(row(list, 1)));
        // Without a status, the label stays INVISIBLE and keeps its space in the layout.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.is_apply_view).getVisibility());
        assertEquals("C|直播|必修|0个课时 . 0人在学|2024-06-01 至 无限|", texts(row(list, 2)));
        // Row D, with no c_type and reg_type 1, shows no type word and no registration word.
        assertEquals("D||0个课时 . 0人在学|2024-06-01 至 无限|", texts(row(list, 3)));
        assertEquals(View.GONE, row(list, 3).findViewById(R.id.ranking_img).getVisibility());

        CourseListAdapter mine = new CourseListAdapter(activity);
        // In MY mode the label shows c_status instead: N is 未学习 in grey, and I (学习中) and C (已完成)
        // are green. state_tv shows progress, and no ranking badge appears.
        mine.setCourseType(CourseListActivity.MY);
        list = bind(mine, "[{c_status:'N',progress:'0%'},{c_status:'I',progress:'40%'},{c_status:'C',progress:'100%'}]", CourseBean.ListBean.class);
        String[] words = {"未学习", "学习中", "已完成"};
        int[] colors = {R.color.gray_unstudy, R.color.green_study, R.color.green_study};
        for (int i = 0; i < words.length; i++) {
            assertEquals(words[i], tv(row(list, i), R.id.is_apply_view).getText().toString());
            assertEquals(color(colors[i]), tv(row(list, i), R.id.is_apply_view).getCurrentTextColor());
        }
        assertEquals("40%", tv(row(list, 1), R.id.state_tv).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ranking_img).getVisibility());
    }
}

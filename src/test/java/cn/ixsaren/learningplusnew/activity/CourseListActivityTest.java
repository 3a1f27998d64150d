/*
 * Drives the course list screen in its two modes and follows a tap into the course detail screen.
 * A plain Intent lists every course, and the "type" extra set to MY lists the user's own courses
 * with progress, dates and state. The Intent that a tap starts is then used, unchanged, to build
 * CourseDetailActivity.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseListActivityTest extends DetailScreenTestSupport {

    @Test
    public void coursesAndMyCoursesAreListedAndATapOpensTheCourse() throws Exception {
        CourseListActivity all = Robolectric.buildActivity(CourseListActivity.class, new Intent()).setup().get();
        // Rows arrive after a server answer, so the count is checked only once the first title is
        // on screen; counting earlier would race the load.
        waitText(all, "安全生产规范");
        assertEquals(6, all.mLRecyclerViewAdapter.getItemCount());
        assertTrue(texts(all.mLRecyclerView).startsWith("安全生产规范|在线|选修|2个课时 . 230人在学|"));

        CourseListActivity my = Robolectric.buildActivity(CourseListActivity.class,
                new Intent().putExtra("type", CourseListActivity.MY)).setup().get();
        waitText(my, "学习中");
        assertEquals("项目管理实务|在线|必修|已学 0%|2024-03-15 至 无限|未学习|"
                + "Java 编程入门|在线|选修|已学 16%|2024-01-05 至 无限|学习中|", texts(my.mLRecyclerView));

        clickText(my.mLRecyclerView, "Java 编程入门");
        // getNextStartedActivity returns the Intent the tap produced, so the detail screen is
        // built exactly as the list would start it, extras included.
        Intent next = shadowOf(my).getNextStartedActivity();
        CourseDetailActivity detail = Robolectric.buildActivity(CourseDetailActivity.class, next).setup().get();
        waitText(detail, "从环境搭建到面向对象的 Java 入门课。");
        assertEquals("Java 编程入门", detail.title_tv.getText().toString());
    }
}

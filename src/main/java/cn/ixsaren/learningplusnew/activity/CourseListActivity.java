package cn.ixsaren.learningplusnew.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * 课程列表页
 */
public class CourseListActivity extends AppCompatActivity {
    /**
     * 列表类型：我的课程（CourseListAdapter.setCourseType）
     */
    public static final String MY = "my";
}

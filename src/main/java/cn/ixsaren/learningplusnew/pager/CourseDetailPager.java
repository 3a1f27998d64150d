/*
 * Holds CloseEditInput, a callback pair that other code implements to hide or show the reply input
 * bar for a given view.
 */
package cn.ixsaren.learningplusnew.pager;

import android.view.View;

public class CourseDetailPager {

    /**
     * 收起、显示回复输入栏
     */
    public interface CloseEditInput {
        void close(View v);

        void show(View v);
    }
}

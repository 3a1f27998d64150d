/*
 * Callback for taps on a row inside a nested list, reporting both outer and inner positions.
 */
package cn.ixsaren.learningplusnew.Listener;

import android.view.View;

/**
 * 二级列表的点击：parent 为外层行，child 为该行嵌套列表中的行
 */
public interface OnChildItemClickListener {
    void onItemClick(View view, int parent, int child);
}

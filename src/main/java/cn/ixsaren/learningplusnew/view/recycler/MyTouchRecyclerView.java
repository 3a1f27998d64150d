/*
 * A RecyclerView that asks its parent not to intercept on every touch event it receives, so an
 * outer scrolling view cannot take over a drag that starts here.
 */
package cn.ixsaren.learningplusnew.view.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 横向列表，拖动时不让外层抢走触摸
 */
public class MyTouchRecyclerView extends RecyclerView {

    public MyTouchRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }
}

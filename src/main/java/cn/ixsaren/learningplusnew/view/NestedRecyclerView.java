/*
 * An LRecyclerView whose constructors turn nested scrolling off, so its scrolls are not passed on
 * to a nested-scrolling parent.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.util.AttributeSet;

import com.github.jdsjlzx.recyclerview.LRecyclerView;

/**
 * 放在侧滑栏中的列表，滚动不交给外层
 */
public class NestedRecyclerView extends LRecyclerView {

    public NestedRecyclerView(Context context) {
        this(context, null);
    }

    public NestedRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setNestedScrollingEnabled(false);
    }
}

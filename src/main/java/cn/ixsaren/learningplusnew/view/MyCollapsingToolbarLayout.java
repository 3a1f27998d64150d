/*
 * A CollapsingToolbarLayout subclass that adds nothing beyond the constructor used for XML
 * inflation.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.support.design.widget.CollapsingToolbarLayout;
import android.util.AttributeSet;

public class MyCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public MyCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

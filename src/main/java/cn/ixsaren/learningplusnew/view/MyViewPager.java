/*
 * A ViewPager subclass that adds only the constructor used for XML inflation.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

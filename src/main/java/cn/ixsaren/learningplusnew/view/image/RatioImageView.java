/*
 * An ImageView that measures normally and then, when a positive ratio is set, replaces its height
 * with its width divided by the ratio. Changing the ratio requests a new layout.
 */
package cn.ixsaren.learningplusnew.view.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 按宽高比（宽/高）定高的图片，比例由 ImageLoader.displayByUrl 给出
 */
public class RatioImageView extends ImageView {
    private float ratio;

    public RatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        if (this.ratio != ratio) {
            this.ratio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (ratio > 0) {
            // For example, 300 px wide with ratio 1.5 gives a height of 200 px, while a ratio of 0
            // keeps the normal height.
            setMeasuredDimension(getMeasuredWidth(), (int) (getMeasuredWidth() / ratio));
        }
    }
}

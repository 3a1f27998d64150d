/*
 * Stand-in for the MagicIndicator library (not served by any registry here): only the members the
 * app calls. A line at the bottom under the current title (as wide as the title, or as its text
 * in MODE_WRAP_CONTENT) that slides between titles as the pages scroll.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float lineHeight;
    private int mode = MODE_MATCH_EDGE;
    private Integer[] colors = {Color.BLACK};
    private ViewGroup titles;
    private int position;
    private float offset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    /** 线的颜色，按页轮流取用 */
    public void setColors(Integer... colors) {
        this.colors = colors;
        invalidate();
    }

    @Override
    public void onPositionDataProvide(ViewGroup titleContainer) {
        titles = titleContainer;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        offset = 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || position < 0 || position >= titles.getChildCount() || colors.length == 0) return;
        float[] from = span(position);
        float[] to = position + 1 < titles.getChildCount() ? span(position + 1) : from;
        // This stub uses the current page's colour outright. The library's LinePagerIndicator
        // blends the current and next pages' colours by positionOffset while the pages scroll.
        paint.setColor(colors[position % colors.length]);
        canvas.drawRect(from[0] + (to[0] - from[0]) * offset, getHeight() - lineHeight,
                from[1] + (to[1] - from[1]) * offset, getHeight(), paint);
    }

    private float[] span(int index) {
        View title = titles.getChildAt(index);
        float left = title.getLeft(), right = title.getRight();
        if (mode == MODE_WRAP_CONTENT && title instanceof TextView) {
            TextView text = (TextView) title;
            float width = text.getPaint().measureText(text.getText().toString());
            left += (title.getWidth() - width) / 2;
            right = left + width;
        }
        return new float[]{left, right};
    }
}

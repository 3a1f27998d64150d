/*
 * Draws a percentage ring. setProgress clamps and stores the value, and invalidate makes onDraw
 * paint a full base circle with an arc over it whose sweep is progress times 3.6 degrees.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度（0-100）：灰色底环上自顶部顺时针画出已完成部分
 */
public class CircularProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    public void setProgress(int percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The oval is inset by half the stroke width so the stroke's outer edge stays inside the
        // view bounds.
        float half = paint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        paint.setColor(0xFFE6E6E6);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF2F8CF0);
        // -90 degrees is twelve o'clock, so progress 25 sweeps 90 degrees to three o'clock, and
        // setProgress(150) is stored as 100.
        canvas.drawArc(oval, -90, progress * 3.6f, false, paint);
    }
}

/*
 * RecyclerView decoration that reserves space below each row and paints a colored bar there,
 * optionally leaving out the bar under the last adapter item. Instances are built through the
 * nested Builder, which reads the height and color from resources; the offsets and drawing share
 * hasLine, so the reserved gap and the painted bar always match.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 行下的分割线，可不画最后一行的
 */
public class MyDividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final boolean removeLastLine;
    private final Paint paint = new Paint();

    private MyDividerDecoration(int height, int color, boolean removeLastLine) {
        this.height = height;
        this.removeLastLine = removeLastLine;
        paint.setColor(color);
    }

    /**
     * With no adapter, last is 0, so only the item at position 0 loses its line when
     * removeLastLine is set.
     */
    private boolean hasLine(View view, RecyclerView parent) {
        int last = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount() - 1;
        return !removeLastLine || parent.getChildAdapterPosition(view) != last;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Reserves height pixels below the row; onDraw then paints into exactly that space.
        outRect.set(0, 0, 0, hasLine(view, parent) ? height : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(child, parent)) {
                // The bar spans the child's width and is height pixels tall, starting at the
                // child's bottom edge.
                c.drawRect(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + height, paint);
            }
        }
    }

    public static class Builder {
        private final Context context;
        private int height;
        /**
         * Height and color default to 0 when their setters are not called, which gives no visible
         * line.
         */
        private int color;
        private boolean removeLastLine;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setHeight(int dimenRes) {
            // Converts a dimension resource to whole pixels.
            height = context.getResources().getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setColorResource(int colorRes) {
            color = context.getResources().getColor(colorRes);
            return this;
        }

        public Builder removeLastLine(boolean remove) {
            removeLastLine = remove;
            return this;
        }

        /**
         * Snapshots the builder's current values; later setter calls do not affect decorations
         * already built.
         */
        public MyDividerDecoration build() {
            return new MyDividerDecoration(height, color, removeLastLine);
        }
    }
}

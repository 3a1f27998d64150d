/*
 * Stand-in for the MagicIndicator library (not served by any registry here): only the members the
 * app calls. A row of the adapter's title views (sharing the width in adjust mode, else scrolling
 * sideways) with the adapter's indicator drawn over it; the selected page's title is selected.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class CommonNavigator extends FrameLayout {
    private static final int MATCH = LayoutParams.MATCH_PARENT, WRAP = LayoutParams.WRAP_CONTENT;
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private int selected;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Unlike the library's CommonNavigator, this stub registers no data-set observer on the
        // adapter. The titles are therefore rebuilt only here, once the navigator is attached, or
        // in onAttachToMagicIndicator, and never when the adapter's data changes.
        this.adapter = adapter;
        if (titleContainer != null) init();
    }

    /** true：标题平分宽度；false：标题按内容宽度排开，可横向滚动 */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** 放进 MagicIndicator 时建出标题行 */
    public void onAttachToMagicIndicator() {
        init();
    }

    private void init() {
        removeAllViews();
        FrameLayout content = new FrameLayout(getContext());
        titleContainer = new LinearLayout(getContext());
        content.addView(titleContainer, new LayoutParams(adjustMode ? MATCH : WRAP, MATCH));
        if (adjustMode) {
            addView(content, new LayoutParams(MATCH, MATCH));
        } else {
            HorizontalScrollView scroll = new HorizontalScrollView(getContext());
            scroll.setHorizontalScrollBarEnabled(false);
            scroll.addView(content, new LayoutParams(WRAP, MATCH));
            addView(scroll, new LayoutParams(MATCH, MATCH));
        }
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            titleContainer.addView(title, adjustMode ? new LinearLayout.LayoutParams(0, MATCH, 1) : new LinearLayout.LayoutParams(WRAP, MATCH));
        }
        indicator = adapter == null ? null : adapter.getIndicator(getContext());
        if (indicator != null) {
            indicator.onPositionDataProvide(titleContainer);
            content.addView((View) indicator, new LayoutParams(MATCH, MATCH));
        }
        onPageSelected(selected);
    }

    private IPagerTitleView title(int index) {
        return index >= 0 && index < titleContainer.getChildCount() ? (IPagerTitleView) titleContainer.getChildAt(index) : null;
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (titleContainer == null) return;
        if (indicator != null) indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        int count = titleContainer.getChildCount();
        IPagerTitleView leaving = title(position), entering = title(position + 1);
        if (positionOffset > 0 && leaving != null && entering != null) {
            leaving.onLeave(position, count, positionOffset);
            entering.onEnter(position + 1, count, positionOffset);
        } else if (positionOffset == 0) {
            markSelected(count);
        }
    }

    public void onPageSelected(int position) {
        selected = position;
        if (titleContainer == null) return;
        int count = titleContainer.getChildCount();
        markSelected(count);
        if (position < count) {
            View v = titleContainer.getChildAt(position);
            // This stub only asks the enclosing scroll view to bring the selected title on screen.
            // The library's CommonNavigator scrolls its row itself, so that the current title sits
            // at a pivot point, which by default is the middle.
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()));
        }
        if (indicator != null) indicator.onPageSelected(position);
    }

    private void markSelected(int count) {
        for (int i = 0; i < count; i++) {
            if (i == selected) {
                title(i).onSelected(i, count);
            } else {
                title(i).onDeselected(i, count);
            }
        }
    }
}

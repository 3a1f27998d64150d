/*
 * Stand-in for the MagicIndicator library (not served by any registry here): only the members the
 * app calls. Supplies the navigator's titles (one per page) and its indicator.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

public abstract class CommonNavigatorAdapter {

    public abstract int getCount();

    /** 第 index 页的标题，须是 View */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** 指示器，须是 View；null 表示不要 */
    public abstract IPagerIndicator getIndicator(Context context);
}

/*
 * Stand-in for the MagicIndicator library (not served by any registry here): only the members the
 * app calls. The mark under the titles that follows the pages.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.ViewGroup;

public interface IPagerIndicator {

    /** 标题行：第 i 个子 View 是第 i 页的标题 */
    void onPositionDataProvide(ViewGroup titleContainer);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);
}

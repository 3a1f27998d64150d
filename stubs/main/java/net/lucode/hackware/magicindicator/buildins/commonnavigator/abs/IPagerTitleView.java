/*
 * Stand-in for the MagicIndicator library (not served by any registry here): only the members the
 * app calls. A tab title: told when its page is selected or left, and how far a scroll has gone.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** 滑向下一页时，离开的标题；leavePercent 0～1 */
    void onLeave(int index, int totalCount, float leavePercent);

    /** 滑向下一页时，进入的标题；enterPercent 0～1 */
    void onEnter(int index, int totalCount, float enterPercent);
}

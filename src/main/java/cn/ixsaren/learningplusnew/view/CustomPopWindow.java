/*
 * Wraps a PopupWindow that a nested builder configures step by step. create hands that same
 * PopupWindow to the wrapper, which can only show it below an anchor and dismiss it. Each setter
 * returns the builder so calls chain. Settings made through the builder after create still reach
 * the same window.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 弹出菜单，用 PopupWindowBuilder 设好内容、大小后 create
 */
public class CustomPopWindow {
    private final PopupWindow mPopupWindow;

    private CustomPopWindow(PopupWindow popupWindow) {
        mPopupWindow = popupWindow;
    }

    /**
     * xOff and yOff shift the popup in pixels from the anchor's bottom-left corner.
     */
    public void showAsDropDown(View anchor, int xOff, int yOff) {
        mPopupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dissmiss() {
        mPopupWindow.dismiss();
    }

    public static class PopupWindowBuilder {
        private final PopupWindow popupWindow;

        public PopupWindowBuilder(Context context) {
            popupWindow = new PopupWindow(context);
            // 有背景时点外部才能关闭
            popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
        }

        public PopupWindowBuilder setView(View view) {
            popupWindow.setContentView(view);
            return this;
        }

        public PopupWindowBuilder setFocusable(boolean focusable) {
            popupWindow.setFocusable(focusable);
            return this;
        }

        public PopupWindowBuilder setOutsideTouchable(boolean touchable) {
            popupWindow.setOutsideTouchable(touchable);
            return this;
        }

        /**
         * Takes pixel sizes or LayoutParams constants such as WRAP_CONTENT.
         */
        public PopupWindowBuilder size(int width, int height) {
            popupWindow.setWidth(width);
            popupWindow.setHeight(height);
            return this;
        }

        public CustomPopWindow create() {
            return new CustomPopWindow(popupWindow);
        }
    }
}

/*
 * Builds two small UI pieces: a rounded, stroked background drawable, and an alert dialog whose
 * buttons all report to one listener.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.app.AlertDialog;

public class UIUtil {

    /**
     * 圆角描边背景
     */
    public static GradientDrawable getShapeBg(int strokeWidth, int strokeColor, int fillColor, float radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(strokeWidth, strokeColor);
        drawable.setColor(fillColor);
        drawable.setCornerRadius(radius);
        return drawable;
    }

    /**
     * 提示框；按钮文字资源为 -1 时不显示该按钮
     */
    public static AlertDialog showDialog(Activity activity, DialogInterface.OnClickListener listener, int titleRes, String msg,
                                         int positiveRes, int negativeRes, int neutralRes, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleRes).setMessage(msg).setCancelable(cancelable);
        // -1 means no button. The shared listener tells buttons apart by the which argument it
        // receives.
        if (positiveRes != -1) {
            builder.setPositiveButton(positiveRes, listener);
        }
        if (negativeRes != -1) {
            builder.setNegativeButton(negativeRes, listener);
        }
        if (neutralRes != -1) {
            builder.setNeutralButton(neutralRes, listener);
        }
        // show() both creates and displays the dialog, so the caller gets back a dialog that is
        // already visible.
        return builder.show();
    }
}

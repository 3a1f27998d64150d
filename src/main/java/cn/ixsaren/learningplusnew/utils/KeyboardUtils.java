/*
 * Shows, hides or toggles the soft keyboard through the activity's InputMethodManager.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘
 */
public class KeyboardUtils {

    public static void hideKeyBoard(Activity activity, View view) {
        // The view must be attached to a window, because its window token identifies the keyboard
        // to hide.
        imm(activity).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyBoard(Activity activity) {
        // Does nothing when no view has focus, since the keyboard can only be shown for a focused
        // view.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            imm(activity).showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void toggleKeyBoard(Activity activity) {
        // Flips the keyboard between shown and hidden, forcing it open when shown.
        imm(activity).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    private static InputMethodManager imm(Activity activity) {
        return (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}

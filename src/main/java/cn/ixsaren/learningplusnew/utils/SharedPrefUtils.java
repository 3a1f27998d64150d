/*
 * Reads values from the app's single private preference file.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class SharedPrefUtils {
    private static final String SP_NAME = "learningplus";

    public static boolean readBooleanFromSP(Context context, String key, boolean defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getBoolean(key, defValue);
    }

    public static String readStringFromSP(Context context, String key, String defValue) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static String readStringFromSP(Context context, String key) {
        // Missing keys read as an empty string.
        return readStringFromSP(context, key, "");
    }
}

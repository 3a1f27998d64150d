/*
 * Small device helpers: reading the device identifier sent with requests, and checking whether
 * external storage is mounted.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

public class CommonUtil {

    /**
     * 设备标识
     */
    public static String getDeviceCode(Context context) {
        // Reads the platform ANDROID_ID setting and returns an empty string instead of null when
        // it is absent.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static boolean isSDcardExist() {
        // Only the fully mounted state counts; read-only or unmounted storage returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}

/*
 * Sets up process-wide state when the app starts. It publishes the application and the screen size
 * through static fields, prepares the local attachment table, and records whether the video player
 * library is already initialized. Each call to getUser_2 builds the current user from preferences,
 * and any key that is not set falls back to a string resource.
 */
package cn.ixsaren.learningplusnew;

import android.app.Application;
import android.util.DisplayMetrics;

import io.vov.vitamio.Vitamio;

import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.db.UpdateDBUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;

public class MyApplication extends Application {
    public static MyApplication context;
    public static int ScreenWidth;
    public static int ScreenHeight;
    /**
     * 播放器 SDK 是否已初始化
     */
    public static boolean isSDKInit;
    /**
     * 本次运行是否允许用移动网络播放、下载
     */
    public static boolean isMobilePlay;

    @Override
    public void onCreate() {
        super.onCreate();
        // Static handle for code that has no Context of its own; it is assigned here in onCreate.
        context = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ScreenWidth = dm.widthPixels;
        ScreenHeight = dm.heightPixels;
        UpdateDBUtil.createNewAttachTable(this);
        // Only reads the player library's state; no initialization call is made in this method.
        isSDKInit = Vitamio.isInitialized(this);
    }

    /**
     * 当前用户。登录不在本应用内，用户取自设置（user_name、user_id、full_name）
     */
    public User getUser_2() {
        // A new User is built on every call, so a later change to the preferences shows up without
        // a restart.
        User user = new User();
        user.setUserName(SharedPrefUtils.readStringFromSP(this, "user_name", getString(R.string.default_user_name)));
        user.setUserId(SharedPrefUtils.readStringFromSP(this, "user_id", getString(R.string.default_user_id)));
        user.setFullName(SharedPrefUtils.readStringFromSP(this, "full_name", getString(R.string.default_full_name)));
        return user;
    }

    public String getUserId_2() {
        return getUser_2().getUserId();
    }
}

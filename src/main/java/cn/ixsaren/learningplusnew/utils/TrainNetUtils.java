/*
 * Reads the current connection from the system connectivity service and reduces it to a code: 1
 * for Wi-Fi, 2 for mobile data and 0 otherwise. The two is-connected checks compare against that
 * code.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TrainNetUtils {

    /**
     * @return 1 Wi-Fi，2 移动网络，0 无网络
     */
    public static int getNetWorkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        // A connected network of any other type also yields 0, the same as having no network.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
    }

    /**
     * 移动数据是否可用
     */
    public static boolean isMobileOpen(Context context, Object unused) {
        // Queries the mobile network itself rather than the active one, so this can be true while
        // Wi-Fi is in use.
        NetworkInfo info = connectivity(context).getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isAvailable();
    }

    public static boolean isWifiConnected(Context context) {
        return getNetWorkType(context) == 1;
    }

    public static boolean isMobileConnected(Context context) {
        return getNetWorkType(context) == 2;
    }

    private static NetworkInfo activeNetwork(Context context) {
        return connectivity(context).getActiveNetworkInfo();
    }

    private static ConnectivityManager connectivity(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}

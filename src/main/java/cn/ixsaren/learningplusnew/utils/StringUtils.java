/*
 * Null-safe string checks.
 */
package cn.ixsaren.learningplusnew.utils;

public class StringUtils {

    public static boolean isEmpty(String str) {
        // Does not trim, so a string of spaces is not empty.
        return str == null || str.length() == 0;
    }

    /**
     * 直播流地址（rtmp、rtsp）
     */
    public static boolean isLive(String url) {
        // The prefix check is case-sensitive.
        return url != null && (url.startsWith("rtmp://") || url.startsWith("rtsp://"));
    }
}

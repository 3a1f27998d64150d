/*
 * Formats a duration in seconds as a clock-style string.
 */
package cn.ixsaren.learningplusnew.utils;

import java.util.Locale;

public class DateFormatUtil {

    /**
     * 秒数转为 mm:ss，满一小时为 HH:mm:ss
     */
    public static String formatTime(int seconds) {
        // For example, 3725 gives h=1, m=2, s=5, so "01:02:05"; 125 gives "02:05".
        int h = seconds / 3600;
        int m = seconds % 3600 / 60;
        int s = seconds % 60;
        return h > 0 ? String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s) : String.format(Locale.CHINA, "%02d:%02d", m, s);
    }
}

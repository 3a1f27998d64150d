/*
 * Turns a byte count into a human-readable size string.
 */
package cn.ixsaren.learningplusnew.utils;

import java.text.DecimalFormat;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 字节数转为 B、KB、MB、GB 表示，如 1572864 → 1.50MB；未知（负数）为 0B
     */
    public static String getFileSize(long size) {
        if (size < 1024) {
            return Math.max(size, 0) + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        // Divides by 1024 once per unit step and stops at GB; for example, 2048 gives "2.00KB",
        // and 2^41 bytes stays in GB as "2048.00GB".
        double value = size / 1024.0;
        int i = 0;
        while (value >= 1024 && i < units.length - 1) {
            value /= 1024;
            i++;
        }
        return new DecimalFormat("0.00").format(value) + units[i];
    }
}

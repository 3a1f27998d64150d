/*
 * Chooses the directory used for downloads.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;

import java.io.File;

public class StorageUtils {

    /**
     * 默认下载目录：useSd 为 true 时在外部存储，否则在应用内部
     */
    public static String getDefaultSaveDir(Context context, boolean useSd) {
        // The external files directory can be null when external storage is unavailable; the code
        // then falls back to internal storage.
        File base = useSd ? context.getExternalFilesDir(null) : null;
        if (base == null) {
            base = context.getFilesDir();
        }
        // Returns the path of a "download" subdirectory without creating it.
        return new File(base, "download").getAbsolutePath();
    }
}

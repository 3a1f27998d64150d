/*
 * Resolves the download and encrypted-copy directories under the app's files directory, creating
 * them on access. Also strips characters that file names cannot hold.
 */
package cn.ixsaren.learningplusnew.download;

import java.io.File;

import cn.ixsaren.learningplusnew.MyApplication;

/**
 * 下载文件目录
 */
public class DownLoadFileHelper {
    /**
     * 下载目录，DownLoadManager.setDefaultDir 可改
     */
    static String defaultPath;
    /**
     * 离线播放时视频的加密副本目录
     */
    public static String encryPath = dir(new File(MyApplication.context.getFilesDir(), "encry").getPath());

    public static String getFileDefaultPath() {
        return dir(defaultPath != null ? defaultPath : new File(MyApplication.context.getFilesDir(), "download").getPath());
    }

    /**
     * 去掉文件名中不允许的字符
     */
    public static String filterIDChars(String name) {
        // Removes backslash, slash, colon, star, question mark, quote, angle brackets, pipe and
        // all whitespace; for example "a b:c" becomes "abc".
        return name.replaceAll("[\\\\/:*?\"<>|\\s]", "");
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}

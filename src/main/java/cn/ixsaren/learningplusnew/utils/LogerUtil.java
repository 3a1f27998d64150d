/*
 * Thin wrappers over Android Log, plus a variant that prints an exception with a bounded number of
 * stack frames.
 */
package cn.ixsaren.learningplusnew.utils;

import android.util.Log;

/**
 * 日志
 */
public class LogerUtil {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 打印异常及其前 lines 行堆栈
     */
    public static void e(String tag, Throwable e, int lines) {
        StringBuilder sb = new StringBuilder(String.valueOf(e));
        StackTraceElement[] trace = e.getStackTrace();
        // Prints at most lines frames; zero or negative values print only the exception's
        // toString, and values above the trace length print the whole trace.
        for (int i = 0; i < Math.min(lines, trace.length); i++) {
            sb.append("\n\tat ").append(trace[i]);
        }
        Log.e(tag, sb.toString());
    }
}

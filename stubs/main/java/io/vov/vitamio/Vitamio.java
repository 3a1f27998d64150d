/*
 * Stand-in for the Vitamio player library (not served by any registry here): only the members the
 * app calls. The stand-in plays through android.media.MediaPlayer, so there is no native library
 * to unpack or load first.
 */
package io.vov.vitamio;

import android.content.Context;

public class Vitamio {

    /**
     * 播放器是否可用；替身无需加载本地库，总是可用
     */
    public static boolean isInitialized(Context context) {
        return true;
    }
}

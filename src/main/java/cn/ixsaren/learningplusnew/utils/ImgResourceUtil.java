/*
 * Loads a drawable from the app's assets by file name.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.InputStream;

public class ImgResourceUtil {

    /**
     * 从 assets 读取图片；读不到时为 null
     *
     * @param density 图片的像素密度，0 为不缩放
     */
    public static Drawable getBackGrounDrawable(Context context, String fileName, int density) {
        // try-with-resources closes the asset stream; any failure, such as a missing file, returns
        // null instead of throwing.
        try (InputStream in = context.getAssets().open(fileName)) {
            return Drawable.createFromStream(in, fileName);
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Loads images into ImageViews through Glide, in three variants that differ in placeholder
 * handling. The first variant also hands the ratio to a RatioImageView before loading, so the
 * view's height follows its width.
 */
package cn.ixsaren.learningplusnew.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;

public class ImageLoader {

    /**
     * 按地址加载图片，加载前和失败时显示占位图；RatioImageView 按 ratio（宽/高）定高
     */
    public static void displayByUrl(Context context, String url, ImageView imageView, int placeholder, float ratio) {
        // Plain ImageViews ignore ratio, and setRatio only requests a new layout when the value
        // changes.
        if (imageView instanceof RatioImageView) {
            ((RatioImageView) imageView).setRatio(ratio);
        }
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void displayByUrl2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 按完整地址加载图片（不经 HttpUtil.getImgUrl）
     */
    public static void displayByUrl_(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).placeholder(R.mipmap.default_image).error(R.mipmap.default_image).into(imageView);
    }
}

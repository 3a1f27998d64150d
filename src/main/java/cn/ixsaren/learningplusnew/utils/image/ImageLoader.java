package cn.ixsaren.learningplusnew.utils.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {

    /**
     * 按地址加载图片，加载前和失败时显示占位图
     */
    public static void displayByUrl(Context context, String url, ImageView imageView, int placeholder, float ratio) {
        Glide.with(context).load(url).placeholder(placeholder).error(placeholder).into(imageView);
    }

    public static void displayByUrl2(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}

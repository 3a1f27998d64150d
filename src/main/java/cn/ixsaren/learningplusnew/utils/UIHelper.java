/*
 * Starts screens with the extras they read. The course and project jumps put some values twice:
 * once as top-level intent extras and once inside a Bundle stored under the "bundle" key. Key
 * names and value types must stay as they are for any screen that reads them.
 */
package cn.ixsaren.learningplusnew.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;

public class UIHelper {

    public static void jumpWithParam(Activity activity, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(activity, cls);
        // putExtras copies the bundle's entries straight into the intent's extras, not under a
        // nested key as the two methods below do.
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开项目详情
     */
    public static void jumpToPathActivity(Activity activity, int id, String pictureUrl, String name, boolean isDownload) {
        Bundle bundle = new Bundle();
        bundle.putString("class_id", String.valueOf(id));
        bundle.putString("pictureUrl", pictureUrl);
        bundle.putString("pathName", name);
        bundle.putBoolean("is_Download", isDownload);
        Intent intent = new Intent(activity, PathDetailsActivityNew.class);
        intent.putExtra("class_id", String.valueOf(id));
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * 打开课程详情（id 为课程 ID，cId 为其 c_id）
     */
    public static void jumpToCourseActivity(Activity activity, int id, int cId, String pictureUrl, String name) {
        Bundle bundle = new Bundle();
        bundle.putString("courseName", name);
        bundle.putString("c_id", String.valueOf(cId));
        bundle.putString("type", "TRAIN");
        // Stored as a long here, while the top-level "id" extra carries the same number as a
        // string.
        bundle.putLong("course_id", id);
        bundle.putString("pictureUrl", pictureUrl);
        Intent intent = new Intent(activity, CourseDetailActivity.class);
        intent.putExtra("id", String.valueOf(id));
        intent.putExtra("cid", String.valueOf(cId));
        intent.putExtra("type", "TRAIN");
        intent.putExtra("courseName", name);
        intent.putExtra("pictureUrl", pictureUrl);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }
}

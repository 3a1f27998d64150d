/*
 * Builds and shows a two-button confirmation dialog with a fixed title.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.Context;
import android.view.View;

import cn.ixsaren.learningplusnew.view.MaterialDialog;

public class DialogUtils {
    /**
     * 确认框：点确定时交给 listener（由它关闭），点取消只关闭
     */
    public static void showMaterialDialog(Context context, String message, MaterialDialog.OnClickListener listener) {
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle("提示");
        dialog.setMessage(message);
        // The caller's listener is responsible for dismissing the dialog on confirm; only Cancel
        // closes it here.
        dialog.setPositiveButton("确定", listener);
        dialog.setNegativeButton("取消", new MaterialDialog.OnClickListener() {
            @Override
            public void onClick(MaterialDialog d, View v) {
                d.dismiss();
            }
        });
        dialog.show();
    }
}

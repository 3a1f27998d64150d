/*
 * Collects the title, message and buttons on an AlertDialog.Builder and builds a fresh dialog on
 * each show. Button taps go through wrap, which passes this wrapper and the tapped button view to
 * the caller's listener. dismiss only acts once show has built a dialog.
 */
package cn.ixsaren.learningplusnew.view;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

/**
 * 带确定、取消按钮的提示框
 */
public class MaterialDialog {
    private final AlertDialog.Builder mBuilder;
    private AlertDialog mDialog;
    /**
     * Kept here and applied to each dialog that show builds.
     */
    private boolean mCanceledOnTouchOutside = true;

    public interface OnClickListener {
        void onClick(MaterialDialog dialog, View view);
    }

    public MaterialDialog(Context context) {
        mBuilder = new AlertDialog.Builder(context);
    }

    public void setTitle(String title) {
        mBuilder.setTitle(title);
    }

    public void setMessage(String message) {
        mBuilder.setMessage(message);
    }

    public void setPositiveButton(String text, OnClickListener listener) {
        mBuilder.setPositiveButton(text, wrap(listener));
    }

    public void setNegativeButton(String text, OnClickListener listener) {
        mBuilder.setNegativeButton(text, wrap(listener));
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        mCanceledOnTouchOutside = cancel;
    }

    public void show() {
        mDialog = mBuilder.create();
        mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
        mDialog.show();
    }

    public void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private DialogInterface.OnClickListener wrap(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // mDialog is read at click time, so it is the dialog built by the latest show.
                // which is the button constant, such as BUTTON_POSITIVE.
                listener.onClick(MaterialDialog.this, mDialog.getButton(which));
            }
        };
    }
}

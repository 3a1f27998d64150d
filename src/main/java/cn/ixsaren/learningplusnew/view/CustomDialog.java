/*
 * A Dialog with only the default constructor and an empty nested Builder.
 */
package cn.ixsaren.learningplusnew.view;

import android.app.Dialog;
import android.content.Context;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public static class Builder {
    }
}

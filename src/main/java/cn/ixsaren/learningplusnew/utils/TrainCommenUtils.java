/*
 * Builds URLs for the login server from a stored or default root.
 */
package cn.ixsaren.learningplusnew.utils;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;

public class TrainCommenUtils {

    /**
     * 旧接口地址，根地址取自设置 login_url
     */
    public static String getLoginUrl(String path) {
        MyApplication app = MyApplication.context;
        // path is appended as is, with no slash added, so callers must supply the leading slash
        // themselves; a login_url saved in preferences overrides the resource default.
        return SharedPrefUtils.readStringFromSP(app, "login_url", app.getString(R.string.login_url)) + path;
    }
}

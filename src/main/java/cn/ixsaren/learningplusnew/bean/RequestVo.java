/*
 * Bundles one network request: its URL, a key-value map of parameters, the calling Context, the
 * method code and the result object to be filled.
 */
package cn.ixsaren.learningplusnew.bean;

import android.content.Context;

import java.util.HashMap;

import cn.ixsaren.learningplusnew.bean.result.BaseResult;

/**
 * 一次网络请求
 */
public class RequestVo {
    /**
     * Created with the object, so putRequestData never meets a null map; putting a key again
     * overwrites the earlier value.
     */
    public HashMap<String, String> requestDataMap = new HashMap<>();
    public String requestUrl;
    public Context context;
    /**
     * 0 GET，1 POST
     */
    public int requsetWay;
    /**
     * getDataFromServer 把应答解析为它的类型
     */
    public BaseResult jsonToBean;

    public void putRequestData(String key, String value) {
        requestDataMap.put(key, value);
    }
}

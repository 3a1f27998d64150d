package cn.ixsaren.learningplusnew.bean;

import android.content.Context;

import java.util.HashMap;

/**
 * 一次网络请求
 */
public class RequestVo {
    public HashMap<String, String> requestDataMap = new HashMap<>();
    public String requestUrl;
    public Context context;
    /**
     * 0 GET，1 POST
     */
    public int requsetWay;
}

/*
 * Carries two String addresses, url and m3u8url, each null until set. HourViewsBean has an m3u8url
 * field of the same name.
 */
package cn.ixsaren.learningplusnew.bean;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 课时视频地址
 */
public class CourseUrlBean extends MessageBean {
    private String url;
    private String m3u8url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getM3u8url() {
        return m3u8url;
    }

    public void setM3u8url(String m3u8url) {
        this.m3u8url = m3u8url;
    }
}

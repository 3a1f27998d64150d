/*
 * Pairs a support Fragment with its tab title. Both are plain references and are null until set.
 */
package cn.ixsaren.learningplusnew.bean;

import android.support.v4.app.Fragment;

/**
 * 详情页的一个标签页
 */
public class PagerBean {
    /**
     * Held by reference, so a PagerBean that stays alive also keeps its Fragment alive.
     */
    private Fragment fragment;
    private String titleStr;

    public Fragment getFragment() {
        return fragment;
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public String getTitleStr() {
        return titleStr;
    }

    public void setTitleStr(String titleStr) {
        this.titleStr = titleStr;
    }
}

/*
 * Groups one row's options as an ArrayList of CategoryTreeBean, with a left label and two flags,
 * all through plain getters and setters.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.ArrayList;

/**
 * 筛选栏的一行：左侧名称和一组可选项
 */
public class CategoryTreeListBean {
    /**
     * getChildList returns this same ArrayList, so changing a node's check flag through it changes
     * what this row holds.
     */
    private ArrayList<CategoryTreeBean> childList;
    private String leftString;
    private boolean type;
    private boolean tag;

    public ArrayList<CategoryTreeBean> getChildList() {
        return childList;
    }

    public void setChildList(ArrayList<CategoryTreeBean> childList) {
        this.childList = childList;
    }

    public String getLeftString() {
        return leftString;
    }

    public void setLeftString(String leftString) {
        this.leftString = leftString;
    }

    public boolean isType() {
        return type;
    }

    public void setType(boolean type) {
        this.type = type;
    }

    public boolean isTag() {
        return tag;
    }

    public void setTag(boolean tag) {
        this.tag = tag;
    }
}

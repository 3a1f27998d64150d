/*
 * Holds a project list response: a total plus a page of ListBean items, each with id, name and
 * picture, all through plain getters and setters.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 项目列表应答
 */
public class PathListBean extends MessageBean {
    /**
     * Stored apart from list, and nothing keeps the two in step; for example, total can be 30 with
     * 10 items in list.
     */
    private int total;
    private List<ListBean> list;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One project, carrying only id, name and picture, fewer fields than CourseBean.ListBean.
     */
    public static class ListBean {
        private int id;
        private String name;
        private String picture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}

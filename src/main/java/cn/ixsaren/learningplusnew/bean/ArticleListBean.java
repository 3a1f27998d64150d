/*
 * Holds an article list response: a total count plus a page of ListBean items. All values go in
 * through setters and come out through getters unchanged, with no checks.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 文章资讯列表应答
 */
public class ArticleListBean extends MessageBean {
    /**
     * Stored apart from list, and nothing here keeps it equal to the list size; for example, total
     * can be 42 while list holds 10 items.
     */
    private int total;
    /**
     * Null until set. getList returns this same list, so a caller that changes it changes this
     * bean.
     */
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
     * One article. create_date stays a String and read_num an int, so no date parsing or counting
     * happens here.
     */
    public static class ListBean {
        private String title;
        private String picture;
        private String create_date;
        private int read_num;
        /**
         * Kept exactly as given; nothing here checks its format.
         */
        private String starting_url;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public int getRead_num() {
            return read_num;
        }

        public void setRead_num(int read_num) {
            this.read_num = read_num;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }
    }
}

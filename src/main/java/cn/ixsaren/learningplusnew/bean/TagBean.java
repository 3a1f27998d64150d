/*
 * Adds a list of tags to what MessageBean holds; each tag is an int id with a name.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 标签列表应答
 */
public class TagBean extends MessageBean {
    /**
     * Null until setTags is called, so readers must check before iterating.
     */
    private List<ListBean> tags;

    public List<ListBean> getTags() {
        return tags;
    }

    public void setTags(List<ListBean> tags) {
        this.tags = tags;
    }

    /**
     * Static, so a tag can be built without an enclosing TagBean.
     */
    public static class ListBean {
        private int id;
        private String name;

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
    }
}

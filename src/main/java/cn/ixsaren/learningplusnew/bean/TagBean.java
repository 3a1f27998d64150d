package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * 标签列表应答
 */
public class TagBean {
    private int resultCode;
    private String message;
    private List<ListBean> tags;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<ListBean> getTags() {
        return tags;
    }

    public void setTags(List<ListBean> tags) {
        this.tags = tags;
    }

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

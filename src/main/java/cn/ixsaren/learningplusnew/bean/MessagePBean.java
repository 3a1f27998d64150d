/*
 * The outer class has no fields. ListBean holds one message's create_date, content, type and an
 * is_read int.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 消息提醒
 */
public class MessagePBean {
    public static class ListBean {
        /**
         * Kept as a String with no date parsing.
         */
        private String create_date;
        private String content;
        /**
         * is_read is an int, not a boolean, so it must be tested against a number, and any int is
         * accepted.
         */
        private int is_read;
        private String type;

        public String getCreate_date() {
            return create_date;
        }

        public void setCreate_date(String create_date) {
            this.create_date = create_date;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getIs_read() {
            return is_read;
        }

        public void setIs_read(int is_read) {
            this.is_read = is_read;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}

/*
 * Only the nested ListBean holds data: one menu entry's fn_name and fn_pic Strings, with plain
 * getters and setters.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 首页导航菜单
 */
public class HomeNavBean {
    public static class ListBean {
        private String fn_name;
        /**
         * Stored as a String; nothing here loads or checks it.
         */
        private String fn_pic;

        public String getFn_name() {
            return fn_name;
        }

        public void setFn_name(String fn_name) {
            this.fn_name = fn_name;
        }

        public String getFn_pic() {
            return fn_pic;
        }

        public void setFn_pic(String fn_pic) {
            this.fn_pic = fn_pic;
        }
    }
}

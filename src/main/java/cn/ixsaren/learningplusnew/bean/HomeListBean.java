/*
 * HomeListBean and HomeBean hold no fields and only group the types. All data lives in
 * HomeBean.ListBean, which stores one item's name, picture, c_type, study_num and lh_count.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 首页推荐
 */
public class HomeListBean {
    /**
     * Has no fields of its own; it only encloses ListBean.
     */
    public static class HomeBean {
        public static class ListBean {
            private String name;
            private String picture;
            private String c_type;
            /**
             * study_num and lh_count are ints that default to 0, with the same names and types as
             * in CourseBean.ListBean.
             */
            private int study_num;
            private int lh_count;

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

            public String getC_type() {
                return c_type;
            }

            public void setC_type(String c_type) {
                this.c_type = c_type;
            }

            public int getStudy_num() {
                return study_num;
            }

            public void setStudy_num(int study_num) {
                this.study_num = study_num;
            }

            public int getLh_count() {
                return lh_count;
            }

            public void setLh_count(int lh_count) {
                this.lh_count = lh_count;
            }
        }
    }
}

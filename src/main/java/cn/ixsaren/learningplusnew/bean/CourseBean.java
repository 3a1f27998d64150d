/*
 * Holds a course list response: a total plus a page of ListBean courses. Each course has ids, a
 * name and picture, type and status fields, progress, counts and a start and end date. Fields are
 * plain getters and setters, and nothing converts them, so String fields such as progress and the
 * dates keep the text they are given.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 课程列表
 */
public class CourseBean extends MessageBean {
    /**
     * Stored apart from list, and nothing here keeps it equal to the list size.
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

    public static class ListBean {
        private int id;
        /**
         * c_id is an int here, while CourseDetial and PathClassBean.ResBean hold c_id as a String,
         * so copying between them needs a conversion.
         */
        private int c_id;
        private String name;
        /**
         * reg_type is an int, while c_type, c_status and status are Strings, so compare each one
         * with a value of the matching type.
         */
        private int reg_type;
        private String c_type;
        /**
         * progress is a String, not a number, so arithmetic on it needs parsing first, and parsing
         * can fail on non-numeric text.
         */
        private String progress;
        private String c_status;
        /**
         * lh_count and study_num are ints that stay 0 when never set.
         */
        private int lh_count;
        private int study_num;
        private String status;
        /**
         * Both dates are Strings, so ordering them needs parsing; no format is enforced here.
         */
        private String start_date;
        private String end_date;
        private String picture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getC_id() {
            return c_id;
        }

        public void setC_id(int c_id) {
            this.c_id = c_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getReg_type() {
            return reg_type;
        }

        public void setReg_type(int reg_type) {
            this.reg_type = reg_type;
        }

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getProgress() {
            return progress;
        }

        public void setProgress(String progress) {
            this.progress = progress;
        }

        public String getC_status() {
            return c_status;
        }

        public void setC_status(String c_status) {
            this.c_status = c_status;
        }

        public int getLh_count() {
            return lh_count;
        }

        public void setLh_count(int lh_count) {
            this.lh_count = lh_count;
        }

        public int getStudy_num() {
            return study_num;
        }

        public void setStudy_num(int study_num) {
            this.study_num = study_num;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStart_date() {
            return start_date;
        }

        public void setStart_date(String start_date) {
            this.start_date = start_date;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }
    }
}

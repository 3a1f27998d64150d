/*
 * The outer class has no members of its own and only scopes HoursBean, a plain holder for one
 * study record: content type, title, the studied object's type and name, last study date, status
 * and score. Every field is a String, so the date and the score arrive unparsed and must be
 * converted before sorting or arithmetic.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 学习记录
 */
public class StudyHoursBean {
    /**
     * Static, so instances are created without any enclosing StudyHoursBean; all fields stay null
     * until their setters run.
     */
    public static class HoursBean {
        private String c_type;
        private String title;
        private String object_type;
        private String object_name;
        private String last_study_date;
        private String ua_status;
        private String score;

        public String getC_type() {
            return c_type;
        }

        public void setC_type(String c_type) {
            this.c_type = c_type;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getObject_type() {
            return object_type;
        }

        public void setObject_type(String object_type) {
            this.object_type = object_type;
        }

        public String getObject_name() {
            return object_name;
        }

        public void setObject_name(String object_name) {
            this.object_name = object_name;
        }

        public String getLast_study_date() {
            return last_study_date;
        }

        public void setLast_study_date(String last_study_date) {
            this.last_study_date = last_study_date;
        }

        public String getUa_status() {
            return ua_status;
        }

        public void setUa_status(String ua_status) {
            this.ua_status = ua_status;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }
    }
}

/*
 * Holds res, a list of ResBean. Each ResBean is one resource, told apart by obj_type; exam and
 * survey are UrlBean holders of a starting_url, and hourViews lists its hours. HourViewsBean is
 * the shared hour type that CourseHoresListBean.HoursBean and CourseInfoBean.LastHourBean extend.
 * No class here parses or computes anything: values go in through setters and come out through
 * getters unchanged.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 阶段下的学习资源（课程、考试、调查、任务）
 */
public class PathClassBean extends MessageBean {
    /**
     * Null until set. getRes returns this same list, so changes through it affect this bean.
     */
    private List<ResBean> res;

    public List<ResBean> getRes() {
        return res;
    }

    public void setRes(List<ResBean> res) {
        this.res = res;
    }

    public static class ResBean {
        private String obj_type;
        /**
         * obj_id and examId are separate ints, and nothing here links either of them to obj_type.
         */
        private int obj_id;
        private int examId;
        private String name;
        private String picture;
        /**
         * is_compulsory and study_status are Strings rather than booleans or enums, so any text is
         * accepted.
         */
        private String is_compulsory;
        private String study_status;
        /**
         * c_id is a String here but an int in HourViewsBean, so matching a resource to its hours
         * needs a conversion.
         */
        private String c_id;
        /**
         * condition, pg_on and fl_on match the same-named String fields of CourseInfoBean.
         */
        private String condition;
        private String pg_on;
        private String fl_on;
        /**
         * These counters default to 0. allow_num and answer_num are kept apart, and nothing here
         * compares them.
         */
        private int c_com_num;
        private int hour_count;
        private int allow_num;
        private int answer_num;
        /**
         * score is a String, so using it as a number needs parsing, which can fail.
         */
        private String score;
        private String end_date;
        /**
         * exam and survey are null until set, so check them for null before calling
         * getStarting_url.
         */
        private UrlBean exam;
        private UrlBean survey;
        /**
         * Null until set. Its elements are typed as HourViewsBean, not as the HoursBean subclass.
         */
        private List<HourViewsBean> hourViews;
        /**
         * Defaults to false. It is set only through setCheck and has no link to study_status.
         */
        private boolean check;

        public String getObj_type() {
            return obj_type;
        }

        public void setObj_type(String obj_type) {
            this.obj_type = obj_type;
        }

        public int getObj_id() {
            return obj_id;
        }

        public void setObj_id(int obj_id) {
            this.obj_id = obj_id;
        }

        public int getExamId() {
            return examId;
        }

        public void setExamId(int examId) {
            this.examId = examId;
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

        public String getIs_compulsory() {
            return is_compulsory;
        }

        public void setIs_compulsory(String is_compulsory) {
            this.is_compulsory = is_compulsory;
        }

        public String getStudy_status() {
            return study_status;
        }

        public void setStudy_status(String study_status) {
            this.study_status = study_status;
        }

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        public String getPg_on() {
            return pg_on;
        }

        public void setPg_on(String pg_on) {
            this.pg_on = pg_on;
        }

        public String getFl_on() {
            return fl_on;
        }

        public void setFl_on(String fl_on) {
            this.fl_on = fl_on;
        }

        public int getC_com_num() {
            return c_com_num;
        }

        public void setC_com_num(int c_com_num) {
            this.c_com_num = c_com_num;
        }

        public int getHour_count() {
            return hour_count;
        }

        public void setHour_count(int hour_count) {
            this.hour_count = hour_count;
        }

        public int getAllow_num() {
            return allow_num;
        }

        public void setAllow_num(int allow_num) {
            this.allow_num = allow_num;
        }

        public int getAnswer_num() {
            return answer_num;
        }

        public void setAnswer_num(int answer_num) {
            this.answer_num = answer_num;
        }

        public String getScore() {
            return score;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public String getEnd_date() {
            return end_date;
        }

        public void setEnd_date(String end_date) {
            this.end_date = end_date;
        }

        public UrlBean getExam() {
            return exam;
        }

        public void setExam(UrlBean exam) {
            this.exam = exam;
        }

        public UrlBean getSurvey() {
            return survey;
        }

        public void setSurvey(UrlBean survey) {
            this.survey = survey;
        }

        public List<HourViewsBean> getHourViews() {
            return hourViews;
        }

        public void setHourViews(List<HourViewsBean> hourViews) {
            this.hourViews = hourViews;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }

        /**
         * Wraps one starting_url so that exam and survey share the same shape.
         */
        public static class UrlBean {
            private String starting_url;

            public String getStarting_url() {
                return starting_url;
            }

            public void setStarting_url(String starting_url) {
                this.starting_url = starting_url;
            }
        }

        /**
         * 课时；encry 为本地标记（本地文件是否已加密）
         */
        public static class HourViewsBean {
            /**
             * id, c_id, cw_id and object_id are four separate ints, and nothing here ties them
             * together.
             */
            private int id;
            /**
             * h_type and c_type are free Strings, so no check limits their values.
             */
            private String h_type;
            private String c_type;
            private String title;
            private int c_id;
            private int cw_id;
            private int object_id;
            /**
             * ua_status is a String with no fixed set of values here.
             */
            private String ua_status;
            /**
             * last_time and current_time are longs, so they can hold values past the int range,
             * such as 3000000000; no unit is fixed here.
             */
            private long last_time;
            private long current_time;
            /**
             * minute and second are separate ints. Nothing here normalises them, so second may be
             * above 59.
             */
            private int minute;
            private int second;
            /**
             * starting_url, m3u8url and videoUrl are independent, so setting one leaves the others
             * as they were.
             */
            private String starting_url;
            private String m3u8url;
            private VideoUrl videoUrl;
            /**
             * A List of VideoPoint that is null until set.
             */
            private List<VideoPoint> points;
            /**
             * Defaults to false until setIsEncry is called.
             */
            private boolean isEncry;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getH_type() {
                return h_type;
            }

            public void setH_type(String h_type) {
                this.h_type = h_type;
            }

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

            public int getC_id() {
                return c_id;
            }

            public void setC_id(int c_id) {
                this.c_id = c_id;
            }

            public int getCw_id() {
                return cw_id;
            }

            public void setCw_id(int cw_id) {
                this.cw_id = cw_id;
            }

            public int getObject_id() {
                return object_id;
            }

            public void setObject_id(int object_id) {
                this.object_id = object_id;
            }

            public String getUa_status() {
                return ua_status;
            }

            public void setUa_status(String ua_status) {
                this.ua_status = ua_status;
            }

            public long getLast_time() {
                return last_time;
            }

            public void setLast_time(long last_time) {
                this.last_time = last_time;
            }

            public long getCurrent_time() {
                return current_time;
            }

            public void setCurrent_time(long current_time) {
                this.current_time = current_time;
            }

            public int getMinute() {
                return minute;
            }

            public void setMinute(int minute) {
                this.minute = minute;
            }

            public int getSecond() {
                return second;
            }

            public void setSecond(int second) {
                this.second = second;
            }

            public String getStarting_url() {
                return starting_url;
            }

            public void setStarting_url(String starting_url) {
                this.starting_url = starting_url;
            }

            public String getM3u8url() {
                return m3u8url;
            }

            public void setM3u8url(String m3u8url) {
                this.m3u8url = m3u8url;
            }

            public VideoUrl getVideoUrl() {
                return videoUrl;
            }

            public void setVideoUrl(VideoUrl videoUrl) {
                this.videoUrl = videoUrl;
            }

            public List<VideoPoint> getPoints() {
                return points;
            }

            public void setPoints(List<VideoPoint> points) {
                this.points = points;
            }

            public boolean isEncry() {
                return isEncry;
            }

            /**
             * The setter is named setIsEncry while the getter is isEncry, so callers must use
             * these exact names.
             */
            public void setIsEncry(boolean isEncry) {
                this.isEncry = isEncry;
            }
        }
    }
}

/*
 * Answer describing where the user last stopped on a learning path. canStudy tells whether the
 * path may be studied now, and last describes the last-studied item: its object and content types,
 * course and courseware ids, titles, last time, a starting URL, the video's addresses and two
 * switch values held as strings.
 */
package cn.ixsaren.learningplusnew.bean;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 学习路径上次学习
 */
public class WayLastBean extends MessageBean {
    private boolean canStudy;
    /**
     * Null until setLast is called, so callers check it before reading its fields.
     */
    private WayLast last;

    public boolean isCanStudy() {
        return canStudy;
    }

    public void setCanStudy(boolean canStudy) {
        this.canStudy = canStudy;
    }

    public WayLast getLast() {
        return last;
    }

    public void setLast(WayLast last) {
        this.last = last;
    }

    /**
     * Static nested record; a video's addresses sit in a nested VideoUrl, so they are read through
     * getLast().getVideoUrl(), which may itself be null.
     */
    public static class WayLast {
        private String obj_type;
        /**
         * A primitive boolean, false until set.
         */
        private boolean learn;
        /**
         * The lesson, course and courseware ids are ints here, unlike TrainVideo's c_id, which is
         * a String.
         */
        private int last_lh_id;
        private int course_id;
        private int cw_id;
        private String c_type;
        private String title;
        private String hourTitle;
        /**
         * A long, like TrainVideo's last_time.
         */
        private long lastTime;
        private String starting_url;
        private VideoUrl videoUrl;
        /**
         * pg_on and fl_on are Strings rather than booleans; fl_on also appears in TrainVideo and
         * in the T_CacheCourse table, where CacheCourseDao.updataFLONByHourId rewrites it.
         */
        private String pg_on;
        private String fl_on;

        public String getObj_type() {
            return obj_type;
        }

        public void setObj_type(String obj_type) {
            this.obj_type = obj_type;
        }

        public boolean isLearn() {
            return learn;
        }

        public void setLearn(boolean learn) {
            this.learn = learn;
        }

        public int getLast_lh_id() {
            return last_lh_id;
        }

        public void setLast_lh_id(int last_lh_id) {
            this.last_lh_id = last_lh_id;
        }

        public int getCourse_id() {
            return course_id;
        }

        public void setCourse_id(int course_id) {
            this.course_id = course_id;
        }

        public int getCw_id() {
            return cw_id;
        }

        public void setCw_id(int cw_id) {
            this.cw_id = cw_id;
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

        public String getHourTitle() {
            return hourTitle;
        }

        public void setHourTitle(String hourTitle) {
            this.hourTitle = hourTitle;
        }

        public long getLastTime() {
            return lastTime;
        }

        public void setLastTime(long lastTime) {
            this.lastTime = lastTime;
        }

        public String getStarting_url() {
            return starting_url;
        }

        public void setStarting_url(String starting_url) {
            this.starting_url = starting_url;
        }

        public VideoUrl getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(VideoUrl videoUrl) {
            this.videoUrl = videoUrl;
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
    }
}

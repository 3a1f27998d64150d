/*
 * Holds the hour-list response: resultCode, message and a list of HoursBean. HoursBean extends
 * HourViewsBean with minute_zs and second_zs. It can also hold child rows in secondDatas, so data
 * built from it can nest.
 */
package cn.ixsaren.learningplusnew.bean;

import java.util.List;

/**
 * 课程的章节、课时列表（/course/hour/list）
 */
public class CourseHoresListBean {
    /**
     * This class does not extend MessageBean, so resultCode and message are declared here.
     */
    private int resultCode;
    private String message;
    private List<HoursBean> hours;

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

    public List<HoursBean> getHours() {
        return hours;
    }

    public void setHours(List<HoursBean> hours) {
        this.hours = hours;
    }

    /**
     * 章（C）、节（U）、单元（D）或课时（H）；secondDatas 为章下的行，checked 为章是否展开，二者只在本地
     */
    public static class HoursBean extends PathClassBean.ResBean.HourViewsBean {
        /**
         * minute_zs and second_zs sit beside the inherited minute and second. Both pairs are
         * separate ints, and nothing here adds them up.
         */
        private int minute_zs;
        private int second_zs;
        /**
         * Null until set. Since a HoursBean can hold more HoursBean, nothing here limits how deep
         * the nesting goes.
         */
        private List<HoursBean> secondDatas;
        private boolean checked;

        public int getMinute_zs() {
            return minute_zs;
        }

        public void setMinute_zs(int minute_zs) {
            this.minute_zs = minute_zs;
        }

        public int getSecond_zs() {
            return second_zs;
        }

        public void setSecond_zs(int second_zs) {
            this.second_zs = second_zs;
        }

        public List<HoursBean> getSecondDatas() {
            return secondDatas;
        }

        public void setSecondDatas(List<HoursBean> secondDatas) {
            this.secondDatas = secondDatas;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}

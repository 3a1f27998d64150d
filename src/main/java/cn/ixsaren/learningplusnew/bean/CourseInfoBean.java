/*
 * Adds course-only fields to WayDetailsBean. One of them is lastHour, a LastHourBean, which
 * extends HourViewsBean and adds nothing, so it has the same fields as any hour in
 * PathClassBean.ResBean.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 课程详情（与学习路径详情共有的字段在 WayDetailsBean）
 */
public class CourseInfoBean extends WayDetailsBean {
    private String title;
    /**
     * Null until set, so callers that read the last hour must check for null.
     */
    private LastHourBean lastHour;
    /**
     * pg_on, fl_on and condition are Strings, the same as the fields of those names in
     * PathClassBean.ResBean.
     */
    private String pg_on;
    private String fl_on;
    private String condition;
    /**
     * The generated getter is isIs_sign. sign_num is a separate int and is not derived from this
     * flag.
     */
    private boolean is_sign;
    private int sign_num;
    /**
     * c_type is a String here, as it is in CourseBean.ListBean, HomeListBean and HourViewsBean.
     * registerType is an int.
     */
    private String c_type;
    private int registerType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public LastHourBean getLastHour() {
        return lastHour;
    }

    public void setLastHour(LastHourBean lastHour) {
        this.lastHour = lastHour;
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

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isIs_sign() {
        return is_sign;
    }

    public void setIs_sign(boolean is_sign) {
        this.is_sign = is_sign;
    }

    public int getSign_num() {
        return sign_num;
    }

    public void setSign_num(int sign_num) {
        this.sign_num = sign_num;
    }

    public String getC_type() {
        return c_type;
    }

    public void setC_type(String c_type) {
        this.c_type = c_type;
    }

    public int getRegisterType() {
        return registerType;
    }

    public void setRegisterType(int registerType) {
        this.registerType = registerType;
    }

    /**
     * 上次学习的课时
     */
    public static class LastHourBean extends PathClassBean.ResBean.HourViewsBean {
    }
}

/*
 * Holds a course's order and registration fields plus lastVideo, a TrainVideo reference. No method
 * holds logic: each getter returns the stored value and each setter replaces it.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 详情页的报名、付费信息
 */
public class CourseDetial {
    private int id;
    private String name;
    private String title;
    /**
     * price is a double, so a sum such as 0.1 + 0.2 is not exact, and any rounding for display is
     * left to the caller.
     */
    private double price;
    private String order_status;
    private String c_status;
    /**
     * register_id and class_id are Strings while id and room_id are ints, so ids of different
     * kinds use different types here.
     */
    private String register_id;
    private String class_id;
    private int room_id;
    private String type;
    /**
     * c_id is a String here but an int in CourseBean.ListBean and HourViewsBean.
     */
    private String c_id;
    private String picture;
    /**
     * Null until set; no TrainVideo is created here.
     */
    private TrainVideo lastVideo;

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }

    public String getRegister_id() {
        return register_id;
    }

    public void setRegister_id(String register_id) {
        this.register_id = register_id;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public TrainVideo getLastVideo() {
        return lastVideo;
    }

    public void setLastVideo(TrainVideo lastVideo) {
        this.lastVideo = lastVideo;
    }
}

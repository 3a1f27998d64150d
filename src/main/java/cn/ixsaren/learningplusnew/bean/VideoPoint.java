/*
 * Plain record for one exam point in a video. TrainControllerPopWindow.initPointMark reads only
 * time_point from it and draws one dot per point on the seek bar, skipping any point past the
 * bar's maximum.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 视频考点：播放到 time_point 秒时弹出的题目
 */
public class VideoPoint {
    private int id;
    /**
     * In seconds, the same unit as MarkSeekBar's progress, so it is compared with getMax directly.
     */
    private int time_point;
    private String description;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTime_point() {
        return time_point;
    }

    public void setTime_point(int time_point) {
        this.time_point = time_point;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

/*
 * Plain record of one video lesson, also used for an offline study record. Most field names match
 * the columns of T_OfflineStudy in ContactsDBHelper, but that table names its first column hourId
 * rather than id and has no column for isEncry. The table keeps isUpdata as an INTEGER, so code
 * that writes or reads this object there has to turn the boolean into 0 or 1 and back.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 播放的视频课时；离线学习记录
 */
public class TrainVideo {
    /**
     * id is an int while T_OfflineStudy's hourId column is TEXT, so moving a value between them
     * needs a conversion.
     */
    private int id;
    private int object_id;
    private String title;
    private String userId;
    private String course_name;
    /**
     * c_id is a String but cw_id and object_id are ints, matching the TEXT and INTEGER column
     * types of T_OfflineStudy.
     */
    private String c_id;
    private int cw_id;
    private String ua_status;
    private String typeId;
    private String fl_on;
    private int go_num;
    /**
     * Both times are longs and are stored in INTEGER columns of the offline table.
     */
    private long d_time;
    private long last_time;
    /**
     * Both booleans are false until set; their setters keep the Is prefix (setIsUpdata,
     * setIsEncry) while the getters drop it, so a rename must change both sides.
     */
    private boolean isUpdata;
    private boolean isEncry;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getObject_id() {
        return object_id;
    }

    public void setObject_id(int object_id) {
        this.object_id = object_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCourse_name() {
        return course_name;
    }

    public void setCourse_name(String course_name) {
        this.course_name = course_name;
    }

    public String getC_id() {
        return c_id;
    }

    public void setC_id(String c_id) {
        this.c_id = c_id;
    }

    public int getCw_id() {
        return cw_id;
    }

    public void setCw_id(int cw_id) {
        this.cw_id = cw_id;
    }

    public String getUa_status() {
        return ua_status;
    }

    public void setUa_status(String ua_status) {
        this.ua_status = ua_status;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getFl_on() {
        return fl_on;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public int getGo_num() {
        return go_num;
    }

    public void setGo_num(int go_num) {
        this.go_num = go_num;
    }

    public long getD_time() {
        return d_time;
    }

    public void setD_time(long d_time) {
        this.d_time = d_time;
    }

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public boolean isUpdata() {
        return isUpdata;
    }

    public void setIsUpdata(boolean isUpdata) {
        this.isUpdata = isUpdata;
    }

    public boolean isEncry() {
        return isEncry;
    }

    public void setIsEncry(boolean isEncry) {
        this.isEncry = isEncry;
    }
}

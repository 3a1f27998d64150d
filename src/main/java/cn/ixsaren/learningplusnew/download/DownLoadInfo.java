/*
 * A mutable bean for one course-hour video download, filled by the caller and then updated by
 * DownLoadManager's worker thread while listeners read it on the main thread. DownLoadManager keys
 * its task map by hourId, and its stored record by hourId plus userId. While downloading it writes
 * totalSize, downloadSize, downloadState, isCompleted and error. It reads downloadUrl and savePath
 * to fetch and store the file.
 */
package cn.ixsaren.learningplusnew.download;

/**
 * 下载任务（课时视频）
 */
public class DownLoadInfo {
    /**
     * 课时id
     */
    private String hourId;
    private String typeId;
    /**
     * DownLoadManager inserts this name into the error text shown when a download fails.
     */
    private String videoName;
    private String courseName;
    private String coursePic;
    private String classId;
    private String cId;
    private String roomId;
    private String objectId;
    /**
     * TRAIN：课程，其他：班级
     */
    private String courseType;
    /**
     * 文件总字节数，未知时为 -1
     */
    private long totalSize;
    /**
     * 已下载字节数
     */
    private long downloadSize;
    /**
     * 0 开始下载，1 已暂停，2 下载中，3 下载失败，4 已完成，5 等待中
     */
    private int downloadState;
    /**
     * Set to true only when a download reaches success. addTask treats a completed record whose
     * file still exists as already downloaded.
     */
    private boolean isCompleted;
    /**
     * Opened with HttpURLConnection. When savePath already holds bytes, a Range header asks for
     * the rest.
     */
    private String downloadUrl;
    private String ua_status;
    /**
     * Together with hourId this keys the stored record. deleteTask uses this field when removing
     * the record.
     */
    private String userId;
    private int cw_id;
    /**
     * 文件保存的绝对路径
     */
    private String savePath;
    private String fl_on;
    /**
     * 出错时提示的文字
     */
    private String error;
    /**
     * 列表编辑时是否选中
     */
    private boolean checked;

    public String getHourId() {
        return hourId;
    }

    public void setHourId(String hourId) {
        this.hourId = hourId;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCoursePic() {
        return coursePic;
    }

    public void setCoursePic(String coursePic) {
        this.coursePic = coursePic;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public String getcId() {
        return cId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    /**
     * After a successful download this equals downloadSize; while resuming it is the file offset
     * plus the reply's Content-Length, for example 1000 on disk plus 500 remaining gives 1500.
     */
    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * When resuming this starts at the existing file length and grows by each chunk written.
     */
    public void setDownloadSize(long downloadSize) {
        this.downloadSize = downloadSize;
    }

    public int getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public boolean isCompleted() {
        return isCompleted;
    }

    public void setIsCompleted(boolean isCompleted) {
        this.isCompleted = isCompleted;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getUa_status() {
        return ua_status;
    }

    public void setUa_status(String ua_status) {
        this.ua_status = ua_status;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCw_id() {
        return cw_id;
    }

    public void setCw_id(int cw_id) {
        this.cw_id = cw_id;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getFl_on() {
        return fl_on;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

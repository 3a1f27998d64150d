/*
 * Mutable holder for one downloaded attachment. It keeps identity fields (id, objId, objType,
 * userId), file fields (fileName, filePath, format, size, subType), and status with progress.
 * Every field has a plain getter and setter without validation, so callers must keep related
 * values consistent.
 */
package cn.ixsaren.learningplusnew.bean;

/**
 * 下载的附件
 */
public class Attach {
    private int id;
    private String fileName;
    private String filePath;
    private String format;
    /**
     * size is an int, so a value above Integer.MAX_VALUE (2147483647) cannot be held.
     */
    private int size;
    private String subType;
    private String userId;
    /**
     * status is a free String rather than an enum, so any text is accepted.
     */
    private String status;
    private int objId;
    private String objType;
    /**
     * Stored as given; no range such as 0 to 100 is enforced here.
     */
    private int progress;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getObjId() {
        return objId;
    }

    public void setObjId(int objId) {
        this.objId = objId;
    }

    public String getObjType() {
        return objType;
    }

    public void setObjType(String objType) {
        this.objType = objType;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

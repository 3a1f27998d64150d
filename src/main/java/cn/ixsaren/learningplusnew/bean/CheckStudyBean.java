package cn.ixsaren.learningplusnew.bean;

/**
 * 能否学习
 */
public class CheckStudyBean {
    private int resultCode;
    private String message;
    private boolean canStudy;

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

    public boolean isCanStudy() {
        return canStudy;
    }

    public void setCanStudy(boolean canStudy) {
        this.canStudy = canStudy;
    }
}

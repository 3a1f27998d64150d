package cn.ixsaren.learningplusnew.bean;

/**
 * 保存文档学习的应答
 */
public class SaveDocBean {
    private int resultCode;
    private String message;
    private String study_status;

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

    public String getStudy_status() {
        return study_status;
    }

    public void setStudy_status(String study_status) {
        this.study_status = study_status;
    }
}

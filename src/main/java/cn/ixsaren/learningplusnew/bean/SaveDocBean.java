/*
 * A single-field bean; study_status stays a raw string, so any status check compares text.
 */
package cn.ixsaren.learningplusnew.bean;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 保存文档学习的应答
 */
public class SaveDocBean extends MessageBean {
    private String study_status;

    public String getStudy_status() {
        return study_status;
    }

    public void setStudy_status(String study_status) {
        this.study_status = study_status;
    }
}

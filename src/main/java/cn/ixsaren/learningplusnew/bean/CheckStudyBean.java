/*
 * Adds the single canStudy flag to MessageBean. The flag is false until set.
 */
package cn.ixsaren.learningplusnew.bean;

import cn.ixsaren.learningplusnew.view.MessageBean;

/**
 * 能否学习
 */
public class CheckStudyBean extends MessageBean {
    private boolean canStudy;

    public boolean isCanStudy() {
        return canStudy;
    }

    public void setCanStudy(boolean canStudy) {
        this.canStudy = canStudy;
    }
}

/*
 * success is a String, not a boolean, so checking it compares text; it stays null until set.
 */
package cn.ixsaren.learningplusnew.bean.result;

/**
 * 报名应答，success 为 "true" 时报名成功
 */
public class CourseSignUpResult extends BaseResult {
    private String success;

    public String getSuccess() {
        return success;
    }

    public void setSuccess(String success) {
        this.success = success;
    }
}

package cn.ixsaren.learningplusnew.bean;

/**
 * 课程详情
 */
public class CourseInfoBean {

    /**
     * 上次学习的课时
     */
    public static class LastHourBean {
    }
}

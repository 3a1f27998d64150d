package cn.ixsaren.learningplusnew.bean;

/**
 * 评价列表
 */
public class CommentsBean {

    /**
     * 一条评价
     */
    public static class ListBean {
    }
}

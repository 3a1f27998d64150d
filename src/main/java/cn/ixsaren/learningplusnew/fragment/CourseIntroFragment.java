package cn.ixsaren.learningplusnew.fragment;

/**
 * 课程介绍：与学习路径介绍显示相同的名称、学习人数和简介（setData 传 CourseInfoBean）
 */
public class CourseIntroFragment extends PathIntroFragment {
}

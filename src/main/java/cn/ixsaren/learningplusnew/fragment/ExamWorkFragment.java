package cn.ixsaren.learningplusnew.fragment;

import android.support.v4.app.Fragment;

/**
 * 课程详情的“考试作业”页签
 */
public class ExamWorkFragment extends Fragment {
}

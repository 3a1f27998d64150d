package cn.ixsaren.learningplusnew.fragment;

import android.support.v4.app.Fragment;

/**
 * 课程详情的“问卷”页签
 */
public class SurveyFragment extends Fragment {
}

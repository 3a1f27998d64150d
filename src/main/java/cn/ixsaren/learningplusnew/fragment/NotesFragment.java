package cn.ixsaren.learningplusnew.fragment;

import android.support.v4.app.Fragment;

/**
 * 课程详情的“笔记资料”页签
 */
public class NotesFragment extends Fragment {
}

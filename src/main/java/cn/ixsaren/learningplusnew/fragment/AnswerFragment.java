/*
 * Shows the questions and replies entered while the fragment is open as lines in a single
 * TextView. showRatingTextDialog appends each entry with a question or reply prefix chosen by
 * post_id. comments_tv only exists after onCreateView has run.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

/**
 * 问答：本次打开后提出的问题和回复
 */
public class AnswerFragment extends Fragment {
    /**
     * 要回复的问题，为空时下一条为新问题
     */
    public String post_id = "";
    private TextView comments_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        comments_tv = (TextView) view.findViewById(R.id.comments_tv);
        return view;
    }

    /**
     * 提交输入的问题（post_id 不为空时为回复）
     */
    public void showRatingTextDialog(String content) {
        // Earlier text gets a trailing newline so each entry starts on its own line; the first
        // entry has no leading blank line.
        String old = TextUtils.isEmpty(comments_tv.getText()) ? "" : comments_tv.getText() + "\n";
        comments_tv.setText(old + (TextUtils.isEmpty(post_id) ? "问：" : "答：") + content);
    }
}

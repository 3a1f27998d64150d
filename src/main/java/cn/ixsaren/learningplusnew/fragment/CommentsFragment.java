/*
 * Lets the user add ratings with short remarks through a dialog and shows them as lines of text in
 * the fragment's view. Each confirmed entry is appended under the previous ones in comments_tv, so
 * the list exists only in that view.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;

/**
 * 评价：本次打开后添加的评分和评语
 */
public class CommentsFragment extends Fragment {
    /**
     * Accumulates all entries as newline-separated text; it is set in onCreateView and must exist
     * before the dialog is confirmed.
     */
    private TextView comments_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comments, container, false);
        comments_tv = (TextView) view.findViewById(R.id.comments_tv);
        return view;
    }

    /**
     * 添加评分和评语
     */
    public void showRatingTextDialog() {
        // The dialog layout is inflated without a parent, so its rating bar and text field are
        // looked up from this view when OK is pressed.
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rating, null);
        new AlertDialog.Builder(getActivity()).setTitle("评价").setView(view)
                .setNegativeButton(R.string.btn_cancel, null)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        float rating = ((RatingBar) view.findViewById(R.id.rating_bar)).getRating();
                        String text = ((EditText) view.findViewById(R.id.rating_et)).getText().toString().trim();
                        // Adds a newline only when text already exists, so the first entry has no
                        // leading blank line.
                        String old = TextUtils.isEmpty(comments_tv.getText()) ? "" : comments_tv.getText() + "\n";
                        // The star count is truncated to an int, so a 3.5 rating shows as "3星"
                        // followed by the remark.
                        comments_tv.setText(old + (int) rating + "星 " + text);
                    }
                }).show();
    }
}

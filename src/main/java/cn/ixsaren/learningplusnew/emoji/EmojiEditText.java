/*
 * An AppCompatEditText subclass with only the XML-inflation constructor and no behavior of its
 * own.
 */
package cn.ixsaren.learningplusnew.emoji;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * 回复输入框
 */
public class EmojiEditText extends AppCompatEditText {

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

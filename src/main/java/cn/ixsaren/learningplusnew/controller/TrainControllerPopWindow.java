/*
 * Concrete overlay for training video playback: it wires the inflated title and control widgets to
 * the PlayerControlProxy, and the player pushes state back in through setProgress,
 * updatePlaypauseState, updatefinshTime and initPointMark. Positions are in seconds throughout.
 * setProgress writes position and duration into MarkSeekBar, and a user drag updates the
 * current-time text live but reaches proxy.seekto only when the finger lifts. The dragging flag is
 * shared between the seek listener and setProgress so player updates don't move the thumb under
 * the user, and a drag suspends the base class hide timer.
 */
package cn.ixsaren.learningplusnew.controller;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.utils.HttpUtil;

/**
 * 播放控制条：标题栏（返回、课程图、课程名、课时标题），控制栏（播放/暂停、当前时间、带考点标记的进度条、
 * 总时长、全屏）。直播不能拖动、没有总时长；离线总是全屏播放，没有全屏按钮
 */
public class TrainControllerPopWindow extends MyControllerWindow {
    private final TextView backView, titleView, courseNameView, playView, currentView, totalView, fullScreenView;
    private final ImageView coursePicView;
    private final MarkSeekBar seekBar;
    private boolean dragging;

    public TrainControllerPopWindow(Activity activity, MODE_TYPE mode) {
        // Layout and the bar and title ids are fixed here, so the base class sizes the overlay
        // from the layout heights of ll_controller_bar and ll_controller_title.
        super(activity, mode, R.layout.layout_train_controller, R.id.ll_controller_bar, R.id.ll_controller_title);
        backView = (TextView) root.findViewById(R.id.tv_controller_back);
        coursePicView = (ImageView) root.findViewById(R.id.iv_controller_course_pic);
        titleView = (TextView) root.findViewById(R.id.tv_controller_title);
        courseNameView = (TextView) root.findViewById(R.id.tv_controller_course_name);
        playView = (TextView) root.findViewById(R.id.tv_controller_play);
        currentView = (TextView) root.findViewById(R.id.tv_controller_current);
        seekBar = (MarkSeekBar) root.findViewById(R.id.sb_controller);
        totalView = (TextView) root.findViewById(R.id.tv_controller_total);
        fullScreenView = (TextView) root.findViewById(R.id.tv_controller_fullscreen);
        // INVISIBLE keeps the seek bar's space in the row so the other controls don't shift, while
        // GONE drops the total-time view from the layout. Mode is fixed at construction, so these
        // choices never change afterwards.
        if (mode == MODE_TYPE.MODE_TRAIN_LIVE) {
            seekBar.setVisibility(View.INVISIBLE);
            totalView.setVisibility(View.GONE);
        } else if (mode == MODE_TYPE.MODE_TRAIN_OFFLINE) {
            fullScreenView.setVisibility(View.GONE);
        }
        // Back and full-screen clicks do not restart the hide timer; only the play button does.
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proxy != null) proxy.setBack(v);
            }
        });
        playView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartHideTimer();
                if (proxy != null) proxy.playOrPause();
            }
        });
        fullScreenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (proxy == null) return;
                // Toggles on the current orientation: landscape asks for portrait, otherwise full
                // screen is requested with the clicked view. The button's label is refreshed in
                // onShow, not here.
                if (isLandscape()) {
                    proxy.setPortraitPlay();
                } else {
                    proxy.setFullScreenPlay(v);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user moves update the time text here; setProgress writes the text itself
                // for programmatic changes.
                if (fromUser) currentView.setText(formatTime(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Setting dragging makes setProgress ignore player updates, and stopping the timer
                // keeps the overlay from hiding mid-drag.
                dragging = true;
                stopHideTimer();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                restartHideTimer();
                // Sends one seek per drag, with the final progress in seconds, rather than one per
                // move.
                if (proxy != null) proxy.seekto(bar.getProgress());
            }
        });
    }

    @Override
    protected void onShow() {
        // Set on each show because rotation changes which label applies.
        fullScreenView.setText(isLandscape() ? R.string.controller_exit_full_screen : R.string.controller_full_screen);
        // Pulled from the proxy on each show, so the button is correct even if updates were missed
        // while hidden.
        if (proxy != null) updatePlaypauseState(proxy.getCurrentPlayState());
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setCourse_name(String name) {
        courseNameView.setText(name);
        // Null or empty hides the view, so no blank line takes up space.
        courseNameView.setVisibility(TextUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
    }

    public void setCourse_picUrl(String url) {
        // Made visible on every call, even for a null or empty url. Glide loads the image
        // asynchronously, tied to the activity.
        coursePicView.setVisibility(View.VISIBLE);
        Glide.with(activity).load(HttpUtil.getImgUrl(activity, url)).into(coursePicView);
    }

    /** 返回按钮只在全屏时显示 */
    public void setBackViewVisibility(int visibility) {
        backView.setVisibility(visibility);
    }

    /** 按钮显示点下去要做的事：播放中为“暂停”，否则为“播放” */
    public void updatePlaypauseState(boolean isPlaying) {
        // Example: while playing, the button reads pause and shows the pause drawable, since
        // tapping it would pause.
        playView.setText(isPlaying ? R.string.controller_pause : R.string.controller_play);
        playView.setBackgroundResource(isPlaying ? R.drawable.controller_pause : R.drawable.controller_play);
    }

    /** 没学完的课时不能拖动进度 */
    public void updateSeekbarEnable(boolean enable) {
        seekBar.setEnabled(enable);
    }

    /**
     * 进度：当前位置、总时长（秒），已缓冲百分比；拖动进度条时不更新
     */
    public void setProgress(long position, long duration, long bufferPercent) {
        // While dragging, the whole update is dropped, including max and buffer; the next call
        // after release catches up.
        if (dragging) return;
        // A negative duration clamps max to 0, which also stops MarkSeekBar from drawing marks.
        // The long is narrowed to int.
        seekBar.setMax((int) Math.max(duration, 0));
        seekBar.setProgress((int) position);
        // Multiplying before dividing keeps precision. Example: a 600 s duration at 25% gives 150
        // s of secondary progress, and 601*33/100 gives 198.
        seekBar.setSecondaryProgress((int) (duration * bufferPercent / 100));
        currentView.setText(formatTime(position));
        totalView.setText(formatTime(duration));
    }

    /** 播放完：进度走到头 */
    public void updatefinshTime() {
        seekBar.setProgress(seekBar.getMax());
        // Copies the total label into the current one so both read the same. In live mode
        // totalView is hidden but still holds whatever setProgress wrote.
        currentView.setText(totalView.getText());
    }

    /** 在进度条上标出考点；duration 为总时长（毫秒），未知时（不大于 0）按进度条现有的总长画 */
    public void initPointMark(List<VideoPoint> points, long duration) {
        // Replaces rather than appends, so calling again for a new lesson leaves no old dots.
        seekBar.marks.clear();
        if (points != null) {
            for (VideoPoint point : points) {
                seekBar.marks.add(point.getTime_point());
            }
        }
        // Milliseconds become seconds by truncation, for example 125500 gives 125. A later
        // setProgress sets max again from its own duration in seconds.
        if (duration > 0) seekBar.setMax((int) (duration / 1000));
        // Forces a redraw so new dots appear even when max did not change.
        seekBar.invalidate();
    }

    private static String formatTime(long seconds) {
        // Negatives clamp to 0. For example, 3725 gives "1:02:05" and 125 gives "02:05". Locale.US
        // keeps ASCII digits whatever the device locale is.
        seconds = Math.max(seconds, 0);
        return seconds >= 3600 ? String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** 进度条（以秒计），考点（秒）画成圆点 */
    public static class MarkSeekBar extends SeekBar {
        /**
         * Holds mark positions in seconds. Although private, it is read and written directly by
         * the enclosing class, which Java allows for nested classes.
         */
        private final List<Integer> marks = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        public MarkSeekBar(Context context, AttributeSet attrs) {
            super(context, attrs);
            paint.setColor(context.getResources().getColor(R.color.controller_point_mark));
        }

        @Override
        protected synchronized void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // Guards the division by getMax below.
            if (getMax() <= 0) return;
            // Dots are drawn after super.onDraw, so they sit on top of the track and the thumb.
            float track = getWidth() - getPaddingLeft() - getPaddingRight();
            // A 3dp radius scaled by density, for example 9 px at density 3.
            float radius = 3 * getResources().getDisplayMetrics().density;
            for (int mark : marks) {
                if (mark <= getMax()) {
                    // Example: width 500 with 20 px padding on each side gives a track of 460;
                    // with max 600, a mark at 150 lands at 20+460*150/600 = 135. The product is a
                    // float, so it cannot overflow an int. Marks past max are skipped.
                    canvas.drawCircle(getPaddingLeft() + track * mark / getMax(), getHeight() / 2f, radius, paint);
                }
            }
        }
    }
}

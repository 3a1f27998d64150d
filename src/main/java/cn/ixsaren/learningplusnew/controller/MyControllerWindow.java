/*
 * Base for a player overlay that is added straight into the activity's content view and removed
 * from it, instead of being shown in a separate window. Subclasses pass in a layout and the ids of
 * its bottom bar and top title bar, and implement onShow to refresh their widgets. show computes
 * the overlay's top from the anchor's position relative to the content view and its bottom from
 * the orientation, adds or re-sizes the overlay, asks the proxy to place the bar, then starts the
 * hide timer and notifies the listener. The timer and dismiss share one Handler and one Runnable,
 * and release drops the proxy, the listener and the anchor.
 */
package cn.ixsaren.learningplusnew.controller;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

/**
 * 播放控制窗：盖在播放区上的一层（顶部标题栏、底部控制栏）。显示时加在界面内容最上面，从锚点 View 的顶部
 * 到播放区底部（竖屏播放区高为宽的 9/16，横屏占满）；播放中无操作几秒后自动隐藏
 */
public abstract class MyControllerWindow {
    /** 无操作多久后隐藏（毫秒） */
    private static final int HIDE_DELAY = 5000;

    /** 播放来源：离线文件、直播、在线点播 */
    public enum MODE_TYPE {
        MODE_TRAIN_OFFLINE, MODE_TRAIN_LIVE, MODE_TRAIN_ONLINE
    }

    /** 控制窗显示、隐藏时回调，带控制栏与标题栏 */
    public interface ControllerVisibleListener {
        void onVisibleStateChange(boolean visible, View mControllerBar, View mControllerTitle);
    }

    /** 控制窗经它操作播放器，位置以秒计 */
    public interface PlayerControlProxy {
        void playOrPause();

        void seekto(int pos);

        void playVideoAt(int index);

        String getCurrentDefinition();

        void changeDefinition(int definition);

        void setPortraitPlay();

        void setFullScreenPlay(View v);

        void setBack(View v);

        /** 把控制栏放到控制窗顶部往下 location 像素处（控制栏的父布局是 RelativeLayout） */
        void setControllerLocation(View mController, int location);

        boolean getCurrentPlayState();
    }

    protected final Activity activity;
    protected final MODE_TYPE mode;
    protected final ViewGroup root;
    protected final View controllerBar;
    protected final View controllerTitle;
    protected PlayerControlProxy proxy;
    private ControllerVisibleListener visibleListener;
    private View anchor;
    /**
     * Bound to the main looper, so hideTask runs on the UI thread, where views may be touched,
     * whichever thread posts it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Dismisses only when the proxy reports playing. When paused, or when there is no proxy, it
     * reposts itself every HIDE_DELAY and keeps polling until dismiss or restartHideTimer removes
     * it.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            // 暂停时一直显示
            if (proxy != null && proxy.getCurrentPlayState()) {
                dismiss();
            } else {
                handler.postDelayed(this, HIDE_DELAY);
            }
        }
    };

    protected MyControllerWindow(Activity activity, MODE_TYPE mode, int layoutId, int barId, int titleId) {
        this.activity = activity;
        this.mode = mode;
        // Inflated with no parent, so the XML root's layout params are not applied; show supplies
        // its own FrameLayout params.
        root = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, null);
        // show reads these two views' layout heights as pixel sizes, so both must exist in the
        // layout and have fixed heights; MATCH_PARENT or WRAP_CONTENT would give the negative
        // constants -1 or -2.
        controllerBar = root.findViewById(barId);
        controllerTitle = root.findViewById(titleId);
    }

    public void setAnchorView(View anchor) {
        this.anchor = anchor;
    }

    public void setPlayControlProxy(PlayerControlProxy proxy) {
        this.proxy = proxy;
    }

    public void setVisibleChangeListener(ControllerVisibleListener listener) {
        visibleListener = listener;
    }

    /**
     * Showing means that root currently has a parent, that is, it is in the content view.
     */
    public boolean isShowing() {
        return root.getParent() != null;
    }

    public void show() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // Both arrays start as zeros; with no anchor, a[1] stays 0, so top clamps to 0 whenever
        // the content starts at or below the window's top.
        int[] a = new int[2], c = new int[2];
        if (anchor != null) {
            anchor.getLocationInWindow(a);
        }
        content.getLocationInWindow(c);
        // Example: anchor at window y=300 and content at y=75 give top 225; an anchor above the
        // content clamps to 0.
        int top = Math.max(a[1] - c[1], 0);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        // Measured from the content's top, like top. In portrait it is 9/16 of the width, so a
        // width of 1080 gives 1080*9/16 = 607 by integer division. In landscape it is the whole
        // content height. When the content is not measured yet (size 0), the screen metrics are
        // used.
        int bottom = isLandscape() ? (content.getHeight() > 0 ? content.getHeight() : dm.heightPixels)
                : (content.getWidth() > 0 ? content.getWidth() : dm.widthPixels) * 9 / 16;
        int barHeight = controllerBar.getLayoutParams().height;
        // Keeps room for the bar and the title even when the anchor sits near or below the
        // computed bottom. Example: 607-225 = 382 stays, but with top 550 the difference of 57 is
        // raised to a bar of 120 plus a title of 100, which is 220.
        int height = Math.max(bottom - top, barHeight + controllerTitle.getLayoutParams().height);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.topMargin = top;
        // A second show while visible only swaps the params, so the overlay is re-fitted after
        // rotation without adding root twice; addView would throw for a view that already has a
        // parent.
        if (isShowing()) {
            root.setLayoutParams(params);
        } else {
            content.addView(root, params);
        }
        if (proxy != null) {
            // Puts the bar at the overlay's bottom edge, for example 382-120 = 262 pixels down.
            proxy.setControllerLocation(controllerBar, height - barHeight);
        }
        onShow();
        // Must come after the view is added, because restartHideTimer only posts while isShowing
        // is true.
        restartHideTimer();
        if (visibleListener != null) {
            visibleListener.onVisibleStateChange(true, controllerBar, controllerTitle);
        }
    }

    /** 显示时刷新各控件 */
    protected abstract void onShow();

    public void dismiss() {
        // The pending hide is always cancelled, but the listener fires only if the overlay was
        // actually visible, so repeated dismiss calls notify once.
        handler.removeCallbacks(hideTask);
        if (isShowing()) {
            ((ViewGroup) root.getParent()).removeView(root);
            if (visibleListener != null) {
                visibleListener.onVisibleStateChange(false, controllerBar, controllerTitle);
            }
        }
    }

    /** 隐藏并断开与播放器的联系 */
    public void release() {
        dismiss();
        // Cleared after dismiss, so subclass click handlers, which check for null, stop reaching
        // the player.
        proxy = null;
        visibleListener = null;
        anchor = null;
    }

    /** 有操作时重新计时 */
    protected void restartHideTimer() {
        // Removing before posting keeps at most one pending hideTask, so each interaction pushes
        // the deadline a full HIDE_DELAY away.
        handler.removeCallbacks(hideTask);
        if (isShowing()) {
            handler.postDelayed(hideTask, HIDE_DELAY);
        }
    }

    protected void stopHideTimer() {
        // Used while the seek bar is dragged; the overlay then stays up until restartHideTimer is
        // called again.
        handler.removeCallbacks(hideTask);
    }

    protected boolean isLandscape() {
        // Reads the configuration on every call, so the result follows rotation without any cached
        // state.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

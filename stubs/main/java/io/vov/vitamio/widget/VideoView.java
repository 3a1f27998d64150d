/*
 * Stand-in for the Vitamio player library (not served by any registry here): only the members the
 * app calls. A SurfaceView that plays one video path through io.vov.vitamio.MediaPlayer (and so
 * android.media.MediaPlayer): it prepares asynchronously, starts or seeks once prepared when asked
 * before, hands the player's callbacks on to the listeners set here and sizes itself by the video
 * layout. The display is attached whenever the surface exists, so preparing never waits for it.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {
    /** 画面布局：原始大小、等比缩放、拉伸铺满、等比裁剪铺满 */
    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;

    private static final int STATE_ERROR = -1, STATE_IDLE = 0, STATE_PREPARING = 1, STATE_PREPARED = 2, STATE_COMPLETED = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mp;
    private SurfaceHolder surface;
    private int state = STATE_IDLE;
    private boolean startWhenPrepared;
    private long seekWhenPrepared;
    private int videoWidth, videoHeight, bufferPercent;
    private int videoLayout = VIDEO_LAYOUT_SCALE;
    private float aspectRatio;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnBufferingUpdateListener bufferingListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
    private MediaPlayer.OnErrorListener errorListener;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surface = holder;
                if (mp != null) mp.setDisplay(holder);
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surface = null;
                if (mp != null) mp.setDisplay(null);
            }
        });
    }

    /**
     * 打开视频（网址或本地文件路径）并异步准备；先前的播放器被释放
     */
    public void setVideoPath(String path) {
        release();
        seekWhenPrepared = 0;
        bufferPercent = 0;
        final MediaPlayer player = new MediaPlayer();
        mp = player;
        player.setOnPreparedListener(p -> {
            state = STATE_PREPARED;
            videoWidth = p.getVideoWidth();
            videoHeight = p.getVideoHeight();
            requestLayout();
            if (preparedListener != null) preparedListener.onPrepared(p);
            if (seekWhenPrepared != 0) seekTo(seekWhenPrepared);
            if (startWhenPrepared) start();
        });
        player.setOnInfoListener((p, what, extra) -> infoListener != null && infoListener.onInfo(p, what, extra));
        player.setOnBufferingUpdateListener((p, percent) -> {
            bufferPercent = percent;
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(p, percent);
        });
        player.setOnCompletionListener(p -> {
            state = STATE_COMPLETED;
            startWhenPrepared = false;
            if (completionListener != null) completionListener.onCompletion(p);
        });
        player.setOnSeekCompleteListener(p -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(p);
        });
        player.setOnErrorListener((p, what, extra) -> {
            state = STATE_ERROR;
            startWhenPrepared = false;
            return errorListener != null && errorListener.onError(p, what, extra);
        });
        player.setOnVideoSizeChangedListener((p, w, h) -> {
            videoWidth = w;
            videoHeight = h;
            requestLayout();
        });
        try {
            player.setDataSource(path);
            if (surface != null) player.setDisplay(surface);
            player.prepareAsync();
            state = STATE_PREPARING;
        } catch (Exception e) {
            // 打不开的地址：与播放中出错一样异步报告
            state = STATE_ERROR;
            handler.post(() -> {
                if (mp == player && errorListener != null) errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            });
        }
    }

    private boolean isInPlaybackState() {
        return mp != null && (state == STATE_PREPARED || state == STATE_COMPLETED);
    }

    /** 开始播放；尚未准备好时，准备好后开始 */
    public void start() {
        if (isInPlaybackState()) {
            mp.start();
            state = STATE_PREPARED;
        } else {
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (isInPlaybackState() && mp.isPlaying()) mp.pause();
        startWhenPrepared = false;
    }

    /** 跳到某处（毫秒）；尚未准备好时，准备好后再跳 */
    public void seekTo(long msec) {
        if (isInPlaybackState()) {
            mp.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mp.isPlaying();
    }

    /** 当前位置（毫秒），未准备好时为 0 */
    public long getCurrentPosition() {
        return isInPlaybackState() ? mp.getCurrentPosition() : 0;
    }

    /** 总时长（毫秒），未准备好时为 -1 */
    public long getDuration() {
        return isInPlaybackState() ? mp.getDuration() : -1;
    }

    /** 网络视频已缓冲的百分比（0～100） */
    public int getBufferPercentage() {
        return mp != null ? bufferPercent : 0;
    }

    public void stopPlayback() {
        release();
    }

    private void release() {
        if (mp != null) {
            mp.release();
            mp = null;
        }
        state = STATE_IDLE;
        startWhenPrepared = false;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * 画面布局（VIDEO_LAYOUT_*）与宽高比；宽高比不大于 0.01 时用视频自身的
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        videoLayout = layout;
        this.aspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = getDefaultSize(videoWidth, widthMeasureSpec);
        int h = getDefaultSize(videoHeight, heightMeasureSpec);
        float ratio = aspectRatio > 0.01f ? aspectRatio : videoHeight > 0 ? (float) videoWidth / videoHeight : 0;
        if (ratio > 0 && h > 0 && videoLayout != VIDEO_LAYOUT_STRETCH) {
            if (videoLayout == VIDEO_LAYOUT_ORIGIN && videoWidth < w && videoHeight < h) {
                w = (int) (videoHeight * ratio);
                h = videoHeight;
            } else if ((w > h * ratio) != (videoLayout == VIDEO_LAYOUT_ZOOM)) {
                w = (int) (h * ratio);
            } else {
                h = (int) (w / ratio);
            }
        }
        setMeasuredDimension(w, h);
    }

    /** 框架播放器总按原画质解码 */
    public void setVideoQuality(int quality) {
    }

    /** 框架播放器自行决定缓冲区大小 */
    public void setBufferSize(int bufSize) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }
}

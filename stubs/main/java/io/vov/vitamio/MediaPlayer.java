/*
 * Stand-in for the Vitamio player library (not served by any registry here): only the members the
 * app calls. The Vitamio player object hands each call on to an android.media.MediaPlayer and
 * reports the framework player's callbacks to the Vitamio-style listeners with itself as player.
 */
package io.vov.vitamio;

import android.media.PlaybackParams;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayer {
    /** 开始缓冲、缓冲结束：与框架播放器的信息码相同，原样转交 */
    public static final int MEDIA_INFO_BUFFERING_START = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START;
    public static final int MEDIA_INFO_BUFFERING_END = android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END;
    /** 下载速率变化（extra 为 KB/s）；框架播放器不报告速率，故不会出现 */
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;
    public static final int MEDIA_ERROR_UNKNOWN = android.media.MediaPlayer.MEDIA_ERROR_UNKNOWN;
    /** 解码画质（VideoView.setVideoQuality），框架播放器总按原画质解码 */
    public static final int VIDEOQUALITY_LOW = -16;
    public static final int VIDEOQUALITY_MEDIUM = 0;
    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(MediaPlayer mp, int width, int height);
    }

    private final android.media.MediaPlayer player = new android.media.MediaPlayer();
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnBufferingUpdateListener bufferingListener;
    private OnCompletionListener completionListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnErrorListener errorListener;
    private OnVideoSizeChangedListener sizeListener;
    private float speed = 1f;

    public MediaPlayer() {
        player.setOnPreparedListener(p -> {
            if (preparedListener != null) preparedListener.onPrepared(this);
        });
        player.setOnInfoListener((p, what, extra) -> infoListener != null && infoListener.onInfo(this, what, extra));
        player.setOnBufferingUpdateListener((p, percent) -> {
            if (bufferingListener != null) bufferingListener.onBufferingUpdate(this, percent);
        });
        player.setOnCompletionListener(p -> {
            if (completionListener != null) completionListener.onCompletion(this);
        });
        player.setOnSeekCompleteListener(p -> {
            if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
        });
        player.setOnErrorListener((p, what, extra) -> errorListener != null && errorListener.onError(this, what, extra));
        player.setOnVideoSizeChangedListener((p, w, h) -> {
            if (sizeListener != null) sizeListener.onVideoSizeChanged(this, w, h);
        });
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void setDisplay(SurfaceHolder holder) {
        player.setDisplay(holder);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public void release() {
        player.release();
    }

    public void seekTo(long msec) {
        player.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    /**
     * 播放速度；1.0 为正常速度
     */
    public void setPlaybackSpeed(float speed) {
        if (speed != this.speed) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            this.speed = speed;
        }
    }

    /** 框架播放器自行管理缓存，无此开关 */
    public void setUseCache(boolean useCache) {
    }

    /** 框架播放器自行决定缓冲区大小 */
    public void setBufferSize(long bufSize) {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    /** 播放器只有一个信息监听：后设的替换先设的（包括 VideoView 设的） */
    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        sizeListener = listener;
    }
}

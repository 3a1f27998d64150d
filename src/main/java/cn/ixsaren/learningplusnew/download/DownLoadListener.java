/*
 * Stage callbacks that DownLoadManager delivers on the main thread, each receiving the task's own
 * live DownLoadInfo object.
 */
package cn.ixsaren.learningplusnew.download;

/**
 * 下载任务回调（主线程）
 */
public interface DownLoadListener {

    void onStart(DownLoadInfo downLoadInfo);

    /**
     * @param isSupportBreakpoint 服务器是否支持断点续传
     */
    void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint);

    void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint);

    void onError(DownLoadInfo downLoadInfo);

    void onSuccess(DownLoadInfo downLoadInfo);
}

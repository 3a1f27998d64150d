/*
 * Queues course-hour video downloads keyed by hourId, runs at most three at once on a cached
 * thread pool, and reports each stage to every registered listener on the main thread. addTask
 * records the task and calls startTask, which marks it waiting (state 5). schedule starts waiting
 * tasks while slots remain. Each Task's run frees its slot and calls schedule again, so the next
 * waiting task begins. The maps and the running counter are guarded by the manager's monitor; stop
 * and deleted are volatile flags the worker reads.
 */
package cn.ixsaren.learningplusnew.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * 下载管理（单例）：按课时id排队下载（同时最多 MAX_RUNNING 个），暂停后用 Range 请求续传，
 * 在主线程通知按 key 登记的全部任务监听，下载记录存于 CacheCourseDao
 */
public class DownLoadManager {
    private static final String TAG = "DownLoadManager";
    private static final int MAX_RUNNING = 3;
    /**
     * Result codes passed to post, distinct from the download states. run maps STOP to state 1,
     * ERROR to 3 and SUCCESS to 4.
     */
    private static final int START = 0, PROGRESS = 1, STOP = 2, ERROR = 3, SUCCESS = 4;
    private static DownLoadManager instance;

    /**
     * Insertion order decides which waiting task schedule starts first. Only finished tasks are
     * removed, so paused or failed ones can be resumed.
     */
    private final Map<String, Task> tasks = new LinkedHashMap<>();
    private final Map<String, DownLoadListener> allTaskListeners = new LinkedHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CacheCourseDao dao = new CacheCourseDao(MyApplication.context);
    /**
     * Counts tasks handed to the pool and not yet finished. It changes only under the monitor.
     */
    private int running;

    public static synchronized DownLoadManager getInstance() {
        if (instance == null) {
            instance = new DownLoadManager();
        }
        return instance;
    }

    /**
     * 登记（同一 key 则替换）接收所有任务回调的监听
     */
    public void setAllTaskListener(String key, DownLoadListener listener) {
        allTaskListeners.put(key, listener);
    }

    /**
     * 设置下载目录（DownLoadFileHelper.getFileDefaultPath 返回它）
     */
    public void setDefaultDir(String dir) {
        DownLoadFileHelper.defaultPath = dir;
    }

    /**
     * 添加下载任务
     *
     * @return -1 文件已下载；0 已在任务列表；1 已添加；2 有旧记录（未下完或文件已丢失），重新加入下载
     */
    public int addTask(DownLoadInfo info) {
        synchronized (this) {
            if (tasks.containsKey(info.getHourId())) {
                return 0;
            }
        }
        DownLoadInfo record = dao.getInfoByHourId(info.getHourId(), info.getUserId());
        // A completed record counts as downloaded only while its file still exists. Otherwise the
        // old record is replaced and the task is queued again, returning 2.
        if (record != null && record.isCompleted() && new File(record.getSavePath()).exists()) {
            return -1;
        }
        if (record != null) {
            dao.deleteCacheByHourId(info.getHourId(), info.getUserId());
        }
        dao.insertCacheCourse(info);
        synchronized (this) {
            tasks.put(info.getHourId(), new Task(info));
        }
        startTask(info.getHourId());
        return record != null ? 2 : 1;
    }

    /**
     * 开始或继续（暂停、失败的）任务：有空位即下载，否则等待
     */
    public void startTask(String hourId) {
        synchronized (this) {
            Task task = tasks.get(hourId);
            // Unknown ids, running tasks and already waiting tasks are left alone, so repeated
            // calls never queue a task twice.
            if (task == null || task.active || task.info.getDownloadState() == 5) {
                return;
            }
            // Clearing stop lets a task paused earlier run again; state 5 marks it as waiting for
            // schedule.
            task.stop = false;
            task.info.setDownloadState(5);
        }
        schedule();
    }

    /**
     * 暂停任务，已下载的部分保留
     */
    public void stopTask(String hourId) {
        Task task;
        synchronized (this) {
            task = tasks.get(hourId);
            if (task == null) {
                return;
            }
            // Setting stop makes a running worker leave its read loop and report STOP itself. Only
            // a task still waiting is switched to paused and reported here, because no worker will
            // report it.
            task.stop = true;
            if (task.active || task.info.getDownloadState() != 5) {
                return;
            }
            task.info.setDownloadState(1);
        }
        post(task, STOP, false);
    }

    /**
     * 删除任务、已下载的文件和下载记录
     */
    public void deleteTask(String hourId) {
        String userId = MyApplication.context.getUserId_2();
        Task task;
        synchronized (this) {
            task = tasks.remove(hourId);
            if (task != null) {
                // deleted makes post drop every later callback for this task, including the one
                // its worker sends when it stops.
                task.stop = true;
                task.deleted = true;
            }
        }
        DownLoadInfo info = task != null ? task.info : dao.getInfoByHourId(hourId, userId);
        // The file and record are removed even when the task is no longer in memory, using the
        // stored record to find savePath.
        if (info != null) {
            new File(info.getSavePath()).delete();
            dao.deleteCacheByHourId(hourId, info.getUserId());
        }
    }

    /**
     * Walks tasks in insertion order and hands waiting ones to the pool until three are active.
     * With three running, a newly waiting task stays in state 5 until a finishing task calls
     * schedule.
     */
    private synchronized void schedule() {
        for (Task task : tasks.values()) {
            if (running < MAX_RUNNING && !task.active && task.info.getDownloadState() == 5) {
                task.active = true;
                running++;
                pool.execute(task);
            }
        }
    }

    /**
     * 在主线程存记录并通知监听；已删除的任务不再通知
     */
    private void post(final Task task, final int what, final boolean breakpoint) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // task.info is read when the Runnable runs on the main thread, so the stored and
                // reported values are those current at that moment.
                DownLoadInfo info = task.info;
                if (task.deleted) {
                    return;
                }
                // START and SUCCESS also save the completion flag and total size. STOP and ERROR
                // save size and state. PROGRESS only notifies listeners, with no database write.
                if (what == START || what == SUCCESS) {
                    dao.updataDownStatusByHourId(info.getHourId(), info.isCompleted(), info.getTotalSize(), info.getDownloadSize(), info.getDownloadState(), info.getUserId());
                } else if (what != PROGRESS) {
                    dao.updataDownStatusByHourId(info.getHourId(), info.getDownloadSize(), info.getDownloadState(), info.getUserId());
                }
                // Iterating a copy lets a callback add or replace listeners without breaking the
                // loop.
                for (DownLoadListener listener : new ArrayList<>(allTaskListeners.values())) {
                    if (what == START) {
                        listener.onStart(info);
                    } else if (what == PROGRESS) {
                        listener.onProgress(info, breakpoint);
                    } else if (what == STOP) {
                        listener.onStop(info, breakpoint);
                    } else if (what == ERROR) {
                        listener.onError(info);
                    } else {
                        listener.onSuccess(info);
                    }
                }
            }
        });
    }

    private class Task implements Runnable {
        final DownLoadInfo info;
        /**
         * Written from caller threads and read by the worker without the lock, so volatile makes
         * the change visible.
         */
        volatile boolean stop;
        volatile boolean deleted;
        /**
         * True from the moment schedule hands the task to the pool until run ends; read and
         * written only under the manager's monitor.
         */
        boolean active;
        boolean breakpoint;

        Task(DownLoadInfo info) {
            this.info = info;
        }

        @Override
        public void run() {
            int what;
            try {
                what = download();
            } catch (Exception e) {
                // Any exception, including the HTTP status and incomplete-length errors thrown by
                // download, becomes ERROR with a message naming the video.
                LogerUtil.e(TAG, e, 7);
                info.setError("《" + info.getVideoName() + "》下载失败");
                what = ERROR;
            }
            info.setDownloadState(what == STOP ? 1 : what == ERROR ? 3 : 4);
            info.setIsCompleted(what == SUCCESS);
            synchronized (DownLoadManager.this) {
                active = false;
                running--;
                if (what == SUCCESS) {
                    // Only a finished task leaves the map; paused and failed tasks remain so
                    // startTask can restart them.
                    tasks.remove(info.getHourId());
                }
            }
            // The slot is freed before posting, then schedule hands it to the next waiting task.
            post(this, what, breakpoint);
            schedule();
        }

        /**
         * 已有部分文件时从其末尾续传（服务器不支持 Range 时从头下载）
         */
        private int download() throws IOException {
            File file = new File(info.getSavePath());
            file.getParentFile().mkdirs();
            // The existing file length is the resume offset; for example 1048576 bytes on disk
            // sends "Range: bytes=1048576-".
            long done = file.length();
            info.setDownloadState(0);
            HttpURLConnection conn = (HttpURLConnection) new URL(info.getDownloadUrl()).openConnection();
            try {
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(20000);
                if (done > 0) {
                    conn.setRequestProperty("Range", "bytes=" + done + "-");
                }
                int code = conn.getResponseCode();
                if (code >= 400) {
                    throw new IOException("HTTP " + code);
                }
                // Resuming is treated as supported when the server answered 206 or advertised byte
                // ranges.
                breakpoint = code == HttpURLConnection.HTTP_PARTIAL || "bytes".equals(conn.getHeaderField("Accept-Ranges"));
                // Any reply other than 206 carries the whole file, so the offset drops to 0 and
                // the file is overwritten instead of appended.
                if (code != HttpURLConnection.HTTP_PARTIAL) {
                    done = 0;
                }
                long length = conn.getContentLengthLong();
                // An unknown length stays -1, and then any clean end of stream counts as success.
                info.setTotalSize(length < 0 ? -1 : done + length);
                info.setDownloadSize(done);
                post(this, START, breakpoint);
                InputStream in = conn.getInputStream();
                // Appends only when resuming from a partial reply; otherwise the file is
                // truncated.
                OutputStream out = new FileOutputStream(file, done > 0);
                try {
                    info.setDownloadState(2);
                    byte[] buffer = new byte[8192];
                    long last = 0;
                    int n;
                    // stop is checked before each read, so a pause takes effect once the current
                    // read returns.
                    while (!stop && (n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        info.setDownloadSize(info.getDownloadSize() + n);
                        // Progress is posted at most about every 200 ms. last starts at 0, so the
                        // first chunk always posts.
                        if (System.currentTimeMillis() - last > 200) {
                            last = System.currentTimeMillis();
                            post(this, PROGRESS, breakpoint);
                        }
                    }
                } finally {
                    out.close();
                }
                if (stop) {
                    // The bytes written so far stay on disk for a later Range resume.
                    return STOP;
                }
                // A stream that ends before the announced length is a failure.
                if (info.getTotalSize() >= 0 && info.getDownloadSize() < info.getTotalSize()) {
                    throw new IOException("incomplete");
                }
                // The total is set to the bytes actually received, which fills in a previously
                // unknown length.
                info.setTotalSize(info.getDownloadSize());
                return SUCCESS;
            } finally {
                conn.disconnect();
            }
        }
    }
}

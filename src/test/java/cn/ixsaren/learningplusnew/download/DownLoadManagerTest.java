package cn.ixsaren.learningplusnew.download;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.concurrent.Callable;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.ServerTestSupport;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import platformstub.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerTest extends ServerTestSupport {

    private DownLoadInfo info(int port) {
        DownLoadInfo info = new DownLoadInfo();
        info.setHourId("990011");
        info.setVideoName("倾听的艺术");
        info.setTotalSize(-1L);
        info.setUserId(MyApplication.context.getUserId_2());
        info.setDownloadUrl("http://127.0.0.1:" + port + "/files/talk-listen.mp4");
        info.setSavePath(DownLoadFileHelper.getFileDefaultPath() + "/talk-listen");
        return info;
    }

    /** Waits until the task's record holds the state (the manager writes it on the main thread). */
    private Callable<Boolean> recorded(final int state) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return new CacheCourseDao(context).getInfoByHourId("990011", MyApplication.context.getUserId_2()).getDownloadState() == state;
            }
        };
    }

    @Test
    public void failedTaskIsRetriedAndAddTaskAnswersFromTheRecord() throws Exception {
        DownLoadManager manager = DownLoadManager.getInstance();
        CacheCourseDao dao = new CacheCourseDao(context);
        int port = server.getPort();
        server.stop();
        DownLoadInfo info = info(port);
        new File(info.getSavePath()).delete();
        assertEquals(1, manager.addTask(info));
        waitFor(recorded(3));
        assertEquals("《倾听的艺术》下载失败", info.getError());

        server = PlatformServer.start(port);
        manager.startTask("990011");
        waitFor(recorded(4));
        assertEquals(1572864, new File(info.getSavePath()).length());
        assertEquals(-1, manager.addTask(info(port)));

        // the record says downloaded but the file is gone: it is fetched again
        new File(info.getSavePath()).delete();
        DownLoadInfo again = info(port);
        assertEquals(2, manager.addTask(again));
        waitFor(recorded(4));
        assertEquals(1572864, new File(info.getSavePath()).length());
        assertEquals(1572864, dao.getInfoByHourId("990011", info.getUserId()).getTotalSize());

        manager.deleteTask("990011");
        assertFalse(new File(info.getSavePath()).exists());
        assertNull(dao.getInfoByHourId("990011", info.getUserId()));
    }
}

package cn.ixsaren.learningplusnew.db;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.db.dao.AttachDownloadDao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttachDownloadDaoTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void attachTableIsCreatedOnceAndFoundByName() {
        // the application creates it at start
        assertTrue(UpdateDBUtil.sqlTableIsExist(context, "T_Attach"));
        ContactsDBHelper.getInstance(context).getWritable().execSQL("DROP TABLE T_Attach");
        assertFalse(UpdateDBUtil.sqlTableIsExist(context, "T_Attach"));
        assertTrue(UpdateDBUtil.createNewAttachTable(context));
        assertTrue(UpdateDBUtil.createNewAttachTable(context));
        assertTrue(UpdateDBUtil.sqlTableIsExist(context, "T_Attach"));
        assertTrue(UpdateDBUtil.sqlTableIsExist(context, " T_Attach "));
        assertFalse(UpdateDBUtil.sqlTableIsExist(context, ""));
    }

    @Test
    public void attachRecordLivesThroughDownload() {
        UpdateDBUtil.createNewAttachTable(context);
        AttachDownloadDao dao = new AttachDownloadDao(context);
        Attach attach = attach(11, "u1", "D");
        dao.insertAccach(attach);
        dao.insertAccach(attach);
        assertEquals(1, dao.getAllAttachList("u1").size());

        dao.upDataCourseAttachProgress(11, "u1", 40, "D");
        List<Attach> downloading = dao.getAllDownloadingAttachList("u1");
        assertEquals(1, downloading.size());
        assertEquals(40, downloading.get(0).getProgress());
        assertEquals("notes.pdf", downloading.get(0).getFileName());
        assertTrue(dao.getAllDownloadingAttachList("u2").isEmpty());

        dao.upDataCourseAttach(11, "u1", "/sdcard/notes.pdf", "C");
        assertTrue(dao.getAllDownloadingAttachList("u1").isEmpty());
        Attach read = dao.getAttachById(11);
        assertEquals("/sdcard/notes.pdf", read.getFilePath());
        assertEquals("C", read.getStatus());
        assertEquals(2048, read.getSize());

        dao.upDataCourseAttachFail(11, "u1", "F");
        assertEquals("F", dao.getAttachById(11).getStatus());

        dao.deleteAttachById(11);
        assertNull(dao.getAttachById(11));
        assertTrue(dao.getAllAttachList("u1").isEmpty());
    }

    private Attach attach(int id, String userId, String status) {
        Attach attach = new Attach();
        attach.setId(id);
        attach.setUserId(userId);
        attach.setStatus(status);
        attach.setFileName("notes.pdf");
        attach.setFormat("pdf");
        attach.setSize(2048);
        attach.setObjId(3);
        attach.setObjType("C");
        return attach;
    }
}

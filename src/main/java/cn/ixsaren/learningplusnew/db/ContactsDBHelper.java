/*
 * Opens the app's SQLite database through one shared SQLiteOpenHelper kept in a static field and
 * created lazily from the application context. onCreate runs four CREATE statements the first time
 * the file is opened; T_Attach is not among them. Every statement uses IF NOT EXISTS, so running
 * one again changes nothing. The version stays 1 and onUpgrade is empty, so a schema change here
 * reaches devices that already have the file only if the version and onUpgrade change together.
 */
package cn.ixsaren.learningplusnew.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库（单例）
 */
public class ContactsDBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "learningplus.db";
    private static final int DB_VERSION = 1;

    /**
     * 附件下载表，由 UpdateDBUtil.createNewAttachTable 按需创建
     */
    public static String T_Attach = "CREATE TABLE IF NOT EXISTS T_Attach (attachId INTEGER, fileName TEXT, filePath TEXT,"
            + " format TEXT, size INTEGER, subType TEXT, userId TEXT, status TEXT, objId INTEGER, objType TEXT, progress INTEGER)";

    /**
     * 课时学习状态
     */
    public static final String T_HourStatus = "CREATE TABLE IF NOT EXISTS T_HourStatus (hourId TEXT, typeId TEXT, objectId INTEGER,"
            + " last_time INTEGER, ua_status TEXT, userId TEXT, cwId INTEGER)";
    /**
     * 离线学习记录，待上传
     */
    public static final String T_OfflineStudy = "CREATE TABLE IF NOT EXISTS T_OfflineStudy (hourId TEXT, userId TEXT, object_id INTEGER,"
            + " title TEXT, course_name TEXT, c_id TEXT, cw_id INTEGER, ua_status TEXT, typeId TEXT, fl_on TEXT, go_num INTEGER,"
            + " d_time INTEGER, last_time INTEGER, isUpdata INTEGER)";
    /**
     * 视频课时的考试点
     */
    public static final String T_ExamPoints = "CREATE TABLE IF NOT EXISTS T_ExamPoints (hourId TEXT, pointId INTEGER, time_point INTEGER,"
            + " description TEXT)";
    /**
     * 课时视频下载记录表（CacheCourseDao），按 hourId、userId 区分
     */
    public static String T_CacheCourse = "CREATE TABLE IF NOT EXISTS T_CacheCourse (hourId TEXT, userId TEXT, typeId TEXT,"
            + " videoName TEXT, courseName TEXT, coursePic TEXT, classId TEXT, cId TEXT, roomId TEXT, objectId TEXT,"
            + " courseType TEXT, totalSize INTEGER, downloadSize INTEGER, downloadState INTEGER, isCompleted INTEGER,"
            + " downloadUrl TEXT, ua_status TEXT, cw_id INTEGER, savePath TEXT, fl_on TEXT)";

    /**
     * The only helper instance, shared by every DAO.
     */
    private static ContactsDBHelper instance;

    private ContactsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * Synchronized, so two threads calling it for the first time cannot create two helpers.
     */
    public static synchronized ContactsDBHelper getInstance(Context context) {
        if (instance == null) {
            // The application context outlives any activity, so the singleton does not keep an
            // activity alive.
            instance = new ContactsDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Both getters open or create the file on first use, which runs onCreate and does disk I/O;
     * getReadableDatabase may return the same writable database.
     */
    public SQLiteDatabase getReadable() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritable() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Order doesn't matter, since no table references another.
        db.execSQL(T_HourStatus);
        db.execSQL(T_OfflineStudy);
        db.execSQL(T_ExamPoints);
        db.execSQL(T_CacheCourse);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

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
     * 课时视频下载记录表（CacheCourseDao），按 hourId、userId 区分
     */
    public static String T_CacheCourse = "CREATE TABLE IF NOT EXISTS T_CacheCourse (hourId TEXT, userId TEXT, typeId TEXT,"
            + " videoName TEXT, courseName TEXT, coursePic TEXT, classId TEXT, cId TEXT, roomId TEXT, objectId TEXT,"
            + " courseType TEXT, totalSize INTEGER, downloadSize INTEGER, downloadState INTEGER, isCompleted INTEGER,"
            + " downloadUrl TEXT, ua_status TEXT, cw_id INTEGER, savePath TEXT, fl_on TEXT)";

    private static ContactsDBHelper instance;

    private ContactsDBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized ContactsDBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ContactsDBHelper(context.getApplicationContext());
        }
        return instance;
    }

    public SQLiteDatabase getReadable() {
        return getReadableDatabase();
    }

    public SQLiteDatabase getWritable() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(T_CacheCourse);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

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
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}

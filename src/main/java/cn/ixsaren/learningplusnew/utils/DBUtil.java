/*
 * Helpers for SQLite work: filling ContentValues, and closing a database or cursor without raising
 * errors on null or already-closed objects.
 */
package cn.ixsaren.learningplusnew.utils;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库操作工具
 */
public class DBUtil {

    public static void putContentValues(ContentValues values, String key, int value) {
        values.put(key, value);
    }

    public static void putContentValues(ContentValues values, String key, String value) {
        values.put(key, value);
    }

    /**
     * 提交已开启的事务并关闭数据库，不抛出异常
     */
    public static void commitAndcloseQuietly(SQLiteDatabase db) {
        // A null database is ignored so callers can use this in finally blocks.
        if (db == null) {
            return;
        }
        try {
            // Ends any transaction still open before closing the database; any exception from
            // either step is swallowed.
            if (db.inTransaction()) {
                db.endTransaction();
            }
            db.close();
        } catch (Exception ignored) {
        }
    }

    public static void closeCursor(Cursor cursor) {
        // Skips null and already-closed cursors, so repeated calls are harmless.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }
}

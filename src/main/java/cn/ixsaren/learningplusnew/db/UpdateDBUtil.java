/*
 * Checks for and creates SQLite tables through the shared ContactsDBHelper. createNewAttachTable
 * asks sqlTableIsExist whether T_Attach is listed in sqlite_master, and it runs the helper's
 * T_Attach statement only when that lookup answers no.
 */
package cn.ixsaren.learningplusnew.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;

public class UpdateDBUtil {
    private static final String TAG = "UpdateDBUtil";


    /**
     * 是否需要更新人员表
     */
    public static void updateUserInfoDB(Context context) {
        SharedPrefUtils.readBooleanFromSP(context, "user_db_updata", false);
    }


    /**
     * 是否需要更新课程表
     */
    public static void updateFlonInfoDB(Context context, User mUser) {
        SharedPrefUtils.readBooleanFromSP(context, "course_flon", false);
    }

    /**
     * 新建附件表
     */
    public static boolean createNewAttachTable(Context mContext) {
        // A lookup that throws also answers false, so creation is attempted in that case as well.
        if (!sqlTableIsExist(mContext, "T_Attach")) {
            //判断是否创建表成功
            try {
                SQLiteDatabase db = ContactsDBHelper.getInstance(mContext).getReadable();
                db.execSQL(ContactsDBHelper.T_Attach);
            } catch (Exception e) {
                // False comes only from a create statement that throws; an existing table and a
                // successful create both return true.
                return false;
            }
        }
        return true;
    }

    /**
     * 检测数据库表是否存在
     */
    public static boolean sqlTableIsExist(Context mContext, String tableName) {
        boolean result = false;
        // A null or empty name returns false without opening the database.
        if (StringUtils.isEmpty(tableName)) {
            return false;
        }

        ContactsDBHelper instance = ContactsDBHelper.getInstance(mContext);
        SQLiteDatabase db;
        try {
            db = instance.getReadable();
            // sqlite_master also lists indexes, views and triggers, so the type filter keeps a
            // same-named index from counting as a table.
            String sql = "select count(*) as c from Sqlite_master  where type ='table' and name =? ";
            // The name is trimmed first, so " T_Attach " finds the table T_Attach.
            Cursor cursor = db.rawQuery(sql, new String[]{tableName.trim()});
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
        }
        return result;

    }


}

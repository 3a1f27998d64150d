/*
 * Keeps attachment download records in the T_Attach table, one row per attachId and userId pair,
 * through the shared ContactsDBHelper. insertAccach first asks isContainAttach whether that pair
 * exists and, if it does, switches to a full update instead of adding a second row. The narrower
 * update methods change only path, status or progress for an existing pair. The readers map each
 * cursor row back onto an Attach from the same eleven columns the insert writes. Each data method
 * logs exceptions raised inside its try instead of throwing them, and closes the helper in its
 * finally block.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import cn.ixsaren.learningplusnew.bean.Attach;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载附件DB操作dao
 */
public class AttachDownloadDao {
    public static final String TAG = "AttachDownloadDao";
    /**
     * Used only to look up the shared ContactsDBHelper on each call.
     */
    private Context context;

    private int count = 0;

    /**
     * This is the same table name that UpdateDBUtil.createNewAttachTable checks before it creates
     * the table.
     */
    private String TableName = "T_Attach";

    public AttachDownloadDao(Context context) {
        this.context = context;
    }


    /**
     * 新增附件信息
     */
    public void insertAccach(Attach mAttach) {
        // An existing attachId and userId pair goes to the full update, so repeating an insert
        // refreshes the row. The existence check and the write are separate calls and do not share
        // one transaction.
        if (isContainAttach(mAttach)) {
            upDataCourseAttach(mAttach);
            return;
        }
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        long result = -1;
        try {
            db = con.getWritable();
            // setTransactionSuccessful is reached only if the insert did not throw; the
            // transaction is then ended by DBUtil.commitAndcloseQuietly in finally.
            db.beginTransaction();//开启事务
            ContentValues values = new ContentValues();
            // attachId and userId are written only here. Together they form the key that the
            // updates and isContainAttach match on, while the delete and getAttachById use
            // attachId alone.
            DBUtil.putContentValues(values, "attachId", mAttach.getId());
            DBUtil.putContentValues(values, "fileName", mAttach.getFileName());
            DBUtil.putContentValues(values, "filePath", mAttach.getFilePath());
            DBUtil.putContentValues(values, "format", mAttach.getFormat());
            DBUtil.putContentValues(values, "size", mAttach.getSize());
            DBUtil.putContentValues(values, "subType", mAttach.getSubType());
            DBUtil.putContentValues(values, "userId", mAttach.getUserId());
            DBUtil.putContentValues(values, "status", mAttach.getStatus());
            DBUtil.putContentValues(values, "objId", mAttach.getObjId());
            DBUtil.putContentValues(values, "objType", mAttach.getObjType());
            DBUtil.putContentValues(values, "progress", mAttach.getProgress());
            // insert returns the new row id, or -1 when SQLite rejects the row, and the log line
            // shows that value.
            result = db.insert(TableName, null, values);
            LogerUtil.d(TAG, "插入第" + result + "行");
            db.setTransactionSuccessful();//标记事务成功
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            con.close();
        }
    }

    /**
     * 判断是否存在缓存
     */
    public boolean isContainAttach(Attach mAttach) {
        boolean isContain = false;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db;
        Cursor cursor;
        try {
            db = con.getReadableDatabase();
            // Both ids are turned into text with "" +, so a null user id is compared as the string
            // "null".
            cursor = db.rawQuery("select * from " + TableName + " where attachId=? and userId=?",
                    new String[]{"" + mAttach.getId(), "" + mAttach.getUserId()});
            // Any row count above zero counts as present. A query error leaves isContain false,
            // which makes insertAccach try an insert.
            if (cursor.getCount() > 0) {
                isContain = true;
            } else {
                isContain = false;
            }
            DBUtil.closeCursor(cursor);
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        } finally {
            con.close();
        }

        return isContain;
    }

    /**
     * 更新附件信息
     */
    public void upDataCourseAttach(Attach mAttach) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            // attachId and userId are left out because they form the WHERE key. If no row matches,
            // update changes nothing and no row is created.
            DBUtil.putContentValues(values, "fileName", mAttach.getFileName());
            DBUtil.putContentValues(values, "filePath", mAttach.getFilePath());
            DBUtil.putContentValues(values, "format", mAttach.getFormat());
            DBUtil.putContentValues(values, "size", mAttach.getSize());
            DBUtil.putContentValues(values, "subType", mAttach.getSubType());
            DBUtil.putContentValues(values, "status", mAttach.getStatus());
            DBUtil.putContentValues(values, "objId", mAttach.getObjId());
            DBUtil.putContentValues(values, "objType", mAttach.getObjType());
            DBUtil.putContentValues(values, "progress", mAttach.getProgress());

            db.update(TableName, values,
                    "attachId=? AND userId=?", new String[]{mAttach.getId() + "", mAttach.getUserId() + ""});

        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            con.close();
        }
    }

    /**
     * 根据id更新附件路径和状态
     */
    public void upDataCourseAttach(int id, String userId, String filePath, String status) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            // Only filePath and status are written; size, progress and the other columns keep
            // their stored values.
            DBUtil.putContentValues(values, "filePath", filePath);
            DBUtil.putContentValues(values, "status", status);
            db.update(TableName, values,
                    "attachId=? AND userId=?", new String[]{"" + id, "" + userId});
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            con.close();
        }
    }

    /**
     * 更新下载进度和状态
     */
    public void upDataCourseAttachProgress(int id, String userId, int progress, String status) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "status", status);
            // Progress is stored exactly as given, and no range is checked here.
            DBUtil.putContentValues(values, "progress", progress);
            db.update(TableName, values,
                    "attachId=? AND userId=?", new String[]{"" + id, "" + userId});
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            con.close();
        }
    }


    /**
     * 根据id删除附件信息
     */
    public void deleteAttachById(int attachId) {
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        int result = -1;
        try {
            db = con.getWritable();
            // The delete matches attachId alone, so it removes the row of every user who holds
            // this attachment. result is the number of rows deleted.
            result = db.delete(TableName, "attachId=?", new String[]{"" + attachId});
            LogerUtil.d(TAG, "删除" + result + "行");
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            con.close();
        }
    }


    /**
     * 根据id查询附件信息
     */
    public Attach getAttachById(int attachId) {
        // Stays null when no row has this attachId or when the query fails.
        Attach mAttach = null;
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db;
        Cursor cur = null;
        try {
            db = con.getReadable();
            // The filter uses attachId only. When several users share the id, the loop builds a
            // new Attach for each row and the last row read is the one returned.
            cur = db.query(TableName, new String[]{"*"}, "attachId=?", new String[]{attachId + ""}, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    mAttach = new Attach();
                    // Columns are looked up by name, so the physical column order of the table
                    // does not matter.
                    mAttach.setId(cur.getInt(cur.getColumnIndex("attachId")));
                    mAttach.setFileName(cur.getString(cur.getColumnIndex("fileName")));
                    mAttach.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
                    mAttach.setFormat(cur.getString(cur.getColumnIndex("format")));
                    mAttach.setSize(cur.getInt(cur.getColumnIndex("size")));
                    mAttach.setSubType(cur.getString(cur.getColumnIndex("subType")));
                    mAttach.setUserId(cur.getString(cur.getColumnIndex("userId")));
                    mAttach.setStatus(cur.getString(cur.getColumnIndex("status")));
                    mAttach.setObjId(cur.getInt(cur.getColumnIndex("objId")));
                    mAttach.setObjType(cur.getString(cur.getColumnIndex("objType")));
                    mAttach.setProgress(cur.getInt(cur.getColumnIndex("progress")));
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.closeCursor(cur);
            con.close();
        }
        return mAttach;
    }


    /**
     * 获取当前用户下载中的附件列表
     */

    public List<Attach> getAllDownloadingAttachList(String userId) {
        List<Attach> mAttachList = new ArrayList<Attach>();
        // A null or empty user id returns an empty list without querying.
        if (TextUtils.isEmpty(userId)) {
            return mAttachList;
        }
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;

        try {
            db = con.getReadable();
            // Only rows whose status is "D" are returned. A row that any update sets to another
            // status drops out of this list.
            cur = db.query(TableName, new String[]{"*"}, "userId=? AND status=?", new String[]{userId, "D"}, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    Attach mAttach = new Attach();
                    mAttach.setId(cur.getInt(cur.getColumnIndex("attachId")));
                    mAttach.setFileName(cur.getString(cur.getColumnIndex("fileName")));
                    mAttach.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
                    mAttach.setFormat(cur.getString(cur.getColumnIndex("format")));
                    mAttach.setSize(cur.getInt(cur.getColumnIndex("size")));
                    mAttach.setSubType(cur.getString(cur.getColumnIndex("subType")));
                    mAttach.setUserId(cur.getString(cur.getColumnIndex("userId")));
                    mAttach.setStatus(cur.getString(cur.getColumnIndex("status")));
                    mAttach.setObjId(cur.getInt(cur.getColumnIndex("objId")));
                    mAttach.setObjType(cur.getString(cur.getColumnIndex("objType")));
                    mAttach.setProgress(cur.getInt(cur.getColumnIndex("progress")));
                    // Rows are appended in cursor order; there is no ORDER BY, so the order is
                    // whatever SQLite yields.
                    mAttachList.add(mAttach);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            con.close();
        }
        return mAttachList;
    }

    /**
     * 获取当前用户缓存的附件列表
     */
    public List<Attach> getAllAttachList(String userId) {
        List<Attach> mAttachList = new ArrayList<Attach>();
        if (TextUtils.isEmpty(userId)) {
            return mAttachList;
        }
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        Cursor cur = null;
        try {
            db = con.getReadable();
            // Unlike the downloading list, there is no status filter, so every row of the user is
            // returned whatever its status.
            cur = db.query(TableName, new String[]{"*"}, "userId=?", new String[]{userId}, null, null, null);
            if (cur.moveToFirst()) {
                do {
                    Attach mAttach = new Attach();
                    mAttach.setId(cur.getInt(cur.getColumnIndex("attachId")));
                    mAttach.setFileName(cur.getString(cur.getColumnIndex("fileName")));
                    mAttach.setFilePath(cur.getString(cur.getColumnIndex("filePath")));
                    mAttach.setFormat(cur.getString(cur.getColumnIndex("format")));
                    mAttach.setSize(cur.getInt(cur.getColumnIndex("size")));
                    mAttach.setSubType(cur.getString(cur.getColumnIndex("subType")));
                    mAttach.setUserId(cur.getString(cur.getColumnIndex("userId")));
                    mAttach.setStatus(cur.getString(cur.getColumnIndex("status")));
                    mAttach.setObjId(cur.getInt(cur.getColumnIndex("objId")));
                    mAttach.setObjType(cur.getString(cur.getColumnIndex("objType")));
                    mAttach.setProgress(cur.getInt(cur.getColumnIndex("progress")));
                    mAttachList.add(mAttach);
                } while (cur.moveToNext());
            }
        } catch (Exception e) {
            LogerUtil.e("CacheCourseDao", e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            DBUtil.closeCursor(cur);
            con.close();
        }
        return mAttachList;
    }

    /**
     * 根据id更新附件状态
     *
     * @param id
     * @param userId
     * @param status
     */
    public void upDataCourseAttachFail(int id, String userId, String status) {
        // Only status is written; filePath and progress keep the values from earlier updates.
        ContactsDBHelper con = ContactsDBHelper.getInstance(context);
        SQLiteDatabase db = null;
        try {
            db = con.getWritable();
            ContentValues values = new ContentValues();
            DBUtil.putContentValues(values, "status", status);
            db.update(TableName, values,
                    "attachId=? AND userId=?", new String[]{"" + id, "" + userId});
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
            e.printStackTrace();
        } finally {
            DBUtil.commitAndcloseQuietly(db);
            con.close();
        }
    }
}

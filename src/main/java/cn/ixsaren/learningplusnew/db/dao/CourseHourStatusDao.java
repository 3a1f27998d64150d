/*
 * Stores each user's playback position and status for a course hour in table T_HourStatus, one row
 * per hourId and userId, in the shared ContactsDBHelper database. Both write methods put only the
 * columns they change into a ContentValues and pass it to upsert. upsert first tries an update
 * keyed by hourId and userId, and inserts only when no row matched. So the short overload changes
 * last_time alone and leaves the other columns as they were. getLastTime reads the position back.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * 本地课时学习状态（每个用户、课时一行）
 */
public class CourseHourStatusDao {
    public static final String TAG = "CourseHourStatusDao";
    private static final String TABLE = "T_HourStatus";
    private Context context;

    public CourseHourStatusDao(Context context) {
        this.context = context;
    }

    /**
     * 新增或更新课时的位置（秒）和状态
     */
    public void upDataCourseHourStatus(String hourId, String typeId, int objectId, long lastTime, String uaStatus, String userId, int cwId) {
        ContentValues values = new ContentValues();
        values.put("typeId", typeId);
        values.put("objectId", objectId);
        values.put("last_time", lastTime);
        DBUtil.putContentValues(values, "ua_status", uaStatus);
        values.put("cwId", cwId);
        upsert(hourId, userId, values);
    }

    /**
     * 只更新位置（秒）
     */
    public void upDataCourseHourStatus(String hourId, long lastTime, String userId) {
        ContentValues values = new ContentValues();
        values.put("last_time", lastTime);
        upsert(hourId, userId, values);
    }

    /**
     * 取课时的位置（秒），没有记录时为 0
     */
    public long getLastTime(String hourId, String userId) {
        Cursor cur = ContactsDBHelper.getInstance(context).getReadable().query(TABLE, new String[]{"last_time"},
                "hourId=? AND userId=?", new String[]{hourId, userId}, null, null, null);
        // Only the first matching row is read, and a missing row gives 0 so playback can start
        // from the beginning.
        long lastTime = cur.moveToFirst() ? cur.getLong(0) : 0;
        DBUtil.closeCursor(cur);
        return lastTime;
    }

    /**
     * Despite its name this goes through the same upsert, so calling it for an hour that already
     * has a row overwrites that row instead of adding a second one.
     */
    public void insertHourStatus(int hourId, String typeId, int objectId, long lastTime, String uaStatus, String userId, int cwId) {
        upDataCourseHourStatus(String.valueOf(hourId), typeId, objectId, lastTime, uaStatus, userId, cwId);
    }

    private void upsert(String hourId, String userId, ContentValues values) {
        try {
            SQLiteDatabase db = ContactsDBHelper.getInstance(context).getWritable();
            String[] key = new String[]{hourId, userId};
            // update returns the number of rows changed, so 0 means the key is new. Only then are
            // hourId and userId added to values, because on update the where clause already fixes
            // them.
            if (db.update(TABLE, values, "hourId=? AND userId=?", key) == 0) {
                values.put("hourId", hourId);
                values.put("userId", userId);
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
        }
    }
}

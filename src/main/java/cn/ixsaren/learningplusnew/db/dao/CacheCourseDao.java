/*
 * Reads and writes download records in T_CacheCourse, each keyed by the pair of hourId and userId,
 * through the shared ContactsDBHelper. The insert maps every DownLoadInfo field to a column and
 * getInfoByHourId maps them back; getInfosByUserId lists a user's hourIds and loads each one
 * through getInfoByHourId. The two update overloads and updataFLONByHourId go through the private
 * update helper. Every method catches exceptions and only logs them, so a failure shows up as a
 * missing row, a null or a shorter list. The insert does not check for an existing row, and the
 * table declares no key, so inserting twice for one pair stores two rows.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课时视频下载记录DB操作dao，每条记录按课时id和用户id区分
 */
public class CacheCourseDao {
    public static final String TAG = "CacheCourseDao";
    private static final String TableName = "T_CacheCourse";
    /**
     * Used only to reach the helper singleton, which itself keeps the application context.
     */
    private Context context;

    public CacheCourseDao(Context context) {
        this.context = context;
    }

    /**
     * 新增下载记录
     */
    public void insertCacheCourse(DownLoadInfo info) {
        ContentValues values = new ContentValues();
        values.put("hourId", info.getHourId());
        values.put("userId", info.getUserId());
        values.put("typeId", info.getTypeId());
        values.put("videoName", info.getVideoName());
        values.put("courseName", info.getCourseName());
        values.put("coursePic", info.getCoursePic());
        values.put("classId", info.getClassId());
        values.put("cId", info.getcId());
        values.put("roomId", info.getRoomId());
        values.put("objectId", info.getObjectId());
        values.put("courseType", info.getCourseType());
        values.put("downloadUrl", info.getDownloadUrl());
        values.put("ua_status", info.getUa_status());
        values.put("cw_id", info.getCw_id());
        values.put("savePath", info.getSavePath());
        values.put("fl_on", info.getFl_on());
        values.put("totalSize", info.getTotalSize());
        values.put("downloadSize", info.getDownloadSize());
        values.put("downloadState", info.getDownloadState());
        // ContentValues stores a Boolean as 1 or 0 in SQLite, which matches the ==1 test when
        // reading.
        values.put("isCompleted", info.isCompleted());
        try {
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so only
            // thrown exceptions reach the log below.
            ContactsDBHelper.getInstance(context).getWritable().insert(TableName, null, values);
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        }
    }

    /**
     * 取课时的下载记录，没有时返回null
     */
    public DownLoadInfo getInfoByHourId(String hourId, String userId) {
        DownLoadInfo info = null;
        Cursor cur = null;
        try {
            // A null column list selects every column; when several rows match, only the first is
            // read.
            cur = ContactsDBHelper.getInstance(context).getReadable().query(TableName, null,
                    "hourId=? AND userId=?", new String[]{hourId, userId}, null, null, null);
            if (cur.moveToFirst()) {
                info = new DownLoadInfo();
                // hourId and userId come from the arguments, not the cursor.
                info.setHourId(hourId);
                info.setUserId(userId);
                // If any read below throws, for example when getColumnIndex returns -1, the catch
                // logs it and the partly filled object created above is still returned, not null.
                info.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                info.setVideoName(cur.getString(cur.getColumnIndex("videoName")));
                info.setCourseName(cur.getString(cur.getColumnIndex("courseName")));
                info.setCoursePic(cur.getString(cur.getColumnIndex("coursePic")));
                info.setClassId(cur.getString(cur.getColumnIndex("classId")));
                info.setcId(cur.getString(cur.getColumnIndex("cId")));
                info.setRoomId(cur.getString(cur.getColumnIndex("roomId")));
                info.setObjectId(cur.getString(cur.getColumnIndex("objectId")));
                info.setCourseType(cur.getString(cur.getColumnIndex("courseType")));
                info.setDownloadUrl(cur.getString(cur.getColumnIndex("downloadUrl")));
                info.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                info.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                info.setSavePath(cur.getString(cur.getColumnIndex("savePath")));
                info.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));
                // A NULL in these INTEGER columns reads as 0.
                info.setTotalSize(cur.getLong(cur.getColumnIndex("totalSize")));
                info.setDownloadSize(cur.getLong(cur.getColumnIndex("downloadSize")));
                info.setDownloadState(cur.getInt(cur.getColumnIndex("downloadState")));
                // Any value other than 1, including NULL read as 0, counts as not completed.
                info.setIsCompleted(cur.getInt(cur.getColumnIndex("isCompleted")) == 1);
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        } finally {
            // Runs on both paths, so the cursor is closed even after an exception.
            DBUtil.closeCursor(cur);
        }
        return info;
    }

    /**
     * 取用户的全部下载记录，按添加的先后
     */
    public List<DownLoadInfo> getInfosByUserId(String userId) {
        List<DownLoadInfo> list = new ArrayList<>();
        Cursor cur = null;
        try {
            cur = ContactsDBHelper.getInstance(context).getReadable().query(TableName, new String[]{"hourId"},
                    "userId=?", new String[]{userId}, null, null, "rowid");
            while (cur.moveToNext()) {
                // Costs one extra query per row. Duplicate rows for a pair each add an entry, but
                // every entry is a copy of the first matching row, and a failed lookup adds a
                // null.
                list.add(getInfoByHourId(cur.getString(0), userId));
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        } finally {
            DBUtil.closeCursor(cur);
        }
        return list;
    }

    /**
     * 更新下载进度和状态
     */
    public void updataDownStatusByHourId(String hourId, long downloadSize, int downloadState, String userId) {
        // Leaves isCompleted and totalSize as they are, so only progress changes.
        ContentValues values = new ContentValues();
        values.put("downloadSize", downloadSize);
        values.put("downloadState", downloadState);
        update(hourId, userId, values);
    }

    /**
     * 更新是否完成、总大小、进度和状态
     */
    public void updataDownStatusByHourId(String hourId, boolean isCompleted, long totalSize, long downloadSize, int downloadState, String userId) {
        ContentValues values = new ContentValues();
        // Stored as 1 or 0, like the insert.
        values.put("isCompleted", isCompleted);
        values.put("totalSize", totalSize);
        values.put("downloadSize", downloadSize);
        values.put("downloadState", downloadState);
        update(hourId, userId, values);
    }

    /**
     * 更新课时记录的 fl_on
     */
    public void updataFLONByHourId(String hourId, String fl_on, String userId) {
        ContentValues values = new ContentValues();
        values.put("fl_on", fl_on);
        update(hourId, userId, values);
    }

    /**
     * 删除下载记录
     */
    public void deleteCacheByHourId(String hourId, String userId) {
        try {
            // Removes every row for the pair, including duplicates; if none match, nothing happens
            // and nothing is logged.
            ContactsDBHelper.getInstance(context).getWritable().delete(TableName, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        }
    }

    private void update(String hourId, String userId, ContentValues values) {
        try {
            // Changes every row matching the pair. If none match, nothing is changed and no row is
            // created, so an update before any insert stores nothing.
            ContactsDBHelper.getInstance(context).getWritable().update(TableName, values, "hourId=? AND userId=?", new String[]{hourId, userId});
        } catch (Exception e) {
            LogerUtil.e(TAG, e, 7);
        }
    }
}

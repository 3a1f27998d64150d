/*
 * Stores offline-playback study records built from TrainVideo in T_OfflineStudy, one row per
 * hourId and userId. initOfflineStudyStatus copies the tracked fields of a video into the row for
 * that key, updating it or inserting a new one when none matched. getVideoByHourId rebuilds a
 * TrainVideo from that row, and getGoNumByHourId reads go_num through it. The isUpdata flag is
 * kept as integer 1 or 0.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cn.ixsaren.learningplusnew.bean.TrainVideo;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * 离线播放的学习记录（每个用户、课时一行），isUpdata 为 false 表示还未上传
 */
public class OfflineStudyStatusDao {
    public static final String TAG = "OfflineStudyStatusDao";
    private static final String TABLE = "T_OfflineStudy";
    private Context context;

    public OfflineStudyStatusDao(Context context) {
        this.context = context;
    }

    /**
     * 新增或更新课时的离线学习记录
     */
    public void initOfflineStudyStatus(TrainVideo video, String userId) {
        ContentValues values = new ContentValues();
        values.put("object_id", video.getObject_id());
        values.put("title", video.getTitle());
        values.put("course_name", video.getCourse_name());
        values.put("c_id", video.getC_id());
        values.put("cw_id", video.getCw_id());
        values.put("ua_status", video.getUa_status());
        values.put("typeId", video.getTypeId());
        values.put("fl_on", video.getFl_on());
        values.put("go_num", video.getGo_num());
        values.put("d_time", video.getD_time());
        values.put("last_time", video.getLast_time());
        // SQLite has no boolean column, so the flag is written as 1 or 0 and read back by
        // comparing with 1.
        values.put("isUpdata", video.isUpdata() ? 1 : 0);
        // The hour id is stored as text made from video.getId(), for example 42 becomes "42".
        // Readers must pass the same decimal string, because getVideoByHourId parses it back with
        // Integer.parseInt.
        String hourId = String.valueOf(video.getId());
        try {
            SQLiteDatabase db = ContactsDBHelper.getInstance(context).getWritable();
            // Every listed column, including isUpdata, is overwritten on update. hourId and userId
            // join values only for the insert, since the where clause already fixes them on
            // update.
            if (db.update(TABLE, values, "hourId=? AND userId=?", new String[]{hourId, userId}) == 0) {
                values.put("hourId", hourId);
                values.put("userId", userId);
                db.insert(TABLE, null, values);
            }
        } catch (Exception e) {
            // Failures are only logged; the caller is not told the record was not stored.
            LogerUtil.e(TAG, e.getMessage());
        }
    }

    public int getGoNumByHourId(String hourId, String userId) {
        TrainVideo video = getVideoByHourId(hourId, userId);
        // A missing record counts as 0.
        return video == null ? 0 : video.getGo_num();
    }

    /**
     * @return 该课时的记录，没有时为 null
     */
    public TrainVideo getVideoByHourId(String hourId, String userId) {
        Cursor cur = null;
        TrainVideo video = null;
        try {
            SQLiteDatabase db = ContactsDBHelper.getInstance(context).getReadable();
            cur = db.query(TABLE, null, "hourId=? AND userId=?", new String[]{hourId, userId}, null, null, null);
            // Only the first row for the key is used. With no row, video stays null and null is
            // returned.
            if (cur.moveToFirst()) {
                video = new TrainVideo();
                // The id and userId come from the arguments rather than the cursor, since the
                // query already matched them.
                video.setId(Integer.parseInt(hourId));
                video.setUserId(userId);
                video.setObject_id(cur.getInt(cur.getColumnIndex("object_id")));
                video.setTitle(cur.getString(cur.getColumnIndex("title")));
                video.setCourse_name(cur.getString(cur.getColumnIndex("course_name")));
                video.setC_id(cur.getString(cur.getColumnIndex("c_id")));
                video.setCw_id(cur.getInt(cur.getColumnIndex("cw_id")));
                video.setUa_status(cur.getString(cur.getColumnIndex("ua_status")));
                video.setTypeId(cur.getString(cur.getColumnIndex("typeId")));
                video.setFl_on(cur.getString(cur.getColumnIndex("fl_on")));
                video.setGo_num(cur.getInt(cur.getColumnIndex("go_num")));
                video.setD_time(cur.getLong(cur.getColumnIndex("d_time")));
                video.setLast_time(cur.getLong(cur.getColumnIndex("last_time")));
                video.setIsUpdata(cur.getInt(cur.getColumnIndex("isUpdata")) == 1);
            }
        } catch (Exception e) {
            LogerUtil.e(TAG, e.getMessage());
        } finally {
            DBUtil.closeCursor(cur);
        }
        return video;
    }
}

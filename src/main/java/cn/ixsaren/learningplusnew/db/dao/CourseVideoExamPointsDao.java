/*
 * Keeps the exam points of a video course hour in T_ExamPoints so they can be read without a
 * network. saveVideoPoints replaces the whole set for an hour. getVideoPointListByHourId rebuilds
 * VideoPoint objects from the rows for that hour, sorted by time_point.
 */
package cn.ixsaren.learningplusnew.db.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import cn.ixsaren.learningplusnew.bean.VideoPoint;
import cn.ixsaren.learningplusnew.db.ContactsDBHelper;
import cn.ixsaren.learningplusnew.utils.DBUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;

/**
 * 视频课时的考试点，离线播放时也可读到
 */
public class CourseVideoExamPointsDao {
    public static final String TAG = "CourseVideoExamPointsDao";
    private static final String TABLE = "T_ExamPoints";
    private Context context;

    public CourseVideoExamPointsDao(Context context) {
        this.context = context;
    }

    /**
     * 以 points 替换课时的考试点
     */
    public void saveVideoPoints(String hourId, List<VideoPoint> points) {
        SQLiteDatabase db = ContactsDBHelper.getInstance(context).getWritable();
        // The delete and all inserts share one transaction. If any step throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back, so the previous
        // points stay. An empty list leaves the hour with no points.
        db.beginTransaction();
        try {
            db.delete(TABLE, "hourId=?", new String[]{hourId});
            for (VideoPoint point : points) {
                ContentValues values = new ContentValues();
                values.put("hourId", hourId);
                values.put("pointId", point.getId());
                values.put("time_point", point.getTime_point());
                values.put("description", point.getDescription());
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * 按时间点先后
     */
    public List<VideoPoint> getVideoPointListByHourId(String hourId) {
        List<VideoPoint> points = new ArrayList<>();
        Cursor cur = null;
        try {
            SQLiteDatabase db = ContactsDBHelper.getInstance(context).getReadable();
            // All columns are selected, and ordering by time_point sorts ascending, so points come
            // back in playback order whatever order they were saved in.
            cur = db.query(TABLE, null, "hourId=?", new String[]{hourId}, null, null, "time_point");
            while (cur.moveToNext()) {
                VideoPoint point = new VideoPoint();
                point.setId(cur.getInt(cur.getColumnIndex("pointId")));
                point.setTime_point(cur.getInt(cur.getColumnIndex("time_point")));
                point.setDescription(cur.getString(cur.getColumnIndex("description")));
                points.add(point);
            }
        } catch (Exception e) {
            // On a failure the points read so far are returned. The result may be an empty list
            // but is never null.
            LogerUtil.e(TAG, e.getMessage());
        } finally {
            DBUtil.closeCursor(cur);
        }
        return points;
    }
}

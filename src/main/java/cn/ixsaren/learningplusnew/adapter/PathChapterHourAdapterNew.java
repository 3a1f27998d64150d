/*
 * Binds the rows of one course in a learning path. Chapters and sections show only a title. Hour
 * rows (h_type "H") add a type icon, a duration and a colored study status, and video hours with a
 * URL also get a download button. That button's label is read from the local cache table by hour
 * and user on each bind. A tap either builds a new DownLoadInfo from the course fields given
 * through the setters and queues it with DownLoadManager, or stops or restarts an unfinished task.
 * setDataList also stores each hour's exam points locally.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.Collection;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

/**
 * 学习路径中一门课程的课时：类型、时长、学习状态，视频课时可下载
 */
public class PathChapterHourAdapterNew extends ListBaseAdapter<PathClassBean.ResBean.HourViewsBean> {
    private String objType;
    /**
     * Folder for downloads; each hour is saved inside it as <hour id>.mp4. If it is null, File
     * uses the bare file name.
     */
    private String defaultDir;
    private String courseName;
    private String mPictureUrl;
    private String cId;
    private String groupId;
    private String typeId;
    private String condition;
    private String obj_type;
    private String objId;
    /**
     * Index of this course in the enclosing list, passed back with the row index when a download
     * starts.
     */
    private int parentPosition;
    private String courseId;
    private String fl_on;
    private OnHourDownloadListener mOnHourDownloadListener;
    private final CacheCourseDao cacheCourseDao;
    private final CourseVideoExamPointsDao examPointsDao;

    /**
     * 开始下载某个课时
     */
    public interface OnHourDownloadListener {
        void onHourDownload(int childPosition, int parentPosition);
    }

    /**
     * The context must be a BaseActivity, because binding and download() read the current user
     * through mBaseActivity.
     */
    public PathChapterHourAdapterNew(Context context, String objType) {
        super(context);
        this.objType = objType;
        cacheCourseDao = new CacheCourseDao(context);
        examPointsDao = new CourseVideoExamPointsDao(context);
    }

    /**
     * 同时保存视频课时的考试点，供播放（含离线播放）时读取
     */
    @Override
    public void setDataList(Collection<PathClassBean.ResBean.HourViewsBean> list) {
        // The parent copies the list first, so the loop walks the adapter's own copy. Hours with
        // null points are skipped, and the hour id as a string is the storage key.
        super.setDataList(list);
        for (PathClassBean.ResBean.HourViewsBean hour : mDataList) {
            if (hour.getPoints() != null) {
                examPointsDao.saveVideoPoints(hour.getId() + "", hour.getPoints());
            }
        }
    }

    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setObj_type(String obj_type) {
        this.obj_type = obj_type;
    }

    public void setObjId(String objId) {
        this.objId = objId;
    }

    public void setParentPosition(int parentPosition) {
        this.parentPosition = parentPosition;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public void setOnHourDownloadListener(OnHourDownloadListener listener) {
        mOnHourDownloadListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_path_hour;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final PathClassBean.ResBean.HourViewsBean hour = mDataList.get(position);
        ImageView img = holder.getView(R.id.img);
        TextView name = holder.getView(R.id.name);
        TextView state_tv = holder.getView(R.id.state_tv);
        TextView ua_status = holder.getView(R.id.ua_status);
        TextView download_tv = holder.getView(R.id.download_tv);

        name.setText(hour.getTitle());
        // 章、节只显示名称
        boolean isHour = "H".equals(hour.getH_type());
        // INVISIBLE keeps the icon's space, while the duration and status views collapse entirely
        // on chapter and section rows.
        img.setVisibility(isHour ? View.VISIBLE : View.INVISIBLE);
        state_tv.setVisibility(isHour ? View.VISIBLE : View.GONE);
        ua_status.setVisibility(isHour ? View.VISIBLE : View.GONE);
        img.setImageResource(typeIcon(hour.getC_type()));
        // E.g. minute 5 and second 7 display as 时长 05:07.
        state_tv.setText(String.format("时长 %02d:%02d", hour.getMinute(), hour.getSecond()));
        String status = hour.getUa_status();
        if ("C".equals(status) || "P".equals(status)) {
            ua_status.setText("P".equals(status) ? "已通过" : "已学完");
            ua_status.setTextColor(mContext.getResources().getColor(R.color.green_study));
        } else {
            ua_status.setText("I".equals(status) ? "学习中" : "F".equals(status) ? "未通过" : "未学习");
            ua_status.setTextColor(mContext.getResources().getColor("I".equals(status) ? R.color.green_study : R.color.gray_unstudy));
        }

        // Only hour rows of type V with a non-null video URL get the download button; every other
        // row returns here with the button hidden.
        boolean video = isHour && "V".equals(hour.getC_type()) && hour.getVideoUrl() != null;
        download_tv.setVisibility(video ? View.VISIBLE : View.GONE);
        if (!video) {
            return;
        }
        // Looked up on every bind, so the label follows progress whenever the row is rebound; null
        // means no record exists for this hour and user.
        final DownLoadInfo info = cacheCourseDao.getInfoByHourId(hour.getId() + "", mBaseActivity.getUser_2().getUserId());
        if (info == null) {
            download_tv.setText("下载");
        } else if (info.isCompleted()) {
            download_tv.setText("已下载");
        } else {
            // The size check avoids division by zero: 300 of 1200 shows 25%, and a zero total
            // shows 等待.
            download_tv.setText(info.getTotalSize() > 0 ? info.getDownloadSize() * 100 / info.getTotalSize() + "%" : "等待");
        }
        download_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info captured at bind time decides the action: no record starts a new
                // download, a completed one ignores the tap, and an unfinished one is stopped or
                // restarted by hour id.
                if (info == null) {
                    download(hour, position);
                } else if (!info.isCompleted()) {
                    // 下载中点击暂停，暂停、失败时点击继续
                    if (info.getDownloadState() == 2 || info.getDownloadState() == 5) {
                        // States 2 and 5 stop the task; any other unfinished state starts it
                        // again.
                        DownLoadManager.getInstance().stopTask(info.getHourId());
                    } else {
                        DownLoadManager.getInstance().startTask(info.getHourId());
                    }
                }
            }
        });
    }

    /**
     * Builds a download record from the hour and the course fields set earlier, marks it as a PATH
     * course, notifies the listener and then queues it.
     */
    private void download(PathClassBean.ResBean.HourViewsBean hour, int position) {
        DownLoadInfo info = new DownLoadInfo();
        info.setHourId(hour.getId() + "");
        info.setUserId(mBaseActivity.getUser_2().getUserId());
        info.setVideoName(hour.getTitle());
        info.setCourseName(courseName);
        info.setCoursePic(mPictureUrl);
        info.setClassId(groupId);
        info.setcId(cId);
        info.setObjectId(courseId);
        info.setTypeId(typeId);
        info.setCourseType("PATH");
        info.setCw_id(hour.getCw_id());
        info.setUa_status(hour.getUa_status());
        info.setFl_on(fl_on);
        // Taken from getHttp_m3u8_l of the video URL object, which binding has already checked is
        // non-null.
        info.setDownloadUrl(hour.getVideoUrl().getHttp_m3u8_l());
        info.setSavePath(new File(defaultDir, hour.getId() + ".mp4").getPath());
        // The listener is notified before addTask, so it hears of the tap even when addTask
        // reports a duplicate.
        if (mOnHourDownloadListener != null) {
            mOnHourDownloadListener.onHourDownload(position, parentPosition);
        }
        // A return of -1 is handled as already downloaded and shown as a toast.
        if (DownLoadManager.getInstance().addTask(info) == -1) {
            ToastUtils.showToast(mContext, "该课时已下载");
        }
        // Rebinds the row, which reads the cache table again to choose its label.
        notifyItemChanged(position);
    }

    /**
     * Maps the content type to an icon: V to video, A to audio, F and O to link, E to exam, and
     * anything else, null included, to the scorm icon.
     */
    private int typeIcon(String c_type) {
        if ("V".equals(c_type)) {
            return R.mipmap.img_video;
        } else if ("A".equals(c_type)) {
            return R.mipmap.img_audio;
        } else if ("F".equals(c_type) || "O".equals(c_type)) {
            return R.mipmap.img_link;
        } else if ("E".equals(c_type)) {
            return R.mipmap.img_exam;
        }
        return R.mipmap.img_scorm;
    }
}

/*
 * Shows the download list, where each DownLoadInfo renders either as a finished item or as an
 * in-progress item with a progress bar, plus checkboxes in edit mode and a swipe delete button.
 * The constructor registers an inner listener with the shared DownLoadManager. Its callbacks copy
 * the manager's values onto the matching list bean through updateData, redraw that row, and write
 * progress to CacheCourseDao for the current user. idP, filled during binding, records which
 * hourIds have been bound, and updateData checks it. Row clicks and deletes go to the listeners
 * set through setOnItemClickListener and setOnDelListener.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.FileUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.view.SwipeMenuView;

import java.util.HashMap;

/**
 * 描述： 下载完成/下载中列表
 */

public class DownloadAdapter extends ListBaseAdapter<DownLoadInfo> {

    public static final String TAG = "DownloadAdapter";
    private CacheCourseDao cacheCourseDao;
    /**
     * Read only during binding, so rows already on screen change only when they are bound again;
     * when true, each row shows a checkbox that flips isChecked on its bean.
     */
    private boolean isEditing;

    private OnItemClickListener mOnItemCheckListener;
    private onSwipeListener mOnSwipeListener;
    private DownLoadManager mDownLoadManager;
    /**
     * Read once at construction; every database write made by the download listener is keyed by
     * this user id.
     */
    private final String userId;
    /**
     * Maps each hourId to the last position it was bound at. updateData requires an entry but
     * finds the row by scanning mDataList, and uses the stored index only in a log line.
     */
    private HashMap<String, Integer> idP;

    public DownloadAdapter(Context context) {
        super(context);
        cacheCourseDao = new CacheCourseDao(context);
        mDownLoadManager = DownLoadManager.getInstance();

        mMyDownLoadListener = new MyDownLoadListener();
        // Registered with the shared manager under the TAG key, before userId and idP are set.
        mDownLoadManager.setAllTaskListener(TAG, mMyDownLoadListener);
        userId = MyApplication.context.getUserId_2();
        idP = new HashMap<>();
    }

    public void setEditing(boolean editing) {
        isEditing = editing;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_download;
    }

    public interface onSwipeListener {
        void onDel(int pos);
    }

    private MyDownLoadListener mMyDownLoadListener;

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final DownLoadInfo mDownLoadInfo = mDataList.get(position);
        View swipeContentView = holder.getView(R.id.swipe_content);
        RelativeLayout downloadingRL = holder.getView(R.id.rl_downloading);
        final CheckBox downloadingCB = holder.getView(R.id.cb_video);
        TextView downloadingStatusTV = holder.getView(R.id.download_item_status);
        TextView downloadingTitleTV = holder.getView(R.id.download_item_title);
        TextView downloadingSpeedTV = holder.getView(R.id.txt_item_speed);
        ProgressBar downloadingProgressPB = holder.getView(R.id.download_item_progress);


        RelativeLayout downloadedRL = holder.getView(R.id.rl_downloaded);
        final CheckBox downloadedCB = holder.getView(R.id.cb_video_downloaded);
        TextView downloadedCourseNameTV = holder.getView(R.id.tv_course_name);
        TextView downloadedTitleTV = holder.getView(R.id.tv_downloaded_title);
        TextView downloadedStatusTV = holder.getView(R.id.tv_downloaded_status);
        TextView downloadedSizeTV = holder.getView(R.id.tv_downloaded_size);
        TextView downloadedTypeTV = holder.getView(R.id.tv_downloaded_type);
        TextView btnDelete = holder.getView(R.id.btn_delete);
        // Filled on every bind, so only hourIds that have been bound at least once receive live
        // updates through updateData.
        idP.put(mDownLoadInfo.getHourId(),position);

        // Fallback colour for updataTextColor; it is used only when ua_status holds a code that
        // method does not recognise.
        int color = mActivity.getResources().getColor(R.color.gray_unstudy);
        if (mDownLoadInfo.isCompleted()) {
            downloadingRL.setVisibility(View.GONE);
            downloadedRL.setVisibility(View.VISIBLE);

            downloadedTitleTV.setText(mDownLoadInfo.getVideoName());
            downloadedCourseNameTV.setText("来自：《" + mDownLoadInfo.getCourseName() + "》课程");
            downloadedSizeTV.setText(FileUtils.getFileSize(mDownLoadInfo.getTotalSize()));
            // Course type "TRAIN" labels the item 课程; any other value, null included, labels it
            // 班级.
            if ("TRAIN".equals(mDownLoadInfo.getCourseType())) {
                downloadedTypeTV.setText("课程");

            } else {
                downloadedTypeTV.setText("班级");
            }
            updataTextColor(mDownLoadInfo.getUa_status(),color,downloadedStatusTV);

            if (isEditing) {
                downloadedCB.setVisibility(View.VISIBLE);
                downloadedCB.setChecked(mDownLoadInfo.isChecked());
                // The click toggles the bean rather than reading the checkbox, so the bean's
                // isChecked decides the box state when the row is bound again.
                downloadedCB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDownLoadInfo.setChecked(!mDownLoadInfo.isChecked());
                    }
                });

            } else {
                downloadedCB.setVisibility(View.GONE);
            }
        } else {
            downloadingRL.setVisibility(View.VISIBLE);
            downloadedRL.setVisibility(View.GONE);


            if (isEditing) {
                downloadingCB.setVisibility(View.VISIBLE);
                downloadingCB.setChecked(mDownLoadInfo.isChecked());

                downloadingCB.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDownLoadInfo.setChecked(!mDownLoadInfo.isChecked());
                    }
                });
            } else {
                downloadingCB.setVisibility(View.GONE);
            }
            downloadingTitleTV.setText(mDownLoadInfo.getVideoName());
            // Sizes are cast to int for the ProgressBar; e.g. 3,000,000 of 10,000,000 bytes draws
            // the bar 30% full, and the text beside it shows both sizes formatted by FileUtils.
            downloadingProgressPB.setMax((int) mDownLoadInfo.getTotalSize());
            downloadingProgressPB.setProgress((int) mDownLoadInfo.getDownloadSize());
            downloadingSpeedTV.setText(FileUtils.getFileSize(mDownLoadInfo.getDownloadSize()) + "/" + FileUtils.getFileSize(mDownLoadInfo.getTotalSize()));

        }
        // Fills the in-progress status text for states 0 to 5, even when the row is shown as
        // completed; any other state leaves whatever text the reused view already held.
        switch (mDownLoadInfo.getDownloadState()) {
            case 0:
                downloadingStatusTV.setText("开始下载");
                break;
            case 1:
                downloadingStatusTV.setText("已暂停");
                break;
            case 2:
                downloadingStatusTV.setText("正在缓存...");
                break;
            case 3:
                downloadingStatusTV.setText("下载失败");
                break;
            case 4:
                downloadingStatusTV.setText("已完成");
                break;
            case 5:
                downloadingStatusTV.setText("等待中");
                break;
        }

        // Uses the row's current position (rows above may have been removed since it was bound),
        // then closes the swipe menu of this row. Nothing happens without a listener.
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSwipeListener != null) {
                    mOnSwipeListener.onDel(holder.getAdapterPosition());
                    ((SwipeMenuView) holder.itemView).quickClose();
                }

            }
        });

        // Only the content area forwards clicks; the position is read when the click happens, and
        // nothing happens without a listener.
        swipeContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemCheckListener != null)
                    mOnItemCheckListener.onItemClick(holder.getAdapterPosition());
            }
        });
    }

    private void updataTextColor(String status, int color, TextView ua_status) {
        if (status == null) {
            status = "未学习";
            color = mContext.getResources().getColor(R.color.gray_unstudy);
        } else if ("F".equals(status)) {
            status = "未通过";
            color = mContext.getResources().getColor(R.color.red);
        } else if ("C".equals(status)) {
            status = "已学完";
            color = mContext.getResources().getColor(R.color.green_study);
        } else if ("P".equals(status)) {
            status = "已通过";
            color = mContext.getResources().getColor(R.color.green_study);
        } else if ("I".equals(status)) {
            status = "学习中";
            color = mContext.getResources().getColor(R.color.green_study);
        } else if ("N".equals(status)) {
            status = "未学习";
            color = mContext.getResources().getColor(R.color.text_ababab);
        }
        ua_status.setText(status);
        ua_status.setTextColor(color);
    }

    public void setOnDelListener(onSwipeListener mOnDelListener) {
        this.mOnSwipeListener = mOnDelListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemCheckListener) {
        this.mOnItemCheckListener = onItemCheckListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * A single instance serves every download task, so its count field is shared across all tasks
     * rather than kept per download.
     */
    class MyDownLoadListener implements DownLoadListener {
        /**
         * Starts at 5, so the first progress callback writes to the database.
         */
        private int count = 5;

        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadAdapter onStart DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {

            //每5次进度回调存入一次数据库
            while (count == 5) {
                // Trace: count 5 writes and resets to 0, and the increment below makes it 1. Calls
                // two to five then raise it back to 5, so writes happen on callbacks 1, 6, 11 and
                // so on. The body runs at most once per call because it resets count.
                cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
                count = 0;
            }
            count++;
            LogerUtil.d(TAG, "DownloadAdapter onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName()
                    + ",Progress=" + downLoadInfo.getDownloadSize() + ",totalSize=" + downLoadInfo.getTotalSize());
            // The row is redrawn on every progress callback, even when no database write was made.
            updateData(downLoadInfo);
        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, "DownloadAdapter onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo);
        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadAdapter onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Shows the info's error text as a toast before the row is redrawn.
            ToastUtils.showToast(mContext, downLoadInfo.getError());
            updateData(downLoadInfo);
        }

        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, "DownloadAdapter onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, "DownloadAdapter onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Marks the hour completed in the database with state 4, the value the status switch
            // labels 已完成. The bean is then flagged, so updateData copies the flag and the row is
            // bound into the finished layout.
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(), downLoadInfo.getDownloadSize(), 4, userId);
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo);
        }
    }

    /**
     * Copies size, state, completion and total size onto the list bean with the same hourId, then
     * redraws that bean's row. Returns false when that hourId was never bound or no list bean
     * matches it.
     */
    private boolean updateData(DownLoadInfo downLoadInfo) {
        Integer index = idP.get(downLoadInfo.getHourId());
        if (index != null) {
            if (mDataList != null && mDataList.size() > 0) {

                for (int i = 0; i < mDataList.size(); i++) {
                    DownLoadInfo rowInfo = mDataList.get(i);
                    if (downLoadInfo.getHourId().equals(rowInfo.getHourId())) {
                        rowInfo.setDownloadSize(downLoadInfo.getDownloadSize());
                        rowInfo.setDownloadState(downLoadInfo.getDownloadState());
                        rowInfo.setIsCompleted(downLoadInfo.isCompleted());
                        rowInfo.setTotalSize(downLoadInfo.getTotalSize());

                        LogerUtil.d(TAG, "i="+i+",index="+index);
                        // Redraws only the matched row; the first match returns, so with duplicate
                        // hourIds only the earliest bean is updated.
                        notifyItemChanged(i);
                        return true;
                    }
                }

            }
        }
        return false;
    }

}

/*
 * Lists the current user's download records from the local database. The user can delete them one
 * at a time by swiping, or several at once in edit mode, and can open a finished download for
 * offline playback. initView builds the list and a top bar with edit and delete labels.
 * setListener ties the swipe, the row tap and the two labels to deleteTask and playOffline. Edit
 * mode is held in isEditing and passed on to the adapter whenever it changes.
 */
package cn.ixsaren.learningplusnew.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.adapter.DownloadAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.DensityUtil;

/**
 * 我的下载：当前用户的下载任务，左滑或编辑选中后删除，点已下载的课时离线播放
 */
public class DownloadActivity extends BaseRecyclerScreenActivity {

    private DownloadAdapter mDownloadAdapter;
    private boolean isEditing;
    private TextView edit_tv;
    private TextView delete_tv;

    @Override
    protected void initView() {
        super.initView();
        initToolBar(7, "我的下载");
        mDownloadAdapter = new DownloadAdapter(mActivity);
        initRecyclerView(mDownloadAdapter, null, null, null);
        // Refresh and paging are turned off because the whole list is read once from the database
        // below.
        mLRecyclerView.setPullRefreshEnabled(false);
        mLRecyclerView.setLoadMoreEnabled(false);
        LinearLayout top = new LinearLayout(mActivity);
        edit_tv = addText(top, "编辑");
        delete_tv = addText(top, "删除");
        // The delete label stays hidden until edit mode is switched on.
        delete_tv.setVisibility(View.GONE);
        addTopLayout(top);
        // Loaded once here. Later deletions remove rows from this same list, so the database is
        // not read again.
        mDownloadAdapter.setDataList(new CacheCourseDao(mActivity).getInfosByUserId(getUser_2().getUserId()));
    }

    private TextView addText(LinearLayout layout, String text) {
        TextView textView = new TextView(mActivity);
        // 12dp converted to pixels for the screen's density and used on all four sides.
        int padding = DensityUtil.dip2px(mActivity, 12);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText(text);
        layout.addView(textView);
        return textView;
    }

    @Override
    protected void setListener() {
        mDownloadAdapter.setOnDelListener(new DownloadAdapter.onSwipeListener() {
            @Override
            public void onDel(int pos) {
                deleteTask(pos);
            }
        });
        mDownloadAdapter.setOnItemClickListener(new DownloadAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                DownLoadInfo info = mDownloadAdapter.getDataList().get(position);
                // Taps on rows that are still downloading do nothing; only completed downloads are
                // played.
                if (info.isCompleted()) {
                    playOffline(info);
                }
            }
        });
        edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles edit mode: the label switches between 完成 and 编辑, the delete label shows
                // only while editing, and the whole list is redrawn so every row picks up the new
                // mode.
                isEditing = !isEditing;
                edit_tv.setText(isEditing ? "完成" : "编辑");
                delete_tv.setVisibility(isEditing ? View.VISIBLE : View.GONE);
                mDownloadAdapter.setEditing(isEditing);
                mDownloadAdapter.notifyDataSetChanged();
            }
        });
        delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Walks from the end so that removing a row does not shift the indices still to be
                // visited. Example: rows 1 and 3 are checked. Removing 3 first leaves row 1 at
                // index 1; removing 1 first would move the old row 3 to index 2, and the loop
                // would then skip it.
                for (int i = mDownloadAdapter.getDataList().size() - 1; i >= 0; i--) {
                    if (mDownloadAdapter.getDataList().get(i).isChecked()) {
                        deleteTask(i);
                    }
                }
            }
        });
    }

    /**
     * 删除任务、下载记录和文件，并移除该行
     */
    private void deleteTask(int pos) {
        // The manager is called before the row is removed, because the hour id is read from the
        // row at pos.
        DownLoadManager.getInstance().deleteTask(mDownloadAdapter.getDataList().get(pos).getHourId());
        mDownloadAdapter.getDataList().remove(pos);
        // notifyItemRemoved updates only this row instead of redrawing the whole list.
        mDownloadAdapter.notifyItemRemoved(pos);
    }

    /**
     * 离线播放：项目的课时（typeId 为 PATH_项目id）打开项目详情，其他打开课程详情；
     * 上一次学习的位置取自本地课时记录
     */
    private void playOffline(DownLoadInfo info) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_Download", true);
        bundle.putString("hourId", info.getHourId());
        bundle.putString("videoName", info.getVideoName());
        bundle.putString("objectId", info.getObjectId());
        bundle.putString("fl_on", info.getFl_on());
        bundle.putString("ua_status", info.getUa_status());
        bundle.putInt("cw_id", info.getCw_id());
        // Resume position, taken from this user's local record for the hour.
        bundle.putLong("lastTime", new CourseHourStatusDao(mActivity).getLastTime(info.getHourId(), getUser_2().getUserId()));
        bundle.putString("savePath", info.getSavePath());
        bundle.putString("pictureUrl", info.getCoursePic());
        Intent intent;
        // Project hours are marked by a type id that starts with PATH_ and need the class id and
        // numeric ids. parseInt and parseLong throw NumberFormatException if the stored ids are
        // not numbers.
        if (info.getTypeId().startsWith("PATH_")) {
            bundle.putString("class_id", info.getClassId());
            bundle.putInt("c_id", Integer.parseInt(info.getcId()));
            bundle.putLong("course_id", Long.parseLong(info.getObjectId()));
            intent = new Intent(mActivity, PathDetailsActivityNew.class).putExtra("class_id", info.getClassId());
        } else {
            // Here c_id is stored as a string, while the project branch stores it as an int under
            // the same key.
            bundle.putString("c_id", info.getcId());
            intent = new Intent(mActivity, CourseDetailActivity.class);
        }
        // Both target screens read their values from the nested bundle extra; the project screen
        // also gets class_id directly on the intent.
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }
}

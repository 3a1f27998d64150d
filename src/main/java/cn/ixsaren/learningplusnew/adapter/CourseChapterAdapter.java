/*
 * Renders a course's outline in a list and drives video downloads from it. Each row is a chapter
 * ("C") with its own nested list of hours, an indented heading ("U", "D"), or an hour row showing
 * a type icon, duration and study status. Chapter rows build one CourseChapterHourAdapter per
 * position and cache it in childAdapters, handing it the course fields, the download manager and
 * the shared status DAO. A video hour's download button goes through an optional server check,
 * then a network check, then builds a DownLoadInfo and queues it. The manager reports task events
 * to one DownloadManagerListener, which writes size and state through courseDao and refreshes
 * matching rows by hour id.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.Listener.OnChildItemClickListener;
import cn.ixsaren.learningplusnew.MyApplication;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.VideoUrl;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.MyDividerDecoration;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Items are HoursBean rows of mixed kinds, chosen per row by getH_type() in onBindItemHolder.
 * mDataList, mActivity, mBaseActivity, mContext and childAdapters come from ListBaseAdapter.
 */
public class CourseChapterAdapter extends ListBaseAdapter<CourseHoresListBean.HoursBean> {


    /**
     * Gets taps on rows inside a chapter's nested list, with the chapter position and the child
     * index.
     */
    private OnChildItemClickListener mOnChildItemClickListener;
    private MyDividerDecoration dividerChild;

    private boolean isSignUps;//是否报名
    private String cId;//课程id
    private String typeId;//课程类型
    private String courseName;
    private String groupId;
    /**
     * When it equals "O", a download tap first asks the server through checkCanDownload. Any other
     * value, null included, goes straight to downloadByNet.
     */
    private String condition;
    private String mPictureUrl;
    /**
     * Only passed on to each new chapter child adapter.
     */
    private String defaultDir;
    /**
     * Read by the download callbacks on every progress, stop and success event. It is not set by
     * the constructor, so setCourseDao must run before any download event arrives.
     */
    private CacheCourseDao courseDao;
    private DownLoadManager downLoadManager;
    private OnDownClickListener onDownClickListener;
    /**
     * Created once in the constructor, registered with the manager, and given to every child
     * adapter. Events from tasks queued by nested rows therefore come back through the same
     * updateData search.
     */
    private DownloadManagerListener downloadManagerListener;

    private CourseChapterFragment courseChapterFragment;
    private final String TAG = "CourseChapterAdapter";
    private List<CourseHoresListBean.HoursBean> topList = new ArrayList<>();
    /**
     * Built once per adapter and shared with every child adapter. It records an hour's status just
     * before its download task is queued.
     */
    private final CourseHourStatusDao courseHourStatusDao;
    /**
     * Copied onto each queued DownLoadInfo and into each new child adapter.
     */
    private String fl_on;
    /**
     * Read once at construction. The download callbacks pass it to courseDao, so events are
     * written under the user who was logged in when the adapter was built.
     */
    private String userId;

    /**
     * The manager passed in must be the one the fragment uses. The listener is registered on it
     * here, and the delete, stop and start taps act on it directly.
     */
    public CourseChapterAdapter(Context context, CourseChapterFragment courseChapterFragment, DownLoadManager downLoadManager) {
        super(context);
        this.mContext = context;
        this.courseChapterFragment = courseChapterFragment;
        this.downLoadManager = downLoadManager;
        dividerChild = new MyDividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.color_e6e6e6)
                .removeLastLine(true)
                .build();
        downloadManagerListener = new DownloadManagerListener();
        // Registers under the TAG key, so building a second adapter with the same manager
        // registers under the same key again.
        downLoadManager.setAllTaskListener(TAG, downloadManagerListener);

        courseHourStatusDao = new CourseHourStatusDao(mActivity);

        // Calls getUser_2() during construction, so a user must already be available on the base
        // activity.
        userId = mBaseActivity.getUser_2().getUserId();
    }

    /**
     * Like the other setters below, this only stores the value. A chapter's child adapter copies
     * these fields once, when its row is first bound. Later changes reach new download taps in
     * this adapter but not child adapters that already exist, so set them before the list is first
     * shown.
     */
    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    /**
     * Stored for the download tap in hour rows and copied into new child adapters. It is compared
     * with "O" at tap time.
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    public boolean isSignUps() {
        return isSignUps;
    }

    public void setSignUps(boolean signUps) {
        this.isSignUps = signUps;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }


    public void setmPictureUrl(String mPictureUrl) {
        this.mPictureUrl = mPictureUrl;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }


    /**
     * Called from each chapter row's nested item click with the chapter's position and the tapped
     * child's index. A null listener makes those taps do nothing.
     */
    public void setOnChildItemClickListener(OnChildItemClickListener itemClickListener) {
        this.mOnChildItemClickListener = itemClickListener;
    }

    /**
     * Must be set before downloads start, because DownloadManagerListener dereferences this DAO on
     * progress, stop and success.
     */
    public void setCourseDao(CacheCourseDao courseDao) {
        this.courseDao = courseDao;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_coursechapter_new;
    }

    /**
     * Only forwarded to child adapters created after this call.
     */
    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }

    public void setOnDownClickListener(OnDownClickListener onDownClickListener) {
        this.onDownClickListener = onDownClickListener;
    }

    public interface OnDownClickListener {
        void onDownClickListener(int position);
    }


    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final CourseHoresListBean.HoursBean contentBean = mDataList.get(position);

        CircularProgressBar acv_progress = (CircularProgressBar) holder.getView(R.id.acv_progress);
        TextView top_tv = (TextView) holder.getView(R.id.top_tv);
        LinearLayout top_ll = (LinearLayout) holder.getView(R.id.top_ll);
        ImageView open_img = (ImageView) holder.getView(R.id.open_img);

        TextView name = (TextView) holder.getView(R.id.name);
        TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        LinearLayout bottom_ll = (LinearLayout) holder.getView(R.id.bottom_ll);
        TextView ua_status = (TextView) holder.getView(R.id.ua_status);
        ImageView img = (ImageView) holder.getView(R.id.img);


        ImageView iv_progress_inside = (ImageView) holder.getView(R.id.iv_progress_inside);
        ImageView iv_download = (ImageView) holder.getView(R.id.iv_download);
        ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        RelativeLayout rl_download = (RelativeLayout) holder.getView(R.id.rl_download);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        RelativeLayout rl_progress = (RelativeLayout) holder.getView(R.id.rl_progress);
        // Cleared first because a recycled hour row would otherwise show the previous row's
        // status. Chapter and heading rows never set it again.
        ua_status.setText("");
        //初始化处理时间相关数据--------------------------------------
        int minute = contentBean.getMinute();
        int second = contentBean.getSecond();
        int minute_zs = contentBean.getMinute_zs();
        int second_zs = contentBean.getSecond_zs();

        String min = updateTime(minute);
        String sec = updateTime(second);
        String min_zs = updateTime(minute_zs);
        String sec_zs = updateTime(second_zs);
        String status = contentBean.getUa_status();
        String c_type = contentBean.getC_type();
        // Defaults for updataTextColor. That method replaces them whenever the status is null or
        // one of its known codes.
        int color = mActivity.getResources().getColor(R.color.gray_unstudy);
        int nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        // "C" and the heading kinds hide the hour block. "H" and any other value render the same
        // hour layout. A chapter's nested list is visible only while its bean is checked.
        switch (contentBean.getH_type()) {
            case "C":
                //章包含节
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.VISIBLE);

                bottom_ll.setVisibility(View.GONE);
                top_tv.setText(contentBean.getTitle());
                //展开关闭坚实处理
                if (contentBean.isChecked()) {
                    open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
                    ll_reply_two.setVisibility(View.VISIBLE);
                } else {
                    open_img.setImageResource(R.mipmap.general_button_zhankai);
                    ll_reply_two.setVisibility(View.GONE);
                }
                //设置适配器 获取适配器
                CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) childAdapters.get(position);
                if (mCourseChapterHourAdapter == null) {
                    mCourseChapterHourAdapter = new CourseChapterHourAdapter(mContext);
                    mCourseChapterHourAdapter.setCourseChapterFragment(courseChapterFragment);
                    mCourseChapterHourAdapter.setCourseName(courseName);
                    mCourseChapterHourAdapter.setmPictureUrl(mPictureUrl);
                    mCourseChapterHourAdapter.setcId(cId);
                    mCourseChapterHourAdapter.setTypeId(typeId);
                    mCourseChapterHourAdapter.setGroupId(groupId);
                    mCourseChapterHourAdapter.setDefaultDir(defaultDir);
                    mCourseChapterHourAdapter.setDownLoadManager(downLoadManager, downloadManagerListener);
                    mCourseChapterHourAdapter.setCondition(condition);
                    mCourseChapterHourAdapter.setFl_on(fl_on);
                    mCourseChapterHourAdapter.setCourseHourStatusDao(courseHourStatusDao);
                    mCourseChapterHourAdapter.setOnHourDownloadListener(new CourseChapterHourAdapter.OnHourDownloadListener() {
                        @Override
                        public void onHourDownload(View view, int childPosition) {
                            // One listener instance serves every child adapter, so each tap
                            // overwrites the chapter and child positions it holds. The pair is
                            // only logged; callbacks find their row by hour id.
                            downloadManagerListener.setChildPosition(childPosition);
                            downloadManagerListener.setPosition(position);
                        }
                    });
                    //设置数据
                    if (contentBean.getSecondDatas() != null) {
                        mCourseChapterHourAdapter.setDataList(contentBean.getSecondDatas());
                    }
                    childAdapters.put(position, mCourseChapterHourAdapter);
                } else {
                    LogerUtil.d("newtest", "get position=" + position + ",this=" + mCourseChapterHourAdapter.toString());
                }
                // A new LRecyclerViewAdapter wraps the cached child adapter on every bind. The
                // item click listener is set on this wrapper, so it always reports the current
                // position.
                LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mCourseChapterHourAdapter);
                ll_reply_two.setLayoutManager(new LinearLayoutManager((mActivity)));
                ll_reply_two.setAdapter(mainLecturedAdapter);
                ll_reply_two.setLoadMoreEnabled(false);
                ll_reply_two.setFocusable(false);
                ll_reply_two.setNestedScrollingEnabled(false);
                ll_reply_two.setPullRefreshEnabled(false);
                // Passes the chapter's position and the child index to mOnChildItemClickListener.
                mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int child) {
                        if (mOnChildItemClickListener != null) {
                            mOnChildItemClickListener.onItemClick(view, position, child);
                        }
                    }
                });
                // Toggles the checked flag on the bean in mDataList and updates this row's views
                // directly without notifying the adapter. The flag is what the next bind reads to
                // decide expanded or collapsed.
                open_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contentBean.isChecked()) {
                            mDataList.get(position).setChecked(false);
                            open_img.setImageResource(R.mipmap.general_button_zhankai);
                            ll_reply_two.setVisibility(View.GONE);
                        } else {
                            mDataList.get(position).setChecked(true);
                            open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
                            ll_reply_two.setVisibility(View.VISIBLE);
                        }
                    }
                });
                break;
            // Heading row with a two-space indent, no expand arrow and no nested list.
            case "U":
                //根目录
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                ll_reply_two.setVisibility(View.GONE);
                top_tv.setText("  " + contentBean.getTitle());
                break;
            // Same as "U" but with a four-space indent.
            case "D":
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                ll_reply_two.setVisibility(View.GONE);
                top_tv.setText("    " + contentBean.getTitle());
                break;
            // Hour row shown directly in the top-level list rather than inside a chapter.
            case "H":
                //节直接显示课时
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                ll_reply_two.setVisibility(View.GONE);
                //取出取课时类型中的c_type json类型更改图片
                updataImgNew(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());
                // Videos always show minute:second. "D" and "O" use the _zs fields and hide the
                // label when both are "00". Other types use minute and second with the same hiding
                // rule. For example, minute_zs 0 and second_zs 0 on a "D" hour gives "00" and
                // "00", so the label is gone.
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setText("时长 " + min + ":" + sec);
                    state_tv.setVisibility(View.VISIBLE);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min_zs + ":" + sec_zs);
                } else {
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min + ":" + sec);
                }
                updataTextColor(status, color, nameColor, c_type, name, ua_status);
                break;
            // Any unmatched h_type is drawn exactly like "H", but the download block after the
            // switch stays hidden for it.
            default:
                bottom_ll.setVisibility(View.VISIBLE);
                top_ll.setVisibility(View.GONE);
                ll_reply_two.setVisibility(View.GONE);

                updataImgNew(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());
                if ("V".equals(contentBean.getC_type())) {
                    state_tv.setText("时长 " + min + ":" + sec);
                    state_tv.setVisibility(View.VISIBLE);
                } else if ("D".equals(contentBean.getC_type()) || "O".equals(contentBean.getC_type())) {
                    if ("00".equals(min_zs) && "00".equals(sec_zs)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min_zs + ":" + sec_zs);
                } else {
                    if ("00".equals(min) && "00".equals(sec)) {
                        state_tv.setVisibility(View.GONE);
                    } else {
                        state_tv.setVisibility(View.VISIBLE);
                    }
                    state_tv.setText("时长 " + min + ":" + sec);
                }
                updataTextColor(status, color, nameColor, c_type, name, ua_status);
                break;
        }

        // Only hour rows of kind "H" whose c_type is "V" get download controls. Every other row
        // hides the whole block.
        if ("H".equals(contentBean.getH_type())) {
            if ("V".equals(contentBean.getC_type())) {
                rl_download.setVisibility(View.VISIBLE);

                iv_download.setVisibility(View.GONE);
                iv_delete.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
                // Each tap resets the ring to 0. With condition "O" the server check runs first;
                // otherwise it goes straight to the network check in downloadByNet.
                iv_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        acv_progress.setProgress(0);
                        if ("O".equals(condition)) {
                            checkCanDownload(contentBean, iv_download, iv_delete, rl_progress);
                        } else {
                            downloadByNet(contentBean, iv_download, iv_delete, rl_progress);
                        }
                    }
                });

                // Looks up the task through the fragment's courseDao and userId, not this
                // adapter's fields. No stored record means the plain download button is shown.
                DownLoadInfo downloadInfo = courseChapterFragment.courseDao.getInfoByHourId("" + contentBean.getId(), courseChapterFragment.userId);
                if (downloadInfo == null) {
                    iv_download.setVisibility(View.VISIBLE);
                    iv_delete.setVisibility(View.GONE);
                    rl_progress.setVisibility(View.GONE);
                } else {
                    // Uses long integer division, so the quotient is 1 only when the downloaded
                    // size reaches the total. For example 500/500 = 1 counts as complete, while
                    // 499/500 = 0 shows the progress ring.
                    if (downloadInfo.getDownloadSize() / downloadInfo.getTotalSize() == 1) {//下载完成
                        acv_progress.setProgress(0);
                        iv_download.setVisibility(View.GONE);
                        iv_delete.setVisibility(View.VISIBLE);
                        rl_progress.setVisibility(View.GONE);
                    } else {//未下载完成
                        iv_download.setVisibility(View.GONE);
                        iv_delete.setVisibility(View.GONE);
                        rl_progress.setVisibility(View.VISIBLE);
                        long downloadSize = downloadInfo.getDownloadSize();
                        long totalSize = downloadInfo.getTotalSize();
                        // Converted to double before dividing so partial progress isn't lost. For
                        // example 250 of 1000 bytes gives 25.0, drawn as 25.
                        double percent = (double) downloadSize / (double) totalSize * 100;
                        acv_progress.setProgress((int) percent);
                        switch (downloadInfo.getDownloadState()) {
                            case 0://等待中
                            case 2://下载中  显示暂停的图标
                                iv_progress_inside.setImageResource(R.drawable.train_cache_pasue);
                                break;
                            case 1://暂停
                                iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                                break;
                            case 3://下载失败
                                iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                                break;
                        }
                    }

                }
                // Asks for confirmation. After OK, the task is deleted by hour id and the row is
                // switched back to the download button.
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        DialogUtils.showMaterialDialog(mActivity, "确认删除当前视频？", new MaterialDialog.OnClickListener() {
                            @Override
                            public void onClick(final MaterialDialog dialog, View v) {
                                dialog.dismiss();
                                // deleteTask runs on a pool thread. The icon swap is posted back
                                // to the UI thread because views can't be touched from that
                                // thread.
                                ThreadPoolManager.getInstance().addTask(new Runnable() {
                                    @Override
                                    public void run() {
                                        downLoadManager.deleteTask("" + contentBean.getId());
                                        mBaseActivity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                iv_delete.setVisibility(View.GONE);
                                                iv_download.setVisibility(View.VISIBLE);
                                            }
                                        });
                                    }
                                });
                            }
                        });
                    }
                });
                // Reads the current state from the DB at tap time instead of using the bound
                // value, since it may have changed since binding. Waiting or downloading stops the
                // task; paused or failed starts it again.
                rl_progress.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (courseChapterFragment.courseDao.getInfoByHourId("" + contentBean.getId(), courseChapterFragment.userId).getDownloadState()) {

                            case 0://等待中

                            case 2://下载中  显示暂停的图标
                                LogerUtil.d(TAG, "暂停了");
                                downLoadManager.stopTask("" + contentBean.getId());
                                break;
                            case 1://暂停
                                LogerUtil.d(TAG, "继续下载");
                                downLoadManager.startTask("" + contentBean.getId());
                                break;
                            case 3://下载失败
                                LogerUtil.d(TAG, "重新下载");
                                downLoadManager.startTask("" + contentBean.getId());
                                break;
                        }
                    }
                });
            } else {
                rl_download.setVisibility(View.GONE);
            }
        } else {
            rl_download.setVisibility(View.GONE);
        }

    }

    /**
     * Used when condition is "O". The server must confirm access before the download path runs. A
     * non-200 result and a network error go to netError. A 200 result that refuses study shows the
     * server's message.
     */
    private void checkCanDownload(final CourseHoresListBean.HoursBean hoursBean, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        // Sends the user name, the device code, course id, object id and hour id as a POST to
        // /course/check.
        HashMap<String, String> params = new HashMap<>();
        String userName = mBaseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("c_id", "" + hoursBean.getC_id());
        params.put("ct_id", "" + hoursBean.getObject_id());
        params.put("hour_id", "" + hoursBean.getId());
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/check";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                // A 200 code with canStudy true continues to downloadByNet with the same row
                // views. A 200 code without it only toasts the server message.
                CheckStudyBean bean = JSON.parseObject(data, CheckStudyBean.class);
                if (bean.getResultCode() == 200) {
                    if (bean.isCanStudy()) {
                        downloadByNet(hoursBean, iv_download, iv_delete, rl_progress);
                    } else {
                        ToastUtils.showToast(mActivity, bean.getMessage());
                    }
                } else {
                    mBaseActivity.netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                mBaseActivity.netError();
            }
        }, true, "");
    }

    /**
     * Maps a c_type letter to an icon, with "D", "P" and unknown codes sharing one image. Unlike
     * updataImgNew, it uses "O" for its own link icon.
     */
    private void updataImg(String c_type, ImageView img) {
        int icon;
        switch (c_type) {
            case "V":
                icon = R.mipmap.img_video;
                break;
            case "D":
                icon = R.mipmap.img_scorm;
                break;
            case "A":
                icon = R.mipmap.img_audio;
                break;
            case "F":
                icon = R.mipmap.img_link;
                break;
            case "P":
                icon = R.mipmap.img_scorm;
                break;
            case "E":
                icon = R.mipmap.img_exam;
                break;
            case "O":
                icon = R.mipmap.hour_link;
                break;
            default:
                icon = R.mipmap.img_scorm;
                break;
        }
        img.setImageResource(icon);
    }

    /**
     * The color and nameColor arguments are only fallbacks. Known codes replace both, and an
     * unknown non-null code leaves them as passed and shows the raw code as the label. Null status
     * is treated as not studied.
     */
    private void updataTextColor(String status, int color, int nameColor, String c_type, TextView name, TextView ua_status) {
        if (status == null) {
            status = "未学习";
            color = mActivity.getResources().getColor(R.color.gray_unstudy);
            nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        } else {
            String statusCode = status;
            // General mapping: "C" and "P" are shown green with a greyed name, "I" green with a
            // dark name, and "N" grey.
            if ("C".equals(status)) {
                status = "已学完";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("P".equals(status)) {
                status = "已通过";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("I".equals(status)) {
                status = "学习中";
                color = mActivity.getResources().getColor(R.color.green_study);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            } else if ("N".equals(status)) {
                status = "未学习";
                color = mActivity.getResources().getColor(R.color.text_ababab);
                nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            }
            // Exams override after the general mapping, using the original code kept in
            // statusCode. For example status "N" on an "E" hour first maps to not studied, then
            // becomes not attended in text_gray7. "F" and "M" only have labels for exams.
            if ("E".equals(c_type)) {
                if ("F".equals(statusCode)) {
                    status = "未通过";
                    color = mActivity.getResources().getColor(R.color.red);
                    nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                } else if ("N".equals(statusCode)) {
                    status = "未参加";
                    color = mActivity.getResources().getColor(R.color.text_gray7);
                    nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                } else if ("M".equals(statusCode)) {
                    status = "待阅卷";
                    color = mActivity.getResources().getColor(R.color.orange_fae220);
                    nameColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                }
            }
        }
        // Applied last so that whichever branch ran, the name color, label and label color come
        // from the same decision.
        name.setTextColor(nameColor);
        ua_status.setText(status);
        ua_status.setTextColor(color);
    }

    /**
     * Pads values below 10 with a leading zero: 5 gives "05", 12 gives "12". The "00" checks in
     * onBindItemHolder rely on 0 becoming "00".
     */
    private String updateTime(int time) {
        String min;
        if (time < 10) {
            min = "0" + time;
        } else {
            min = "" + time;
        }
        return min;
    }

    /*当前是否允许开始下载*/
    protected void downloadByNet(final CourseHoresListBean.HoursBean trainVideo, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        // The stored preference, read with false as its default, or the in-memory
        // MyApplication.isMobilePlay flag lets mobile data download without asking.
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext, "rule_enableMobilePlay", false);
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        final String cwid = "" + trainVideo.getCw_id();
        // Wi-Fi is checked first and skips every mobile-data question.
        if (wifiConnected) {
            // With a video URL on the bean it takes the direct path. Without one it asks the
            // server for the download URL by courseware id.
            if (trainVideo.getVideoUrl() != null) {
                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            } else {
                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            }
        } else {
            boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
            if (mobileConnected) {
                // On mobile data, either the preference or an earlier confirmation in this run
                // lets the download start at once.
                if (mobile_flag || MyApplication.isMobilePlay) {
                    if (trainVideo.getVideoUrl() != null) {
                        clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    } else {
                        clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    }
                } else {
                    // On confirm, setting MyApplication.isMobilePlay suppresses this dialog for
                    // later downloads while the flag stays set. Cancel just leaves the row
                    // unchanged.
                    DialogUtils.showMaterialDialog(mActivity, "使用移动网络下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(final MaterialDialog dialog, View v) {
                            dialog.dismiss();
                            MyApplication.isMobilePlay = true;
                            if (trainVideo.getVideoUrl() != null) {
                                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                            } else {
                                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                            }
                        }
                    });
                }
            } else {
                // Neither network is connected. The toast differs depending on whether mobile data
                // is reported as being switched on.
                if (mobileOpen) {
                    ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                } else {
                    ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");

                }
            }

        }
    }

    /**
     * Queues a task using the bean's own http_mp4 URL, with no server call. The empty-string
     * fallback is only reached if getVideoUrl() returns null here.
     */
    private void clickDownloadNew(final CourseHoresListBean.HoursBean mHoursBean, final String cwid, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {

        VideoUrl videoUrl = mHoursBean.getVideoUrl();
        String http_mp4 = "";
        if (videoUrl != null) {
            http_mp4 = videoUrl.getHttp_mp4();
        }

        final String finalUrl = http_mp4;
        // The pool task only posts back to the UI thread, so the DAO insert, addTask and view
        // updates all run on the UI thread.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Records the hour's status, prefixing the course id with "TRAIN_", before the
                // task is queued.
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //记录课时数据
                        courseHourStatusDao.insertHourStatus(
                                mHoursBean.getId(),
                                "TRAIN_" + mHoursBean.getC_id(),
                                mHoursBean.getObject_id(),
                                mHoursBean.getLast_time(),
                                mHoursBean.getUa_status(),
                                MyApplication.context.getUserId_2(),
                                mHoursBean.getCw_id());

                        // The save path below is the default download directory plus "/(" and
                        // filterIDChars applied to the hour id, ")" and the MD5 of the title. Two
                        // hours with the same id and title map to the same file.
                        LogerUtil.d(TAG, "downloadUrl=" + finalUrl);
                        //文件保存绝对路径
                        String savePath = DownLoadFileHelper.getFileDefaultPath() +
                                "/(" + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")" + MD5Util.str2Md5(mHoursBean.getTitle()));
                        final DownLoadInfo info = new DownLoadInfo();
                        info.setHourId("" + mHoursBean.getId());
                        info.setTypeId(typeId);
                        info.setVideoName(mHoursBean.getTitle());
                        info.setCourseName(courseName);
                        if (mPictureUrl != null) {
                            info.setCoursePic(mPictureUrl);
                        } else {
                            info.setCoursePic("");
                        }
                        // Class id and room id both receive groupId. String concatenation turns a
                        // null groupId or cId into "null".
                        info.setClassId("" + groupId);
                        info.setcId("" + cId);
                        info.setRoomId("" + groupId);
                        info.setObjectId("" + mHoursBean.getObject_id());
                        info.setCourseType("TRAIN");
                        // A new task starts in state 0, which the bind step treats as waiting,
                        // with a total of -1 that stays until the manager reports a size.
                        info.setDownloadState(0);
                        info.setIsCompleted(false);
                        info.setTotalSize(-1L);
                        info.setDownloadUrl(finalUrl);
                        info.setUa_status(mHoursBean.getUa_status());
                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                        info.setCw_id(mHoursBean.getCw_id());
                        info.setSavePath(savePath);
                        info.setFl_on(fl_on);
                        // Codes -1, 0 and 1 each set the three download views to match a finished
                        // file or a queued task. Code 2 only toasts, and any other code changes
                        // nothing.
                        int addTaskCode = downLoadManager.addTask(info);
                        switch (addTaskCode) {
                            case -1:
                                ToastUtils.showToast(mActivity, "文件已存在");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.VISIBLE);
                                rl_progress.setVisibility(View.GONE);
                                break;
                            case 0:
                                ToastUtils.showToast(mActivity, "已存在任务列表");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.VISIBLE);
                                break;
                            case 1:
                                ToastUtils.showToast(mActivity, "已添加进任务列表");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.GONE);
                                rl_progress.setVisibility(View.VISIBLE);
                                break;
                            // The views stay as they were; the next bind or manager event redraws
                            // the row.
                            case 2:
                                ToastUtils.showToast(mActivity, "已找回丢失的缓存视频");
                                break;
                        }
                    }
                });

            }
        });
    }

    /**
     * Used when the bean has no video URL. The server is asked for a URL by courseware id, and on
     * success the same queueing steps as clickDownloadNew run with that URL.
     */
    private void clickDownload(final CourseHoresListBean.HoursBean mHoursBean, final String cwid, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {

        VideoUrl videoUrl = mHoursBean.getVideoUrl();
        if (videoUrl != null) {
            videoUrl.getHttp_mp4();
        }
        // The POST to /course/video/url carries the user name, the device code and cwId.
        HashMap<String, String> params = new HashMap<>();
        String userName = mBaseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", cwid);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/course/video/url";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                CourseUrlBean bean = JSON.parseObject(data, CourseUrlBean.class);
                // Only 200 queues a task. 1007 and every other code go to netError with the
                // server's code and message.
                switch (bean.getResultCode()) {
                    case 200:
                        // Captured as final so the pool and UI runnables below can use it after
                        // processData returns.
                        final String finalUrl = bean.getUrl();

                        ThreadPoolManager.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //记录课时数据
                                        courseHourStatusDao.insertHourStatus(
                                                mHoursBean.getId(),
                                                "TRAIN_" + mHoursBean.getC_id(),
                                                mHoursBean.getObject_id(),
                                                mHoursBean.getLast_time(),
                                                mHoursBean.getUa_status(),
                                                MyApplication.context.getUserId_2(),
                                                mHoursBean.getCw_id());

                                        LogerUtil.d(TAG, "downloadUrl=" + finalUrl);
                                        //文件保存绝对路径
                                        String savePath = DownLoadFileHelper.getFileDefaultPath() +
                                                "/(" + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")" + MD5Util.str2Md5(mHoursBean.getTitle()));
                                        DownLoadInfo info = new DownLoadInfo();
                                        info.setHourId("" + mHoursBean.getId());
                                        info.setTypeId(typeId);
                                        info.setVideoName(mHoursBean.getTitle());
                                        info.setCourseName(courseName);
                                        if (mPictureUrl != null) {
                                            info.setCoursePic(mPictureUrl);
                                        } else {
                                            info.setCoursePic("");
                                        }
                                        info.setClassId("" + groupId);
                                        info.setcId("" + cId);
                                        info.setRoomId("" + groupId);
                                        info.setObjectId("" + mHoursBean.getObject_id());
                                        info.setCourseType("TRAIN");
                                        info.setDownloadState(0);
                                        info.setIsCompleted(false);
                                        info.setTotalSize(-1L);
                                        // Apart from this URL, the task is built exactly as in
                                        // clickDownloadNew, so changes to one builder need the
                                        // same change in the other.
                                        info.setDownloadUrl(finalUrl);
                                        info.setUa_status(mHoursBean.getUa_status());
                                        info.setUserId(mBaseActivity.getUser_2().getUserId());
                                        info.setCw_id(mHoursBean.getCw_id());
                                        info.setSavePath(savePath);
                                        info.setFl_on(fl_on);
                                        int addTaskCode = downLoadManager.addTask(info);

                                        switch (addTaskCode) {
                                            case -1:
                                                ToastUtils.showToast(mActivity, "文件已存在");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.VISIBLE);
                                                rl_progress.setVisibility(View.GONE);
                                                break;
                                            case 0:
                                                ToastUtils.showToast(mActivity, "已存在任务列表");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.GONE);
                                                rl_progress.setVisibility(View.VISIBLE);
                                                break;
                                            case 1:
                                                ToastUtils.showToast(mActivity, "已添加进任务列表");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.GONE);
                                                rl_progress.setVisibility(View.VISIBLE);
                                                break;
                                            case 2:
                                                ToastUtils.showToast(mActivity, "已找回丢失的缓存视频");
                                                break;
                                        }
                                    }
                                });

                            }
                        });
                        break;
                    case 1007:
                        mBaseActivity.netError(bean.getResultCode(), bean.getMessage());
                        break;
                    default:
                        mBaseActivity.netError(bean.getResultCode(), bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                mBaseActivity.netError();
            }
        }, true, "");
    }


    /**
     * Receives task events for every download. One instance is registered with the manager and
     * handed to every child adapter; each event is routed to its row by hour id.
     */
    protected class DownloadManagerListener implements DownLoadListener {

        private ArrayList<CourseHoresListBean.HoursBean> mDatas;
        /**
         * Written by child adapters on each download tap and passed to updateData, where they are
         * only logged. Lookup is by hour id.
         */
        private int childPosition;
        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        public void setDatas(ArrayList<CourseHoresListBean.HoursBean> datas) {
            this.mDatas = datas;
        }

        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, TAG + " onStart DownLoadState=" + downLoadInfo.getDownloadState() + ",total=" + downLoadInfo.getTotalSize());
            LogerUtil.d(TAG, TAG + " onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo, childPosition, position);
        }


        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            // Progress persists downloaded size and state by hour id before refreshing, so a later
            // bind, which reads the DB, shows the new percentage.
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo, childPosition, position);
            LogerUtil.d(TAG, TAG + " onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, TAG + " onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName() + ",Progress=" + downLoadInfo.getDownloadSize() + ",totalSize=" + downLoadInfo.getTotalSize());
        }


        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, TAG + " onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, TAG + " onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Stop persists size and state too. The pause and resume taps read this state back
            // from the DB.
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo, childPosition, position);
        }


        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, TAG + " onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, TAG + " onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Error shows the task's error text and refreshes the row but writes no DB update
            // here.
            ToastUtils.showToast(mContext, downLoadInfo.getError());
            updateData(downLoadInfo, childPosition, position);
        }


        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, TAG + " onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, TAG + " onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Success writes completed true, the total and downloaded sizes, and state 4 under the
            // adapter's userId.
            courseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(), downLoadInfo.getDownloadSize(), 4, userId);
            // The event object is marked state 4 and completed to match the DB write before the
            // row is refreshed.
            downLoadInfo.setDownloadState(4);
            downLoadInfo.setIsCompleted(true);


            updateData(downLoadInfo, childPosition, position);
        }
    }

    /**
     * Returns the Content-Length of a plain GET after URL-decoding. It gives -1 on a non-200
     * reply, a failed connection or a missing length. The connection is always disconnected in
     * finally.
     */
    private int getDownLoadTotalSize(String url) {
        int totalSize = -1;
        HttpURLConnection urlConn = null;
        // The one-argument URLDecoder.decode uses the platform default charset.
        String decodeUrl = URLDecoder.decode(url);
        try {
            URL downloadUrl = new URL(decodeUrl);
            //开启连接
            urlConn = (HttpURLConnection) downloadUrl.openConnection();
            urlConn.setConnectTimeout(5 * 1000);
            //设置读取模式
            urlConn.setReadTimeout(10 * 1000);
            // Only a 200 response is trusted for the length; redirects and other codes leave -1.
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                totalSize = urlConn.getContentLength();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

        return totalSize;
    }

    /**
     * Routes a download callback to its row. Every cached chapter's hours and the top-level list
     * are searched; rows match on hour id as a string, the first match in each list is refreshed,
     * and no match means no refresh. childPosition and position are only logged.
     */
    private void updateData(DownLoadInfo downLoadInfo, int childPosition, int position) {

        // Searches every cached chapter adapter, not just one, so a task started from any chapter
        // finds its row. Only the first match per chapter list is refreshed.
        for (int c = 0; c < childAdapters.size(); c++) {
            CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) childAdapters.valueAt(c);
            List<CourseHoresListBean.HoursBean> dataList = mCourseChapterHourAdapter.getDataList();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    if (downLoadInfo.getHourId().equals("" + dataList.get(i).getId())) {
                        LogerUtil.d(TAG, "childPosition=" + childPosition + ",i=" + i);
                        mCourseChapterHourAdapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        }
        // Hours shown directly in the top-level list are matched the same way. A hit calls
        // notifyItemChanged on this adapter, which rebinds the row and re-reads the DB.
        if (mDataList != null && mDataList.size() > 0) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (downLoadInfo.getHourId().equals("" + mDataList.get(i).getId())) {
                    LogerUtil.d(TAG, "position=" + position + ",i=" + i);
                    notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    /**
     * Icon set used by onBindItemHolder. "F" and "O" share the link icon, and "P" and unknown
     * codes share another.
     */
    private void updataImgNew(String c_type, ImageView img) {
        int icon;
        switch (c_type) {
            case "V":
                icon = R.mipmap.hour_type_video;
                break;
            case "D":
                icon = R.mipmap.hour_type_doc;
                break;
            case "A":
                icon = R.mipmap.hour_type_audio;
                break;
            case "F":
                icon = R.mipmap.hour_type_url;
                break;
            case "P":
                icon = R.mipmap.hour_type_srcom;
                break;
            case "E":
                icon = R.mipmap.hour_type_exam;
                break;
            case "O":
                icon = R.mipmap.hour_type_url;
                break;
            default:
                icon = R.mipmap.hour_type_srcom;
                break;
        }
        img.setImageResource(icon);
    }
}

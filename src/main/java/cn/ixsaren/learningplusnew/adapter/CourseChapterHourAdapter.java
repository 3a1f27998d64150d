/*
 * Binds a flat course outline in which each item is either a heading, shown as an indented title,
 * or a study hour, shown with a type icon, a two-digit duration and a coloured study status. Video
 * hours also get download controls, and the fragment's stored download record for that hour and
 * user decides which control shows. A download tap can run a server permission check, then a
 * network-type check, then uses the hour's own mp4 address or asks the server for one. It then
 * writes an hour-status row, builds a download record and queues it with the shared download
 * manager. The setters must run before rows bind or are tapped, because binding and the click
 * handlers read the fragment, manager, DAO and course fields they supply.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.download.DownLoadFileHelper;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.fragment.CourseChapterFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.DialogUtils;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.MD5Util;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.ThreadPoolManager;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.TrainNetUtils;
import cn.ixsaren.learningplusnew.view.CircularProgressBar;
import cn.ixsaren.learningplusnew.view.MaterialDialog;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.alibaba.fastjson.JSON;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;

/**
 * The data list holds HoursBean items in display order. Headings and hours share one layout and
 * are told apart per item by h_type.
 */
public class CourseChapterHourAdapter extends ListBaseAdapter<CourseHoresListBean.HoursBean> {
    /**
     * Used as the log tag and as the key under which setDownLoadManager registers its listener
     * with the manager.
     */
    private final String TAG = "CourseChapterHourAdapter";
    /**
     * Shared download manager, used for the add, stop, start and delete actions; it must be set
     * before any download control is tapped.
     */
    private DownLoadManager downLoadManager;
    /**
     * Copied into both the class id and the room id of every new download record; a null value
     * becomes the text null through string concatenation.
     */
    private String groupId;
    /**
     * Copied into each new download record's cId; as with groupId, a null value turns into the
     * text null.
     */
    private String cId;
    private String courseName;
    /**
     * Stored as the course picture on new download records; when null, an empty string is stored
     * instead.
     */
    private String mPictureUrl;
    private String defaultDir;
    /**
     * Copied unchanged into each new download record's typeId.
     */
    private String typeId;
    /**
     * Receives one hour-status row per download request, written just before the download record
     * is built.
     */
    private CourseHourStatusDao courseHourStatusDao;
    /**
     * When equal to O, a download tap first asks the server whether the hour may be studied; any
     * other value, null included, goes straight to the network-type check.
     */
    private String condition;
    /**
     * Passed through unchanged into every new download record.
     */
    private String fl_on;
    /**
     * Supplies courseDao and userId for looking up an hour's download record; it must be set
     * before any video hour row binds.
     */
    private CourseChapterFragment courseChapterFragment;
    /**
     * Optional; notified of each download tap before any check or request runs, even if the
     * download is later refused.
     */
    private OnHourDownloadListener mOnHourDownloadListener;

    /**
     * The context is also kept in mContext, which downloadByNet reads for the preference and
     * network checks.
     */
    public CourseChapterHourAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setCourseHourStatusDao(CourseHourStatusDao courseHourStatusDao) {
        this.courseHourStatusDao = courseHourStatusDao;
    }

    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
    }

    public void setOnHourDownloadListener(OnHourDownloadListener mOnHourDownloadListener) {
        this.mOnHourDownloadListener = mOnHourDownloadListener;
    }

    public void setCourseChapterFragment(CourseChapterFragment courseChapterFragment) {
        this.courseChapterFragment = courseChapterFragment;
    }

    /**
     * Stores the manager and registers the given listener with it under TAG, so that manager
     * events reach that listener.
     */
    public void setDownLoadManager(DownLoadManager downLoadManager, CourseChapterAdapter.DownloadManagerListener downloadManagerListener) {
        this.downLoadManager = downLoadManager;
        downLoadManager.setAllTaskListener(TAG, downloadManagerListener);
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
     * Every item, heading or hour, uses this one layout and toggles its top and bottom parts.
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_coursechapter_new;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final CourseHoresListBean.HoursBean contentBean = mDataList.get(position);
        LogerUtil.d("newtest", "this=" + this.toString() + ",size=" + getDataList().size());
        final CircularProgressBar acv_progress = (CircularProgressBar) holder.getView(R.id.acv_progress);
        final TextView top_tv = (TextView) holder.getView(R.id.top_tv);
        final LinearLayout top_ll = (LinearLayout) holder.getView(R.id.top_ll);
        final ImageView open_img = (ImageView) holder.getView(R.id.open_img);
        final TextView name = (TextView) holder.getView(R.id.name);
        final TextView state_tv = (TextView) holder.getView(R.id.state_tv);
        final LinearLayout bottom_ll = (LinearLayout) holder.getView(R.id.bottom_ll);
        final TextView ua_status = (TextView) holder.getView(R.id.ua_status);
        final ImageView img = (ImageView) holder.getView(R.id.img);
        final ImageView iv_progress_inside = (ImageView) holder.getView(R.id.iv_progress_inside);
        final ImageView iv_download = (ImageView) holder.getView(R.id.iv_download);
        final ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);
        final RelativeLayout rl_download = (RelativeLayout) holder.getView(R.id.rl_download);
        final RelativeLayout rl_progress = (RelativeLayout) holder.getView(R.id.rl_progress);
        NestedRecyclerView ll_reply_two = (NestedRecyclerView) holder.getView(R.id.ll_reply_two);
        View view_line = holder.getView(R.id.view_line);
        // Only the last item hides its divider, so the list ends without a trailing line.
        if (mDataList.size() > 0) {
            if (position == mDataList.size() - 1) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
        }
        // Clears the nested list, the arrow and the status text, which a reused holder may still
        // show from another item; in this adapter the nested list stays hidden for every item
        // type.
        ll_reply_two.setVisibility(View.GONE);
        open_img.setVisibility(View.GONE);
        ua_status.setText("");
        // The minute and second pair gives the duration for V and most other types, and the _zs
        // pair is used for D and O hours. updateTime pads each part, so 3 and 7 give 03:07.
        int minute = contentBean.getMinute();
        int second = contentBean.getSecond();
        int minute_zs = contentBean.getMinute_zs();
        int second_zs = contentBean.getSecond_zs();
        String min = updateTime(minute);
        String sec = updateTime(second);
        String min_zs = updateTime(minute_zs);
        String sec_zs = updateTime(second_zs);

        String ua_status_title = contentBean.getUa_status();
        String c_type = contentBean.getC_type();
        // These defaults reach updataTextColor and survive only when the status code is one it
        // does not map, such as an exam status of M before the exam branch sets its own colours.
        int status_color = mActivity.getResources().getColor(R.color.gray_unstudy);
        int textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        // The two heading kinds differ only by indent, two spaces versus four. H and any other
        // value take the hour layout and hide the heading part.
        switch (contentBean.getH_type()) {
            case "U"://章
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText("  " + contentBean.getTitle());
                break;
            case "D"://节
                top_ll.setVisibility(View.VISIBLE);
                open_img.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.GONE);
                top_tv.setText("    " + contentBean.getTitle());
                break;
            case "H"://课时
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
                updataImgNew(contentBean.getC_type(), img);
                name.setText(contentBean.getTitle());
                // Video hours always show their duration, even 00:00. For other types the line is
                // hidden when both padded parts are 00, though its text is still set.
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
                LogerUtil.d(TAG, "ua_status=" + ua_status_title + ",name=" + contentBean.getTitle());
                // Turns the hour's status code into its label and its title and status colours;
                // see updataTextColor for the mapping.
                updataTextColor(ua_status_title, status_color, textColor, c_type, name, ua_status);
                break;
            // Same steps as the H branch, so an item with an unknown h_type still renders as an
            // hour.
            default:
                top_ll.setVisibility(View.GONE);
                bottom_ll.setVisibility(View.VISIBLE);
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
                LogerUtil.d(TAG, "ua_status=" + ua_status_title + ",name=" + contentBean.getTitle());
                updataTextColor(ua_status_title, status_color, textColor, c_type, name, ua_status);
                break;
        }

        // Download controls exist only for video hours. All three controls start hidden, and the
        // stored record read below picks which one shows.
        if ("H".equals(contentBean.getH_type()) && "V".equals(contentBean.getC_type())) {
            rl_download.setVisibility(View.VISIBLE);
            iv_download.setVisibility(View.GONE);
            iv_delete.setVisibility(View.GONE);
            rl_progress.setVisibility(View.GONE);
            // A tap informs the listener, resets the ring to 0, then runs the server check when
            // condition is O or goes straight to the network-type check otherwise.
            iv_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnHourDownloadListener != null) {
                        mOnHourDownloadListener.onHourDownload(v, position);
                    }
                    acv_progress.setProgress(0);
                    if ("O".equals(condition)) {
                        checkCanDownload(contentBean, iv_download, iv_delete, rl_progress);
                    } else {
                        downloadByNet(contentBean, iv_download, iv_delete, rl_progress);
                    }
                }

            });
            // Reads this hour's download record for the fragment's current user, passing the
            // numeric hour id as text.
            final DownLoadInfo downloadInfo = courseChapterFragment.courseDao.getInfoByHourId(contentBean.getId() + "", courseChapterFragment.userId);
            // With no record, only the download button shows.
            if (downloadInfo == null) {
                iv_download.setVisibility(View.VISIBLE);
                iv_delete.setVisibility(View.GONE);
                rl_progress.setVisibility(View.GONE);
            } else {
                // Integer division yields 1 only when the downloaded size is at least the total
                // and below twice it. For example, 500/500 gives 1 and the delete button shows,
                // while 499/500 gives 0 and the progress ring shows. A freshly added record with a
                // total of -1 gives 0/-1 = 0, so it also shows the ring.
                if (downloadInfo.getDownloadSize() / downloadInfo.getTotalSize() == 1) {
                    acv_progress.setProgress(0);
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.VISIBLE);
                    rl_progress.setVisibility(View.GONE);
                } else {
                    iv_download.setVisibility(View.GONE);
                    iv_delete.setVisibility(View.GONE);
                    rl_progress.setVisibility(View.VISIBLE);
                    long downloadSize = downloadInfo.getDownloadSize();
                    long totalSize = downloadInfo.getTotalSize();
                    // The percentage is computed in double and truncated: 250 of 1000 bytes gives
                    // 25.0, shown as 25.
                    double percent = (double) downloadSize / (double) totalSize * 100;
                    acv_progress.setProgress((int) percent);
                    // States 0 and 2 show train_cache_pasue, and states 1 and 3 show
                    // train_cache_resume. Any other state leaves whatever image the holder already
                    // had.
                    switch (downloadInfo.getDownloadState()) {
                        case 0:
                        case 2:
                            iv_progress_inside.setImageResource(R.drawable.train_cache_pasue);
                            break;
                        case 1:
                            iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                            break;
                        case 3:
                            iv_progress_inside.setImageResource(R.drawable.train_cache_resume);
                            break;
                    }
                }
            }

            // Deleting asks for confirmation first, then removes the task and swaps the delete
            // button back to the download button; the record lookup done at bind is not repeated.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DialogUtils.showMaterialDialog(mActivity, "确认删除当前视频？", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View v) {
                            dialog.dismiss();
                            ThreadPoolManager.getInstance().addTask(new Runnable() {
                                @Override
                                public void run() {
                                    // deleteTask runs on a pool thread, and only the view changes
                                    // are posted back to the UI thread.
                                    downLoadManager.deleteTask(contentBean.getId() + "");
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

            rl_progress.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record is read at tap time, so a download started since the row was
                    // bound is found too.
                    switch (courseChapterFragment.courseDao.getInfoByHourId(contentBean.getId() + "", courseChapterFragment.userId).getDownloadState()) {
                        // States 0 and 2 stop the task, and states 1 and 3 start it, matching the
                        // icons chosen at bind. A freshly added task has state 0, so the first tap
                        // on it stops it.
                        case 0:
                        case 2:
                            LogerUtil.d(TAG, "暂停了");
                            downLoadManager.stopTask(contentBean.getId() + "");
                            break;
                        case 1:
                            LogerUtil.d(TAG, "继续下载");
                            downLoadManager.startTask(contentBean.getId() + "");
                            break;
                        case 3:
                            LogerUtil.d(TAG, "重新下载");
                            downLoadManager.startTask(contentBean.getId() + "");
                            break;
                    }
                }
            });
        } else {
            // Headings and non-video hours get no download controls.
            rl_download.setVisibility(View.GONE);
        }
    }

    /**
     * Asks /course/check whether this user and device may study the hour, and downloads only on
     * resultCode 200 with canStudy true. Other result codes and network errors go to netError.
     */
    private void checkCanDownload(final CourseHoresListBean.HoursBean mHoursBean, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        // The request identifies the user by user name and device code, and the hour by course id,
        // object id (sent as ct_id) and hour id, with numbers sent as text.
        HashMap<String, String> params = new HashMap<>();
        String username = mBaseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("c_id", mHoursBean.getC_id() + "");
        params.put("ct_id", mHoursBean.getObject_id() + "");
        params.put("hour_id", mHoursBean.getId() + "");
        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = mBaseActivity.getBaseUrl() + "/course/check";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        mBaseActivity.setPostRequest(requestVo, new BaseActivity.NetListener() {

            // A 200 reply with canStudy false only shows the server's message, and nothing is
            // downloaded.
            @Override
            public boolean processData(String result) {
                CheckStudyBean bean = JSON.parseObject(result, CheckStudyBean.class);
                int resultCode = bean.getResultCode();
                switch (resultCode) {
                    case 200:
                        if (bean.isCanStudy()) {
                            downloadByNet(mHoursBean, iv_download, iv_delete, rl_progress);
                        } else {
                            ToastUtils.showToast(mActivity, bean.getMessage());
                        }
                        break;
                    default:
                        mBaseActivity.netError(resultCode, bean.getMessage());
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                // A failed request goes to the activity's error handler with no code or message.
                mBaseActivity.netError();
            }
        }, true, "");
    }

    /**
     * Picks the hour-type icon: V maps to hour_type_video, D to hour_type_doc, A to
     * hour_type_audio, E to hour_type_exam, and F and O to hour_type_url. P and any unlisted type
     * keep the hour_type_srcom default.
     */
    private void updataImgNew(String c_type, ImageView img) {
        int resid = R.mipmap.hour_type_srcom;
        switch (c_type) {
            case "V":
                resid = R.mipmap.hour_type_video;
                break;
            case "D":
                resid = R.mipmap.hour_type_doc;
                break;
            case "A":
                resid = R.mipmap.hour_type_audio;
                break;
            case "F":
                resid = R.mipmap.hour_type_url;
                break;
            case "P":
                resid = R.mipmap.hour_type_srcom;
                break;
            case "E":
                resid = R.mipmap.hour_type_exam;
                break;
            case "O":
                resid = R.mipmap.hour_type_url;
                break;
        }
        img.setImageResource(resid);
    }

    /**
     * Same kind of mapping over the img_* icon set. D, P and unlisted types fall back to
     * img_scorm, F uses img_link and O uses hour_link.
     */
    private void updataImg(String c_type, ImageView img) {
        int resid = R.mipmap.img_scorm;
        switch (c_type) {
            case "V":
                resid = R.mipmap.img_video;
                break;
            case "D":
                resid = R.mipmap.img_scorm;
                break;
            case "A":
                resid = R.mipmap.img_audio;
                break;
            case "F":
                resid = R.mipmap.img_link;
                break;
            case "P":
                resid = R.mipmap.img_scorm;
                break;
            case "E":
                resid = R.mipmap.img_exam;
                break;
            case "O":
                resid = R.mipmap.hour_link;
                break;
        }
        img.setImageResource(resid);
    }

    //显示两位的时长
    private String updateTime(int time) {
        // Pads 0 to 9 with a leading zero, so 5 gives 05 and 12 stays 12; values of 100 or more
        // keep all their digits.
        String min;
        if (time < 10) {
            min = "0" + time;
        } else {
            min = "" + time;
        }
        return min;
    }

    /**
     * Sets one hour row's status label and colours. The passed colours are only a fallback: every
     * mapped code overwrites them, and a code that is not mapped is shown as its raw text in the
     * fallback colours.
     */
    private void updataTextColor(String ua_status_title, int status_color, int textColor, String c_type, TextView name, TextView ua_status) {
        // A missing status gets the not-started label with the grey status colour.
        if (ua_status_title == null) {
            ua_status_title = "未学习";
            status_color = mActivity.getResources().getColor(R.color.gray_unstudy);
            textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
        } else {
            // keep the raw status code, the title below gets replaced by display text
            String rawStatus = ua_status_title;
            // Each known code replaces the label and both colours. For example, C gives the
            // finished label with green status text and the lighter title colour.
            if ("F".equals(ua_status_title)) {
                ua_status_title = "未通过";
                status_color = mActivity.getResources().getColor(R.color.red);
                textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            } else if ("C".equals(ua_status_title)) {
                ua_status_title = "已学完";
                status_color = mActivity.getResources().getColor(R.color.green_study);
                textColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("P".equals(ua_status_title)) {
                ua_status_title = "已通过";
                status_color = mActivity.getResources().getColor(R.color.green_study);
                textColor = mActivity.getResources().getColor(R.color.text_ababab);
            } else if ("I".equals(ua_status_title)) {
                ua_status_title = "学习中";
                status_color = mActivity.getResources().getColor(R.color.green_study);
                textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            } else if ("N".equals(ua_status_title)) {
                ua_status_title = "未学习";
                status_color = mActivity.getResources().getColor(R.color.text_ababab);
                textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
            }
            // Exam hours override two cases. A raw N gets the not-attended label in place of the
            // generic not-started one, which is why the raw code is kept. M, which the chain above
            // leaves as raw text, gets the awaiting-marking label in orange.
            if ("E".equals(c_type)) {
                if ("N".equals(rawStatus)) {
                    ua_status_title = "未参加";
                    status_color = mActivity.getResources().getColor(R.color.text_ababab);
                    textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                } else if ("M".equals(ua_status_title)) {
                    ua_status_title = "待阅卷";
                    status_color = mActivity.getResources().getColor(R.color.orange_fae220);
                    textColor = mActivity.getResources().getColor(R.color.text_1b1b1b);
                }
            }
        }
        // The title colour, status text and status colour are set together, so each hour row
        // overwrites what a reused holder showed.
        name.setTextColor(textColor);
        ua_status.setText(ua_status_title);
        ua_status.setTextColor(status_color);
    }

    /**
     * On Wi-Fi the download goes ahead at once. On mobile data it goes ahead only when the
     * rule_enableMobilePlay preference or the app-wide isMobilePlay flag allows it, or else after
     * the user confirms. With neither connection, it only shows a toast.
     */
    protected void downloadByNet(final CourseHoresListBean.HoursBean trainVideo, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        boolean mobile_flag = SharedPrefUtils.readBooleanFromSP(mContext, "rule_enableMobilePlay", false);
        // Read up front but consulted only when neither Wi-Fi nor mobile data is connected, to
        // tell a mobile link that is still starting apart from no network.
        boolean mobileOpen = TrainNetUtils.isMobileOpen(mContext, null);
        boolean wifiConnected = TrainNetUtils.isWifiConnected(mContext);
        final String cwid = trainVideo.getCw_id() + "";
        if (wifiConnected) {
            // An hour that already carries a VideoUrl downloads its mp4 address directly;
            // otherwise the address is requested from the server by courseware id.
            if (trainVideo.getVideoUrl() != null) {
                clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            } else {
                clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
            }
        } else {
            boolean mobileConnected = TrainNetUtils.isMobileConnected(mContext);
            if (mobileConnected) {
                if (mobile_flag || MyApplication.isMobilePlay) {
                    if (trainVideo.getVideoUrl() != null) {
                        clickDownloadNew(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    } else {
                        clickDownload(trainVideo, cwid, iv_download, iv_delete, rl_progress);
                    }
                } else {
                    DialogUtils.showMaterialDialog(mActivity, "使用移动网络下载视频会消耗较多流量。确定要下载吗？", new MaterialDialog.OnClickListener() {
                        @Override
                        public void onClick(MaterialDialog dialog, View v) {
                            dialog.dismiss();
                            // Confirming sets the static flag, so later downloads on mobile data
                            // skip the prompt while the flag stays set.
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
                // Both toasts end the attempt; nothing is queued without a connection.
                if (mobileOpen) {
                    ToastUtils.showToast(mActivity, "移动网络正在启用，请稍后");
                    return;
                }
                ToastUtils.showToast(mActivity, "网络无效，请检查您的网络配置");
                return;
            }
        }
    }

    /**
     * Queues a download using the hour's own http_mp4 address; a null VideoUrl leaves the address
     * as an empty string. The cwid parameter is not read here.
     */
    private void clickDownloadNew(final CourseHoresListBean.HoursBean mHoursBean, String cwid,
                                  final ImageView iv_download, final ImageView iv_delete,
                                  final RelativeLayout rl_progress) {
        VideoUrl videoUrl = mHoursBean.getVideoUrl();
        String http_mp4 = "";
        if (videoUrl != null) {
            http_mp4 = videoUrl.getHttp_mp4();
        }
        final String finalUrl = http_mp4;
        // The pool task only posts the body back to the UI thread, so the status insert, record
        // build and addTask all run on the main thread.
        ThreadPoolManager.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                mBaseActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LogerUtil.d(TAG, "downloadUrl=" + finalUrl);
                        //插入本地数据库记录这个课时是否下载过拿到此课时的信息
                        courseHourStatusDao.insertHourStatus(mHoursBean.getId(), "TRAIN_" + mHoursBean.getC_id(), mHoursBean.getObject_id(), mHoursBean.getLast_time(), mHoursBean.getUa_status(), MyApplication.context.getUserId_2(), mHoursBean.getCw_id());
                        // The save path is the default download folder followed by "/(" and the
                        // filtered text of hour id, ")" and the MD5 of the title. For hour 42 the
                        // text passed to filterIDChars is "42)" followed by the hash.
                        String newfile = DownLoadFileHelper.getFileDefaultPath() + "/(" + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")" + MD5Util.str2Md5(mHoursBean.getTitle()));
                        DownLoadInfo downLoadInfo = new DownLoadInfo();
                        downLoadInfo.setHourId(mHoursBean.getId() + "");
                        downLoadInfo.setTypeId(typeId);
                        downLoadInfo.setVideoName(mHoursBean.getTitle());
                        downLoadInfo.setCourseName(courseName);
                        if (mPictureUrl != null) {
                            downLoadInfo.setCoursePic(mPictureUrl);
                        } else {
                            downLoadInfo.setCoursePic("");
                        }
                        // Class id and room id both come from groupId.
                        downLoadInfo.setClassId(groupId + "");
                        downLoadInfo.setcId(cId + "");
                        downLoadInfo.setRoomId(groupId + "");
                        downLoadInfo.setObjectId(mHoursBean.getObject_id() + "");
                        downLoadInfo.setCourseType("TRAIN");
                        // A new record starts in state 0, not completed, with a total of -1. The
                        // bind code above reads this as an unfinished download at 0 percent with
                        // the train_cache_pasue icon.
                        downLoadInfo.setDownloadState(0);
                        downLoadInfo.setIsCompleted(false);
                        downLoadInfo.setTotalSize(-1L);
                        downLoadInfo.setDownloadUrl(finalUrl);
                        downLoadInfo.setUa_status(mHoursBean.getUa_status());
                        downLoadInfo.setUserId(mBaseActivity.getUser_2().getUserId());
                        downLoadInfo.setCw_id(mHoursBean.getCw_id());
                        downLoadInfo.setFl_on(fl_on);
                        downLoadInfo.setSavePath(newfile);
                        // For codes 0 and 1 the row switches to the progress ring, and for -1 it
                        // shows the delete button. Code 2 only shows a toast and leaves the
                        // buttons as they were. Any other code changes nothing.
                        int addTaskCode = downLoadManager.addTask(downLoadInfo);
                        switch (addTaskCode) {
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
                            case -1:
                                ToastUtils.showToast(mActivity, "文件已存在");
                                iv_download.setVisibility(View.GONE);
                                iv_delete.setVisibility(View.VISIBLE);
                                rl_progress.setVisibility(View.GONE);
                                break;
                        }
                    }
                });
            }
        });
    }

    /**
     * Asks /course/video/url for the address by courseware id. On a 200 reply it builds and queues
     * the record the same way clickDownloadNew does, with the address taken from the reply.
     */
    private void clickDownload(final CourseHoresListBean.HoursBean mHoursBean, String cwid, final ImageView iv_download, final ImageView iv_delete, final RelativeLayout rl_progress) {
        HashMap<String, String> params = new HashMap<>();
        String username = mBaseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", cwid);
        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = mBaseActivity.getBaseUrl() + "/course/video/url";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;
        mBaseActivity.setPostRequest(requestVo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String result) {
                CourseUrlBean bean = JSON.parseObject(result, CourseUrlBean.class);
                // Only a 200 reply starts a download; 1007 and every other code go to netError
                // with the server's code and message in the same way.
                switch (bean.getResultCode()) {
                    case 200:
                        final String finalUrl = bean.getUrl();
                        // As in clickDownloadNew, the pool task hands straight back to the UI
                        // thread.
                        ThreadPoolManager.getInstance().addTask(new Runnable() {
                            @Override
                            public void run() {
                                mBaseActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogerUtil.d(TAG, "downloadUrl=" + finalUrl);
                                        //插入本地数据库记录这个课时是否下载过拿到此课时的信息
                                        courseHourStatusDao.insertHourStatus(mHoursBean.getId(), "TRAIN_" + mHoursBean.getC_id(), mHoursBean.getObject_id(), mHoursBean.getLast_time(), mHoursBean.getUa_status(), MyApplication.context.getUserId_2(), mHoursBean.getCw_id());
                                        // Same path rule as clickDownloadNew, so both routes point
                                        // one hour at the same file name.
                                        String newfile = DownLoadFileHelper.getFileDefaultPath() + "/(" + DownLoadFileHelper.filterIDChars(mHoursBean.getId() + ")" + MD5Util.str2Md5(mHoursBean.getTitle()));
                                        DownLoadInfo downLoadInfo = new DownLoadInfo();
                                        downLoadInfo.setHourId(mHoursBean.getId() + "");
                                        downLoadInfo.setTypeId(typeId);
                                        downLoadInfo.setVideoName(mHoursBean.getTitle());
                                        downLoadInfo.setCourseName(courseName);
                                        if (mPictureUrl != null) {
                                            downLoadInfo.setCoursePic(mPictureUrl);
                                        } else {
                                            downLoadInfo.setCoursePic("");
                                        }
                                        downLoadInfo.setClassId(groupId + "");
                                        downLoadInfo.setcId(cId + "");
                                        downLoadInfo.setRoomId(groupId + "");
                                        downLoadInfo.setObjectId(mHoursBean.getObject_id() + "");
                                        downLoadInfo.setCourseType("TRAIN");
                                        downLoadInfo.setDownloadState(0);
                                        downLoadInfo.setIsCompleted(false);
                                        downLoadInfo.setTotalSize(-1L);
                                        downLoadInfo.setDownloadUrl(finalUrl);
                                        downLoadInfo.setUa_status(mHoursBean.getUa_status());
                                        downLoadInfo.setUserId(mBaseActivity.getUser_2().getUserId());
                                        downLoadInfo.setCw_id(mHoursBean.getCw_id());
                                        downLoadInfo.setFl_on(fl_on);
                                        downLoadInfo.setSavePath(newfile);
                                        // The outcome codes drive the same toasts and button
                                        // changes as in clickDownloadNew.
                                        int addTaskCode = downLoadManager.addTask(downLoadInfo);
                                        switch (addTaskCode) {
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
                                            case -1:
                                                ToastUtils.showToast(mActivity, "文件已存在");
                                                iv_download.setVisibility(View.GONE);
                                                iv_delete.setVisibility(View.VISIBLE);
                                                rl_progress.setVisibility(View.GONE);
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
                // A request failure goes to the activity's error handler with no code or message.
                mBaseActivity.netError();
            }
        }, true, "");
    }

    /**
     * 返回一个指定URL的文件的大小
     */
    private int getDownLoadTotalSize(String url) {
        // Stays -1 when the reply is not 200, when any step throws, or when the server sends no
        // content length.
        int size = -1;
        URL downloadUrl;
        HttpURLConnection urlConn = null;
        // The URL is percent-decoded before use, through the single-argument decode that relies on
        // the platform default charset.
        String decodeUrl = URLDecoder.decode(url);
        try {
            downloadUrl = new URL(decodeUrl);
            // Opening and reading the response block the calling thread, and Android does not
            // allow network calls on the main thread.
            urlConn = (HttpURLConnection) downloadUrl.openConnection();
            // Connecting waits up to 5 seconds and reading up to 10 seconds; a timeout throws into
            // the catch and the result stays -1.
            urlConn.setConnectTimeout(5 * 1000);
            urlConn.setReadTimeout(10 * 1000);
            if (urlConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // getContentLength returns an int, so sizes above Integer.MAX_VALUE cannot be
                // reported here.
                size = urlConn.getContentLength();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // When a connection was opened it is disconnected, whether the request succeeded or
            // failed.
            try {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return size;
    }

    /**
     * Callback for download taps, given the tapped view and the item's adapter position.
     */
    public interface OnHourDownloadListener {
        public void onHourDownload(View view, int position);
    }
}

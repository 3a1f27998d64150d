/*
 * Shows a course's chapter and hour list, starts playback of the chosen hour, reports viewing time
 * and reflects video download progress in the list rows. initView builds the adapter and registers
 * a download listener, then initData sets the download directory, copies course details from the
 * host CourseDetailActivity into the adapter and loads the list, so initView must run first. The
 * flat list reply is regrouped into chapters that hold the entries following them. When the host's
 * course type equals TYPE_R, the hour matching the host's chapter id starts without a tap. Taps,
 * the begin-study entry and that auto-start all make the same choice: a video hour with no URL
 * fetches one through getCourseUrlInfo, which reads the shared myHoursBean, while any other hour
 * goes straight to the host's startVideo.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import cn.ixsaren.learningplusnew.Listener.OnChildItemClickListener;
import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.CourseDetailActivity;
import cn.ixsaren.learningplusnew.adapter.CourseChapterAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseChapterHourAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.CommentsBean;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean;
import cn.ixsaren.learningplusnew.bean.CourseHoresListBean.HoursBean;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.SaveDocBean;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.db.dao.CourseHourStatusDao;
import cn.ixsaren.learningplusnew.db.dao.CourseVideoExamPointsDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import io.vov.vitamio.widget.VideoView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on the host being a CourseDetailActivity: onAttach keeps it, and initData, the click
 * listeners and every playback path read its fields without a null check.
 */
public class CourseChapterFragment extends BaseRecyclerPageFragment {
    public final String TAG = "CourseChapterFragment";
    private CourseDetailActivity mCourseDetailActivity;
    private VideoView mVideoView;

    public void setVideoView(VideoView mVideoView) {
        this.mVideoView = mVideoView;
    }

    /**
     * Set during the TYPE_R auto-start scan in getListInfo once a nested hour matching the host's
     * chapter id has been started, which ends the scan of that chapter.
     */
    private boolean isCanPlay;
    private String groupId;
    private String cId;//课程id

    public String userId;
    private String defaultDir;


    /**
     * Reset to 1 on refresh and in initData and raised on load-more, but getListInfo never sends
     * it, so every request returns the full list.
     */
    private int pageNum = 1;//页码
    private int total;//总条数
    private int totPage;//总页数
    public String typeId;
    private String gradeType = "0";
    private List<CommentsBean.ListBean> datas;
    private String commentId = null;


    private String condition;//课程状态
    private String fl_on;//是否允许评论

    /**
     * Created in initView; the download listener writes size and state rows through it, keyed by
     * hour id and userId.
     */
    public CacheCourseDao courseDao;// 下载信息存到本地；
    private CourseHourStatusDao courseHourStatusDao;

    private DividerDecoration divider;
    private CourseChapterAdapter mCourseChapterAdapter;
    private DownLoadManager downLoadManager;

    /**
     * Returns null until initView has created the adapter.
     */
    public CourseChapterAdapter getCourseChapterAdapter() {
        return mCourseChapterAdapter;
    }

    private RelativeLayout price_rb;

    private String pg_on;

    /**
     * condition is also read by both click listeners, where "O" sends a tap through checkCanStudy
     * first; the adapter's copy is updated only if the adapter already exists.
     */
    public void setCondition(String condition) {
        this.condition = condition;
        if (mCourseChapterAdapter != null) {
            mCourseChapterAdapter.setCondition(condition);
        }
    }

    /**
     * Stored here and forwarded to the adapter only when the adapter already exists.
     */
    public void setFl_on(String fl_on) {
        this.fl_on = fl_on;
        if (mCourseChapterAdapter != null) {
            mCourseChapterAdapter.setFl_on(fl_on);
        }
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Registers DownloadManagerListener with the shared manager under the name
        // "CourseChapterFragment"; its callbacks then write the cache table and redraw rows of
        // this list.
        downLoadManager = DownLoadManager.getInstance();
        downLoadManager.setAllTaskListener("CourseChapterFragment", new DownloadManagerListener());// 下载进度监听
        // userId goes with each download status write made by DownloadManagerListener.
        userId = baseActivity.getUser_2().getUserId();
        courseDao = new CacheCourseDao(mActivity);
        groupId = getArguments().getString("groupId");
        cId = getArguments().getString("cId");
        // typeId prefixes the course id, so cId "57" gives "TRAIN_57"; it reaches the adapter in
        // initData.
        typeId = "TRAIN_" + cId;
        initToolBar(-2);

        DividerDecoration divider = new DividerDecoration.Builder(mActivity).setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.color_e6e6e6)
                .build();
        // The adapter gets this fragment, the shared download manager and the cache dao now;
        // directory, course details and ids are pushed to it later in initData.
        mCourseChapterAdapter = new CourseChapterAdapter(mActivity, this, downLoadManager);
        mCourseChapterAdapter.setCourseDao(courseDao);
        initRecyclerView(mCourseChapterAdapter, null, null, divider);
        // Pull-to-refresh and load-more both reload through getListInfo, and the reply replaces
        // the whole list each time.
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                pageNum++;
                getListInfo();
            }
        });
        // Top-level rows report a data index through the wrapping adapter, while hours nested in a
        // chapter report parent and child indexes through the chapter adapter's child listener.
        mLRecyclerViewAdapter.setOnItemClickListener(mOnItemClickListener);
        mCourseChapterAdapter.setOnChildItemClickListener(mOnChildItemClickListener);
    }

    /**
     * Handles taps on top-level rows. Header types C, U and D do nothing; otherwise a user who has
     * not signed up gets a notice, condition "O" sends the hour to checkCanStudy with child -1,
     * and any other condition plays it at once through myItemClick.
     */
    OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {

            CourseHoresListBean.HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(position);
            if ("C".equals(hoursBean.getH_type()) || "U".equals(hoursBean.getH_type()) || "D".equals(hoursBean.getH_type())) {

            } else if (!mCourseDetailActivity.isSignUps) {
                ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
            } else if ("O".equals(condition)) {
                checkCanStudy(position, -1, hoursBean);
            } else {
                CourseChapterFragment.this.myItemClick(position, hoursBean);
            }
        }
    };
    /**
     * 二级adapter的监听器
     */
    OnChildItemClickListener mOnChildItemClickListener = new OnChildItemClickListener() {
        // Same rules for hours nested in a chapter: parent is the chapter's index in the adapter's
        // list and child the hour's index in its secondDatas.
        @Override
        public void onItemClick(View view, int parent, int child) {
            HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(parent);
            HoursBean childHour = hoursBean.getSecondDatas().get(child);
            if ("C".equals(childHour.getH_type()) || "U".equals(childHour.getH_type()) || "D".equals(childHour.getH_type())) {

            } else if (!mCourseDetailActivity.isSignUps) {
                ToastUtils.showToast(mActivity, mActivity.getResources().getString(R.string.train_has_no_registered));
            } else if ("O".equals(condition)) {
                checkCanStudy(parent, child, childHour);
            } else {
                myItemClick(parent, child, childHour);
            }
        }
    };

    /**
     * Any message posted here redraws the whole list through notifyDataSetChanged; its content is
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            notifyDataSetChanged();
        }
    };

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onAttach(Activity activity) {
        // mCourseDetailActivity stays null for any other host, and the methods that read it would
        // then fail.
        super.onAttach(activity);
        if (activity instanceof CourseDetailActivity) {
            mCourseDetailActivity = (CourseDetailActivity) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Must run before the adapter gets defaultDir on the next lines, since it is what fills
        // that field.
        setAvailableMomery();
        pageNum = 1;
        mCourseChapterAdapter.setDefaultDir(defaultDir);
        // Course name, picture, ids and sign-up state are copied once here; later changes on the
        // host do not reach the adapter through this method.
        mCourseChapterAdapter.setCourseName(mCourseDetailActivity.courseName);
        mCourseChapterAdapter.setmPictureUrl(mCourseDetailActivity.mPictureUrl);
        mCourseChapterAdapter.setcId(cId);
        mCourseChapterAdapter.setGroupId(groupId);
        mCourseChapterAdapter.setSignUps(mCourseDetailActivity.isSignUps);
        mCourseChapterAdapter.setTypeId(typeId);
        getListInfo();
    }

    /**
     * 获取章节列表数据
     */
    private void getListInfo() {
        // The request carries user name, device code, course id and group id; the reply lists
        // every entry flat and in order, and is regrouped below.
        HashMap<String, String> params = new HashMap<>();
        String userName = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cId", cId);
        params.put("ctId", groupId);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/hour/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
                    @Override
                    public boolean processData(String json) {
                        // The refresh indicator is stopped before parsing, so it ends whatever
                        // result code comes back.
                        mLRecyclerView.refreshComplete(12);
                        CourseHoresListBean bean = JSON.parseObject(json, CourseHoresListBean.class);
                        if (bean.getResultCode() == 200) {
                            if (bean.getHours() != null && bean.getHours().size() > 0) {
                                // The video hours' exam points are kept locally, where the player
                                // (also offline) reads them by hour id.
                                for (HoursBean hour : bean.getHours()) {
                                    if (hour.getPoints() != null) {
                                        // A new dao is made for each hour, and only hours with a
                                        // non-null points list are written.
                                        new CourseVideoExamPointsDao(mActivity).saveVideoPoints("" + hour.getId(), hour.getPoints());
                                    }
                                }
                                // hoursBeans is replaced by the grouped list and that same list
                                // object goes to the adapter, so getHoursBeans and the adapter
                                // share it.
                                hoursBeans.clear();
                                hoursBeans = initHours(bean.getHours());
                                mCourseChapterAdapter.setDataList(hoursBeans);
                            } else {
                                // With no entries the adapter is emptied and the no-chapters error
                                // view is shown; hoursBeans keeps whatever it held before.
                                mCourseChapterAdapter.clear();
                                mLRecyclerView.setNoMore(false);
                                isErrorLayout(true, "暂无章节");
                            }
                            // Reached on both branches of a 200 reply, so every successful load
                            // marks the list as complete.
                            mLRecyclerView.setNoMore(true, 0);
                            // For TYPE_R courses the entry whose id equals the host's chapterId
                            // starts without a tap. Only top-level hours and hours directly inside
                            // a top-level chapter are searched, and Integer.valueOf throws
                            // NumberFormatException if chapterId is not a number.
                            if (CourseDetailActivity.TYPE_R.equals(mCourseDetailActivity.courseType)) {
                                isCanPlay = false;
                                for (int i = 0; i < hoursBeans.size(); i++) {
                                    LogerUtil.d(TAG, "recent parent=" + i);
                                    HoursBean hoursBean = hoursBeans.get(i);
                                    if ("C".equals(hoursBean.getH_type())) {
                                        List<HoursBean> secondDatas = hoursBean.getSecondDatas();
                                        if (secondDatas != null && secondDatas.size() > 0) {
                                            for (int j = 0; j < secondDatas.size(); j++) {
                                                HoursBean childHour = secondDatas.get(j);
                                                if ("H".equals(childHour.getH_type())) {
                                                    // A match at index j inside chapter i plays with (i,
                                                    // j); a video hour without a URL fetches one first,
                                                    // any other hour starts directly.
                                                    if (childHour.getId() == Integer.valueOf(mCourseDetailActivity.chapterId)) {
                                                        if (childHour.getVideoUrl() == null) {
                                                            if ("V".equals(childHour.getC_type())) {
                                                                //获取视频播放地址
                                                                myHoursBean = null;
                                                                // myHoursBean must be set before getCourseUrlInfo,
                                                                // which takes it as the hour the reply will update.
                                                                myHoursBean = childHour;
                                                                getCourseUrlInfo(String.valueOf(childHour.getCw_id()), i, j);
                                                            } else {
                                                                mCourseDetailActivity.startVideo(childHour, i, j);
                                                            }
                                                        } else {
                                                            mCourseDetailActivity.startVideo(childHour, i, j);
                                                        }
                                                        LogerUtil.d(TAG, "recent parent=" + i + ",child=" + j);
                                                        isCanPlay = true;
                                                        // Ends this chapter's loop once the hour is started;
                                                        // the outer loop itself continues over the remaining
                                                        // entries.
                                                        break;
                                                    }
                                                }
                                                if (isCanPlay) {
                                                    break;
                                                }
                                            }
                                        }
                                    } else if ("H".equals(hoursBean.getH_type())) {
                                        if (hoursBean.getId() == Integer.valueOf(mCourseDetailActivity.chapterId)) {
                                            if (hoursBean.getVideoUrl() == null) {
                                                if ("V".equals(hoursBean.getC_type())) {
                                                    //获取视频播放地址
                                                    myHoursBean = null;
                                                    myHoursBean = hoursBean;
                                                    getCourseUrlInfo(String.valueOf(hoursBean.getCw_id()), i, -1);
                                                } else {
                                                    mCourseDetailActivity.startVideo(hoursBean, i, -1);
                                                }
                                            } else {
                                                mCourseDetailActivity.startVideo(hoursBean, i, -1);
                                            }
                                            // A matching top-level hour returns straight out of
                                            // processData, ending the scan.
                                            return false;
                                        }

                                    }
                                }
                            }
                        } else {
                            // A non-200 code empties the list and passes the code and message to
                            // netError.
                            mCourseChapterAdapter.clear();
                            mLRecyclerView.setNoMore(false);
                            netError(bean.getResultCode(), bean.getMessage());
                        }
                        return false;
                    }

                    @Override
                    public void onError() {
                        // A failed request also stops the refresh indicator before showing the
                        // network error.
                        mLRecyclerView.refreshComplete(12);
                        netError();
                    }
                }, true, ""
        );

    }

    /**
     * Grouped list: top-level entries plus chapters, each chapter holding in secondDatas the
     * entries that followed it.
     */
    private List<HoursBean> hoursBeans = new ArrayList<HoursBean>();

    /**
     * Regroups the flat list into two levels. A C entry opens a new chapter with an empty
     * secondDatas; any other entry joins the latest chapter, or the top level if no chapter has
     * come yet. For example [H1, C1, U1, H2, C2, H3] becomes [H1, C1{U1, H2}, C2{H3}]. U and D
     * entries stay inside the chapter as ordinary rows rather than forming deeper levels.
     */
    private List<HoursBean> initHours(List<HoursBean> lastBeans) {
        int zhangNum = 0;
        int jieNum = 0;
        int danyuanNum = 0;
        int hourNum = 0;
        List<HoursBean> topList = new ArrayList<HoursBean>();
        for (int i = 0; i < lastBeans.size(); i++) {
            HoursBean hoursBean = lastBeans.get(i);
            String h_type = hoursBean.getH_type();
            String title = hoursBean.getTitle();
            if ("C".equals(h_type)) {
                zhangNum++;
                jieNum = 0;
                danyuanNum = 0;
                hourNum = 0;
                hoursBean.setSecondDatas(new ArrayList<HoursBean>());
                topList.add(hoursBean);
            } else {
                if ("U".equals(h_type)) {
                    jieNum++;
                    danyuanNum = 0;
                    hourNum = 0;
                } else if ("D".equals(h_type)) {
                    danyuanNum++;
                    hourNum = 0;
                } else {
                    hourNum++;
                }
                if (zhangNum == 0) {
                    topList.add(hoursBean);
                } else {
                    topList.get(topList.size() - 1).getSecondDatas().add(hoursBean);
                }
            }
        }
        return topList;
    }

    /**
     * Prefixes each title in place with its running number: chapters count through the whole list,
     * U restarts after each chapter, D after each U or chapter, and other entries after any
     * header. For [C, H, H, U, H] the prefixes are 第1章, 第1课时, 第2课时, 第1节, 第1课时.
     */
    private void updataHoursData(List<HoursBean> lastBeans) {
        int zhangNum = 0;
        int jieNum = 0;
        int danyuanNum = 0;
        int hourNum = 0;
        for (int i = 0; i < lastBeans.size(); i++) {
            HoursBean hoursBean = lastBeans.get(i);
            String h_type = hoursBean.getH_type();
            String title = hoursBean.getTitle();
            if ("C".equals(h_type)) {
                zhangNum++;
                hoursBean.setTitle("第" + zhangNum + "章 " + title);
                jieNum = 0;
                danyuanNum = 0;
                hourNum = 0;
            } else if ("U".equals(h_type)) {
                jieNum++;
                hoursBean.setTitle("第" + jieNum + "节 " + title);
                danyuanNum = 0;
                hourNum = 0;
            } else if ("D".equals(h_type)) {
                danyuanNum++;
                hoursBean.setTitle("第" + danyuanNum + "单元 " + title);
                hourNum = 0;
            } else {
                hourNum++;
                hoursBean.setTitle("第" + hourNum + "课时 " + title);
            }
        }
    }

    /**
     * Holds the hour chosen last. getCourseUrlInfo takes the hour from here when it asks, and its
     * reply applies the URLs to that hour.
     */
    private HoursBean myHoursBean;

    /**
     * Fetches the playback URLs for one courseware id, writes them onto the hour held in
     * myHoursBean when it asked and then starts playback. parent and child are passed through
     * unchanged, with child -1 meaning a top-level hour.
     */
    private void getCourseUrlInfo(String id, final int parent, final int child) {
        // Copied once at call time, so the reply writes to this hour even if another selection
        // replaces myHoursBean before it arrives.
        final HoursBean hour = myHoursBean;
        HashMap<String, String> params = new HashMap<>();
        String userName = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/video/url";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo,
                new BaseActivity.NetListener() {
                    @Override
                    public boolean processData(String json) {
                        CourseUrlBean bean = JSON.parseObject(json, CourseUrlBean.class);
                        switch (bean.getResultCode()) {
                            case 200: {
                                // Both the plain and the m3u8 URL pass through Uri.decode and are
                                // stored on the hour before the host starts it.
                                String decodeUrl = Uri.decode(bean.getUrl());
                                String decodeM3u8Url = Uri.decode(bean.getM3u8url());
                                LogerUtil.d("NetUtil", "decode url=" + decodeUrl);
                                hour.setM3u8url(decodeM3u8Url);
                                hour.setStarting_url(decodeUrl);
                                mCourseDetailActivity.startVideo(hour, parent, child);
                            }
                            break;
                            // 1007 and every other non-200 code go to netError in the same way.
                            case 1007:
                                netError(bean.getResultCode(), bean.getMessage());
                                break;
                            default:
                                netError(bean.getResultCode(), bean.getMessage());
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onError() {
                        netError();
                    }
                }, true, ""
        );
    }

    /**
     * 说明：设置下载目录，没有SD卡时使用内部存储
     */
    public void setAvailableMomery() {
        // A saved directory is kept only while external storage is present; without it the
        // internal default replaces it, and with nothing saved the default is picked by whether
        // external storage exists.
        defaultDir = SharedPrefUtils.readStringFromSP(mActivity, "train_download_dir");
        if (TextUtils.isEmpty(defaultDir)) {
            if (!CommonUtil.isSDcardExist()) { // 没有SD卡
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, false);
            } else {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, true);
            }
        } else {
            if (!CommonUtil.isSDcardExist()) { // 没有SD卡
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, false);
            }
        }
        // The chosen directory is created if missing and then handed to the download manager, so
        // the manager and the adapter use the same path.
        File downloadDir = new File(defaultDir);
        if (!downloadDir.exists())
            downloadDir.mkdirs();
        downLoadManager.setDefaultDir(defaultDir);
    }

    /**
     * Posts a viewing session for one hour. parent and child arrive as decimal strings, with child
     * "-1" for a top-level hour, and they select the hour from the adapter's list before the
     * request is built; a non-numeric string throws NumberFormatException.
     */
    public void saveDocStatus(String parent, String child, final long startDate) {
        HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(Integer.parseInt(parent));
        if (Integer.parseInt(child) != -1) {
            hoursBean = hoursBean.getSecondDatas().get(Integer.parseInt(child));
        }

        final String finalParent = parent;
        final String finalChild = child;
        // The status before the report is kept to compare with the status the server returns.
        final String ua_status = hoursBean.getUa_status();
        HashMap<String, String> params = new HashMap<>();
        String userName = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", "" + (hoursBean.getCw_id()));
        params.put("ctId", "" + (hoursBean.getObject_id()));
        params.put("cid", "" + (hoursBean.getC_id()));
        params.put("lhId", "" + (hoursBean.getId()));
        params.put("startDate", TimeUtils.timeStampToS(startDate));
        // Elapsed seconds, truncated and clamped at zero: a startDate 90,500 ms before now sends
        // 90, and one in the future sends 0.
        long time = System.currentTimeMillis() - startDate;
        LogerUtil.d(TAG, "time=" + time);
        time = time / 1000;
        if (time < 0) {
            time = 0;
        }
        params.put("time", "" + time);
        LogerUtil.d(TAG, "viewdoc parent=" + parent + ",child=" + child + ",startDate=" + startDate + ",cwId=" + hoursBean.getCw_id() + ",ctId=" + hoursBean.getObject_id() + ",cid=" + hoursBean.getC_id()
                + ",lhId=" + hoursBean.getId());
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/2/1/hour/doc/save";
        vo.context = mActivity;
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo,
                new BaseActivity.NetListener() {
                    @Override
                    public boolean processData(String json) {
                        SaveDocBean bean = JSON.parseObject(json, SaveDocBean.class);
                        switch (bean.getResultCode()) {
                            case 200:
                                //重新设置状态
                                if ("C".equals(ua_status) || "P".equals(ua_status) || bean.getStudy_status().equals(ua_status)) {
                                    return true;
                                }

                                // A nested hour is changed through the child adapter kept for its
                                // chapter index and only that row is redrawn; a top-level hour is
                                // changed through the outer adapter.
                                if (Integer.parseInt(finalChild) != -1) {
                                    CourseChapterHourAdapter mCourseChapterHourAdapter = (CourseChapterHourAdapter) mCourseChapterAdapter.getChildAdapters().get(Integer.parseInt(finalParent));
                                    mCourseChapterHourAdapter.getDataList().get(Integer.parseInt(finalChild)).setUa_status(bean.getStudy_status());
                                    mCourseChapterHourAdapter.notifyItemChanged(Integer.parseInt(finalChild));
                                } else {
                                    mCourseChapterAdapter.getDataList().get(Integer.parseInt(finalParent)).setUa_status(bean.getStudy_status());
                                    mCourseChapterAdapter.notifyItemChanged(Integer.parseInt(finalParent));
                                }
                                break;
                            case 1007:
                                netError(bean.getResultCode(), bean.getMessage());
                                break;
                            default:
                                netError(bean.getResultCode(), bean.getMessage());
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onError() {
                        netError();
                    }
                }, false, ""
        );
    }

    /**
     * Starts the hour to resume: with lastHour null, the first H entry in list order, top-level or
     * inside a chapter; otherwise the H entry whose id equals lastHour's. U and D rows are passed
     * over. If nothing is played a no-hours notice appears, and with no adapter yet nothing
     * happens at all.
     */
    public void toBegin_study(CourseInfoBean.LastHourBean lastHour) {
        boolean isCanPlay = false;
        if (mCourseChapterAdapter != null) {
            List<CourseHoresListBean.HoursBean> dataList = mCourseChapterAdapter.getDataList();
            if (dataList != null && dataList.size() > 0) {
                for (int i = 0; i < dataList.size(); i++) {
                    CourseHoresListBean.HoursBean hoursBean = dataList.get(i);
                    if ("H".equals(hoursBean.getH_type())) {
                        if (lastHour == null) {
                            playHour(hoursBean, i, -1);
                            isCanPlay = true;
                            break;
                        } else if (lastHour.getId() == hoursBean.getId()) {
                            playHour(hoursBean, i, -1);
                            isCanPlay = true;
                            break;
                        } else {
                            continue;
                        }
                    } else if ("C".equals(hoursBean.getH_type())) {
                        List<CourseHoresListBean.HoursBean> secondDatas = hoursBean.getSecondDatas();
                        if (secondDatas != null & secondDatas.size() > 0) {
                            for (int j = 0; j < secondDatas.size(); j++) {
                                CourseHoresListBean.HoursBean childHour = secondDatas.get(j);
                                if ("H".equals(childHour.getH_type())) {
                                    if (lastHour == null) {
                                        playHour(childHour, i, j);
                                        isCanPlay = true;
                                        break;
                                    } else if (lastHour.getId() == childHour.getId()) {
                                        playHour(childHour, i, j);
                                        isCanPlay = true;
                                        break;
                                    } else {
                                        continue;
                                    }
                                } else {
                                    continue;
                                }
                            }
                        } else {
                            continue;
                        }
                    } else {
                        continue;
                    }
                    // Stops the outer loop once a chapter's inner loop has played one of its
                    // hours.
                    if (isCanPlay) {
                        break;
                    }
                }
            }
            if (!isCanPlay) {
                ToastUtils.showToast(mCourseDetailActivity, "没有可学习的课时!");
            }
        }
    }

    /**
     * Playback choice for toBegin_study: a video (c_type V) with no URL fetches one first, while
     * any other hour, or one that already has a URL, starts at once.
     */
    private void playHour(HoursBean hoursBean, int parent, int child) {
        if (hoursBean.getVideoUrl() == null) {
            if ("V".equals(hoursBean.getC_type())) {
                //获取视频播放地址
                myHoursBean = null;
                myHoursBean = hoursBean;
                getCourseUrlInfo(String.valueOf(hoursBean.getCw_id()), parent, child);
            } else {
                mCourseDetailActivity.startVideo(hoursBean, parent, child);
            }
        } else {
            mCourseDetailActivity.startVideo(hoursBean, parent, child);
        }
    }

    /**
     * Asks the server whether this hour may be studied. Only a 200 reply with canStudy set plays
     * it, through the top-level overload when child is -1; a refusal shows the server's message
     * and other codes go to netError.
     */
    private void checkCanStudy(final int parent, final int child, final HoursBean hoursBean) {
        final HashMap<String, String> params = new HashMap<>();
        String userName = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("c_id", "" + hoursBean.getC_id());
        params.put("ct_id", "" + hoursBean.getObject_id());
        params.put("hour_id", "" + hoursBean.getId());

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/check";
        vo.context = mActivity;
        vo.requsetWay = 0;
        baseActivity.setPostRequest(vo,
                new BaseActivity.NetListener() {
                    @Override
                    public boolean processData(String json) {
                        CheckStudyBean bean = JSON.parseObject(json, CheckStudyBean.class);
                        if (bean.getResultCode() == 200) {
                            if (bean.isCanStudy()) {
                                if (-1 == child) {
                                    myItemClick(parent, hoursBean);
                                } else {
                                    myItemClick(parent, child, hoursBean);
                                }
                            } else {
                                ToastUtils.showToast(mActivity, bean.getMessage());
                            }

                        } else {
                            netError(bean.getResultCode(), bean.getMessage());
                        }

                        return false;
                    }

                    @Override
                    public void onError() {
                        netError();
                    }
                }, true, ""
        );
    }

    /**
     * Same playback choice for a nested hour, passing both indexes on; header types C, U and D do
     * nothing.
     */
    public void myItemClick(int parent, int child, HoursBean hoursBean) {
        if ("C".equals(hoursBean.getH_type()) || "U".equals(hoursBean.getH_type()) || "D".equals(hoursBean.getH_type())) {

        } else if (hoursBean.getVideoUrl() == null) {
            if ("V".equals(hoursBean.getC_type())) {
                myHoursBean = null;
                myHoursBean = hoursBean;
                //获取视频播放地址
                getCourseUrlInfo(String.valueOf(hoursBean.getCw_id()), parent, child);
            } else {
                mCourseDetailActivity.startVideo(hoursBean, parent, child);
            }
        } else {
            mCourseDetailActivity.startVideo(hoursBean, parent, child);
        }
    }

    /**
     * Top-level form of the same choice, passing -1 as the child index.
     */
    public void myItemClick(int position, HoursBean hoursBean) {
        if ("C".equals(hoursBean.getH_type()) || "U".equals(hoursBean.getH_type()) || "D".equals(hoursBean.getH_type())) {

        } else if (hoursBean.getVideoUrl() == null) {
            if ("V".equals(hoursBean.getC_type())) {
                myHoursBean = null;
                myHoursBean = hoursBean;
                //获取视频播放地址
                getCourseUrlInfo(String.valueOf(hoursBean.getCw_id()), position, -1);
            } else {
                mCourseDetailActivity.startVideo(hoursBean, position, -1);
            }
        } else {
            mCourseDetailActivity.startVideo(hoursBean, position, -1);
        }
    }

    /**
     * Redraws the top-level row whose hour id matches the download, but only while it is on
     * screen; hours nested in chapters are not compared. The data index is shifted by one before
     * the check, so index 3 is redrawn only when position 4 lies between the first and last
     * visible positions.
     */
    private void updateData(DownLoadInfo info) {
        if (mCourseChapterAdapter != null) {
            LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mLRecyclerView.getLayoutManager();
            for (int childPosition = 0; childPosition < mCourseChapterAdapter.getDataList().size(); childPosition++) {
                HoursBean hoursBean = mCourseChapterAdapter.getDataList().get(childPosition);
                if (info.getHourId().equals("" + hoursBean.getId())) {
                    int firstIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                    int lastIndex = mLinearLayoutManager.findLastVisibleItemPosition();
                    LogerUtil.d(TAG, "updateData title=" + mCourseChapterAdapter.getDataList().get(childPosition).getTitle() + ",info.getHourId()=" + info.getHourId() + ",hourId=" + hoursBean.getId());
                    LogerUtil.d(TAG, "updateData firstIndex=" + firstIndex + ",lastIndex=" + lastIndex + ",childPosition=" + childPosition);
                    if ((childPosition + 1) >= firstIndex && (childPosition + 1) <= lastIndex) {
                        mCourseChapterAdapter.notifyItemChanged(childPosition);
                    }
                    // Only the first matching entry is handled.
                    break;
                }
            }
        }
    }

    /**
     * Receives the shared manager's events for any download and mirrors them to the cache table
     * and the visible rows.
     */
    protected class DownloadManagerListener implements DownLoadListener {
        private int count = 5;

        @Override
        public void onStart(DownLoadInfo info) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStart DownLoadState=" + info.getDownloadState() + ",total=" + info.getTotalSize());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStart,hourId=" + info.getHourId() + ",name=" + info.getVideoName());
            updateData(info);
        }

        @Override
        public void onProgress(DownLoadInfo info, boolean isSupportBreakpoint) {
            // 更新数据库中的下载进度
            courseDao.updataDownStatusByHourId(info.getHourId(), info.getDownloadSize(), info.getDownloadState(), userId);
            updateData(info);
            LogerUtil.d(TAG, "CourseVideoListPagerNew onProgress DownLoadState=" + info.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onProgress,hourId=" + info.getHourId() + ",name=" + info.getVideoName() + ",Progress=" + info.getDownloadSize() + ",totalSize=" + info.getTotalSize());
        }

        @Override
        public void onStop(DownLoadInfo info, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStop DownLoadState=" + info.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onStop,hourId=" + info.getHourId() + ",name=" + info.getVideoName());
            // A stop saves the size reached so far together with the state the manager reports.
            courseDao.updataDownStatusByHourId(info.getHourId(), info.getDownloadSize(), info.getDownloadState(), userId);
            updateData(info);
        }

        @Override
        public void onError(DownLoadInfo info) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onError DownLoadState=" + info.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onError,hourId=" + info.getHourId() + ",name=" + info.getVideoName());
            // Errors show the manager's message and redraw the row; nothing is written to the
            // cache table here.
            ToastUtils.showToast(baseActivity, info.getError());
            updateData(info);
        }

        @Override
        public void onSuccess(DownLoadInfo info) {
            LogerUtil.d(TAG, "CourseVideoListPagerNew onSuccess DownLoadState=" + info.getDownloadState());
            LogerUtil.d(TAG, "CourseVideoListPagerNew onSuccess,hourId=" + info.getHourId() + ",name=" + info.getVideoName());
            // 4: 下载完成
            courseDao.updataDownStatusByHourId(info.getHourId(), true, info.getTotalSize(), info.getDownloadSize(), 4, userId);
            // The info object is marked finished too, so the row redrawn next reads the same state
            // the table now holds.
            info.setDownloadState(4);
            info.setIsCompleted(true);
            updateData(info);
        }
    }

    /**
     * Returns the field itself, the same list handed to the adapter by the last reply that had
     * entries.
     */
    public List<HoursBean> getHoursBeans() {
        return hoursBeans;
    }
}

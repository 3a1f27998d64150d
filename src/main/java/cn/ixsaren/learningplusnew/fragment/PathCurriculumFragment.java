/*
 * Shows a learning path's stages in a refreshable list and starts playback of a chosen hour
 * through the hosting PathDetailsActivityNew. Stages come from the "/way/section/list" request,
 * and the response's last_sec_id marks which stage is checked before the list goes to
 * PathCurriculumAdapterNew. When an hour row is tapped or a resume is asked for, that hour is kept
 * in hourViewsBean. A video hour with no URL first has one fetched from "/course/video/url"; other
 * playable hours go straight to startVideo. saveDocStatus and updataTaskData write results back
 * into the nested chapter and hour adapters, found by their SparseArray keys.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.app.Activity;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.PathDetailsActivityNew;
import cn.ixsaren.learningplusnew.adapter.PathChapterCourseAdapter;
import cn.ixsaren.learningplusnew.adapter.PathChapterHourAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathCurriculumAdapterNew;
import cn.ixsaren.learningplusnew.adapter.PathPhaseAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerPageFragment;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.bean.CourseInfoBean;
import cn.ixsaren.learningplusnew.bean.CourseUrlBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.PathSectionBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.SaveDocBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.bean.WayLastBean;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.SharedPrefUtils;
import cn.ixsaren.learningplusnew.utils.StorageUtils;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.TimeUtils;
import cn.ixsaren.learningplusnew.view.recycler.MyTouchRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class PathCurriculumFragment extends BaseRecyclerPageFragment {

    /**
     * Stages from the latest successful section-list response. Each success replaces the whole
     * list; it is never merged.
     */
    private List<PathSectionBean.StagesBean> classJdList;
    /**
     * Only decides how myLoadData applies the list: 1 replaces the adapter rows, anything higher
     * appends. No request sends it.
     */
    private int pageNum = 1;
    private String groupId;
    /**
     * Read in initView from the activity's current user.
     */
    public String userId;
    private int total, totPage;
    private PathCurriculumAdapterNew mPathCurriculumAdapterNew;
    private List<PathClassBean.ResBean> mDatas;
    /**
     * sec_id of the stage to highlight, taken from each section-list response. It is compared
     * against each stage's sec_id parsed as an int.
     */
    private int last_sec_id;
    private DividerDecoration divider;
    /**
     * Set only in onAttach, and only when the host is a PathDetailsActivityNew. Every startVideo
     * call in this class goes through it.
     */
    private PathDetailsActivityNew mPathDetailsActivity;
    public final static String TAG = "PathCurriculumFragment";
    private String secId;
    private PathPhaseAdapter mPathPhaseAdapter;
    /**
     * Download directory resolved by setAvailableMomery, which runs in initData before the adapter
     * receives the value.
     */
    private String defaultDir;
    public CacheCourseDao courseDao;
    private RelativeLayout price_rb;
    private User mUser;
    /**
     * Hour most recently chosen for playing. getCourseUrlInfo takes the hour from this field when
     * it asks, and its callback writes the URLs into that hour, so it must be assigned before
     * getCourseUrlInfo is called.
     */
    private PathClassBean.ResBean.HourViewsBean hourViewsBean;

    private MyTouchRecyclerView activits_list_recycler;
    private OnUpateVideoCanSeekListener mOnUpateVideoCanSeekListener;
    /**
     * Set once the resume scan in toBegin_study has started an hour; the outer loop stops as soon
     * as it is true.
     */
    private boolean isBeginPlay = false;

    /**
     * Receives a resource's pg_on and fl_on strings unchanged, just before a video hour is played
     * or its URL is fetched.
     */
    public interface OnUpateVideoCanSeekListener {
        void onVideoCanSeek(String pg_on);

        void onVideoFlOn(String fl_on);
    }

    public void setOnUpateVideoCanSeekListener(OnUpateVideoCanSeekListener onUpateVideoCanSeekListener) {
        mOnUpateVideoCanSeekListener = onUpateVideoCanSeekListener;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        courseDao = new CacheCourseDao(mActivity);
        userId = baseActivity.getUser_2().getUserId();
        groupId = getArguments().getString("groupId");
        initToolBar(-2);
        // Gives the rows a 1dp white divider. This local is what initRecyclerView receives; the
        // field of the same name is not assigned here.
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.white)
                .build();
        mPathCurriculumAdapterNew = new PathCurriculumAdapterNew(mActivity);
        mPathCurriculumAdapterNew.setFragment(this);
        initRecyclerView(mPathCurriculumAdapterNew, null, null, divider);
    }


    @Override
    public void initListener() {
        super.initListener();
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A reset to 1 makes the next response replace the rows rather than add to them.
                pageNum = 1;
                getStageList();
            }
        });

        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: after one load pageNum is 1; load-more makes it 2, so myLoadData calls
                // addAll before it sets the list.
                pageNum++;
                getStageList();
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            // Taps on a whole row do nothing; playback is started only through the per-hour
            // chapter listener below.
            @Override
            public void onItemClick(View itemView, int position) {
            }
        });
        mPathCurriculumAdapterNew.setOnChapterItemClickListener(new PathCurriculumAdapterNew.OnChapterItemClickListener() {
            @Override
            public void onChapterItemClick(PathChapterCourseAdapter mPathChapterCourseAdapter, int jdIndex, int taskIndex, int hourIndex, boolean isOrder) {
                String pg_on = mPathChapterCourseAdapter.getDataList().get(taskIndex).getPg_on();
                String fl_on = mPathChapterCourseAdapter.getDataList().get(taskIndex).getFl_on();

                // hourIndex indexes the hour inside the resource at taskIndex. Both indexes come from
                // the adapter and must be in range, or get() throws.
                PathClassBean.ResBean.HourViewsBean hourViewsBean = mPathChapterCourseAdapter.getDataList().get(taskIndex).getHourViews().get(hourIndex);
                // Hours of h_type C, U or D are not played. The return comes before the field is
                // assigned, so the previous selection stays in hourViewsBean.
                if ("C".equals(hourViewsBean.getH_type()) || "U".equals(hourViewsBean.getH_type()) || "D".equals(hourViewsBean.getH_type())) {
                    return;
                }
                PathCurriculumFragment.this.hourViewsBean = null;
                PathCurriculumFragment.this.hourViewsBean = hourViewsBean;
                // Only c_type "V" may need a URL lookup. For example, a "V" hour with videoUrl
                // null goes to getCourseUrlInfo with its cw_id; the same hour with a videoUrl set
                // goes straight to startVideo.
                if ("V".equals(hourViewsBean.getC_type())) {
                    //视频类型课程
                    if (mOnUpateVideoCanSeekListener != null) {
                        mOnUpateVideoCanSeekListener.onVideoCanSeek(pg_on);
                        mOnUpateVideoCanSeekListener.onVideoFlOn(fl_on);
                    }
                    // The hour was already stored in the field above, which getCourseUrlInfo needs
                    // before it is called.
                    if (hourViewsBean.getVideoUrl() == null) {
                        getCourseUrlInfo(String.valueOf(hourViewsBean.getCw_id()), jdIndex, taskIndex, hourIndex);
                    } else {
                        mPathDetailsActivity.startVideo(hourViewsBean, jdIndex, taskIndex, hourIndex);
                    }
                } else {
                    // Any c_type other than "V" starts at once, with no seek flags sent to the
                    // listener.
                    mPathDetailsActivity.startVideo(hourViewsBean, jdIndex, taskIndex, hourIndex);
                }
            }
        });
    }


    /**
     * Sends a GET to "/way/check" with the object, course and hour ids of one hour. Its handler
     * does not read the response and returns true, and onError does nothing.
     */
    private void checkCanStudy(String objId, String obj_type, int c_id, int hour_id) {
        HashMap<String, String> params = new HashMap<String, String>();
        String username = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        // String concatenation turns a null objId into the text "null" rather than leaving the key
        // out.
        params.put("objId", "" + objId);
        params.put("classId", groupId);
        params.put("obj_type", obj_type);
        params.put("c_id", "" + c_id);
        params.put("hour_id", "" + hour_id);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/way/check";
        vo.context = mActivity;
        vo.requsetWay = 0;// get请求

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {


            @Override
            public boolean processData(String json) {
                return true;
            }

            @Override
            public void onError() {

            }
        }, true, "");
    }


    /**
     * Inflates the header against the content root with attachToRoot false. The layout params are
     * resolved from that parent, but the view is not added to it. The inner list scrolls
     * horizontally.
     */
    private View initHeaderView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.header_pathschedule, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
        activits_list_recycler = (MyTouchRecyclerView) ButterKnife.findById(view, R.id.activits_list_recycler);

        activits_list_recycler.setVisibility(View.VISIBLE);
        activits_list_recycler.setFocusable(false);// 防止页面跳转过去就开始滚动，失去焦点即可
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        activits_list_recycler.setLayoutManager(layoutManager);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof PathDetailsActivityNew) {
            mPathDetailsActivity = (PathDetailsActivityNew) activity;
        }
    }

    @Override
    public void initData() {
        super.initData();
        setAvailableMomery();

        mPathCurriculumAdapterNew.setDefaultDir(defaultDir);
        mPathCurriculumAdapterNew.setGroupId(groupId);
        pageNum = 1;
        getStageList();
    }

    /**
     * Requests the resources of the stage given by the secId field and keeps them in mDatas. A
     * non-empty result only hides the error layout, an empty one clears the adapter, and a null
     * one shows the retry message.
     */
    public void getListInfo() {
        HashMap<String, String> params = new HashMap<String, String>();
        String username = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", groupId);
        params.put("secId", secId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/resource";
        vo.context = mActivity;
        vo.requsetWay = 0;// get请求

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {


            @Override
            public boolean processData(String json) {
                PathClassBean bean = JSON.parseObject(json, PathClassBean.class);
                // Ends the refresh indicator for any parsed response, before the result code is
                // checked.
                mLRecyclerView.refreshComplete(12);
                switch (bean.getResultCode()) {
                    case 200://请求成功
                        mDatas = bean.getRes();
                        if (mDatas != null) {
                            if (mDatas.size() > 0) {
                                isErrorLayout(false, "");
                            } else {
                                mPathCurriculumAdapterNew.clear();
                            }
                        } else {
                            // A 200 with no res list is treated as a failed load and offers a
                            // reload.
                            isErrorLayout(true, "加载失败 点击重新加载");
                        }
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
        }, true, "");
    }

    /**
     * Hands last_sec_id to the adapter before the stages so it can mark the checked one. setNoMore
     * follows because the whole stage list arrives in one response.
     */
    public void myLoadData() {
        mPathCurriculumAdapterNew.setLast_sec_id(last_sec_id);
        if (pageNum == 1) {
            mPathCurriculumAdapterNew.setDataList(classJdList);
        } else {
            mPathCurriculumAdapterNew.addAll(classJdList);
        }
        mPathCurriculumAdapterNew.setDataList(classJdList);
        mLRecyclerView.setNoMore(true, 0);
    }

    /**
     * Fetches every stage of the class, marks the one matching last_sec_id, and passes the list to
     * myLoadData. The refresh indicator is ended on success, on a non-200 code and on a network
     * error.
     */
    private void getStageList() {
        HashMap<String, String> params = new HashMap<String, String>();
        String username = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", groupId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/list";
        vo.context = mActivity;
        vo.requsetWay = 0;// get请求

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {


            @Override
            public boolean processData(String json) {
                PathSectionBean sectionBean = JSON.parseObject(json, PathSectionBean.class);
                // Read before the result code is checked, so even a failed response overwrites
                // last_sec_id.
                last_sec_id = sectionBean.getLast_sec_id();
                mLRecyclerView.refreshComplete(12);
                switch (sectionBean.getResultCode()) {
                    case 200://请求成功
                        // The old list is emptied in place before the new one replaces it.
                        if (classJdList != null) {
                            classJdList.clear();
                            classJdList = null;
                        }
                        classJdList = sectionBean.getStages();
                        // Marks only the first match. Example: last_sec_id 42 with stages "40",
                        // "42", "42" checks the second stage and stops. A sec_id that is not a
                        // number throws NumberFormatException.
                        for (int i = 0; i < classJdList.size(); i++) {
                            PathSectionBean.StagesBean stagesBean = classJdList.get(i);
                            if (last_sec_id == Integer.parseInt(stagesBean.getSec_id())) {
                                stagesBean.setCheck(true);
                                break;
                            }
                        }
                        // An empty stage list shows the "暂无课表" layout in place of rows.
                        if (classJdList.size() > 0) {
                            myLoadData();
                        } else {
                            isErrorLayout(true, "暂无课表");
                        }
                        break;
                    // A non-200 code reports the code and message and also shows the empty layout.
                    default:
                        netError(sectionBean.getResultCode(), sectionBean.getMessage());
                        isErrorLayout(true, "暂无课表");
                        break;
                }
                return false;
            }

            @Override
            public void onError() {
                // Also stops the refresh indicator so a failed pull-to-refresh does not spin
                // forever.
                mLRecyclerView.refreshComplete(12);
                netError();
            }
        }, true, "");
    }

    /**
     * jdIndex, taskIndex and hourIndex are only passed through to startVideo. Callers that are not
     * tied to a list row pass -1 for all three.
     */
    private void getCourseUrlInfo(String id, int jdIndex, int taskIndex, int hourIndex) {
        // The hour is captured now, in a final local. The callback writes into this hour even if
        // hourViewsBean is reassigned before the response arrives.
        final PathClassBean.ResBean.HourViewsBean hour = hourViewsBean;
        HashMap<String, String> params = new HashMap<String, String>();
        String username = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", id);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // Only the cwId is sent; unlike the path requests, no classId goes with it.
        vo.requestUrl = baseActivity.getBaseUrl() + "/course/video/url";
        vo.context = mActivity;
        vo.requsetWay = 0;// get请求

        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String json) {
                CourseUrlBean bean = JSON.parseObject(json, CourseUrlBean.class);
                switch (bean.getResultCode()) {
                    case 200:
                        // Both URLs arrive encoded and are decoded before use. They are written
                        // onto the hour this lookup was made for.
                        String url = Uri.decode(bean.getUrl());
                        String m3u8url = Uri.decode(bean.getM3u8url());
                        hour.setM3u8url(m3u8url);
                        hour.setStarting_url(url);
                        mPathDetailsActivity.startVideo(hour, jdIndex, taskIndex, hourIndex);
                        break;
                    // Code 1007 gets the same handling as any other non-200 code.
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
        }, true, "");
    }


    /**
     * Picks the download directory. A saved "train_download_dir" is kept only while an SD card
     * exists; with no saved value the default is on the SD card when present, otherwise internal.
     * Example: saved path with no SD card gives getDefaultSaveDir(false).
     */
    public void setAvailableMomery() {
        defaultDir = SharedPrefUtils.readStringFromSP(mActivity, "train_download_dir");
        // TextUtils.isEmpty treats both null and "" as no saved directory.
        if (TextUtils.isEmpty(defaultDir)) {
            if (!CommonUtil.isSDcardExist()) {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, false);
            } else {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, true);
            }
        } else {
            // Without an SD card, a saved directory is replaced by the internal default.
            if (!CommonUtil.isSDcardExist()) {
                defaultDir = StorageUtils.getDefaultSaveDir(mActivity, false);
            }
        }
        // Creates the directory with all parents if missing; the result of mkdirs is not checked.
        File file = new File(defaultDir);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    /**
     * Reports time spent on a document hour, then updates that hour's status row. group,
     * adapterChildTag and adapterGrandsonTag must be decimal strings: the outer adapter key, the
     * chapter adapter key and the hour's list position.
     */
    public void saveDocStatus(String cwId, String c_id, String hourId, long startTime, String group, String adapterChildTag, String adapterGrandsonTag) {
        HashMap<String, String> params = new HashMap<String, String>();
        String username = baseActivity.appContext.getUser_2().getUserName();
        params.put("username", username);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("cwId", cwId);
        params.put("classId", groupId);
        params.put("cId", c_id);
        params.put("lhId", hourId);
        // startTime is in milliseconds, matching System.currentTimeMillis below.
        params.put("startDate", TimeUtils.timeStampToS(startTime));
        long endTime = System.currentTimeMillis();
        long time = endTime - startTime;
        LogerUtil.d(TAG, "time=" + time);
        // Converts to whole seconds and clamps at zero. Example: start at 10:00:00.000 and end at
        // 10:01:30.500 gives 90500 ms, so 90 is sent; a start in the future sends 0.
        time = time / 1000;
        if (time < 0) {
            time = 0;
        }
        params.put("time", "" + time);
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = baseActivity.getBaseUrl() + "/way/2/1/hour/doc/save";
        vo.context = mActivity;
        // Uses request way 1, where the GET requests in this class use 0.
        vo.requsetWay = 1;
        baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String json) {
                SaveDocBean bean = JSON.parseObject(json, SaveDocBean.class);
                switch (bean.getResultCode()) {
                    case 200:

                        // group is parsed as the key of the chapter adapter. Integer.parseInt
                        // throws on a non-numeric tag, and a missing key yields null, which is
                        // checked.
                        SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew.getChildAdapters();
                        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(Integer.parseInt(group));

                        if (mPathChapterCourseAdapter != null) {
                            // The second tag keys the hour adapter kept inside that chapter
                            // adapter.
                            PathChapterHourAdapterNew childMGrandAdapter = (PathChapterHourAdapterNew) mPathChapterCourseAdapter.getChildAdapters().get(Integer.parseInt(adapterChildTag));
                            if (childMGrandAdapter != null) {
                                // The third tag is a list position and must be in range, or get()
                                // throws.
                                String ua_status = childMGrandAdapter.getDataList().get(Integer.parseInt(adapterGrandsonTag)).getUa_status();
                                if (!StringUtils.isEmpty(ua_status)) {
                                    // Statuses C and P are never overwritten. Any other status
                                    // changes only if the server's study_status differs, and then
                                    // that one row is redrawn.
                                    if ("C".equals(ua_status) || "P".equals(ua_status)) {
                                        return true;
                                    }
                                    if (!ua_status.equals(bean.getStudy_status())) {
                                        childMGrandAdapter.getDataList().get(Integer.parseInt(adapterGrandsonTag)).setUa_status(bean.getStudy_status());
                                        childMGrandAdapter.notifyItemChanged(Integer.parseInt(adapterGrandsonTag));
                                    } else {
                                        return true;
                                    }

                                } else {
                                    // An empty or null status is always replaced by the server's
                                    // value.
                                    childMGrandAdapter.getDataList().get(Integer.parseInt(adapterGrandsonTag)).setUa_status(bean.getStudy_status());
                                    childMGrandAdapter.notifyItemChanged(Integer.parseInt(adapterGrandsonTag));
                                }
                            }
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
        }, false, "");
    }

    /**
     * 恢复上次的学习状态
     */
    public void toBegin_study(WayLastBean.WayLast mWayLast) {

        // Rebuilds an hour from the last-study record instead of a list row. It plays with indexes
        // -1 and marks status "I".
        PathClassBean.ResBean.HourViewsBean hourBean = new PathClassBean.ResBean.HourViewsBean();
        hourBean.setId(mWayLast.getLast_lh_id());
        hourBean.setC_id(mWayLast.getCourse_id());
        hourBean.setCw_id(mWayLast.getCw_id());
        hourBean.setC_type(mWayLast.getC_type());
        hourBean.setStarting_url(mWayLast.getStarting_url());
        hourBean.setLast_time(mWayLast.getLastTime());
        hourBean.setCurrent_time(mWayLast.getLastTime());
        hourBean.setTitle(mWayLast.getHourTitle());
        // current_time is set to lastTime twice, once above and once below.
        hourBean.setUa_status("I");
        hourBean.setCurrent_time(mWayLast.getLastTime());
        hourBean.setVideoUrl(mWayLast.getVideoUrl());
        // Same rule as a tap: a "V" hour with no videoUrl fetches one first, and any other type
        // starts directly.
        if ("V".equals(mWayLast.getC_type())) {
            //视频类型课程
            if (mOnUpateVideoCanSeekListener != null) {
                mOnUpateVideoCanSeekListener.onVideoCanSeek(mWayLast.getPg_on());
                mOnUpateVideoCanSeekListener.onVideoFlOn(mWayLast.getFl_on());
            }
            hourViewsBean = null;
            hourViewsBean = hourBean;
            if (hourBean.getVideoUrl() == null) {
                // The bean was put into hourViewsBean just above, which getCourseUrlInfo requires.
                getCourseUrlInfo(mWayLast.getCw_id() + "", -1, -1, -1);
            } else {
                mPathDetailsActivity.startVideo(hourBean, -1, -1, -1);
            }
        } else {
            mPathDetailsActivity.startVideo(hourBean, -1, -1, -1);
        }
    }

    /**
     * 更新课表中的答题状态
     *
     * @param jdIndex 章
     * @param taskIndex 节
     * @param status  状态
     */
    public void updataTaskData(int jdIndex, int taskIndex, String status) {
        // Marks one resource's answer status and counts one more answer, capped at allow_num.
        // Example: allow_num 3 with answer_num 1 becomes 2, and 3 stays 3. A missing chapter
        // adapter or a null row changes nothing.
        if (mPathCurriculumAdapterNew != null) {
            LogerUtil.d(TAG, "status=" + status + ",jdIndex=" + jdIndex + ",taskIndex=" + taskIndex);
            SparseArray<ListBaseAdapter> childAdapters = mPathCurriculumAdapterNew.getChildAdapters();

            if (childAdapters != null) {
                PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(jdIndex);
                if (mPathChapterCourseAdapter != null) {
                    // jdIndex is the key in the SparseArray of child adapters. taskIndex is a list
                    // position and must be in range, or get() throws.
                    PathClassBean.ResBean resBean = mPathChapterCourseAdapter.getDataList().get(taskIndex);
                    if (resBean != null) {
                        resBean.setStudy_status(status);
                        // The cap can lower the count: allow_num 0 with answer_num 0 gives 1,
                        // which is clamped back to 0.
                        int allow_num = resBean.getAllow_num();
                        int answer_num = resBean.getAnswer_num();
                        answer_num++;
                        if (answer_num > allow_num) {
                            answer_num = allow_num;
                        }
                        resBean.setAnswer_num(answer_num);
                        mPathChapterCourseAdapter.notifyItemChanged(taskIndex);
                    }
                }
            }

        }
    }

    private boolean isEnd = true;

    /**
     * Acts only when lastHourBean is null and isEnd is true; otherwise it does nothing. It plays
     * the first hour whose h_type is "H" in the first stage's resources.
     */
    public void toBegin_study(CourseInfoBean.LastHourBean lastHourBean, int position) {
        if (isEnd) {

            // isBeginPlay is cleared so the scan inside the nested callback is free to start one
            // hour.
            if (lastHourBean == null) {
                isEnd = false;
                isBeginPlay = false;
                HashMap<String, String> params = new HashMap<String, String>();
                String username = baseActivity.appContext.getUser_2().getUserName();
                params.put("username", username);
                String uuid = CommonUtil.getDeviceCode(mActivity);
                params.put("uuid", uuid);
                params.put("classId", groupId);

                RequestVo vo = new RequestVo();
                vo.requestDataMap = params;
                vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/list";
                vo.context = mActivity;
                vo.requsetWay = 0;// get请求

                baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {


                    @Override
                    public boolean processData(String json) {
                        PathSectionBean sectionBean = JSON.parseObject(json, PathSectionBean.class);
                        // Like getStageList, it replaces last_sec_id and classJdList. But it
                        // neither marks a checked stage nor calls myLoadData, so the visible rows
                        // are untouched.
                        last_sec_id = sectionBean.getLast_sec_id();
                        mLRecyclerView.refreshComplete(12);
                        switch (sectionBean.getResultCode()) {
                            case 200://请求成功
                                if (classJdList != null) {
                                    classJdList.clear();
                                    classJdList = null;
                                }
                                classJdList = sectionBean.getStages();
                                // With no stages, nothing is requested and nothing plays.
                                if (classJdList.size() > 0) {
                                    PathSectionBean.StagesBean mStagesBean = classJdList.get(0);
                                    final HashMap<String, String> courseParams = new HashMap<String, String>();
                                    String username = baseActivity.appContext.getUser_2().getUserName();
                                    courseParams.put("username", username);
                                    String uuid = CommonUtil.getDeviceCode(mActivity);
                                    courseParams.put("uuid", uuid);
                                    courseParams.put("classId", groupId);
                                    // Only the first stage is searched, which is why the hour
                                    // indexes passed to startVideo always begin with 0.
                                    courseParams.put("secId", mStagesBean.getSec_id());

                                    RequestVo vo = new RequestVo();
                                    vo.requestDataMap = courseParams;
                                    vo.requestUrl = baseActivity.getBaseUrl() + "/way/section/resource";
                                    vo.context = mActivity;
                                    vo.requsetWay = 0;// get请求

                                    baseActivity.setPostRequest(vo, new BaseActivity.NetListener() {


                                        @Override
                                        public boolean processData(String json) {
                                            PathClassBean bean = JSON.parseObject(json, PathClassBean.class);
                                            switch (bean.getResultCode()) {
                                                case 200://请求成功
                                                    List<PathClassBean.ResBean> mDatas = bean.getRes();
                                                    if (mDatas != null && mDatas.size() > 0) {

                                                        // Scans resources in order and skips any with a null
                                                        // or empty hour list. Example: resource 0 holds
                                                        // hours of type C and D, and resource 1 holds an "H"
                                                        // hour at index 0, so it plays with indexes 0, 1, 0.
                                                        for (int k = 0; k < mDatas.size() && !isBeginPlay; k++) {
                                                            PathClassBean.ResBean mResBean = mDatas.get(k);
                                                            String pg_on = mResBean.getPg_on();
                                                            String fl_on = mResBean.getFl_on();
                                                            List<PathClassBean.ResBean.HourViewsBean> hourViews = mResBean.getHourViews();
                                                            if (hourViews == null) {
                                                                continue;
                                                            }
                                                            if (hourViews.size() <= 0) {
                                                                continue;
                                                            }
                                                            for (int i = 0; i < hourViews.size(); i++) {
                                                                PathClassBean.ResBean.HourViewsBean mHourViewsBean = hourViews.get(i);

                                                                // The first "H" hour wins: isBeginPlay ends the
                                                                // outer loop, and the break below ends the inner
                                                                // one.
                                                                if ("H".equals(mHourViewsBean.getH_type())) {
                                                                    isBeginPlay = true;
                                                                    hourViewsBean = null;
                                                                    hourViewsBean = mHourViewsBean;
                                                                    if ("V".equals(mHourViewsBean.getC_type())) {
                                                                        //视频类型课程
                                                                        if (mOnUpateVideoCanSeekListener != null) {
                                                                            mOnUpateVideoCanSeekListener.onVideoCanSeek(pg_on);
                                                                            mOnUpateVideoCanSeekListener.onVideoFlOn(fl_on);
                                                                        }
                                                                        if (mHourViewsBean.getVideoUrl() == null) {
                                                                            // The hour was stored in hourViewsBean just above,
                                                                            // so the URL callback writes into this same bean.
                                                                            getCourseUrlInfo(String.valueOf(mHourViewsBean.getCw_id()), 0, k, i);
                                                                        } else {
                                                                            mPathDetailsActivity.startVideo(mHourViewsBean, 0, k, i);
                                                                        }
                                                                    } else {
                                                                        mPathDetailsActivity.startVideo(mHourViewsBean, 0, k, i);
                                                                    }
                                                                    // Reopens the gate once an hour has been chosen.
                                                                    isEnd = true;
                                                                    break;
                                                                }

                                                            }
                                                        }

                                                    }
                                                    break;

                                                // Non-200 codes and network errors on this inner
                                                // request are ignored without any message.
                                                default:
                                                    break;
                                            }
                                            return false;
                                        }

                                        @Override
                                        public void onError() {
                                        }
                                    }, false, "");

                                }
                                break;
                            default:
                                netError(sectionBean.getResultCode(), sectionBean.getMessage());
                                isErrorLayout(true, "暂无课表");
                                break;
                        }
                        return false;
                    }

                    @Override
                    public void onError() {
                    }
                }, true, "");
                // Reset as soon as setPostRequest returns, so isEnd is already true again whether
                // or not a response has arrived.
                isEnd = true;
            }
        }
    }
}

/*
 * Binds the rows of a learning path list, where a row is either a course whose hours expand into a
 * nested list or one of seven task-like items such as an exam, survey or assignment. For a course
 * row it builds a fresh PathChapterHourAdapterNew and records it, with its layout manager, by row
 * position in childAdapters and mLLMaps; tapping the row toggles the nested list. Download
 * callbacks from the shared DownLoadManager arrive in DownloadManagerListener, which writes
 * progress to CacheCourseDao. The listener then uses the parent and child positions reported by
 * the hour adapters to redraw the matching hour row when it is on screen. When ordered study
 * applies, a tap first asks the server through checkCanStudy before the item opens or
 * OnChapterItemClickListener is called.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.TaskDetailActivity;
import cn.ixsaren.learningplusnew.activity.TrainWebBrowserActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.CheckStudyBean;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.db.dao.CacheCourseDao;
import cn.ixsaren.learningplusnew.download.DownLoadInfo;
import cn.ixsaren.learningplusnew.download.DownLoadListener;
import cn.ixsaren.learningplusnew.download.DownLoadManager;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.utils.StringUtils;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;
import cn.ixsaren.learningplusnew.view.image.RatioImageView;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The layout R.layout.item_curriculum_new holds both a course section and a task section, and each
 * bind shows one of them and hides the other.
 */
public class PathChapterCourseAdapter extends ListBaseAdapter<PathClassBean.ResBean> {

    public static final String TAG = "PathChapterCourseAdapter";

    private String defaultDir;
    private String groupId;

    public void setLinearLayoutManager(LinearLayoutManager linearLayoutManager) {
        this.linearLayoutManager = linearLayoutManager;
    }

    private   LinearLayoutManager linearLayoutManager;
   private DividerDecoration divider = new DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dimen_1dp)
            .setColorResource(R.color.color_e6e6e6).build();
    /**
     * Registers one DownloadManagerListener with the shared DownLoadManager under the name
     * "PathChapterHourAdapterNew", so download events reach this adapter. The divider and userId
     * field initializers have already run at this point, after super(context) returned.
     */
    public PathChapterCourseAdapter(Context context) {
        super(context);
        cacheCourseDao = new CacheCourseDao(context);
        downLoadManager = DownLoadManager.getInstance();
        downloadManagerListener = new DownloadManagerListener();
        downLoadManager.setAllTaskListener("PathChapterHourAdapterNew", downloadManagerListener);
        recordMaps = new HashMap<>();
        mLLMaps = new HashMap<>();
        LogerUtil.d("PathCurriculumAdapterNew", "1------PathChapterCourseAdapter=" + getDataList().hashCode());

    }

    public void setmLLMaps(HashMap<Integer, LinearLayoutManager> mLLMaps) {
    }

    /**
     * Passed to each hour adapter created in onBindItemHolder, so it must be set before rows are
     * bound.
     */
    public void setDefaultDir(String defaultDir) {
        this.defaultDir = defaultDir;
    }

    /**
     * Becomes the hour adapters' group id and the suffix of their PATH_ type id, and is sent as
     * the class id in checks and task bundles; set it before binding.
     */
    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * 章节id，在点击课程的时候需要用到
     */
    private String secId;

    /**
     * 课程下标
     */
    private int jdIndex;

    /**
     * Forwarded unchanged as jdIndex in every bundle that opens TaskDetailActivity.
     */
    public void setJdIndex(int jdIndex) {
        this.jdIndex = jdIndex;
    }

    /**
     * 判断是否需要顺序（线性）学习
     */
    private boolean isOrder;

    /**
     * Only task rows read this flag; hours inside a course follow that course's own condition
     * value instead.
     */
    public void setOrder(boolean order) {
        isOrder = order;
    }


    /**
     * Hour lists keyed by parent row position, written when a course row is tapped and when an
     * expanded row is bound without hours stored in its holder.
     */
    private final HashMap<Integer, List<PathClassBean.ResBean.HourViewsBean>> recordMaps;

    /**
     * Layout manager of each course row's nested list, keyed by row position and replaced on every
     * bind; updateData reads it to learn which hours are on screen.
     */
    private HashMap<Integer, LinearLayoutManager> mLLMaps;

    private CacheCourseDao cacheCourseDao;
    /**
     * 文件下载工具类的缓存
     */

    private DownLoadManager downLoadManager;
    /**
     * Read once, when the adapter is constructed, from the logged-in user. Every cache write in
     * DownloadManagerListener is scoped to this id, so a later change of user is not picked up by
     * this instance.
     */
    private final String userId = mBaseActivity.getUser_2().getUserId();


    private DownloadManagerListener downloadManagerListener ;

    /**
     * Receives the download events registered in the constructor. The two index lists are
     * parallel: entry i of each comes from the same onHourDownload call. They only grow, repeated
     * downloads add repeated pairs, and updateData walks them in order.
     */
    public class DownloadManagerListener implements DownLoadListener {
        /**
         * 父亲容器位置集合
         */
        private  ArrayList<Integer> parentIndexList = new ArrayList<>();
        /**
         * 获取子集合容器的位置集合
         */
        private  ArrayList<Integer> childIndexList = new ArrayList<>();

        public ArrayList<Integer> getParentIndexList() {
            return parentIndexList;
        }

        public ArrayList<Integer> getChildIndexList() {
            return childIndexList;
        }

        private int position;
        /**
         * 子位置ID
         */
        private int childPosition;

        public void setPosition(int position) {
            this.position = position;
        }

        public void setChildPosition(int childPosition) {
            this.childPosition = childPosition;
        }

        @Override
        public void onStart(DownLoadInfo downLoadInfo) {
            // A start only refreshes the row; unlike progress and stop, nothing is written to the
            // cache store here.
            LogerUtil.d(TAG, " onStart DownLoadState=" + downLoadInfo.getDownloadState() + ",total=" + downLoadInfo.getTotalSize());
            LogerUtil.d(TAG, " onStart,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            updateData(downLoadInfo,parentIndexList,childIndexList);

        }

        @Override
        public void onProgress(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            // Persists the downloaded size and state for this hour and user on each progress tick,
            // so the stored record follows the last reported progress.
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo,parentIndexList,childIndexList);
            LogerUtil.d(TAG, " userId=" + userId + ",onProgress DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onProgress,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName() + ",Progress=" + downLoadInfo.getDownloadSize() + ",totalSize=" + downLoadInfo.getTotalSize());
        }

        @Override
        public void onStop(DownLoadInfo downLoadInfo, boolean isSupportBreakpoint) {
            LogerUtil.d(TAG, " onStop DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onStop,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());
            // Stores the size reached when the download stopped, so the stored record shows where
            // it halted.
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), downLoadInfo.getDownloadSize(), downLoadInfo.getDownloadState(), userId);
            updateData(downLoadInfo,parentIndexList,childIndexList);

        }

        @Override
        public void onError(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, " onError DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onError,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());

            // Shows the error text carried by the info. The cache record keeps whatever the last
            // progress or stop wrote.
            ToastUtils.showToast(mContext, downLoadInfo.getError());
            updateData(downLoadInfo,parentIndexList,childIndexList);

        }

        @Override
        public void onSuccess(DownLoadInfo downLoadInfo) {
            LogerUtil.d(TAG, " onSuccess DownLoadState=" + downLoadInfo.getDownloadState());
            LogerUtil.d(TAG, " onSuccess,hourId=" + downLoadInfo.getHourId() + ",name=" + downLoadInfo.getVideoName());

            // Marks the stored record complete, with total and downloaded sizes and state 4, for
            // this user.
            cacheCourseDao.updataDownStatusByHourId(downLoadInfo.getHourId(), true, downLoadInfo.getTotalSize(), downLoadInfo.getDownloadSize(), 4, userId);
            // The info object gets the same state 4 and completed flag before the refresh, so it
            // matches the stored record when updateData runs.
            downLoadInfo.setDownloadState(4);
            downLoadInfo.setIsCompleted(true);
            updateData(downLoadInfo,parentIndexList,childIndexList);
        }
    }



    @Override
    public int getLayoutId() {
        return R.layout.item_curriculum_new;
    }

    /**
     * Maps a task type code to its display label; a code outside the seven listed gives an empty
     * label. It is called only from the task branch of onBindItemHolder, where the type has
     * already matched one of these cases.
     */
    private String getObjectName(String type) {
        String objectName = "";
        switch (type) {
            case "SURVEY":
                objectName = "调查";
                break;
            case "EVALUATE":
                objectName = "评估";
                break;
            case "EXAM":
                objectName = "考试";
                break;
            case "TASK":
                objectName = "任务";
                break;
            case "HWORK":
                objectName = "作业";
                break;
            case "PRACTICE":
                objectName = "实操";
                break;
            case "SUMMARY":
                objectName = "心得";
                break;
        }
        return objectName;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final PathClassBean.ResBean contentBean = getDataList().get(position);
        LinearLayout main_ll = holder.getView(R.id.main_ll);
        LinearLayout exam_ll = holder.getView(R.id.exam_ll);
        RatioImageView img = holder.getView(R.id.img);
        final NestedRecyclerView ll_reply_two = holder.getView(R.id.ll_reply_two);

        TextView elective_tv = holder.getView(R.id.elective_tv);
        TextView required_tv = holder.getView(R.id.required_tv);

        TextView exam_elective_tv = holder.getView(R.id.exam_elective_tv);
        TextView exam_required_tv = holder.getView(R.id.exam_required_tv);


        TextView content_tv = holder.getView(R.id.content_tv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView status_tv = holder.getView(R.id.status_tv);

        TextView exam_state_tv = holder.getView(R.id.exam_state_tv);
        TextView exam_name_tv = holder.getView(R.id.exam_name_tv);
        TextView exam_time_tv = holder.getView(R.id.exam_time_tv);
        TextView exam_status_tv = holder.getView(R.id.exam_status_tv);

        ImageView exam_lock_iv = holder.getView(R.id.exam_lock_iv);
        ImageLoader.displayByUrl(mContext, contentBean.getPicture(), img, R.drawable.default_image_course, 1.4f);

        // Only "Y" marks an item compulsory. A null or any other value shows the elective tag, in
        // both the course and the task section.
        final String is_compulsory = contentBean.getIs_compulsory();

        int studyColor;
        // A switch on a String throws NullPointerException when the type is null. A type matching
        // none of the cases updates no view of the row.
        switch (contentBean.getObj_type()) {
            case "CROOM":

                main_ll.setVisibility(View.VISIBLE);
                exam_ll.setVisibility(View.GONE);

                content_tv.setText(contentBean.getName());
                ll_reply_two.setVisibility(View.GONE);
                String c_com_num;
                // Counts below 10 get a leading zero: 3 completed of 12 hours shows "03/12 课时".
                if (contentBean.getC_com_num() < 10) {
                    c_com_num = "0" + contentBean.getC_com_num();
                } else {
                    c_com_num = contentBean.getC_com_num() + "";
                }
                String hour_count;
                if (contentBean.getHour_count() < 10) {
                    hour_count = "0" + contentBean.getHour_count();
                } else {
                    hour_count = contentBean.getHour_count() + "";
                }
                time_tv.setText(c_com_num + "/" + hour_count + " 课时");
                String studyStatusStr;
                if ("P".equals(contentBean.getStudy_status()) || "C".equals(contentBean.getStudy_status())) {
                    studyStatusStr = "已学完";
                    studyColor = mContext.getResources().getColor(R.color.green_study);
                } else if ("I".equals(contentBean.getStudy_status())) {
                    studyStatusStr = "进行中";
                    studyColor = mContext.getResources().getColor(R.color.green_study);
                } else {
                    studyStatusStr = "未学习";
                    studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
                }
                status_tv.setText(studyStatusStr);
                status_tv.setTextColor(studyColor);

                if ("Y".equals(is_compulsory)) {
                    elective_tv.setVisibility(View.GONE);
                    required_tv.setVisibility(View.VISIBLE);
                } else {
                    elective_tv.setVisibility(View.VISIBLE);
                    required_tv.setVisibility(View.GONE);
                }
                // A new hour adapter is created on every bind, so the expanded state and hour data
                // are restored from the bean and the holder each time. The adapter previously held
                // for this position is replaced in childAdapters below.
                final PathChapterHourAdapterNew mPathChapterAdapter = new PathChapterHourAdapterNew(mContext, contentBean.getObj_type());
                mPathChapterAdapter.setDefaultDir(defaultDir);
                mPathChapterAdapter.setCourseName(contentBean.getName());
                mPathChapterAdapter.setmPictureUrl(contentBean.getPicture());
                mPathChapterAdapter.setcId(contentBean.getC_id());
                mPathChapterAdapter.setGroupId(groupId);
                // The type id is the group id with a PATH_ prefix; a group id "15" gives
                // "PATH_15".
                mPathChapterAdapter.setTypeId("PATH_" + groupId);
                mPathChapterAdapter.setCondition(contentBean.getCondition());
                mPathChapterAdapter.setObj_type(contentBean.getObj_type());
                mPathChapterAdapter.setObjId(contentBean.getObj_id() + "");
                //记录父章节课位置
                mPathChapterAdapter.setParentPosition(position);
                mPathChapterAdapter.setCourseId(contentBean.getObj_id()+"");

                /*记录锁状态*/
                mPathChapterAdapter.setFl_on(contentBean.getFl_on());

                // The wrapper provides the item click hook. Its refresh and load-more features are
                // switched off below, and the nested list does not scroll on its own inside the
                // outer row.
                final LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mPathChapterAdapter);
                ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
                ll_reply_two.setAdapter(mainLecturedAdapter);
                ll_reply_two.setLoadMoreEnabled(false);
                ll_reply_two.setFocusable(false);
                ll_reply_two.setNestedScrollingEnabled(false);
                ll_reply_two.setPullRefreshEnabled(false);
                // Saved so updateData can ask which hour rows of this course are currently
                // visible.
                mLLMaps.put(position, (LinearLayoutManager) ll_reply_two.getLayoutManager());


                // isCheck is the expanded flag kept on the bean, so a rebound row reopens in the
                // state the user left it. Hours already stored in the holder for this position
                // take priority over the bean's own list.
                if (contentBean.isCheck()) {
                    ll_reply_two.setVisibility(View.VISIBLE);
                    if (contentBean.getHourViews() != null) {
                        if (holder.getDatas(position) == null) {
                            mPathChapterAdapter.setDataList(contentBean.getHourViews());
                            recordMaps.put(position, contentBean.getHourViews());
                        } else {
                            mPathChapterAdapter.setDataList(holder.getDatas(position));
                        }

                    }

                } else {
                    ll_reply_two.setVisibility(View.GONE);
                }

                // Each hour download reported by the child adapter adds its child and parent
                // position to the listener. This is how later download events find this course's
                // adapter.
                mPathChapterAdapter.setOnHourDownloadListener(new PathChapterHourAdapterNew.OnHourDownloadListener() {
                    @Override
                    public void onHourDownload(int childPosition, int parentPosition) {
                        downloadManagerListener.getChildIndexList().add(childPosition);
                        downloadManagerListener.getParentIndexList().add(parentPosition);

                    }
                });

                mainLecturedAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int childPosition) {

                        // Taps are ignored when no chapter listener is set, even for courses that
                        // would otherwise go through the server check.
                        if (mOnItemClickListener != null) {
                            // The rule comes from each course's condition value, not from isOrder,
                            // which only governs task rows.
                            if ("O".equals(contentBean.getCondition())) {
                                //顺学课程规则
                                int hour_id = contentBean.getHourViews().get(childPosition).getId();

                                //规则是否允许学习
                                checkCanStudy(contentBean, position, childPosition, contentBean.getC_id(), hour_id);
                            } else {
                                //自由课程且不需要判断之前的任务
                                mOnItemClickListener.onChapterItemClick(position, childPosition);
                            }
                        }

                    }
                });

                main_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stores the bean's hour list for this position before the expansion is
                        // toggled.
                        recordMaps.put(position, contentBean.getHourViews());


                        toShowHoursView(contentBean, ll_reply_two, mPathChapterAdapter, position, holder);


                    }
                });

                // Registering under the row position lets updateData map a parent position from
                // the download lists back to this adapter; rebinding the same position overwrites
                // the entry.
                childAdapters.put(position, mPathChapterAdapter);

                break;

            case "SURVEY":
            case "EVALUATE":
            case "EXAM":
            case "TASK":
            case "HWORK":
            case "PRACTICE":
            case "SUMMARY":
                final String finalObj_type = contentBean.getObj_type();
                final String objectName = getObjectName(finalObj_type);

                exam_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // In ordered mode, hourIndex -1 and hour_id -1 make checkCanStudy leave
                        // out c_id and hour_id. Once the server allows it, the task itself opens
                        // rather than a chapter hour.
                        if (isOrder){
                            checkCanStudy(contentBean, position, -1, "-1", -1);
                        }else {
                            // Surveys, evaluations and exams open their starting URL in the web
                            // browser screen; the other task types open TaskDetailActivity with
                            // the indices and ids it needs.
                            if ("SURVEY".equals(finalObj_type) || "EVALUATE".equals(finalObj_type) || "EXAM".equals(finalObj_type)) {
                                jumpToExamDetail(contentBean, position);
                            } else {
                                Bundle bundle = new Bundle();

                                String obj_type = contentBean.getObj_type();
                                String obj_status = contentBean.getStudy_status();
                                int obj_id = contentBean.getObj_id();

                                // taskIndex is this row's position, while jdIndex and sec_id come
                                // from the setters.
                                bundle.putInt("jdIndex", jdIndex);
                                bundle.putInt("taskIndex", position);
                                bundle.putString("status", contentBean.getStudy_status());
                                bundle.putString("obj_name", contentBean.getName());
                                bundle.putString("obj_type", obj_type);
                                bundle.putString("obj_status", obj_status);
                                bundle.putInt("obj_id", obj_id);
                                bundle.putString("class_id", groupId);
                                bundle.putString("sec_id", secId);
                                Intent intent = new Intent(mActivity, TaskDetailActivity.class);
                                intent.putExtra("bundle", bundle);
                                ((BaseActivity) mActivity).intoActivity(TaskDetailActivity.class, 2, bundle, -1, true);
                            }
                        }


                    }
                });
                main_ll.setVisibility(View.GONE);
                exam_ll.setVisibility(View.VISIBLE);
                exam_name_tv.setText("[" + objectName + "]  " + contentBean.getName());
                ll_reply_two.setVisibility(View.GONE);
                String deadline = contentBean.getEnd_date();

                // An end date that StringUtils.isEmpty treats as empty is shown as no limit.
                if (StringUtils.isEmpty(deadline)) {
                    deadline = "无限制";
                }

                exam_time_tv.setText("截至时间：" + deadline);
                String study_status;
                // Gray is set first, so any status that has no color of its own below stays gray.
                studyColor = mContext.getResources().getColor(R.color.gray_unstudy);
                if ("SURVEY".equals(finalObj_type) || "EVALUATE".equals(finalObj_type) || "EXAM".equals(finalObj_type)) {
                    // Attempts show as answered over allowed; 1 of 3 gives "参加次数：1/3".
                    exam_state_tv.setText("参加次数：" + contentBean.getAnswer_num() + "/" + contentBean.getAllow_num());
                    if (contentBean.getStudy_status() != null) {
                        switch (contentBean.getStudy_status()) {
                            case "P":
                                study_status = "已通过";
                                studyColor = mContext.getResources().getColor(R.color.green_study);
                                break;
                            case "I":
                                study_status = "进行中";
                                studyColor = mContext.getResources().getColor(R.color.green_study);
                                break;

                            case "M":
                                studyColor = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
                                study_status = "待阅卷";
                                break;
                            case "F":
                                study_status = "未通过";
                                studyColor = mContext.getResources().getColor(R.color.red_unpass);
                                break;
                            case "C":
                                study_status = "已学完";
                                studyColor = mContext.getResources().getColor(R.color.green_study);
                                break;
                            default:
                                study_status = "未参加";
                                break;
                        }
                    } else {
                        study_status = "未参加";
                    }
                } else {
                    // The other task types also show the pass score after the attempt counts.
                    exam_state_tv.setText("参加次数：" + contentBean.getAnswer_num() + "/" + contentBean.getAllow_num() + "    及格分数：" + contentBean.getScore());
                    if (contentBean.getStudy_status() != null) {
                        // Here C means awaiting review, in yellow. In the exam-like branch above,
                        // C means finished, in green.
                        switch (contentBean.getStudy_status()) {
                            case "P":
                                study_status = "已通过";
                                studyColor = mContext.getResources().getColor(R.color.green_study);
                                break;
                            case "C":
                                studyColor = mContext.getResources().getColor(R.color.yellow_daiyuejuan);
                                study_status = "待批阅";
                                break;

                            case "I":
                                study_status = "进行中";
                                studyColor = mContext.getResources().getColor(R.color.green_study);
                                break;
                            default:
                                study_status = "未参加";
                                break;
                        }
                    } else {
                        study_status = "未参加";
                    }
                }

                exam_status_tv.setText(study_status);
                exam_status_tv.setTextColor(studyColor);
                if ("Y".equals(is_compulsory)) {
                    exam_elective_tv.setVisibility(View.GONE);
                    exam_required_tv.setVisibility(View.VISIBLE);
                } else {
                    exam_elective_tv.setVisibility(View.VISIBLE);
                    exam_required_tv.setVisibility(View.GONE);
                }

                break;
        }
    }


    /**
     * Flips the bean's expanded flag and the nested list's visibility together. On expanding, the
     * list is filled from the hours the holder stored for this position. If there are none, the
     * bean's hours are used and then stored in the holder, so later expansions reuse them. A null
     * hour list on the bean leaves the child adapter's data as it was.
     */
    private void toShowHoursView(PathClassBean.ResBean contentBean, NestedRecyclerView ll_reply_two, PathChapterHourAdapterNew mPathChapterAdapter, final int position, SuperViewHolder holder) {
        if (contentBean.isCheck()) {
            contentBean.setCheck(false);
            ll_reply_two.setVisibility(View.GONE);
        } else {
            contentBean.setCheck(true);
            ll_reply_two.setVisibility(View.VISIBLE);
            if (contentBean.getHourViews() != null) {
                if (holder.getDatas(position) == null) {
                    mPathChapterAdapter.setDataList(contentBean.getHourViews());
                    holder.setDatas(position, contentBean.getHourViews());
                } else {
                    mPathChapterAdapter.setDataList(holder.getDatas(position));

                }
            }

        }
    }

    /**
     * Only EXAM reads the exam's starting URL; every other type, which from the callers means
     * SURVEY or EVALUATE, reads the survey's. The row position goes as a string under "index", and
     * the type value is always "exam".
     */
    private void jumpToExamDetail(PathClassBean.ResBean contentBean, int position) {

        Bundle bundle = new Bundle();
        String obj_type = contentBean.getObj_type();
        int obj_id = contentBean.getObj_id();
        String url;
        if ("EXAM".equals(obj_type)) {
            url = contentBean.getExam().getStarting_url();
        } else {
            url = contentBean.getSurvey().getStarting_url();
        }
        bundle.putString("url", url);
        bundle.putString("title", contentBean.getName());
        bundle.putString("index", position + "");
        bundle.putString("type", "exam");
        Intent intent = new Intent(mActivity, TrainWebBrowserActivity.class);
        intent.putExtra("bundle", bundle);
        ((BaseActivity) mActivity).intoActivity(TrainWebBrowserActivity.class, bundle);
    }

    /**
     * 按课时id刷新对应子列表中可见的条目
     *
     * @param info
     */
    private void updateData(final DownLoadInfo info, ArrayList<Integer> parentIndexList, ArrayList<Integer> childIndexList) {
        // Pairs are walked in the order the downloads were reported. A parent position with no
        // recorded adapter or layout manager is logged and skipped.
        for (int i = 0; i < parentIndexList.size(); i++) {
            Integer parentIndex = parentIndexList.get(i);
            LogerUtil.d(TAG, "i="+i+",parentIndex="+parentIndex);
            final PathChapterHourAdapterNew adapter = (PathChapterHourAdapterNew) childAdapters.get(parentIndex.intValue());
            LinearLayoutManager mLinearLayoutManager = mLLMaps.get(parentIndex);
            if (adapter != null&&mLinearLayoutManager!=null) {
                 for (int j = 0; j < adapter.getDataList().size(); j++) {
                     final PathClassBean.ResBean.HourViewsBean mHourViewsBean = adapter.getDataList().get(j);
                   // The info carries the hour id as a string, so the bean's numeric id is turned
                   // into a string for the comparison: id 42 matches "42".
                   if (  info.getHourId().equals(mHourViewsBean.getId() + "")){
                       int firstIndex = mLinearLayoutManager.findFirstVisibleItemPosition();
                       int lastIndex = mLinearLayoutManager.findLastVisibleItemPosition();
                       //更新的是控制显示的父容器中的子列表
                       LogerUtil.d(TAG, "updateData adapter=" + adapter.toString());
                       LogerUtil.d(TAG, "updateData title=" + adapter.getDataList().get(j).getTitle() + ",info.getHourId()=" + info.getHourId() + ",hourId=" + mHourViewsBean.getId());
                       LogerUtil.d(TAG, "updateData firstIndex=" + firstIndex + ",lastIndex=" + lastIndex + ",childPosition=" + j + ",position=" + parentIndex);
                       // The visible range is checked against j + 1, one past the data index. Hour
                       // 2 is tested as 3, so with visible positions 1 to 5 it is redrawn, and
                       // with 4 to 8 it is not.
                       if (j + 1 >= firstIndex && j + 1 <= lastIndex) {
                           if (info.getHourId().equals(mHourViewsBean.getId() + "")) {
                               adapter.notifyItemChanged(j);
                           }
                       }
                       // Returns at the first hour whose id matches, visible or not, so no later
                       // pair is scanned for this event.
                       return;
                   }


                }
            }else {
                LogerUtil.d(TAG, "updateData adapter=null or linearLayoutManager=null");

            }
        }
    }

    /**
     * Asks the server whether the user may open this item. The request carries the user name,
     * device code, type, object id and class id, plus the course and hour ids when the tap was on
     * an hour. An hour_id of -1 marks a task tap and leaves those two ids out. For EXAM the object
     * id is the exam id rather than obj_id.
     */
    private void checkCanStudy(final PathClassBean.ResBean contentBean, final int position, final int hourIndex, String c_id, int hour_id) {
        HashMap<String, String> params = new HashMap<>();
        String userName = mBaseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        final String obj_type = contentBean.getObj_type();
        params.put("obj_type", obj_type);

        if (-1 != hour_id) {
            params.put("c_id", c_id);
            params.put("hour_id", hour_id + "");
        }

        if ("EXAM".equals(obj_type)) {
            params.put("objId", contentBean.getExamId() + "");
        } else {
            params.put("objId", contentBean.getObj_id() + "");
        }
        params.put("classId", groupId);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // The check endpoint is the base URL followed by /way/check.
        vo.requestUrl = mBaseActivity.getBaseUrl() + "/way/check";
        vo.context = mActivity;
        vo.requsetWay = 0;
        mBaseActivity.setPostRequest(vo, new BaseActivity.NetListener() {

            @Override
            public boolean processData(String result) {
                // The reply is parsed with fastjson into CheckStudyBean before its result code is
                // read.
                CheckStudyBean checkStudyBean = JSON.parseObject(result, CheckStudyBean.class);
                // Only result code 200 is acted on. Other codes and network errors go to
                // netError.
                if (checkStudyBean.getResultCode() == 200) {
                    if (checkStudyBean.isCanStudy()) {
                        // hourIndex -1 marks a task-level check, which opens the item as a tap
                        // in free mode does: the web detail for surveys, evaluations and exams,
                        // the task detail for the other types. Any other value is an hour
                        // position passed to the chapter listener.
                        if (hourIndex == -1) {
                            if ("SURVEY".equals(obj_type) || "EVALUATE".equals(obj_type) || "EXAM".equals(obj_type)) {
                                jumpToExamDetail(contentBean, position);
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("jdIndex", jdIndex);
                                bundle.putInt("taskIndex", position);
                                bundle.putString("status", contentBean.getStudy_status());
                                bundle.putString("obj_name", contentBean.getName());
                                bundle.putString("obj_type", obj_type);
                                bundle.putString("obj_status", contentBean.getStudy_status());
                                bundle.putInt("obj_id", contentBean.getObj_id());
                                bundle.putString("class_id", groupId);
                                bundle.putString("sec_id", secId);
                                ((BaseActivity) mActivity).intoActivity(TaskDetailActivity.class, 2, bundle, -1, true);
                            }
                        } else {
                            //规则允许可以继续学习课程
                            mOnItemClickListener.onChapterItemClick(position, hourIndex);
                        }
                    } else {
                        // A refusal shows the server's message and opens nothing.
                        ToastUtils.showToast(mContext, checkStudyBean.getMessage());
                    }
                } else {
                    mBaseActivity.netError(checkStudyBean.getResultCode(), checkStudyBean.getMessage());
                }

                return true;
            }

            @Override
            public void onError() {
                // A request failure falls back to the activity's general network error handling.
                mBaseActivity.netError();
            }

        }, true, "");

    }

    /**
     * Receives chapter hour taps once they are allowed, with the course row position and the hour
     * position within that course's list.
     */
    public OnChapterItemClickListener mOnItemClickListener;

    public void setOnChapterItemClickListener(OnChapterItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public interface OnChapterItemClickListener {
        void onChapterItemClick(int position, int childPosition);
    }

    /**
     * Section id sent as sec_id to TaskDetailActivity from both the direct and the server-checked
     * task path.
     */
    public void setSecId(String secId) {
        this.secId = secId;
    }

}

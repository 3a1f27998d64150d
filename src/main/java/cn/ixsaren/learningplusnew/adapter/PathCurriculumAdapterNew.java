/*
 * Binds each path stage into an item_pathstage row with its name, progress count and an
 * order-or-free study label, and lets the user expand the row to show that stage's resources in a
 * nested list. Expanding a row, or rebinding a row already marked expanded, posts a request with
 * the user name, device code, class id and stage id. The fastjson-parsed reply fills a
 * PathChapterCourseAdapter kept per stage position in childAdapters. Taps in a nested list are
 * forwarded through OnChapterItemClickListener, and load failures go to the PathCurriculumFragment
 * given to setFragment, which must be set before any row expands.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathClassBean;
import cn.ixsaren.learningplusnew.bean.PathSectionBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.fragment.PathCurriculumFragment;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;

public class PathCurriculumAdapterNew extends ListBaseAdapter<PathSectionBean.StagesBean> {
    private static String TAG = "PathCurriculumAdapterNew";
    private String mPictureUrl;
    private String groupId;
    /**
     * May stay null; nested item taps are then dropped by the check in the click callback.
     */
    public OnChapterItemClickListener mOnItemClickListener;
    private PathCurriculumFragment mPathCurriculumFragment;
    private int last_sec_id;
    private String defaultDir;
    private String courseName;
    /**
     * Overwritten by every bind from that stage's compulsory flag, so it holds the value of
     * whichever stage was bound last.
     */
    private boolean isOrder = false;
    /**
     * One decoration instance reused on every nested list, which is why the nested setup removes
     * it before adding it.
     */
    private DividerDecoration divider = new DividerDecoration.Builder(mActivity)
            .setHeight(R.dimen.dimen_1dp)
            .setColorResource(R.color.gray_f0f4f5)
            .build();
    /**
     * One map handed to every child adapter this class builds, so all nested lists of this adapter
     * read and write the same Integer-to-LinearLayoutManager entries.
     */
    private final HashMap<Integer, LinearLayoutManager> recordMaps = new HashMap<>();


    public PathCurriculumAdapterNew(Context context) {
        super(context);
    }

    public void setLast_sec_id(int last_sec_id) {
        this.last_sec_id = last_sec_id;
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

    public void setOnChapterItemClickListener(OnChapterItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    public void setFragment(PathCurriculumFragment pathCurriculumFragment) {
        this.mPathCurriculumFragment = pathCurriculumFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pathstage;
    }

    @Override
    public void onBindItemHolder(final SuperViewHolder holder, final int position) {
        final PathSectionBean.StagesBean stagesBean = mDataList.get(position);

        final TextView name_tv = holder.getView(R.id.name_tv);
        TextView order_study_tv = holder.getView(R.id.order_study_tv);
        TextView free_study_tv = holder.getView(R.id.free_study_tv);
        final TextView state_tv = holder.getView(R.id.state_tv);
        final ImageView open_img = holder.getView(R.id.open_img);
        final NestedRecyclerView ll_reply_two = holder.getView(R.id.ll_reply_two);
        name_tv.setText(stagesBean.getSec_name());

        // Shows the two counts as pcount/rcount; for example pcount 3 and rcount 10 give "3/10
        // 内容".
        state_tv.setText(stagesBean.getPcount() + "/" + stagesBean.getRcount() + " 内容");
        // Only the exact string "Y" counts as compulsory; null or any other value shows the
        // free-study label, and calling equals on the literal keeps a null flag from throwing.
        if ("Y".equals(stagesBean.getSec_compulsory())) {
            order_study_tv.setVisibility(View.VISIBLE);
            free_study_tv.setVisibility(View.GONE);
            isOrder = true;
        } else {
            isOrder = false;
            order_study_tv.setVisibility(View.GONE);
            free_study_tv.setVisibility(View.VISIBLE);
        }

        // The click reads stagesBean but writes through mDataList.get(position); both refer to the
        // same bean as long as the list is not changed between bind and click.
        open_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapsing only hides the nested list, while every expand sends a new request,
                // so resources are reloaded each time the row opens.
                if (stagesBean.isCheck()) {
                    mDataList.get(position).setCheck(false);
                    open_img.setImageResource(R.mipmap.general_button_zhankai);
                    ll_reply_two.setVisibility(View.GONE);
                } else {
                    mDataList.get(position).setCheck(true);
                    open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
                    ll_reply_two.setVisibility(View.VISIBLE);
                    // the shared isOrder field may hold another stage's value by now
                    getRecList(stagesBean.getSec_id(), stagesBean.getClassId(), ll_reply_two,
                            "Y".equals(stagesBean.getSec_compulsory()), holder, position);
                }
            }
        });

        // Restores the expanded state when a row is bound again, for example after scrolling back,
        // and requests that stage's resources again.
        if (stagesBean.isCheck()) {
            open_img.setImageResource(R.mipmap.general_button_zhankai_pressed);
            ll_reply_two.setVisibility(View.VISIBLE);
            getRecList(stagesBean.getSec_id(), stagesBean.getClassId(), ll_reply_two, isOrder, holder, position);
        } else {
            open_img.setImageResource(R.mipmap.general_button_zhankai);
            ll_reply_two.setVisibility(View.GONE);
        }

    }


    /**
     * Sends username, uuid, classId and secId through setPostRequest and fills ll_reply_two from
     * the reply; sec_id and isOrder are handed on to the child adapter and its click callback.
     */
    private void getRecList(final String sec_id, String classId, final NestedRecyclerView ll_reply_two, final boolean isOrder, final SuperViewHolder holder, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs a logged-in user on the app context, since the user name is read without a check.
        String userName = mBaseActivity.appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("classId", classId);
        params.put("secId", sec_id);

        RequestVo requestVo = new RequestVo();
        requestVo.requestDataMap = params;
        requestVo.requestUrl = mBaseActivity.getBaseUrl() + "/way/section/resource";
        requestVo.context = mActivity;
        requestVo.requsetWay = 0;

        mBaseActivity.setPostRequest(requestVo, new BaseActivity.NetListener() {
            private List<PathClassBean.ResBean> datas;

            @Override
            public boolean processData(String result) {
                PathClassBean mPathClassBean = JSON.parseObject(result, PathClassBean.class);
                ll_reply_two.refreshComplete(12);
                // Only resultCode 200 is treated as data; any other code goes with the server
                // message to the fragment's netError.
                if (mPathClassBean.getResultCode() == 200) {
                    datas = null;
                    datas = mPathClassBean.getRes();
                    holder.setDatas(position, datas);
                    // A null res list shows the fragment's error layout with a tap-to-reload
                    // message, while an empty list is handled further down.
                    if (null != datas) {
                        // childAdapters is keyed by stage position, so a stage reuses the adapter
                        // stored on its first non-empty load.
                        PathChapterCourseAdapter mPathChapterCourseAdapter = (PathChapterCourseAdapter) childAdapters.get(position);
                        if (mPathChapterCourseAdapter == null) {
                            mPathChapterCourseAdapter = new PathChapterCourseAdapter(mContext);

                            // An empty list is not stored below, so a later load for this position
                            // builds and configures the adapter again.
                            if (datas.size() >= 1) {
                                // Clears any earlier error layout once the stage has at least one
                                // item.
                                mPathCurriculumFragment.isErrorLayout(false, "");
                                mPathChapterCourseAdapter.setSecId(sec_id);
                                // This is the isOrder parameter for this stage, not the shared
                                // field, and the click callback below captures the same value.
                                mPathChapterCourseAdapter.setOrder(isOrder);
                                mPathChapterCourseAdapter.setDefaultDir(defaultDir);
                                mPathChapterCourseAdapter.setGroupId(groupId);
                                mPathChapterCourseAdapter.setJdIndex(position);
                                final PathChapterCourseAdapter finalMPathChapterCourseAdapter = mPathChapterCourseAdapter;
                                mPathChapterCourseAdapter.setOnChapterItemClickListener(new PathChapterCourseAdapter.OnChapterItemClickListener() {
                                    @Override
                                    public void onChapterItemClick(int taskIndex, int hourIndex) {

                                        if (null != mOnItemClickListener) {
                                            // Forwards the child adapter, the stage position and
                                            // the task and hour indices from the nested list, so
                                            // the listener can tell which stage and item was
                                            // tapped.
                                            mOnItemClickListener.onChapterItemClick(finalMPathChapterCourseAdapter, position, taskIndex, hourIndex, isOrder);
                                        }


                                    }
                                });
                                // Wraps the child adapter and turns off load-more, pull refresh,
                                // focus and nested scrolling so the inner list does not take
                                // scroll or focus from the outer list.
                                LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mPathChapterCourseAdapter);
                                ll_reply_two.setLayoutManager(new LinearLayoutManager(mActivity));
                                ll_reply_two.setAdapter(mainLecturedAdapter);
                                ll_reply_two.setLoadMoreEnabled(false);
                                ll_reply_two.setFocusable(false);
                                ll_reply_two.setNestedScrollingEnabled(false);
                                ll_reply_two.setPullRefreshEnabled(false);
                                // Removing first keeps the shared divider from being added twice
                                // when a recycled view is set up again.
                                ll_reply_two.removeItemDecoration(divider);
                                ll_reply_two.addItemDecoration(divider);
                                // Must come after setLayoutManager, since it reads back the
                                // manager just created for this nested list.
                                mPathChapterCourseAdapter.setLinearLayoutManager((LinearLayoutManager) ll_reply_two.getLayoutManager());
                                mPathChapterCourseAdapter.setmLLMaps(recordMaps);
                                mPathChapterCourseAdapter.setDataList(datas);

                                ll_reply_two.setNoMore(true, 0);
                            } else {
                                mPathChapterCourseAdapter.clear();
                                return false;
                            }


                        } else {
                            // Reuse path: the stored adapter gets the new list and a fresh
                            // LRecyclerViewAdapter wrapper on the current view, keeping its
                            // earlier sec id, order flag and listener.
                            mPathChapterCourseAdapter.setDataList(datas);

                            LRecyclerViewAdapter mainLecturedAdapter = new LRecyclerViewAdapter(mPathChapterCourseAdapter);
                            ll_reply_two.setAdapter(mainLecturedAdapter);
                        }

                        childAdapters.put(position, mPathChapterCourseAdapter);
                    } else {
                        mPathCurriculumFragment.isErrorLayout(true, "加载失败 点击重新加载");
                    }


                } else {
                    mPathCurriculumFragment.netError(mPathClassBean.getResultCode(), mPathClassBean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Network failures reach the fragment through the no-argument netError, unlike
                // server error codes, which carry code and message.
                mPathCurriculumFragment.netError();
            }

        }, true, "");
    }

    /**
     * Callback for a tap inside a nested list; isOrder is the stage's compulsory flag captured
     * when its child adapter was built.
     */
    public interface OnChapterItemClickListener {
        void onChapterItemClick(PathChapterCourseAdapter mPathChapterCourseAdapter, int position, int taskIndex, int hourIndex, boolean isOrder);
    }


}

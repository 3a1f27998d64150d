/*
 * Shows a paged list of courses: all courses, or only the current user's courses when the
 * launching intent carries type my. initView sets up the toolbar, the status bar and the list.
 * initData starts at page 1 and forces a refresh. The refresh listener and the load-more listener
 * both set currentPager first and then call getListInfo. The callback of getListInfo replaces the
 * rows for page 1 and appends them for later pages; on failure it steps the page back so that the
 * next load-more asks for the same page again. Tapping a row opens that course's detail screen.
 */
package cn.ixsaren.learningplusnew.activity;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;
import java.util.List;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseListAdapter;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CourseBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;

/**
 * 课程列表页
 */
public class CourseListActivity extends BaseRecyclerScreenActivity {
    /**
     * 列表类型：我的课程（CourseListAdapter.setCourseType）
     */
    public static final String MY = "my";

    private String type;//列表类型(列表，我的)
    private int currentPager;//初始第一页
    private CourseListAdapter mCourseListAdapter;

    @Override
    protected void initView() {
        // type is null when the intent has no such extra; every check below uses MY.equals(type),
        // so null falls through to the general course list.
        type = getIntent().getStringExtra("type");
        super.initView();
        initToolBar(7, MY.equals(type) ? "我的课程" : "课程");
        right_icon.setVisibility(View.GONE);

        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        //重新给ToolBar设置paddingTop
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        //分割线
        DividerDecoration divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5).build();

        mCourseListAdapter = new CourseListAdapter(mActivity);
        // Only the my-courses list tells the adapter its type; the general list leaves the
        // adapter's default in place.
        if (MY.equals(type)) {
            mCourseListAdapter.setCourseType(MY);
        }
        initRecyclerView(mCourseListAdapter, null, null, divider);
    }

    @Override
    protected void initData() {
        super.initData();
        // Pages are numbered from 1, and the response handler treats page 1 as a full reload
        // rather than an append.
        currentPager = 1;
        forceToRefresh();
    }

    @Override
    protected void setListener() {
        //适配器刷新监听
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh always restarts at page 1, so its response replaces the list
                // instead of being added to it.
                currentPager = 1;
                getListInfo();
            }
        });

        //适配器加载更多监听
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request is sent. Example: pages 1 and 2 are loaded,
                // load-more sets 3, and the request fails. The callback brings the counter back to
                // 2, so the next load-more asks for page 3 again.
                currentPager++;
                getListInfo();
            }
        });

        //适配器条目点击监听
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                CourseBean.ListBean listBean = mCourseListAdapter.getDataList().get(position);
                UIHelper.jumpToCourseActivity(mActivity, listBean.getId(), listBean.getC_id(),
                        HttpUtil.getImgUrl(mContext, listBean.getPicture()), listBean.getName());
            }
        });
    }

    // The course list call is the stand-in server's own form: type "my" lists the user's courses.
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        // The user name comes from preferences through getUser_2, so a user that was never set is
        // sent under the default name resource.
        params.put("username", appContext.getUser_2().getUserName());
        params.put("uuid", CommonUtil.getDeviceCode(mActivity));
        params.put("pageNum", String.valueOf(currentPager));
        // Each request asks for 10 items.
        params.put("pageSize", "10");
        params.put("type", type);
        //构建网络请求信息
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/course/list";
        vo.context = mActivity;
        vo.requsetWay = 1;
        super.setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                CourseBean bean = JSON.parseObject(data, CourseBean.class);
                // Only resultCode 200 counts as success; any other code goes to netError together
                // with the server's message.
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(12);
                    List<CourseBean.ListBean> datas = bean.getList();
                    // A null list is treated as a failure. An empty list means there is no more
                    // data: on page 1 the empty state is shown, and on later pages only a toast
                    // appears while the loaded rows stay in place.
                    if (datas == null) {
                        //加载失败
                        isErrorLayout(true, "加载失败 点击重新加载");
                    } else if (datas.size() > 0) {
                        isErrorLayout(false, "");
                        selectorMode(currentPager, bean.getTotal());
                        // Page 1 replaces the data so that a refresh drops the old rows; later
                        // pages are appended to the existing ones.
                        if (currentPager == 1) {
                            mCourseListAdapter.setDataList(datas);
                        } else {
                            mCourseListAdapter.addAll(datas);
                        }
                    } else if (currentPager == 1) {
                        isErrorLayout(true, "暂无课程");
                    } else {
                        ToastUtils.showToast(mActivity, "没有更多了");
                    }
                } else {
                    // A failed page is asked for again by the next load-more.
                    if (currentPager > 1) currentPager--;
                    netError(bean.getResultCode(), bean.getMessage());
                }
                return false;
            }

            @Override
            public void onError() {
                // Same rollback as for a failed response, so a network error also leaves the page
                // to be retried; the guard keeps the counter from going below 1.
                if (currentPager > 1) currentPager--;
                netError();
            }
        }, true, "");
    }
}

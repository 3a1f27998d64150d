/*
 * Shows a paged list of learning paths from the server, either the general list or the user's own
 * list depending on the intent's "type" extra, with a right-side drawer for filtering by category
 * and tag. initView builds the toolbar, the sort header, the list and the drawer, and initData
 * loads page one and requests the category tree, whose handler then requests tags. Both responses
 * feed mCategoryTreeList, the rows shown by the drawer adapter. The sort buttons, drawer buttons
 * and refresh/load-more listeners change currentPager, orderBy, categoryId and l_id, and
 * getListInfo reads those fields to build each request.
 */
package cn.ixsaren.learningplusnew.activity;

import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.PathListAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.PathListBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.bean.TagBean;
import cn.ixsaren.learningplusnew.bean.User;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;
import cn.ixsaren.learningplusnew.utils.UIHelper;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.alibaba.fastjson.JSON;
import com.github.jdsjlzx.ItemDecoration.DividerDecoration;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 项目列表
 */
public class PathListActivity extends BaseRecyclerScreenActivity {
    /**
     * List inside the right drawer that initScreen fills with the category and tag filter rows.
     */
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;

    /**
     * "my" selects the user's own list, which gets a different title, request path and adapter
     * type, and no sort header or drawer layout.
     */
    private String type;//列表类型(列表，我的)
    private User mUser;
    /**
     * 0 means no tag filter; a tag row selection sets it to the tag id, and deselecting or
     * resetting puts it back to 0.
     */
    private int l_id=0;//标签ID
    /**
     * 1-based page sent as pageNum; refreshes and sort changes set it to 1, load-more raises it,
     * and a failed request lowers it again.
     */
    private int currentPager;//初始第一页
    /**
     * Sent as category_id; it holds the id of the last selected category, and becomes "0" on
     * deselect or reset.
     */
    private String categoryId="";//分类ID
    private String orderBy = "new";//列表排序(new最新(默认值),hot最热)
    private int order_num=0;
    /**
     * Total item count from the last successful list response, passed with currentPager to
     * selectorMode.
     */
    private int total;
    private int totPage;

    private PathListAdapter mPathListAdapter;
    private List<PathListBean.ListBean> datas;
    private DividerDecoration divider;

    private LinearLayout screen_layout;
    private RelativeLayout price_rb;
    private RadioGroup radio_group;
    private RadioButton new_rb,hot_rb,all_rb;//最新，最热，全部


    private CourseScreenSecondAdapter mfooterAdapter;
    /**
     * Top-level category nodes from the category response; null until setClassificationBean runs,
     * and their check flags are cleared by a reset.
     */
    private ArrayList<CategoryTreeBean> statuses;
    private List<CategoryTreeBean> footerStatuses;
    /**
     * Kept so that a reset can rebuild the tag row without a new request.
     */
    private List<TagBean.ListBean> tagDatas;//标签
    /**
     * Drawer rows in order: the "分类" root row first, then child category rows inserted by
     * findCategoryId, then the tag row that addTagCategoryTree appends. This same list instance is
     * handed to the drawer adapter on every setDataList call.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
    private CourseScreenAdapter mCourseScreenAdapter;

    /**
     * Value passed to PathListAdapter.setType for the "my" list.
     */
    public static String MY_CLASS = "myClass";

    @Override
    protected void initView() {

        // type is read first because the branches below and the later request path both depend on
        // it.
        type = getIntent().getStringExtra("type");
        mUser = getUser_2();
        super.initView();

        // initTopView is only called in the else branch, so for the "my" list the radio group and
        // sort button fields stay null.
        if("my".equals(type)){
            initToolBar(7,"我的项目");
            right_icon.setVisibility(View.GONE);
        }else{
            initToolBar(7,"项目");
            right_icon.setVisibility(View.VISIBLE);
            addTopLayout(initTopView());
            addRightLayout(initRightView());
        }

        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
        //重新给ToolBar设置paddingTop
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        //分割线
        DividerDecoration	divider = new DividerDecoration.Builder(mActivity)
                .setHeight(R.dimen.dimen_1dp)
                .setColorResource(R.color.gray_f0f4f5).build();

        // The adapter type is set before initRecyclerView receives the adapter.
        mPathListAdapter = new PathListAdapter(mActivity);
        if("my".equals(type)){
            mPathListAdapter.setType(MY_CLASS);
        }
        // Passes the placeholder view as header, no footer, and the divider built above.
        initRecyclerView(mPathListAdapter ,initHeaderView() ,null ,divider);

        //隐藏类别按钮
        right_icon.setVisibility(View.GONE);
        // Creates mCourseScreenAdapter, which setClassificationBean and addTagCategoryTree call
        // when the category and tag responses arrive.
        initScreen();
    }

    @Override
    protected void initListener() {
        super.initListener();

    }

    /**
     * The content view is given as parent only so the layout params resolve; attachToRoot is
     * false, so initRecyclerView adds the view itself.
     */
    private View initHeaderView(){
        return LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder,(ViewGroup) mActivity.findViewById(android.R.id.content) ,false);
    }

    private View initRightView(){
        return LayoutInflater.from(mActivity).inflate(R.layout.right_path,(ViewGroup) mActivity.findViewById(android.R.id.content) ,false);
    }

    /**
     * Inflates the sort header and keeps its views in fields; the drawer toggle and the sort
     * listener are attached here.
     */
    private View initTopView(){
        View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_course_rb_header,(ViewGroup) mActivity.findViewById(android.R.id.content) ,false);
        screen_layout = (LinearLayout) ButterKnife.findById(headerView, R.id.screen_layout);
        price_rb = (RelativeLayout) ButterKnife.findById(headerView, R.id.price_rb);
        radio_group = (RadioGroup) ButterKnife.findById(headerView, R.id.radio_group);
        new_rb = (RadioButton) ButterKnife.findById(headerView, R.id.new_rb);
        hot_rb = (RadioButton) ButterKnife.findById(headerView, R.id.hot_rb);
        all_rb = (RadioButton) ButterKnife.findById(headerView, R.id.all_rb);


        // Tapping the filter button opens the right drawer, or closes it if it is already open.
        price_rb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(drawerLayout.isDrawerOpen(Gravity.RIGHT)){
                    drawerLayout.closeDrawer(Gravity.RIGHT);
                }else{
                    drawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
        });

        // Reached only when type is "my", which initView does not pass here; that branch would
        // show three buttons with the elective/required labels and hide the filter button.
        if("my".equals(type)){//我的项目：显示3个按钮，不显示分类
            all_rb.setVisibility(View.VISIBLE);
            new_rb.setText("选修");
            hot_rb.setText("必修");

            price_rb.setVisibility(View.GONE);

            all_rb.setChecked(true);



        }else{
            all_rb.setVisibility(View.GONE);
            new_rb.setText("最新");
            hot_rb.setText("最热");

            price_rb.setVisibility(View.VISIBLE);
        }

        //排序
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each sort choice goes back to page 1 so the result replaces the list. all_rb has
                // no case, so checking it changes neither orderBy nor the page.
                switch (checkedId){
                    case R.id.new_rb:
                        //最新
                        orderBy = "new";
                        order_num = 0;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                    case R.id.hot_rb:
                        //最热
                        orderBy = "hot";
                        order_num = 1;
                        currentPager = 1;
                        forceToRefresh();
                        break;
                }
            }
        });

        return headerView;
    }

    @Override
    protected void initData() {
        super.initData();
        // Page 1 is set before the refresh so the first request asks for page 1. getRegisterInfo
        // then starts the category request, whose handler requests the tags.
        currentPager = 1;
        forceToRefresh();
        getRegisterInfo();
    }

    @Override
    protected void setListener() {

        //适配器刷新监听
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh restarts at page 1, so myLoadData replaces the list instead of
                // appending.
                currentPager = 1;
                getListInfo();
            }
        });

        //适配器加载更多监听
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is raised before the request; both failure paths in getListInfo lower
                // it again so the same page is asked for next time.
                currentPager++;
                getListInfo();
            }
        });

        //适配器条目点击监听
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the adapter's data list. The path screen gets the id, the full
                // image URL built by HttpUtil, the name and false.
                PathListBean.ListBean listBean = mPathListAdapter.getDataList().get(position);
                UIHelper.jumpToPathActivity(mActivity ,listBean.getId() , HttpUtil.getImgUrl(mContext,listBean.getPicture()) ,listBean.getName(),false);
            }
        });
    }

    /**
     * Builds the list request from the shared filter state with a fixed pageSize of 10; l_id is
     * sent as "0" when no tag is selected.
     */
    private void getListInfo() {
        HashMap<String, String> params = new HashMap<>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);
        params.put("pageNum", String.valueOf(currentPager));
        params.put("orderBy", orderBy);
        params.put("pageSize", "10");
        params.put("category_id", categoryId);
        params.put("l_id",l_id+"");
        //构建网络请求信息
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        // The "my" list and the general list use different paths under the same base URL.
        if("my".equals(type)){
            vo.requestUrl =  getBaseUrl() + "/way/my/list";
        }else{
            vo.requestUrl =  getBaseUrl() + "/way/list";
        }

        vo.context = mActivity;
        vo.requsetWay = 1;
        super.setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {

                PathListBean bean = JSON.parseObject(data, PathListBean.class);
                if (bean.getResultCode() == 200) {
                    mLRecyclerView.refreshComplete(12);
                    datas = bean.getList();
                    total = bean.getTotal();
                    // A null list shows the retry error layout. An empty list on page 1 shows the
                    // "暂无项目" layout, and an empty list on a later page only shows a toast.
                    if (datas != null) {
                        //加载成功
                        if (datas.size() > 0) {
                            //刷新成功
                            isErrorLayout(false, "");
                            // myLoadData reads the datas and total fields set just above.
                            myLoadData();
                        } else {
                            //还没有内容
                            if(currentPager==1){
                                //第一页
                                isErrorLayout(true, "暂无项目");
                            }else{
                                //到最后一页
                                ToastUtils.showToast(mActivity, "没有更多了");
                            }

                        }
                    } else {
                        //加载失败
                        isErrorLayout(true, "加载失败 点击重新加载");
                    }
                } else {
                    // A failed page is asked for again by the next load-more.
                    if (currentPager > 1) currentPager--;
                    netError(bean.getResultCode(), bean.getMessage());
                }

                // Returns false on every branch.
                return false;
            }

            @Override
            public void onError() {
                // Same page rollback as the non-200 branch, so a failed load-more asks for that
                // page again.
                if (currentPager > 1) currentPager--;
                netError();
            }
        }, true, "");
    }

    //填充项目列表适配器数据
    public void myLoadData() {
        // 计算列表加载数据长度
        selectorMode(currentPager, total);
        // Page 1 replaces the adapter data and later pages append. For example, after pages 1 and
        // 2 of 10 items each, the adapter holds 20 items.
        if (currentPager == 1) {//刷新或加载第一页
            mPathListAdapter.setDataList(datas);
        }else{//加载下一页数据
            mPathListAdapter.addAll(datas);
        }

    }

    //初始化侧滑筛选栏
    private void initScreen(){
        mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // A separate local wrapper for the drawer adapter; the base class's mLRecyclerViewAdapter
        // is still the one the main list and its click listener use.
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        screenRecycler.setPullRefreshEnabled(false);

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClassification();
            }
        });

        // Confirm closes the drawer and reloads with the categoryId and l_id chosen there.
        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.closeDrawer(Gravity.RIGHT);
                forceToRefresh();
            }
        });

    }

    /**
     * Before setClassificationBean has set statuses there is nothing to uncheck. After a reset,
     * categoryId is "0", not the initial "".
     */
    private void resetClassification(){
        if (statuses != null) {
            for (CategoryTreeBean mCategoryTreeBean :statuses){
                mCategoryTreeBean.setCheck(false);
            }
        }

        categoryId = "0";
        l_id = 0;

        // The rows are rebuilt as the root category row only, so any inserted child category rows
        // are dropped.
        mCategoryTreeList.clear();
        CategoryTreeListBean categoryTreeListBean =new CategoryTreeListBean();
        categoryTreeListBean.setChildList(statuses);
        categoryTreeListBean.setLeftString("分类");
        mCategoryTreeList.add(categoryTreeListBean);

        // With cached tags the tag row is rebuilt locally and the adapter updated. Otherwise
        // getTagInfo fetches them, and its handler adds the row and updates the adapter.
        if(tagDatas!=null&&tagDatas.size()>0){
            addTagCategoryTree(tagDatas);
            mCourseScreenAdapter.setDataList(mCategoryTreeList);
        }else{//重新请求标签，再放入筛选栏
            getTagInfo();
        }
    }

    /**
     * Called by the category response handler whatever the result code. It replaces the drawer
     * rows with the root category row, requests tags, and installs the selection listener that
     * edits the rows.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        //重置数据
        mCategoryTreeList.clear();
        statuses = classificationBean.getChildList();
        CategoryTreeListBean categoryTreeListBean =new CategoryTreeListBean();
        categoryTreeListBean.setChildList(statuses);
        categoryTreeListBean.setLeftString("分类");
        mCategoryTreeList.add(categoryTreeListBean);
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
        getTagInfo();

        // Rows below the tapped row are pruned before the tapped row is read, and pruning never
        // moves that row. For example, with rows [分类, children of A, 标签], picking B in row 0
        // leaves [分类, 标签], and findCategoryId inserts B's children at index 1.
        mCourseScreenAdapter.setOnItemSelectListener(new CourseScreenAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position,int id) {
                //点击某个条目，判断是否选择了该项：更新数组数据Check
                //删除其后的Item
                delCategoryItem(position);
                //刷新栏目
                CategoryTreeListBean typeTreeBean = mCourseScreenAdapter.getDataList().get(position);
                if(typeTreeBean.isTag()){//选择标签
                    if(isCheck){//选择
                        l_id = id;
                    }else{//取消选择
                        l_id = 0;
                    }

                }else{//选择分类
                    if(isCheck){
                        //选择
                        findCategoryId(statuses ,id,position + 1);
                        // categoryId is set to the tapped id even when findCategoryId adds no row.
                        categoryId = String.valueOf(id);
                    }else{
                        //取消选择：不影响上一层级
                        categoryId = "0";
                    }
                }
                // The same list is passed again so the drawer shows the inserted and removed rows.
                mCourseScreenAdapter.setDataList(mCategoryTreeList);
                Log.v("","");
            }
        });
    }

    //删除position之后的非标签分类栏
    private void delCategoryItem(int position){
        // After each removal the method calls itself again with the same position, so the scan
        // restarts on the shortened list. Tag rows below the position are kept.
        for(int i=0;i<mCategoryTreeList.size();i++){
            if(i>position){
                CategoryTreeListBean categoryTreeListBean = mCategoryTreeList.get(i);
                if(!categoryTreeListBean.isTag()){//选择分类
                    mCategoryTreeList.remove(i);
                    delCategoryItem(position);
                }
            }
        }
    }
    /**
     * A node is only examined when getChildren() is non-null, so a matching node without a
     * children object adds no row. pos is the row after the tapped one, so a new row lands right
     * after the row it was picked in.
     */
    private void findCategoryId(List<CategoryTreeBean> ls,int id,int pos){
        if(ls!=null){
            for(int i=0;i<ls.size();i++){
                if(ls.get(i).getChildren()!=null){
                    // Depth-first search: a node whose id does not match has its child list
                    // searched with the same insert position.
                    if(id==ls.get(i).getId()){
                        //找到点击子列表，查看是否有二级列表
                        if(ls.get(i).getChildren()!=null&&ls.get(i).getChildren().getChildList()!=null){
                            CategoryTreeListBean categoryTreeListBean =new CategoryTreeListBean();
                            categoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());
                            // An empty child list gets an empty label, and a non-empty one is
                            // labelled with its parent's name.
                            if (categoryTreeListBean.getChildList().size()==0){
                                categoryTreeListBean.setLeftString("");
                            }else{
                                categoryTreeListBean.setLeftString(ls.get(i).getName());
                            }

                            //数据初始化
                            for(CategoryTreeBean bean:categoryTreeListBean.getChildList()){
                                bean.setCheck(false);
                            }

                            mCategoryTreeList.add(pos,categoryTreeListBean);
                        }
                        return;
                    }else{
                        //继续遍历
                        findCategoryId(ls.get(i).getChildren().getChildList(),id,pos);
                    }
                }
            }

        }
    }

    //获取分类列表
    private void getRegisterInfo() {
        HashMap<String, String> params = new HashMap<>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        //构建网络请求信息
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl =  getBaseUrl() + "/way/category";
        vo.context = mActivity;
        vo.requsetWay = 0;
        super.setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data){
                ClassificationBean bean = new ClassificationBean();
                //在业务层拿出resultCode
                try {
                    JSONObject mJSONObject=new JSONObject(data);
                    int resultCode=mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    bean.parseJSON(mJSONObject.getString("list"));
                }catch (JSONException e){
                    e.printStackTrace();
                }

                // The drawer is filled before the code is checked. Every non-200 code, 1007
                // included, goes to netError with the code and message.
                setClassificationBean(bean);
                switch (bean.getResultCode()) {
                    case 200:
                        break;

                    case 1007:
                        netError(bean.getResultCode(),bean.getMessage());
                        break;

                    default:
                        netError(bean.getResultCode(),bean.getMessage());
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

    //获取标签列表
    private void getTagInfo() {
        HashMap<String, String> params = new HashMap<>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        //构建网络请求信息
        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl =  getBaseUrl() + "/tag/list";
        vo.context = mActivity;
        vo.requsetWay = 0;
        super.setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data){
                TagBean bean = JSON.parseObject(data, TagBean.class);
                if (bean.getResultCode() == 200) {
                    tagDatas= bean.getTags();
                    addTagCategoryTree(tagDatas);
                }

                return false;
            }

            @Override
            public void onError() {
                netError();
            }
        }, true, "");
    }

    //构建标签CategoryTreeListBean类
    private void addTagCategoryTree(List<TagBean.ListBean> tagDatas){
        CategoryTreeListBean tagTreeListBean = new CategoryTreeListBean();
        tagTreeListBean.setTag(true);
        tagTreeListBean.setLeftString("标签");
        ArrayList<CategoryTreeBean> mTagChildList = new ArrayList<>();
        for(TagBean.ListBean tag:tagDatas){
            CategoryTreeBean ctb = new CategoryTreeBean();
            ctb.setId(tag.getId());
            ctb.setName(tag.getName());
            ctb.setTag(true);
            mTagChildList.add(ctb);
        }
        tagTreeListBean.setChildList(mTagChildList);
        for(int i=0;i<mCategoryTreeList.size();i++){
            if (mCategoryTreeList.get(i).isTag()){
                mCategoryTreeList.remove(i);
            }
        }
        mCategoryTreeList.add(tagTreeListBean);
        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }
}

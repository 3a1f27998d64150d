/*
 * Runs a two-page document library screen with a right-side filter drawer that narrows the first
 * page's article list by directory and by file format. initView sets up the pager, the status bar
 * and the filter list. initData requests the directory tree, and its reply goes to
 * setClassificationBean, which builds the filter rows: the directory row, any child rows opened by
 * taps, and a fixed format row at the end. Taps in the drawer change directory_id and format, and
 * the confirm button copies both into mArticleListFragment and asks it to refresh.
 * mCategoryTreeList is the row list shared by every filter method, which edit or rebuild it and
 * then hand it back to mCourseScreenAdapter.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.adapter.MainActivityPagerAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.fragment.ArticleListFragment;
import cn.ixsaren.learningplusnew.fragment.LibraryFragment;
import cn.ixsaren.learningplusnew.update.activity.SearchInputActivity;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.LogerUtil;
import cn.ixsaren.learningplusnew.view.IndexViewPager;
import cn.ixsaren.learningplusnew.view.NestedRecyclerView;

import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Filter choices stay in directory_id and format, and reach the article list only when the confirm
 * button is pressed.
 */
public class LibraryActivity extends BaseActivity {

    private static final String TAG = "LibraryActivity";
    @BindView(R.id.type1_toolbar)
    Toolbar type1_toolbar;
    @BindView(R.id.view_pager)
    IndexViewPager mViewPager;
    @BindView(R.id.rb1)
    RadioButton title_rb1;
    @BindView(R.id.rb2)
    RadioButton title_rb2;
    @BindView(R.id.right_icon)
    ImageView right_icon;         //搜索

    @BindView(R.id.title_rg)
    RadioGroup title_rg;

    @BindView(R.id.back)
    LinearLayout back;
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;
    @BindView(R.id.reset_btn)
    Button reset_btn;
    @BindView(R.id.confirm_btn)
    Button confirm_btn;
    @BindView(R.id.drawer_layout)
    public DrawerLayout drawerLayout;

    private MainActivityPagerAdapter mAdapter;
    private ArrayList<Fragment> pagerItemList = new ArrayList<>();
    /**
     * Index of the selected pager page: 0 for the article list and 1 for the library fragment,
     * kept in step with the two radio buttons.
     */
    private int current = 0;

    private ArticleListFragment mArticleListFragment;

    private FragmentManager fragmentManager;
    private CourseScreenAdapter mCourseScreenAdapter;
    private CourseScreenSecondAdapter mfooterAdapter;
    private NestedRecyclerView mNestedRecyclerView;
    private List<CategoryTreeBean> footerStatuses;
    /**
     * Top-level directory entries from the last directory reply; null until that reply is handled.
     */
    private ArrayList<CategoryTreeBean> mChildList;
    /**
     * Id of the last checked directory entry as text, or empty when none is checked.
     */
    private String directory_id = "";
    /**
     * Course type of the checked format entry, such as "pdf"; null before any format tap or reset,
     * and empty after unchecking.
     */
    private String format;
    /**
     * Filter rows in display order. The row flagged as type holds the formats, and the other rows
     * hold directory entries.
     */
    private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<CategoryTreeListBean>();
    /**
     * Reset to 1 by resetClassification and raised once per nested level that findCategoryId
     * descends into; here it is read only by that method's log call.
     */
    private int index = 1;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_library);
    }

    @Override
    protected void initView() {
        mViewPager.setScanScroll(false);
        initImmersionBar();
        mImmersionBar.statusBarDarkFont(true, 0.2f)
                .navigationBarColor(R.color.white)
                .init();
        ImmersionBar.setTitleBar(mActivity, type1_toolbar);

        initViewPager();
        right_icon.setImageResource(R.mipmap.nav_button_sousuo);  //搜索
        // Creates mCourseScreenAdapter, which setClassificationBean and resetClassification call
        // into.
        initScreen();
    }

    @Override
    protected void initData() {
        // The filter rows first appear once this request's reply has been parsed.
        getRegisterInfo();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //搜索按钮
        right_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("SearchType", "SearchDocument");
                intoActivity(SearchInputActivity.class, bundle);
            }
        });
    }

    private void initViewPager() {
        mArticleListFragment = new ArticleListFragment();
        LibraryFragment libraryFragment = new LibraryFragment();

        // The order of these adds fixes page 0 as the article list and page 1 as the library, the
        // indices both listeners below switch on.
        pagerItemList.add(mArticleListFragment);
        pagerItemList.add(libraryFragment);

        fragmentManager = getSupportFragmentManager();
        mAdapter = new MainActivityPagerAdapter(fragmentManager, pagerItemList);
        mViewPager.setAdapter(mAdapter);
        mViewPager.setCurrentItem(current);
        //保留4页
        mViewPager.setOffscreenPageLimit(4);

        /*************RadioGroup-ViewPager*************/
        title_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // An id that matches neither case leaves current unchanged, so the pager
                // re-selects the page it is on.
                switch (checkedId) {
                    case R.id.rb1:
                        current = 0;
                        break;
                    case R.id.rb2:
                        current = 1;
                        break;
                }
                mViewPager.setCurrentItem(current, true);
            }
        });



        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking the matching radio button keeps the title in step when the page changes
                // by other means. The search icon shows only on page 0, and INVISIBLE keeps its
                // space in the toolbar.
                switch (position) {
                    case 0:
                        title_rb1.setChecked(true);
                        right_icon.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        title_rb2.setChecked(true);
                        right_icon.setVisibility(View.INVISIBLE);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //设置侧滑不可全局拖动
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        // While locked closed, the drawer cannot be swiped open. Unlocking it once it is open lets
        // the user swipe it shut, and closing locks it again.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });


    }

    /**
     * 获取文档分类目录
     */
    private void getRegisterInfo() {

        // The request sends the current user name and the device code.
        HashMap<String, String> params = new HashMap<>();
        String userName = appContext.getUser_2().getUserName();
        params.put("username", userName);
        String uuid = CommonUtil.getDeviceCode(mActivity);
        params.put("uuid", uuid);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = getBaseUrl() + "/document/directory/list";
        vo.context = mActivity;
        vo.requsetWay = 0;

        // The reply is parsed into a ClassificationBean, and the filter rows are rebuilt from it
        // before the result code is checked, so even a failed reply reaches setClassificationBean.
        setPostRequest(vo, new NetListener() {
            @Override
            public boolean processData(String data) {
                ClassificationBean bean = new ClassificationBean();
                // If the body is not JSON or lacks a field, the exception leaves the bean with
                // whatever was set before it. For example, a reply without "list" still keeps its
                // resultCode and message.
                try {
                    JSONObject mJSONObject = new JSONObject(data);
                    int resultCode = mJSONObject.getInt("resultCode");
                    String message = mJSONObject.getString("message");
                    bean.setResultCode(resultCode);
                    bean.setMessage(message);
                    //解析list
                    bean.parseJSON(mJSONObject.getString("list"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                setClassificationBean(bean);

                // 200 needs no further action. 1007 and every other code are both reported through
                // netError with the server's message.
                switch (bean.getResultCode()) {
                    case 200:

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
        }, true, "");
    }

    /**
     * 初始化筛选框
     */
    private void initScreen() {
        // The filter list is wrapped for LRecyclerView, with pull-to-refresh off, since its rows
        // change only through the filter methods below.
        mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
        screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        LRecyclerViewAdapter mLRecyclerViewAdapter = new LRecyclerViewAdapter(mCourseScreenAdapter);
        screenRecycler.setAdapter(mLRecyclerViewAdapter);
        screenRecycler.setPullRefreshEnabled(false);

        reset_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetClassification();
            }
        });

        confirm_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until this button is pressed, drawer taps change only this activity's fields.
                // For example, after PDF is checked, the fragment receives format "pdf" here,
                // along with the current directory_id, and then reloads.
                drawerLayout.closeDrawer(Gravity.RIGHT);
                mArticleListFragment.directory_id = directory_id;
                mArticleListFragment.format = format;
                mArticleListFragment.myForceToRefresh();
            }
        });

    }

    /**
     * Puts the filter back to the directory row followed by a new format row, with both filter
     * values cleared; format becomes empty rather than null.
     */
    private void resetClassification() {
        // Only top-level entries are unchecked here. Deeper rows are dropped, and their entries
        // are unchecked when findCategoryId inserts them again. Before the directory reply
        // there are none.
        if (mChildList != null) {
            for (CategoryTreeBean bean : mChildList) {
                bean.setCheck(false);
            }
        }
        index = 1;
        directory_id = "";
        format = "";
        mCategoryTreeList.clear();
        CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
        categoryTreeListBean.setChildList(mChildList);
        // This is the same left label setClassificationBean uses, so both methods build the same
        // first row.
        categoryTreeListBean.setLeftString("\u76ee\u5f55");
        mCategoryTreeList.add(categoryTreeListBean);

        // A new format row is built, so no format entry from before the reset is reused.
        addTypeCategoryTree();

        mCourseScreenAdapter.setDataList(mCategoryTreeList);
    }


    /**
     * Called with each directory reply. It discards all previous rows and builds the directory row
     * and then the format row. It also installs the tap listener, which first drops the directory
     * rows below the tapped row and then updates either format or directory_id.
     */
    public void setClassificationBean(ClassificationBean classificationBean) {
        mCategoryTreeList.clear();
        mChildList = classificationBean.getChildList();
        //目录名称添加剩余的
        CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
        categoryTreeListBean.setChildList(mChildList);
        categoryTreeListBean.setLeftString("\u76ee\u5f55");
        mCategoryTreeList.add(categoryTreeListBean);

        //** 添加构造格式数据 **//
        addTypeCategoryTree();

        mCourseScreenAdapter.setDataList(mCategoryTreeList);

        mCourseScreenAdapter.setOnItemSelectListener(new CourseScreenAdapter.OnItemSelectListener() {
            @Override
            public void onSelect(boolean isCheck, int position, int id) {
                // This collapses everything opened under the tapped row and keeps the format row,
                // because delCategoryItem skips type rows. For example, rows [directory, children
                // of 5, format] with a tap at position 0 become [directory, format].
                delCategoryItem(position);
                // Only rows after position were removed, so position still points at the tapped
                // row.
                CategoryTreeListBean typeTreeBean = mCourseScreenAdapter.getDataList().get(position);

                // A tap in the format row matches id against the 101 to 107 entries from
                // addTypeCategoryTree. For example, id 105 sets format to "pdf".
                if (typeTreeBean.isType()) {
                    if (isCheck) {
                        ArrayList<CategoryTreeBean> childList = typeTreeBean.getChildList();
                        for (int i = 0; i < childList.size(); i++) {
                            CategoryTreeBean categoryTreeBean = childList.get(i);
                            if (id == categoryTreeBean.getId()) {
                                format = categoryTreeBean.getCourseType();
                            }
                        }
                    } else {
                        format = "";
                    }
                } else {
                    if (isCheck) {
                        // The children row goes right after the tapped row, ahead of the format
                        // row.
                        findCategoryId(mChildList, id, position + 1);
                        // Only the latest tapped id is kept, so choosing a child entry replaces
                        // its parent's id.
                        directory_id = String.valueOf(id);
                    } else {
                        directory_id = "";
                    }
                }

                // The same list object is handed back, so the drawer redraws with the rows as just
                // changed.
                mCourseScreenAdapter.setDataList(mCategoryTreeList);
                Log.v("", "");
            }
        });
    }

    //删除position之后的目录项
    private void delCategoryItem(int position) {
        // Removes every non-type row after position. After each removal it starts a fresh scan
        // with a recursive call, because removing a row shifts the later rows down.
        for (int i = 0; i < mCategoryTreeList.size(); i++) {
            if (i > position) {
                CategoryTreeListBean categoryTreeListBean = mCategoryTreeList.get(i);
                if (categoryTreeListBean.isType() == false) {
                    mCategoryTreeList.remove(i);
                    delCategoryItem(position);
                }
            }
        }
    }

    /**
     * Searches the tree for id and inserts a row holding that entry's children at pos, whatever
     * the level of the match.
     */
    private void findCategoryId(List<CategoryTreeBean> ls, int id, int pos) {
        // Only entries whose getChildren() is non-null are compared or searched. The return ends
        // only the current level's loop, and callers at higher levels carry on with their own
        // loops.
        if (ls != null) {
            for (int i = 0; i < ls.size(); i++) {
                if (ls.get(i).getChildren() != null) {
                    if (id == ls.get(i).getId()) {
                        if (ls.get(i).getChildren() != null) {
                            if (ls.get(i).getChildren().getChildList() != null) {
                                CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
                                categoryTreeListBean.setChildList(ls.get(i).getChildren().getChildList());
                                // A match with no children still gets a row inserted, with a blank
                                // label.
                                if (categoryTreeListBean.getChildList().size() == 0) {
                                    categoryTreeListBean.setLeftString("");
                                } else {
                                    categoryTreeListBean.setLeftString(ls.get(i).getName());
                                }
                                // The children are unchecked so that a reopened row shows no
                                // earlier choice.
                                for (CategoryTreeBean bean : categoryTreeListBean.getChildList()) {
                                    bean.setCheck(false);
                                }
                                mCategoryTreeList.add(pos, categoryTreeListBean);
                            }
                        }
                        return;
                    } else {
                        index++;
                        LogerUtil.d(TAG, "index=" + index);
                        findCategoryId(ls.get(i).getChildren().getChildList(), id, pos);
                    }
                }
            }
        }
    }

    /**
     * Appends the format row: seven fixed entries with ids 101 to 107 and lowercase course types.
     * The type flag makes delCategoryItem keep the row and makes taps in it set format instead of
     * directory_id. Both callers add it last, after the directory row.
     */
    private void addTypeCategoryTree() {
        ArrayList<CategoryTreeBean> mTypeChildList = new ArrayList<>();

        CategoryTreeBean ctb_doc = new CategoryTreeBean();
        ctb_doc.setId(101);
        ctb_doc.setName("DOC");
        ctb_doc.setType(true);
        ctb_doc.setCourseType("doc");

        CategoryTreeBean ctb_xls = new CategoryTreeBean();
        ctb_xls.setId(102);
        ctb_xls.setName("XLS");
        ctb_xls.setType(true);
        ctb_xls.setCourseType("xls");

        CategoryTreeBean ctb_ppt = new CategoryTreeBean();
        ctb_ppt.setId(103);
        ctb_ppt.setName("PPT");
        ctb_ppt.setType(true);
        ctb_ppt.setCourseType("ppt");

        CategoryTreeBean ctb_text = new CategoryTreeBean();
        ctb_text.setId(104);
        ctb_text.setName("TEXT");
        ctb_text.setType(true);
        ctb_text.setCourseType("text");

        CategoryTreeBean ctb_pdf = new CategoryTreeBean();
        ctb_pdf.setId(105);
        ctb_pdf.setName("PDF");
        ctb_pdf.setType(true);
        ctb_pdf.setCourseType("pdf");

        CategoryTreeBean ctb_img = new CategoryTreeBean();
        ctb_img.setId(106);
        ctb_img.setName("IMG");
        ctb_img.setType(true);
        ctb_img.setCourseType("img");

        CategoryTreeBean ctb_video = new CategoryTreeBean();
        ctb_video.setId(107);
        ctb_video.setName("VIDEO");
        ctb_video.setType(true);
        ctb_video.setCourseType("video");

        mTypeChildList.add(ctb_doc);
        mTypeChildList.add(ctb_xls);
        mTypeChildList.add(ctb_ppt);
        mTypeChildList.add(ctb_text);
        mTypeChildList.add(ctb_pdf);
        mTypeChildList.add(ctb_img);
        mTypeChildList.add(ctb_video);

//添加 类型
        CategoryTreeListBean typeTreeListBean = new CategoryTreeListBean();
        typeTreeListBean.setType(true);
        typeTreeListBean.setChildList(mTypeChildList);
        typeTreeListBean.setLeftString("\u683c\u5f0f");
        mCategoryTreeList.add(typeTreeListBean);
    }
}

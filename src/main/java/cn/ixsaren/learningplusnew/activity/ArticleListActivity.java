/*
 * Shows a paged, sortable list of articles fetched from the server, with a right-side drawer for
 * picking a category path. initView builds the list, the sort header and the drawer, and initData
 * then requests page one and the category tree. The refresh and load-more listeners both call
 * getListInfo, which posts currentPager, order_num, orderBy, promoted and categoryId; myLoadData
 * then either replaces or appends the adapter rows, depending on the page. The category response
 * builds mCategoryTreeList with one entry per drilled-down level. Selecting an item truncates the
 * deeper levels and appends that node's children, and confirm refreshes the list with the chosen
 * categoryId.
 */
package cn.ixsaren.learningplusnew.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.adapter.ArticleMoreAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenAdapter;
import cn.ixsaren.learningplusnew.adapter.CourseScreenSecondAdapter;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.BaseRecyclerScreenActivity;
import cn.ixsaren.learningplusnew.bean.ArticleListBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeBean;
import cn.ixsaren.learningplusnew.bean.CategoryTreeListBean;
import cn.ixsaren.learningplusnew.bean.ClassificationBean;
import cn.ixsaren.learningplusnew.bean.RequestVo;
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

public class ArticleListActivity extends BaseRecyclerScreenActivity {

	/**
	 * 1-based page sent as pageNum. Refresh and sort changes reset it to 1, load-more increments
	 * it, and a failed request steps it back down.
	 */
	private int currentPager;
	private String type = "";
	private ArticleMoreAdapter mArticleMoreAdapter;
	/**
	 * Total from the last successful list response, passed to selectorMode together with
	 * currentPager.
	 */
	private int total;
	private DividerDecoration divider;
	private int totPage;
	private CourseScreenAdapter mCourseScreenAdapter;
	private CourseScreenSecondAdapter mfooterAdapter;
	/**
	 * One entry per level shown in the drawer. After a set or reset, index 0 is the root level
	 * labelled "目录", and each later entry holds the children of the item selected on the level
	 * before it.
	 */
	private List<CategoryTreeListBean> mCategoryTreeList = new ArrayList<>();
	private List<CategoryTreeBean> footerStatuses;
	/**
	 * Root categories from the last category response; null until that response has been
	 * processed.
	 */
	private ArrayList<CategoryTreeBean> mChildList;

	/**
	 * Sent next to orderBy: 0 for the newest tab, 1 for the hot and promoted tabs.
	 */
	private int order_num = 0;
	private String orderBy = "new";
	/**
	 * Only "Y" adds the promoted parameter to the list request; any other value leaves it out.
	 */
	private String promoted = "";
	/**
	 * Empty means no category filter; otherwise it holds the id of the item last checked in the
	 * drawer.
	 */
	private String categoryId = "";
	public static String HOT = "HOT";
	public static String RED = "RED";
	public static String LIVE = "LIVE";

	private User mUser;
	
	private RadioGroup radio_group;
	private RelativeLayout price_rb;

	private List<ArticleListBean.ListBean> datas;
	
	private NestedRecyclerView mNestedRecyclerView;
	
    @BindView(R.id.screen_recycler)
    NestedRecyclerView screenRecycler;

	@Override
	protected void initView() {
		mUser = getUser_2();
		super.initView();

		type = getIntent().getStringExtra("type");
		initToolBar(7, "文章资讯");
		
		initImmersionBar();
		mImmersionBar.statusBarDarkFont(true, 0.2f).navigationBarColor(R.color.white).init();
		ImmersionBar.setTitleBar(mActivity, type1_toolbar);
		
		// A 1dp gray divider between article rows, handed to initRecyclerView together with the
		// placeholder header view.
		DividerDecoration divider = new DividerDecoration.Builder(mActivity).setHeight(R.dimen.dimen_1dp).setColorResource(R.color.gray_f0f4f5).build();
		mArticleMoreAdapter = new ArticleMoreAdapter(mActivity);
		initRecyclerView(mArticleMoreAdapter, initHeaderView(), null, divider);

		right_icon.setImageResource(R.mipmap.nav_button_sousuo);
		addTopLayout(initTopView());
		addRightLayout(initRightView());
		
		initScreen();
	}
	
	@Override
	protected void initListener() {
		super.initListener();
	}

	private View initHeaderView() {
		return LayoutInflater.from(mActivity).inflate(R.layout.header_placeholder, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
	}
	
	private View initTopView() {
		View headerView = LayoutInflater.from(mActivity).inflate(R.layout.fragment_articel_rb_header, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
	
		price_rb = (RelativeLayout) ButterKnife.findById(headerView, R.id.price_rb);
		radio_group = (RadioGroup) ButterKnife.findById(headerView, R.id.radio_group);
		
		// Toggles the right-side filter drawer
		price_rb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
					drawerLayout.closeDrawer(Gravity.RIGHT);
				} else {
					drawerLayout.openDrawer(Gravity.RIGHT);
				}
			}
		});
		
		radio_group
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group,
							@IdRes int checkedId) {
						// Each tab resets the page to 1 before refreshing, so the new order starts
						// from the first page instead of appending to rows of the old order. For
						// example, the red tab sends orderBy "new", order_num 1 and promoted "Y".
						switch (checkedId) {
						case R.id.new_rb:
							orderBy = "new";
							promoted = "";
							order_num = 0;
							currentPager = 1;
							forceToRefresh();
							break;
						case R.id.hot_rb:
							orderBy = "hot";
							promoted = "";
							order_num = 1;
							currentPager = 1;
							forceToRefresh();
							break;
						case R.id.red_rb:
							orderBy = "new";
							promoted = "Y";
							order_num = 1;
							currentPager = 1;
							forceToRefresh();
							break;
						default:
							break;
						}
					}
				});

		return headerView;

	}

	private View initRightView() {
		return LayoutInflater.from(mActivity).inflate(R.layout.right_path, (ViewGroup) mActivity.findViewById(android.R.id.content), false);
	}

	@Override
	protected void initData() {
		super.initData();
		currentPager = 1;
		forceToRefresh();
		getRegisterInfo();
	}

	@Override
	protected void setListener() {
		mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Page 1 makes myLoadData replace the adapter data rather than append to it.
				currentPager = 1;
				getListInfo();
			}
		});
		mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				// Incremented before the request; the error paths in getListInfo undo it, so a
				// failed page is requested again.
				currentPager++;
				getListInfo();
			}
		});
		mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				Bundle bundle = new Bundle();
				// position indexes the adapter's data list directly, and the item's starting URL
				// is turned into a full web URL by HttpUtil before the browser activity opens.
				bundle.putString("url", HttpUtil.getWebUrl(mActivity,
						mArticleMoreAdapter.getDataList().get(position).getStarting_url()));
				bundle.putString("title", "资讯");
				UIHelper.jumpWithParam(mActivity,
						TrainWebBrowserActivity.class, bundle);
				
			}
		});
	}
	
	private void getListInfo() {		
		HashMap<String, String> params = new HashMap<String, String>();
		// The username comes from the application context's user, not from the mUser field.
		String userName = appContext.getUser_2().getUserName();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);
		
		params.put("pageNum", String.valueOf(currentPager));
		params.put("order_num", String.valueOf(order_num));
		params.put("category_id", categoryId);
		// Page size is fixed at 10 rows per request.
		params.put("pageSize", "10");
		params.put("orderBy", orderBy);

		if ("Y".equals(promoted)) {
			params.put("promoted", "Y");
		}

		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = getBaseUrl() + "/dynamic/list";
		vo.context = mActivity;
		vo.requsetWay = 1;

		setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				ArticleListBean bean = JSON.parseObject(data, ArticleListBean.class);
				switch (bean.getResultCode()) {

				case 200:
					// 刷新完成
					mLRecyclerView.refreshComplete(12);
					datas = bean.getList();
					total = bean.getTotal();
					// A null list shows the retry layout. An empty list on page 1 shows the "no
					// articles" layout, while an empty later page only shows a toast and keeps the
					// rows already loaded.
					if (datas != null) {
						if (datas.size() > 0) {
							isErrorLayout(false, "");
							myLoadData();
						} else {
							if (currentPager == 1) {
								isErrorLayout(true, "暂无资讯");
							} else {
								ToastUtils.showToast(mActivity, "没有更多了");
							}
						}
					} else {
						isErrorLayout(true, "加载失败 点击重新加载");
					}
					break;

				default:
					// A failed page is asked for again by the next load-more.
					if (currentPager > 1) currentPager--;
					netError(bean.getResultCode(), bean.getMessage());
					break;
				}
				return false;
			}

			@Override
			public void onError() {
				if (currentPager > 1) currentPager--;
				netError();
			}
		}, true, "");
	}

	public void myLoadData() {
		// selectorMode receives the current page and the server total.
		selectorMode(currentPager, total);
		// Page 1 replaces the rows and any later page appends to them. For example, with pageSize
		// 10, page 3 adds rows 21–30 after the 20 already shown.
		if (currentPager == 1) {
			mArticleMoreAdapter.setDataList(datas);
		} else {
			mArticleMoreAdapter.addAll(datas);
		}
	}

	private void getRegisterInfo() {
		HashMap<String, String> params = new HashMap<String, String>();
		String userName = appContext.getUser_2().getUserName();
		params.put("username", userName);
		String uuid = CommonUtil.getDeviceCode(mActivity);
		params.put("uuid", uuid);

		RequestVo vo = new RequestVo();
		vo.requestDataMap = params;
		vo.requestUrl = getBaseUrl() + "/dynamic/category/list";
		vo.context = mActivity;
		vo.requsetWay = 0;

		setPostRequest(vo, new BaseActivity.NetListener() {
			@Override
			public boolean processData(String data) {
				// If parsing fails partway, the bean keeps whatever fields were set before the
				// exception, and setClassificationBean still runs, so the drawer is rebuilt from
				// that bean whatever the result code.
				ClassificationBean bean = new ClassificationBean();
				try {
					JSONObject mJSONObject = new JSONObject(data);
					int resultCode = mJSONObject.getInt("resultCode");
					String message = mJSONObject.getString("message");
					bean.setResultCode(resultCode);
					bean.setMessage(message);
					bean.parseJSON(mJSONObject.getString("list"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				setClassificationBean(bean);

				// Only 200 is silent; 1007 and every other code go to netError with the server
				// message.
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
	
	private void initScreen() {
		mCourseScreenAdapter = new CourseScreenAdapter(mActivity);
		screenRecycler.setLayoutManager(new LinearLayoutManager(mActivity));
        // A local wrapper adapter, separate from the mLRecyclerViewAdapter field that the article
        // list uses. Pull-to-refresh is disabled because the drawer list is filled by
        // setClassificationBean, not by refreshing.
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
            	// The list is refreshed with whatever categoryId the drawer selection left behind.
            	drawerLayout.closeDrawer(Gravity.RIGHT);
            	// 刷新
            	forceToRefresh();
            }
        });
	}
	
	private void resetClassification() {
		// mChildList is only assigned in setClassificationBean, so it stays null until the
		// category response has been processed; until then there is nothing to uncheck. Only the
		// root entries' check flags are cleared here.
		if (mChildList != null) {
			for (CategoryTreeBean bean : mChildList) {
				bean.setCheck(false);
			}
		}
		// Clears the filter and rebuilds the drawer so that it holds only the root level again.
		categoryId = "";
		mCategoryTreeList.clear();
		CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
		categoryTreeListBean.setChildList(mChildList);
		categoryTreeListBean.setLeftString("目录");
		mCategoryTreeList.add(categoryTreeListBean);
		mCourseScreenAdapter.setDataList(mCategoryTreeList);
	}

	public void setClassificationBean(
			ClassificationBean classificationBean) {
		// Clearing first means the drawer always restarts with the single root level when a new
		// category response arrives.
		mCategoryTreeList.clear();
		mChildList = classificationBean.getChildList();
		CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
		categoryTreeListBean.setChildList(mChildList);
		categoryTreeListBean.setLeftString("目录");
		mCategoryTreeList.add(categoryTreeListBean);
		mCourseScreenAdapter.setDataList(mCategoryTreeList);

		mCourseScreenAdapter
				.setOnItemSelectListener(new CourseScreenAdapter.OnItemSelectListener() {
					@Override
					public void onSelect(boolean isCheck, int position, int id) {
						// Deeper levels are removed first, so findCategoryId appends the tapped
						// node's children directly after its level. For example, with levels 0, 1
						// and 2 shown, tapping at level 0 drops levels 1 and 2, and the tapped
						// node's children become the new level 1. Unchecking sets categoryId to
						// empty, which drops the whole filter, even a selection made on a parent
						// level.
						delCategoryItem(position);
						if (isCheck) {
							findCategoryId(mChildList, id);
							categoryId = String.valueOf(id);
						} else {
							categoryId = "";
						}
						mCourseScreenAdapter.setDataList(mCategoryTreeList);
						Log.v("", "");
					}
				});
	}

	// Drops every category level below the given position
	private void delCategoryItem(int position) {
		// Each pass removes the first index past position and then recurses, which rescans from
		// index 0, until the size is at most position + 1. For example, with size 4 and position
		// 1, index 2 is removed twice, leaving size 2.
		for (int i = 0; i < mCategoryTreeList.size(); i++) {
			if (i > position) {
				mCategoryTreeList.remove(i);
				delCategoryItem(position);
			}
		}
	}

	// Searches the tree for the category and appends its children as a new level
	private void findCategoryId(List<CategoryTreeBean> ls, int id) {
		// A depth-first search from the given list downward. Only nodes with a non-null
		// getChildren are compared or descended into, so a node whose children object is null
		// never matches and adds no level.
		if (ls != null) {
			for (int i = 0; i < ls.size(); i++) {
				if (ls.get(i).getChildren() != null) {
					if (id == ls.get(i).getId()) {
						if (ls.get(i).getChildren() != null
								&& ls.get(i).getChildren().getChildList() != null) {
							CategoryTreeListBean categoryTreeListBean = new CategoryTreeListBean();
							categoryTreeListBean.setChildList(ls.get(i)
									.getChildren().getChildList());
							// A level whose child list is empty gets a blank label instead of the
							// parent's name.
							if (categoryTreeListBean.getChildList().size() == 0) {
								categoryTreeListBean.setLeftString("");
							} else {
								categoryTreeListBean.setLeftString(ls.get(i).getName());
							}
							// New children start unchecked, even if a previous visit left their
							// flags set.
							for (CategoryTreeBean bean : categoryTreeListBean.getChildList()) {
								bean.setCheck(false);
							}
							mCategoryTreeList.add(categoryTreeListBean);
						}
						// break ends the scan of this list only; callers higher in the recursion
						// go on scanning their remaining siblings.
						break;
					} else {
						findCategoryId(ls.get(i).getChildren().getChildList(),
								id);
					}
				}
			}
		}
	}

}

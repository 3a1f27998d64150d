/*
 * Shows a paged list of documents from the server's document list endpoint, filtered by the public
 * directory_id, format and keyword fields. Pull-to-refresh and the initial forced refresh reset
 * currentPager to 1, and load-more advances it; both go through getListInfo, which posts the
 * request through the hosting BaseActivity. The response callback either replaces the adapter's
 * rows (page 1) or appends them, and it toggles the empty-state text and the no-more flag. Callers
 * set the filter fields first and then call myForceToRefresh, so the next request picks them up.
 */
package cn.ixsaren.learningplusnew.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import java.util.HashMap;
import java.util.List;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.LibraryActivity;
import cn.ixsaren.learningplusnew.base.BaseActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.RequestVo;
import cn.ixsaren.learningplusnew.utils.CommonUtil;
import cn.ixsaren.learningplusnew.utils.ToastUtils;

/**
 * 文档库第一页：所选目录（含子目录）与格式下的文档，分页加载；“筛选”打开 LibraryActivity 的右侧筛选栏
 */
public class ArticleListFragment extends Fragment {
    /**
     * 目录 id 与格式，由筛选栏确定后写入，再调 myForceToRefresh
     */
    public String directory_id = "";
    public String format = "";
    /**
     * 搜索词（SearchInputActivity），只列名称含此词的文档；空为不限
     */
    public String keyword = "";

    /**
     * One-based page number sent as pageNum; the refresh listener resets it and the load-more
     * listener advances it before each request.
     */
    private int currentPager = 1;
    private LRecyclerView mLRecyclerView;
    private TextView error_tv;
    private DocumentAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_article_list, container, false);
        error_tv = (TextView) view.findViewById(R.id.error_tv);
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.recycler_view);
        // DocumentAdapter holds the rows, and the LRecyclerViewAdapter wrapper supplies the header
        // and footer the LRecyclerView needs for refresh and load-more.
        mAdapter = new DocumentAdapter(getActivity());
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mLRecyclerView.setAdapter(new LRecyclerViewAdapter(mAdapter));
        mLRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                currentPager = 1;
                getListInfo();
            }
        });
        mLRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                currentPager++;
                getListInfo();
            }
        });
        // The filter button is only usable when the host is a LibraryActivity, because the cast
        // reaches into its drawerLayout; hosts without that drawer hide this view.
        view.findViewById(R.id.screen_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((LibraryActivity) getActivity()).drawerLayout.openDrawer(Gravity.RIGHT);
            }
        });
        // Tapping the empty or error text retries from the first page with the current filters.
        error_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myForceToRefresh();
            }
        });
        // Loads the first page as soon as the view exists, so keyword and filters must already be
        // set when the fragment is added.
        myForceToRefresh();
        return view;
    }

    /**
     * 按当前目录与格式从第一页重新加载
     */
    public void myForceToRefresh() {
        // Goes through the list's refresh path, so the refresh listener sets currentPager back to
        // 1 before calling getListInfo.
        mLRecyclerView.forceToRefresh();
    }

    private void getListInfo() {
        // Requires the host to extend BaseActivity, which supplies the user, base URL and POST
        // helper used below.
        final BaseActivity activity = (BaseActivity) getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put("username", activity.getUser_2().getUserName());
        params.put("uuid", CommonUtil.getDeviceCode(activity));
        params.put("pageNum", String.valueOf(currentPager));
        // Page size is fixed at 10 and must match the 10 passed to refreshComplete and used in the
        // no-more calculation.
        params.put("pageSize", "10");
        // Empty directory_id, format or keyword are still sent as empty strings, meaning no
        // restriction.
        params.put("directory_id", directory_id);
        params.put("format", format);
        params.put("keyword", keyword);

        RequestVo vo = new RequestVo();
        vo.requestDataMap = params;
        vo.requestUrl = activity.getBaseUrl() + "/document/list";
        vo.context = activity;
        vo.requsetWay = 1;
        activity.setPostRequest(vo, new BaseActivity.NetListener() {
            @Override
            public boolean processData(String data) {
                JSONObject bean = JSON.parseObject(data);
                // Ends the refresh or load-more indicator first, so the spinner stops on both the
                // error and the success paths.
                mLRecyclerView.refreshComplete(10);
                if (bean.getIntValue("resultCode") != 200) {
                    // A failed page is asked for again by the next load-more.
                    if (currentPager > 1) currentPager--;
                    activity.netError(bean.getIntValue("resultCode"), bean.getString("message"));
                    return false;
                }
                // The parsed list rows are kept as JSONObject and read by key in DocumentAdapter.
                List<JSONObject> datas = bean.getJSONArray("list").toJavaList(JSONObject.class);
                // An empty later page leaves the list and the empty text unchanged and only shows
                // a toast. currentPager stays advanced.
                if (datas.isEmpty() && currentPager > 1) {
                    ToastUtils.showToast(activity, "没有更多了");
                    return false;
                }
                error_tv.setText("暂无文档");
                // The empty text appears only when page 1 comes back empty, because later empty
                // pages returned above.
                error_tv.setVisibility(datas.isEmpty() ? View.VISIBLE : View.GONE);
                // Stops load-more once the pages fetched cover the total; for example, total 25
                // gives 2*10=20 (more to load) and 3*10=30 (no more).
                mLRecyclerView.setNoMore(currentPager * 10 >= bean.getIntValue("total"));
                // Page 1 replaces the rows so a new filter or keyword does not mix with earlier
                // results; later pages append.
                if (currentPager == 1) {
                    mAdapter.setDataList(datas);
                } else {
                    mAdapter.addAll(datas);
                }
                return false;
            }

            @Override
            public void onError() {
                // On a network failure the indicator is stopped and the page counter is rolled
                // back, as on a server error.
                mLRecyclerView.refreshComplete(10);
                if (currentPager > 1) currentPager--;
                activity.netError();
            }
        }, true, "");
    }

    /**
     * 文档行：名称，格式与日期
     */
    private static class DocumentAdapter extends ListBaseAdapter<JSONObject> {

        /**
         * Each row uses the platform two-line item layout: name on the first line, and the format
         * plus creation date on the second.
         */
        DocumentAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return android.R.layout.simple_list_item_2;
        }

        @Override
        public void onBindItemHolder(SuperViewHolder holder, int position) {
            // The second line is the upper-cased format, two spaces, then create_date, for example
            // "PDF  " followed by the date string.
            JSONObject doc = mDataList.get(position);
            ((TextView) holder.getView(android.R.id.text1)).setText(doc.getString("name"));
            ((TextView) holder.getView(android.R.id.text2)).setText(doc.getString("format").toUpperCase() + "  " + doc.getString("create_date"));
        }
    }
}

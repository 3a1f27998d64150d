/*
 * Base for list tabs: onCreateView inflates a shared layout holding an LRecyclerView and an error
 * text, then runs initView, initListener and initData in that order. Subclasses supply an adapter
 * through initRecyclerView, which wraps it with an optional header and footer in an
 * LRecyclerViewAdapter. Error toasts are delegated to the hosting BaseActivity.
 */
package cn.ixsaren.learningplusnew.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;

/**
 * 分页列表页签：onCreateView 依次执行 initView、initListener、initData
 */
public abstract class BaseRecyclerPageFragment extends Fragment {
    public Activity mActivity;
    public BaseActivity baseActivity;
    public LRecyclerView mLRecyclerView;
    public LRecyclerViewAdapter mLRecyclerViewAdapter;
    private TextView error_tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mActivity = getActivity();
        // The host must be a BaseActivity, or this cast throws.
        baseActivity = (BaseActivity) mActivity;
        View view = inflater.inflate(R.layout.fragment_recycler_page, container, false);
        initView(view);
        initListener();
        initData();
        return view;
    }

    /**
     * Subclasses that override this must call super, because initListener uses the error_tv set
     * here.
     */
    public void initView(View view) {
        mLRecyclerView = (LRecyclerView) view.findViewById(R.id.recycler_view);
        error_tv = (TextView) view.findViewById(R.id.error_tv);
    }

    public void initListener() {
        error_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap on the error text retries by forcing the list to refresh.
                mLRecyclerView.forceToRefresh();
            }
        });
    }

    public void initData() {
    }

    /**
     * @param style 页签内没有顶部栏（-2）
     */
    public void initToolBar(int style) {
    }

    /**
     * mLRecyclerViewAdapter stays null until this runs, so notifyDataSetChanged must not be called
     * earlier.
     */
    public void initRecyclerView(ListBaseAdapter<?> adapter, View header, View footer, RecyclerView.ItemDecoration divider) {
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        if (header != null) {
            mLRecyclerViewAdapter.addHeaderView(header);
        }
        if (footer != null) {
            mLRecyclerViewAdapter.addFooterView(footer);
        }
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        if (divider != null) {
            mLRecyclerView.addItemDecoration(divider);
        }
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    public void notifyDataSetChanged() {
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * 显示或隐藏空列表/加载失败提示
     */
    public void isErrorLayout(boolean show, String msg) {
        // show true hides the list and displays msg; false does the reverse but still sets msg.
        error_tv.setText(msg);
        error_tv.setVisibility(show ? View.VISIBLE : View.GONE);
        mLRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * Both overloads forward to the host activity's toasts.
     */
    public void netError(int resultCode, String message) {
        baseActivity.netError(resultCode, message);
    }

    public void netError() {
        baseActivity.netError();
    }
}

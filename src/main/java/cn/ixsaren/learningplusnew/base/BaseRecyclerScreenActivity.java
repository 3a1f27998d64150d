/*
 * Base for list screens with a toolbar, a paged LRecyclerView and a drawer holding a filter panel.
 * It fills in BaseActivity's steps: setLayout sets the shared layout, initView looks up its views,
 * and initData wires the back and retry taps. Subclasses insert their own views into the top and
 * right frames, set an adapter through initRecyclerView and call selectorMode after each page load
 * to stop further loading.
 */
package cn.ixsaren.learningplusnew.base;

import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;

/**
 * 带顶部栏、分页列表和右侧筛选栏的列表页
 */
public abstract class BaseRecyclerScreenActivity extends BaseActivity {
    /**
     * 每页条数，与请求的 pageSize 一致
     */
    private static final int PAGE_SIZE = 10;

    public Toolbar type1_toolbar;
    public ImageView right_icon;
    public DrawerLayout drawerLayout;
    public Button reset_btn;
    public Button confirm_btn;
    public LRecyclerView mLRecyclerView;
    public LRecyclerViewAdapter mLRecyclerViewAdapter;
    private LinearLayout back;
    private TextView title_tv;
    private FrameLayout top_layout;
    private FrameLayout right_layout;
    private TextView error_tv;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_recycler_screen);
    }

    @Override
    protected void initView() {
        // Lookups are by id in activity_recycler_screen, so subclasses that override initView must
        // call super before using any of these fields.
        type1_toolbar = (Toolbar) findViewById(R.id.type1_toolbar);
        right_icon = (ImageView) findViewById(R.id.right_icon);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        reset_btn = (Button) findViewById(R.id.reset_btn);
        confirm_btn = (Button) findViewById(R.id.confirm_btn);
        mLRecyclerView = (LRecyclerView) findViewById(R.id.recycler_view);
        back = (LinearLayout) findViewById(R.id.back);
        title_tv = (TextView) findViewById(R.id.title_tv);
        top_layout = (FrameLayout) findViewById(R.id.top_layout);
        right_layout = (FrameLayout) findViewById(R.id.right_layout);
        error_tv = (TextView) findViewById(R.id.error_tv);
    }

    /**
     * @param style 顶部栏样式（只有返回、标题、右侧图标一种）
     */
    protected void initToolBar(int style, String title) {
        // Only the title is applied; style is not read.
        title_tv.setText(title);
    }

    protected void initRecyclerView(ListBaseAdapter<?> adapter, View header, View footer, RecyclerView.ItemDecoration divider) {
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(adapter);
        if (header != null) {
            mLRecyclerViewAdapter.addHeaderView(header);
        }
        if (footer != null) {
            mLRecyclerViewAdapter.addFooterView(footer);
        }
        // Same wrapping as in BaseRecyclerPageFragment, with the activity as the layout manager's
        // context.
        mLRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        if (divider != null) {
            mLRecyclerView.addItemDecoration(divider);
        }
        mLRecyclerView.setAdapter(mLRecyclerViewAdapter);
    }

    protected void addTopLayout(View view) {
        // Views are added to the frame, so repeated calls stack content on top of each other
        // instead of replacing it.
        top_layout.addView(view);
    }

    protected void addRightLayout(View view) {
        right_layout.addView(view);
    }

    @Override
    protected void initData() {
        // Subclasses that override initData must call super, or the back and retry taps get no
        // listener.
        initListener();
    }

    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 加载失败时点击重新加载
        error_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                forceToRefresh();
            }
        });
    }

    protected void forceToRefresh() {
        // Asks the LRecyclerView to refresh, the same path the error text's retry tap takes.
        mLRecyclerView.forceToRefresh();
    }

    /**
     * 显示或隐藏空列表/加载失败提示
     */
    protected void isErrorLayout(boolean show, String msg) {
        error_tv.setText(msg);
        error_tv.setVisibility(show ? View.VISIBLE : View.GONE);
        mLRecyclerView.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * 计算列表加载数据长度：已到最后一页时不再加载更多
     */
    protected void selectorMode(int currentPage, int total) {
        // With 25 items, page 2 gives 20 < 25, so more can load; page 3 gives 30 >= 25, so
        // setNoMore(true) stops it. A total of 0 stops it for any page of 0 or more.
        mLRecyclerView.setNoMore(currentPage * PAGE_SIZE >= total);
    }
}

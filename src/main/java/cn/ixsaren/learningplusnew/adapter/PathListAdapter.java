/*
 * Binds project rows with a name and a picture. The state label appears only when the type given
 * through setType equals PathListActivity.MY_CLASS.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.activity.PathListActivity;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.PathListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

/**
 * 项目列表
 */
public class PathListAdapter extends ListBaseAdapter<PathListBean.ListBean> {
    /**
     * Null until setType is called; null or any other value keeps the state label hidden on every
     * row.
     */
    private String type;

    public PathListAdapter(Context context) {
        super(context);
    }

    /**
     * PathListActivity.MY_CLASS：我的项目，条目标出已报名
     */
    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_pathlist;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        PathListBean.ListBean bean = mDataList.get(position);
        ImageView img = holder.getView(R.id.img);
        TextView name_tv = holder.getView(R.id.name_tv);
        TextView state_tv = holder.getView(R.id.state_tv);

        name_tv.setText(bean.getName());
        // The constant is the receiver of equals, so a null type yields false instead of an
        // exception.
        state_tv.setVisibility(PathListActivity.MY_CLASS.equals(type) ? View.VISIBLE : View.GONE);
        // Image loading matches ArticleMoreAdapter: HttpUtil expands the picture path, and the
        // default_image resource is passed to the loader.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl(mContext, bean.getPicture()), img, R.mipmap.default_image, 1.4f);
    }
}

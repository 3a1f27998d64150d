/*
 * Binds article rows for a RecyclerView: each row shows the title, one line joining creation date
 * and read count, and a picture fetched from a URL built from the bean's picture path.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.ArticleListBean;
import cn.ixsaren.learningplusnew.utils.HttpUtil;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

/**
 * 文章资讯列表
 */
public class ArticleMoreAdapter extends ListBaseAdapter<ArticleListBean.ListBean> {

    public ArticleMoreAdapter(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_article;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        ArticleListBean.ListBean bean = mDataList.get(position);
        ImageView img = holder.getView(R.id.img);
        TextView title_tv = holder.getView(R.id.title_tv);
        TextView info_tv = holder.getView(R.id.info_tv);

        title_tv.setText(bean.getTitle());
        // Date and read count share one line, separated by two spaces and the 阅读 label.
        info_tv.setText(bean.getCreate_date() + "  阅读 " + bean.getRead_num());
        // HttpUtil.getImgUrl turns the bean's picture path into the URL the loader fetches;
        // default_image is passed along with the target view.
        ImageLoader.displayByUrl(mContext, HttpUtil.getImgUrl(mContext, bean.getPicture()), img, R.mipmap.default_image, 1.4f);
    }
}

/*
 * Binds home navigation entries; each row shows the entry's function name and an icon loaded from
 * its picture field.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.HomeNavBean;
import cn.ixsaren.learningplusnew.utils.image.ImageLoader;

/**
 * 描述： 首页导航菜单
 */
public class HomeNabAdapter extends ListBaseAdapter<HomeNavBean.ListBean> {

    public HomeNabAdapter(Context context) {
        super(context);
        this.mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_homenav;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        HomeNavBean.ListBean contentBean = mDataList.get(position);
        TextView fn_name = holder.getView(R.id.fn_name);
        ImageView img = holder.getView(R.id.img);
        fn_name.setText(contentBean.getFn_name());
        // fn_pic goes to ImageLoader.displayByUrl_ unchanged, with mActivity as context and no
        // placeholder argument, unlike the course list, which builds its URL through HttpUtil.
        ImageLoader.displayByUrl_(mActivity, contentBean.getFn_pic(), img);
    }


}

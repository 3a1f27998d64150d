/*
 * Binds each message reminder into an item_remind row, showing the creation date, the content text
 * colored by read state, and a category label chosen from the message type.
 */
package cn.ixsaren.learningplusnew.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixsaren.learningplusnew.R;
import cn.ixsaren.learningplusnew.base.adapter.ListBaseAdapter;
import cn.ixsaren.learningplusnew.base.adapter.SuperViewHolder;
import cn.ixsaren.learningplusnew.bean.MessagePBean;

/**
 * 消息提醒适配器
 */

public class RemindAdapter extends ListBaseAdapter<MessagePBean.ListBean> {

    public RemindAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_remind;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        MessagePBean.ListBean contentBean = mDataList.get(position);

        //初始化控件
        TextView time_toptv = holder.getView(R.id.time_toptv);
        TextView time_tv = holder.getView(R.id.time_tv);
        TextView textView2 = holder.getView(R.id.textView2);
        ImageView img = holder.getView(R.id.img);
        TextView content_tv = holder.getView(R.id.content_tv);

        //数据填充
        time_toptv.setText(contentBean.getCreate_date());
        // Both time views receive the same create_date value.
        time_tv.setText(contentBean.getCreate_date());
        String content = contentBean.getContent();
        // Null or empty content shows the 暂无内容 placeholder instead of a blank row.
        if (TextUtils.isEmpty(content)) {
            content = "暂无内容";
        }
        content_tv.setText(content);
        // Only is_read 0 counts as unread and gets the dark color; every other value is drawn in
        // the lighter gray.
        if (contentBean.getIs_read() == 0) {
            content_tv.setTextColor(mContext.getResources().getColor(R.color.text_1b1b1b));
        } else {
            content_tv.setTextColor(mContext.getResources().getColor(R.color.text_ababab));
        }

        // Type codes match case-sensitively, and common is lowercase unlike the others; getType
        // must not be null, since a String switch on null throws NullPointerException. Unmatched
        // types leave textView2 with whatever text it already had.
        switch (contentBean.getType()) {
            case "CTRAIN":
                //课程
                textView2.setText("课程");
                break;
            case "EXAM":
                //考试
                textView2.setText("考试");
                break;
            case "CLASS":
                //班级
                textView2.setText("班级");
                break;
            case "PRIVATE":
                //私信
                textView2.setText("私信");
                break;
            case "common":
                //站内信
                textView2.setText("站内信");
                break;
            default:
                break;
        }

    }
}

/*
 * Renders message categories as list rows. onCreateViewHolder inflates the row layout and passes
 * it, with the adapter's data, to the inner holder. The holder's init finds the row views and sets
 * the row click listener, and bindData fills those views for each item. The row view keeps the
 * item's content string as its tag. A click opens that string in a web view, but only while the
 * "enter" label is visible, which bindData turns on for category 102 and off for 101.
 */
package com.wellatra.takeaway.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.msg.vo.MsgCategoryVo;

import java.util.ArrayList;
import java.util.List;

public class MessageListAdapter extends BaseListAdapter<MsgCategoryVo> {

    public MessageListAdapter(Context ctx, List<MsgCategoryVo> data) {
        super(ctx, data);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseHolder viewHolder;
        view = View.inflate(ctx, R.layout.adapter_message_list, null);
        // The cast requires mData to be an ArrayList; any other List implementation throws
        // ClassCastException here.
        viewHolder = new MessageListItemHolder(ctx, view,(ArrayList<MsgCategoryVo>) mData);
        return viewHolder;
    }

    class MessageListItemHolder extends BaseHolder<MsgCategoryVo> implements View.OnClickListener {

        private RelativeLayout rootView;
        private ImageView icon;
        private TextView title;
        private TextView describe;
        private TextView enter;
        private TextView time;

        public MessageListItemHolder(Context context, View view, ArrayList<MsgCategoryVo> list) {
            super(context, view, list);
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.root_view:
                    // The enter label's visibility acts as the clickable flag, so a tap opens the
                    // stored URL for type 102 rows and does nothing for type 101 rows.
                    if (enter.getVisibility() == View.VISIBLE) {
                        String url = (String) rootView.getTag();
                        if (!TextUtils.isEmpty(url)) {
                            // The context must be an Activity for this cast to succeed; the title
                            // is passed empty.
                            WebViewActivity.startWebView((Activity) context, "", url, true);
                        }
                    }
                    break;
            }
        }

        @Override
        public void init() {
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            icon = (ImageView) itemView.findViewById(R.id.icon_message);
            title = (TextView) itemView.findViewById(R.id.text_title);
            describe = (TextView) itemView.findViewById(R.id.text_describe);
            enter = (TextView) itemView.findViewById(R.id.text_enter);
            time = (TextView) itemView.findViewById(R.id.text_time);

            rootView.setOnClickListener(this);
        }

        @Override
        public void bindData(MsgCategoryVo item, int position) {
            if (item != null) {
                // Types other than 101 and 102 set neither the icon nor the enter label, so a
                // reused row keeps the values from its previous bind.
                if (item.getCategoryType() == 101) {
                    icon.setImageResource(R.mipmap.message_money);
                    enter.setVisibility(View.GONE);
                } else if (item.getCategoryType() == 102) {
                    icon.setImageResource(R.mipmap.message_shop);
                    enter.setVisibility(View.VISIBLE);
                }
                title.setText(item.getTitle());
                describe.setText(item.getDescription());
                // The content stored here is read back by onClick as the URL to open.
                rootView.setTag(item.getContent());

                // An empty create time clears the time view.
                if (!TextUtils.isEmpty(item.getCreateTime())) {
                    time.setText(item.getCreateTime());
                } else {
                    time.setText("");
                }
            }
        }
    }
}

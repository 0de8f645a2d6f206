package com.wellatra.takeaway.msg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.msg.activity.MessageCenterActivity;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.util.IntentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the message center, one row per message category with its unread badge, latest
 * title and time.
 */
public class MessageCenterAdapter extends BaseListAdapter<MsgUnReadVo> {

    public MessageCenterAdapter(Context ctx, List<MsgUnReadVo> data) {
        super(ctx, data);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        BaseHolder viewHolder;
        view = View.inflate(ctx, R.layout.adapter_message_center, null);
        // The cast requires the list given to the constructor to be an ArrayList; any other List
        // type throws here.
        viewHolder = new MessageCenterItemHolder(ctx, view,(ArrayList<MsgUnReadVo>) mData);
        return viewHolder;
    }


    class MessageCenterItemHolder extends BaseHolder<MsgUnReadVo> implements View.OnClickListener {

        ImageView icon;
        TextView title;
        TextView title2;
        TextView hint;
        TextView time;
        TextView count;
        LinearLayout root_view;

        public MessageCenterItemHolder(Context context, View view, ArrayList<MsgUnReadVo> list) {
            super(context,view, list);
        }

        @Override
        public void init() {
            root_view = (LinearLayout) itemView.findViewById(R.id.root_view);
            icon = (ImageView) itemView.findViewById(R.id.icon_message);
            title = (TextView) itemView.findViewById(R.id.title_text);
            title2 = (TextView) itemView.findViewById(R.id.title_text2);
            hint = (TextView) itemView.findViewById(R.id.hint_text);
            time = (TextView) itemView.findViewById(R.id.time_text);
            count = (TextView) itemView.findViewById(R.id.count_txt);

            root_view.setOnClickListener(this);
        }

        @Override
        public void bindData(MsgUnReadVo item, int position) {
            if (item != null) {
                // Only zero hides the badge; any other count, negative included, is shown as is.
                if (item.getUnreadCount() != 0) {
                    count.setVisibility(View.VISIBLE);
                    count.setText(String.valueOf(item.getUnreadCount()));
                } else {
                    count.setVisibility(View.GONE);
                }

                if (item.getCategoryDTO() != null) {
                    title.setText(item.getCategoryDTO().getName());
                    title2.setText(item.getCategoryDTO().getName());
                    // Type 101 gets the money placeholder and every other type the shop one, shown
                    // until the icon URL loads.
                    ImageLoaderProxy.with(context).setDefaultBmpResId(item.getCategoryDTO().getType() == 101 ? R.mipmap.msg_money : R.mipmap.msg_shop)
                            .load(item.getCategoryDTO().getIcon()).into(icon);
                    // onClick casts this tag straight to int, so it must hold the Integer category
                    // type.
                    root_view.setTag(item.getCategoryDTO().getType());
                }

                // Both title views carry the same name; with a message title the row shows title
                // over the hint line, otherwise title2 alone.
                if (item.getMsgDTO() != null && !TextUtils.isEmpty(item.getMsgDTO().getTitle())) {
                    hint.setText(item.getMsgDTO().getTitle());
                    title2.setVisibility(View.GONE);
                    title.setVisibility(View.VISIBLE);
                } else {
                    title.setVisibility(View.GONE);
                    title2.setVisibility(View.VISIBLE);
                }
                if (item.getMsgDTO() != null && !TextUtils.isEmpty(item.getMsgDTO().getUpdateTime())) {
                    try {
                        // Takes the part after the first space and keeps hours and minutes, e.g.
                        // "… 14:05:33" shows "14:05"; text in another shape throws and the time
                        // view keeps its previous text.
                        String[] split = item.getMsgDTO().getUpdateTime().split(" ")[1].split(":");
                        time.setText(split[0] + ":" + split[1]);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.root_view:
                    int type = (int) root_view.getTag();
                    IntentUtils.entryMessageListActivity(ctx, type);
                    // The message list opens for any host, but the category is marked as read only
                    // when hosted by MessageCenterActivity.
                    if (context instanceof MessageCenterActivity)
                        ((MessageCenterActivity) context).getPresenter().msgUpdate(type);
                    break;
            }
        }
    }


}

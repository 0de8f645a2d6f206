/*
 * Shows one row per store binding item in a RecyclerView, with a title, a status tag, business
 * hours, a channel icon and a binding button whose text depends on binding status and channel.
 * setData and setElmIsFirst both change adapter state and then call notifyDataSetChanged, so every
 * visible row is bound again. Each holder keeps the item it last bound. A tap on the row content
 * passes that item to the registered OnBindingListener, but only while the button is visible. The
 * elmIsFirst flag is shared by all rows and only changes the button text of unbound channel 0
 * items.
 */
package com.wellatra.takeaway.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse;
import com.wellatra.takeaway.view.RetangleTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :平台列表的接入状态的adapter
 */

public class OpenTimeAdapter extends RecyclerView.Adapter<OpenTimeAdapter.OpenTimeItemHolder> {

    /**
     * Held by reference as given; a null list gives zero rows. onCreateViewHolder casts it to
     * ArrayList, so a non-null list must be an ArrayList.
     */
    private List<StoreDetailResonse.StoreBindingInfoDtoListItem> data;
    /**
     * Optional; while it is null, row taps do nothing.
     */
    private OnBindingListener onBindingListener;

    /**
     * 饿了么库是否处于第一次绑定时的标记位
     */
    private boolean elmIsFirst = true;

    public boolean isElmIsFirst() {
        return elmIsFirst;
    }

    /**
     * The full rebind makes unbound channel 0 rows switch between the authorize text and the bind
     * text at once.
     */
    public void setElmIsFirst(boolean elmIsFirst) {
        this.elmIsFirst = elmIsFirst;
        notifyDataSetChanged();
    }

    /**
     * Only the reference is stored. Later edits to the caller's list show up only after another
     * notify call.
     */
    public void setData(List<StoreDetailResonse.StoreBindingInfoDtoListItem> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnBindingListener(OnBindingListener onBindingListener) {
        this.onBindingListener = onBindingListener;
    }

    @Override
    public OpenTimeItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_open_time, parent, false);
        // The cast in the holder call needs the list to be an ArrayList.
        return new OpenTimeItemHolder(parent.getContext(), view, (ArrayList<StoreDetailResonse.StoreBindingInfoDtoListItem>) data);
    }

    @Override
    public void onBindViewHolder(@NonNull OpenTimeItemHolder holder, int position) {
        holder.bindData(data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    /**
     * Called with the item of the tapped row. It fires only for rows whose binding button is
     * visible.
     */
    public interface OnBindingListener {
        void onBindingBtnClicked(StoreDetailResonse.StoreBindingInfoDtoListItem item);
    }

    class OpenTimeItemHolder extends BaseHolder<StoreDetailResonse.StoreBindingInfoDtoListItem> implements
            View.OnClickListener {

        private RetangleTextView tagView;
        private ImageView icon;
        private TextView title;
        private TextView time;
        private TextView btnBinding;
        private StoreDetailResonse.StoreBindingInfoDtoListItem item;

        public OpenTimeItemHolder(Context context, View view, ArrayList<StoreDetailResonse.StoreBindingInfoDtoListItem> items) {
            super(context, view, items);
        }

        @Override
        public void onClick(View v) {
            // The click target is the whole content area, not the button. The visibility check
            // keeps channels 4, 5 and 6 from firing, because their button is hidden.
            if (v.getId() == R.id.ll_content) {
                if (btnBinding.getVisibility() == View.VISIBLE && onBindingListener != null) {
                    onBindingListener.onBindingBtnClicked(item);
                }
            }
        }

        @Override
        public void init() {
            tagView = (RetangleTextView) itemView.findViewById(R.id.tag_view);
            icon = (ImageView) itemView.findViewById(R.id.icon_img);
            title = (TextView) itemView.findViewById(R.id.text_title);
            time = (TextView) itemView.findViewById(R.id.text_time);
            btnBinding = (TextView) itemView.findViewById(R.id.tv_binding);
            itemView.findViewById(R.id.ll_content).setOnClickListener(this);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void bindData(StoreDetailResonse.StoreBindingInfoDtoListItem item, int position) {
            // Kept so that onClick reports the item this recycled holder shows now, not one from
            // an earlier bind.
            this.item = item;

            // A non-empty thirdName always wins. Otherwise channel codes 0 to 6 each pick a fixed
            // label, and any other code leaves the title text as it was.
            if (TextUtils.isEmpty(item.getThirdName())) { //如果没有通道名字，则使用当前的渠道
                if (item.getChannel() == 0) {
                    title.setText("饿了么");
                } else if (item.getChannel() == 4) {
                    title.setText("开放平台");
                } else if (item.getChannel() == 1) {
                    title.setText("美团");
                } else if (item.getChannel() == 2) {
                    title.setText("云小店");
                } else if (item.getChannel() == 3) {
                    title.setText("智慧餐厅");
                } else if (item.getChannel() == 5) {
                    title.setText("云店");
                } else if (item.getChannel() == 6) {
                    title.setText("饿了么零售");
                }
            } else {
                title.setText(item.getThirdName()); //有通道名字优先显示
            }

            tagView.setUiTypeAndText(item.getBusinessStatusType(), item.getBusinessStatusRemark());
            StoreDetailResonse.StoreBusiness storeBusiness = null;
            // Only the first business period is used. A null or empty list falls through to the
            // "--" hours text.
            if (item.getStoreBusiness() != null && item.getStoreBusiness().size() > 0) {
                storeBusiness = item.getStoreBusiness().get(0);

            }
            if (storeBusiness != null) {
                // Times are expected as "HH:mm" or longer, and only the first two fields are
                // shown, e.g. "09:30:00" becomes "09:30". A null time or one without ':' throws,
                // and the exception is logged and the time shows "--".
                try {
                    String[] star = storeBusiness.getStartTime().split(":");
                    String[] end = storeBusiness.getEndtTime().split(":");
                    time.setText("营业时间：" + star[0] + ":" + star[1] + " - " + end[0] + ":" + end[1]);
                } catch (Exception e) {
                    e.printStackTrace();
                    time.setText("营业时间：--");
                }
            } else {
                time.setText("营业时间：--");
            }
            //状态只有接入成功和接入失败2中即可
            if (item.getBindingStatus() == 1) {
                btnBinding.setVisibility(View.VISIBLE);
                btnBinding.setText("解除绑定 >");
            } else {
                btnBinding.setVisibility(View.VISIBLE);
                btnBinding.setText("立即绑定 >");
            }

            // Sets the icon for each channel and applies per-channel overrides. For channel 0, an
            // unbound row shows the authorize text while elmIsFirst is true, and the bind text
            // after it is set false.
            if (item.getChannel() == 0) {
                icon.setImageResource(R.mipmap.icon_eleme);
                if (item.getBindingStatus() != 1) {
                    if (isElmIsFirst()) {
                        btnBinding.setText("立即授权 >");
                    } else {
                        btnBinding.setText("立即绑定 >");
                    }
                }
            } else if (item.getChannel() == 1) {
                icon.setImageResource(R.mipmap.icon_meituan);
                if (item.getBindingStatus() == 1) {
                    btnBinding.setText("解除绑定 >");
                    // The null check is needed because getBindingType returns an object. Comparing
                    // a null boxed value with 2 would throw on unboxing.
                    if (item.getBindingType() != null) {
                        // A bound channel 1 item with bindingType 2 replaces both the hours line
                        // and the icon, so its row shows the data-service text instead of business
                        // hours.
                        if (item.getBindingType() == 2) { //美团是数据接入，特殊区分
                            time.setText("已授权数据服务");
                            icon.setImageResource(R.mipmap.icon_data);
                        }
                    }
                } else {
                    btnBinding.setText("立即绑定 >");
                }
            } else if (item.getChannel() == 2) {
                icon.setImageResource(R.mipmap.icon_mengyou);
            } else if (item.getChannel() == 3) {
                icon.setImageResource(R.mipmap.icon_wisdow_dining_room_logo);
            } else if (item.getChannel() == 4) {
                icon.setImageResource(R.mipmap.c_icon_open);
                // Hiding the button for channels 4, 5 and 6 also turns off row taps through
                // onClick's visibility check.
                btnBinding.setVisibility(View.GONE);
            } else if (item.getChannel() == 5) {
                icon.setImageResource(R.mipmap.yundian_icon_open);
                btnBinding.setVisibility(View.GONE);
            } else if (item.getChannel() == 6) {
                icon.setImageResource(R.mipmap.ele_lingshou);
                btnBinding.setVisibility(View.GONE);
            }

            if (btnBinding.getVisibility() == View.VISIBLE) {
                time.setPadding(0, DisplayUtils.dp2px(time.getContext(), 8), 0, 0);
            } else {
                time.setPadding(0, DisplayUtils.dp2px(time.getContext(), 15), 0, 0);
            }
        }
    }
}

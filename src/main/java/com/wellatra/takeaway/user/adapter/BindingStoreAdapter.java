/*
 * Shows stores with their binding status and lets the user pick one that is not yet bound.
 * addItems appends a page and records the search key, which bindData uses to highlight matches in
 * each name. clearData empties the list. Tapping an unbound row stores its id in selectedStoreId,
 * rebinds all rows so only that row shows the chosen icon, then reports the id to the listener.
 */
package com.wellatra.takeaway.user.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.user.model.response.StoreListItemResponse;
import com.wellatra.takeaway.util.KeyWordUtil;

import java.util.ArrayList;
import java.util.List;

public class BindingStoreAdapter extends RecyclerView.Adapter<BindingStoreAdapter.BindingStoreViewHolder> {
    private List<StoreListItemResponse> data = new ArrayList<>();
    private OnItemClickListener listener;
    private String searchKey;
    /**
     * A null value means nothing is chosen. clearData leaves this value in place, so a selection
     * survives a reload.
     */
    private Long selectedStoreId;

    public void clearData() {
        // Notifies only when rows actually disappear.
        if (data.size() > 0) {
            data.clear();
            notifyDataSetChanged();
        }
    }

    public void addItems(List<StoreListItemResponse> data, String searchKey) {
        // The key is replaced even when the page is empty, so rows bound later are highlighted
        // with the new key.
        this.searchKey = searchKey;
        if (data != null && data.size() > 0) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Does not rebind. Visible rows keep their old highlight until the next notify.
     */
    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public Long getSelectedStoreId() {
        return selectedStoreId;
    }

    public void setSelectedStoreId(Long selectedStoreId) {
        this.selectedStoreId = selectedStoreId;
    }

    @NonNull
    @Override
    public BindingStoreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BindingStoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_binding_store,parent,false));
    }

    @Override
    public void onBindViewHolder(@NonNull BindingStoreViewHolder holder, int position) {
        holder.bindData(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class BindingStoreViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView ivCircle;
        private TextView tvName;
        private TextView tvBindingStatus;
        private StoreListItemResponse response;
        public BindingStoreViewHolder(View itemView) {
            super(itemView);
            ivCircle = itemView.findViewById(R.id.iv_circle);
            tvName = itemView.findViewById(R.id.tv_store_name);
            tvBindingStatus = itemView.findViewById(R.id.tv_binding_status);
            itemView.setOnClickListener(this);
        }

        void bindData(StoreListItemResponse data) {
            response = data;
            // A null or empty name shows "--", and the highlight step below is then skipped.
            if (TextUtils.isEmpty(data.getStoreName())) {
                tvName.setText("--");
            } else {
                tvName.setText(data.getStoreName());
            }
            // Status 1 gets the prohibit icon and blue styling. Any other value gets the
            // selectable icon and grey styling.
            if (data.getBindingStatus() == 1) {
                ivCircle.setImageDrawable(itemView.getResources().getDrawable(R.drawable.choose_prohibit));
                tvBindingStatus.setText("\u5df2\u7ed1\u5b9a");
                tvBindingStatus.setBackground(itemView.getResources().getDrawable(R.drawable.outline_20_blue));
                tvBindingStatus.setTextColor(Color.parseColor("#007EF3"));
            } else {
                ivCircle.setImageDrawable(itemView.getResources().getDrawable(R.mipmap.choose));
                tvBindingStatus.setText("\u672a\u7ed1\u5b9a");
                tvBindingStatus.setBackground(itemView.getResources().getDrawable(R.drawable.outline_20_999999));
                tvBindingStatus.setTextColor(itemView.getResources().getColor(R.color.color_999999));
            }
            // Replaces the icon chosen above, so the selected row shows the chosen icon whatever
            // its status.
            if (selectedStoreId != null && selectedStoreId.longValue() == data.getStoreId()) {
                ivCircle.setImageDrawable(itemView.getResources().getDrawable(R.drawable.choose_c));
            }
            if (!TextUtils.isEmpty(searchKey) && !TextUtils.isEmpty(data.getStoreName())) {
                // Highlights matches in the name already set on tvName, using the main red colour.
                SpannableString searchEarn_card = KeyWordUtil.matcherSearchTitle(itemView.getResources().getColor(R.color.main_red), tvName.getText().toString(), searchKey);
                tvName.setText(searchEarn_card);
            }
        }

        @Override
        public void onClick(View v) {
            if (v == itemView) {
                // Bound rows ignore taps, so neither the selection nor the listener changes.
                if (response.getBindingStatus() == 1) {
                    return;
                }
                selectedStoreId = response.getStoreId();
                // Rebinds everything so the row that was selected before loses its chosen icon.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onClick(selectedStoreId);
                }
            }
        }
    }

    public interface OnItemClickListener {
        void onClick(Long storeId);
    }
}

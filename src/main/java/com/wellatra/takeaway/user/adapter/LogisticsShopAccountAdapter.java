/*
 * Shows logistics accounts as rows whose names highlight the current search text, with a check
 * icon on the account matching accountID. Taps are reported as adapter positions through the
 * adapter's own OnItemClickListener interface.
 */
package com.wellatra.takeaway.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.util.KeyWordUtil;

import java.util.List;

public class LogisticsShopAccountAdapter extends RecyclerView.Adapter<LogisticsShopAccountAdapter.ViewHolder> {
    private Context context;
    private List<LogisticsAccountResp> list;
    /**
     * Starts empty rather than null. A new value set through setTextLight shows only on rows bound
     * after it.
     */
    private String textLight = "";
    /**
     * Compared with equals on every bind, so it must not be null.
     */
    private String accountID;

    public LogisticsShopAccountAdapter(List<LogisticsAccountResp> list, String accountID) {
        this.list = list;
        this.accountID = accountID;
    }

    public void setTextLight(String textLight) {
        this.textLight = textLight;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept for resolving the highlight color in onBindViewHolder.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_shop_search, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null name becomes an empty string before highlighting, so an account without a name
        // shows a blank row.
        String name = list.get(position).getName() != null ? list.get(position).getName() : "";
        SpannableString str = KeyWordUtil.matcherSearchTitle(context.getResources().getColor(R.color.colour_ff3c2a), name, textLight);
        holder.tvShopName.setText(str);
        // GONE removes the icon's space. Both branches run so that a recycled holder does not keep
        // a stale check.
        if (accountID.equals(list.get(position).getAccountId())) {
            holder.ivChoose.setVisibility(View.VISIBLE);
        } else {
            holder.ivChoose.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvShopName;
        private ImageView ivChoose;

        public ViewHolder(View v) {
            super(v);
            tvShopName = (TextView) v.findViewById(R.id.item_logistics_shop_name);
            ivChoose = (ImageView) v.findViewById(R.id.item_logistics_shop_choose);
            View vg = v.findViewById(R.id.item_logistics_shop_root);
            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the holder is no longer bound, getAdapterPosition returns
                    // RecyclerView.NO_POSITION, so the listener may receive -1.
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }

    }

    private OnItemClickListener itemClickListener;

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A local listener type, separate from the shared one the other adapters import, that carries
     * only a position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

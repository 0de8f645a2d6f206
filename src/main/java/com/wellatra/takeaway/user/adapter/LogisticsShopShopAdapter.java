/*
 * Shows shops as selectable rows whose display name highlights the search text, with a check icon
 * on the shop whose id equals storeId. Unlike the account adapter, it compares numeric ids, lets
 * storeId change through setStoreId, and reports taps through the shared OnItemClickListener.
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
import com.wellatra.takeaway.listener.OnItemClickListener;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.KeyWordUtil;

import java.util.List;

public class LogisticsShopShopAdapter extends RecyclerView.Adapter<LogisticsShopShopAdapter.ViewHolder> {
    private Context context;
    private List<ShopVo> list;
    private String textLight = "";
    /**
     * Id of the shop shown as chosen. A change affects only rows bound after it.
     */
    private long storeId;

    public LogisticsShopShopAdapter(List<ShopVo> list, long storeId) {
        this.list = list;
        this.storeId = storeId;
    }

    public void setTextLight(String textLight) {
        this.textLight = textLight;
    }

    public void setStoreId(long storeId) {
        this.storeId = storeId;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Captured for the highlight color, and set before any bind because RecyclerView creates a
        // holder before binding it.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_logistics_shop_search, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ShopVo shopVo = list.get(position);
        String name;
        // Builds the same name form as the choose-shop list. "Central" with sub-name "East" gives
        // "Central(East)", and a null or empty sub-name leaves just the store name.
        if (shopVo.getStoreSubName() != null && shopVo.getStoreSubName().length() > 0) {
            name = shopVo.getStoreName() + "(" + shopVo.getStoreSubName() + ")";
        } else {
            name = shopVo.getStoreName();
        }
        SpannableString str = KeyWordUtil.matcherSearchTitle(context.getResources().getColor(R.color.colour_ff3c2a), name, textLight);
        holder.tvShopName.setText(str);
        // Both branches set the icon so a recycled holder never shows a stale check.
        if (shopVo.getId() == storeId) {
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
                    // getAdapterPosition can be RecyclerView.NO_POSITION for a holder that is no
                    // longer bound, so the listener may receive -1.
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
}

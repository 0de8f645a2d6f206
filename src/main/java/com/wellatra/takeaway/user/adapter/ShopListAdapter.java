/*
 * Shows each store's name in a RecyclerView row, with a current-store marker visible only for
 * entries whose isBindingStore() is true. The list comes in through the constructor and is held by
 * reference. It must not be null, because getItemCount reads its size directly.
 */
package com.wellatra.takeaway.user.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.user.model.response.ShopDetailResp;

import java.util.List;

/**
 * ShopListAdapter
 * 门店列表
 */

public class ShopListAdapter extends RecyclerView.Adapter<ShopListAdapter.ViewHolder> {
    private List<ShopDetailResp> list;

    public ShopListAdapter(List<ShopDetailResp> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_record_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.shopName.setText(list.get(position).getStoreName());
        // Both branches set visibility so that a recycled row never keeps the marker from the
        // store it showed before.
        if (list.get(position).isBindingStore()) {   // 在当前门店已登录情况下
            holder.currentShopName.setVisibility(View.VISIBLE);
        } else {
            holder.currentShopName.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView shopName;
        private TextView currentShopName;

        ViewHolder(View view) {
            super(view);
            // The views are looked up once per holder and reused on each onBindViewHolder call.
            shopName = view.findViewById(R.id.item_record_shop_name);
            currentShopName = view.findViewById(R.id.item_record_shop_current);
        }
    }
}

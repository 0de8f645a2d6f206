/*
 * Adapter over OrderItem search results that keeps the current search text, set and read through
 * its accessors, beside the list held by BaseListAdapter.
 */
package com.wellatra.takeaway.order.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.order.viewholder.SearchTitleViewHolder;
import com.wellatra.takeaway.order.vo.OrderItem;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends BaseListAdapter<OrderItem> {

    private String searchTxt;

    public static final int HOLDER_TITLE = 0;
    public static final int HOLDER_CUSTOMER = 1;
    public static final int HOLDER_ORDER_INFO = 2;
    public static final int HOLDER_ORDER_INFO_ITEM = 3;

    public SearchAdapter(Context context, List<OrderItem> orders) {
        super(context, orders);
    }

    public String getSearchTxt() {
        return searchTxt;
    }

    public void setSearchTxt(String searchTxt) {
        this.searchTxt = searchTxt;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseHolder holder = null;
        View view = View.inflate(ctx, R.layout.adapter_search_title, null);
        holder = new SearchTitleViewHolder(ctx, view, (ArrayList) mData, this);
        return holder;
    }
}

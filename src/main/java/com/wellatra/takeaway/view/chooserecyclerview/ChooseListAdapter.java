/*
 * Shows a list of strings, one row per string, each row inflated from adapter_choose_list with its
 * text set to the string at that position. The holder receives the adapter's own data list.
 */
package com.wellatra.takeaway.view.chooserecyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChooseListAdapter extends BaseListAdapter<String> {

    public ChooseListAdapter(Context ctx, List<String> mData) {
        super(ctx, mData);
    }

    /**
     * 创建holder
     */
    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(ctx, R.layout.adapter_choose_list, null);
        // The list passed to the constructor must be an ArrayList, because this cast throws
        // ClassCastException for any other List type.
        return new ChooseHolder(ctx, view, (ArrayList<String>) mData);
    }

    @Override
    public int getItemCount() {
        // The row count follows the live size of mData, so an empty list shows no rows.
        return mData.size();
    }

    class ChooseHolder extends BaseHolder<String>{
        TextView tv;
        public ChooseHolder(Context ctx, View itemView, ArrayList<String> mData) {
            super(ctx, itemView, mData);
        }
        @Override
        public void init() {
            // bindData writes into this TextView, so it has to be looked up here before any
            // binding happens.
            tv=(TextView)itemView.findViewById(R.id.tv);
        }
        @Override
        public void bindData(String info, final int position) {
            tv.setText(info);
        }
    }
}

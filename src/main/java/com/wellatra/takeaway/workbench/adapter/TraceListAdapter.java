/*
 * Shows a list of TraceVo rows with one shared layout, item_trace. Every view type gets a
 * TraceViewHolder built over the data list cast to ArrayList.
 */
package com.wellatra.takeaway.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.workbench.vo.TraceVo;

import java.util.ArrayList;
import java.util.List;

public class TraceListAdapter extends BaseListAdapter<TraceVo> {
    private static final int TYPE_TOP = 0;

    private static final int TYPE_NORMAL = 1;
    private LayoutInflater inflater;
    private List<TraceVo> traceList = new ArrayList<>(1);

    public TraceListAdapter(Context context, List<TraceVo> data) {
        super(context, data);
        inflater = LayoutInflater.from(context);
        // traceList refers to the caller's list itself, not a copy, and replaces the empty list
        // set up at its declaration.
        traceList = data;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        final View view = LayoutInflater.from(ctx).inflate(R.layout.item_trace,viewGroup, false);
        return new TraceViewHolder(ctx, view, (ArrayList<TraceVo>) mData);
    }



    class TraceViewHolder extends BaseHolder<TraceVo> {

        public TraceViewHolder(Context ctx, View itemView, ArrayList<TraceVo> mData) {
            super(ctx, itemView, mData);
        }

        @Override
        public void init() {

        }

        @Override
        public void bindData(TraceVo data, int position) {

        }
    }
}

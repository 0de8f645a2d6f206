/*
 * Renders workbench orders as WorkbenchOrderVo rows that all share one layout and one holder type.
 * Each new holder gets the data list cast to ArrayList. It also gets the operate callback and the
 * error-click listener as they stand at that moment.
 */
package com.wellatra.takeaway.workbench.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.workbench.WorkbenchOperateCallback;
import com.wellatra.takeaway.workbench.viewholder.WorkbenchOrderViewHolder;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台订单列表适配器
 */
public class WorkbenchListAdapter extends BaseListAdapter<WorkbenchOrderVo> {

    /**
     * Set either through the three-argument constructor or later through setErrorClickListener. It
     * stays null if neither runs.
     */
    private WorkbenchOrderViewHolder.OnErrorClickListener errorClickListener;

    private WorkbenchOperateCallback workbenchOperateCallback;

    public void setErrorClickListener(WorkbenchOrderViewHolder.OnErrorClickListener errorClickListener) {
        this.errorClickListener = errorClickListener;
    }
    public void setWorkbenchOperateCallback(WorkbenchOperateCallback workbenchOperateCallback){
        this.workbenchOperateCallback =  workbenchOperateCallback;
    }
    public WorkbenchListAdapter(Context ctx, List<WorkbenchOrderVo> list) {
        super(ctx, list);
    }

    public WorkbenchListAdapter(Context ctx, List<WorkbenchOrderVo> list,
                                WorkbenchOrderViewHolder.OnErrorClickListener errorClickListener) {
        // Delegates to the two-argument constructor first, so the base adapter is set up before
        // the listener is stored.
        this(ctx, list);
        this.errorClickListener = errorClickListener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(ctx).inflate(R.layout.adapter_workbench_order, parent, false);
        WorkbenchOrderViewHolder holder = new WorkbenchOrderViewHolder(ctx, view, (ArrayList<WorkbenchOrderVo>) mData);
        // Both callbacks are copied into the holder now. Setting them after holders exist only
        // affects holders created later.
        holder.setWorkbenchOperateCallback(workbenchOperateCallback);
        holder.setErrorClickListener(errorClickListener);
        return holder;
    }

}

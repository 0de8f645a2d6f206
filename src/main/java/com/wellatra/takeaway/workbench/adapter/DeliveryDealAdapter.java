/*
 * Turns a flat list of OrderItemVo rows into views for the delivery handling list, and each row's
 * own getUiType value chooses the holder and layout that render it. getItemViewType reports that
 * value. onCreateViewHolder maps the title, button and delivery-detail types to inflated layouts,
 * and any other value gets an empty holder. Every holder receives the adapter's whole data list,
 * cast to ArrayList. The operate listener reaches only button holders, and only when they are
 * created.
 */
package com.wellatra.takeaway.workbench.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.viewholder.DeliveryDealDetailViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeButtonViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeNullViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeTitleViewHolder;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

public class DeliveryDealAdapter extends BaseListAdapter<OrderItemVo>{

    /**
     * Each button holder takes this value when it is created, so replacing it later does not reach
     * holders that already exist. It is null until setOperateListener runs.
     */
    private OrderListOperateCallback listener;

    public void setOperateListener(OrderListOperateCallback listener){
        this.listener = listener;
    }

    public DeliveryDealAdapter(Context ctx, List<OrderItemVo> list) {
        super(ctx, list);
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType == OrderConstant.HOLDER_TITLE) {
            // 标题
            View view = View.inflate(ctx, R.layout.adapter_home_title, null);
            return new HomeTitleViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_BUTTON) {
            // 按钮，新订单
            View view = View.inflate(ctx, R.layout.adapter_home_button, null);
            return new HomeButtonViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData, listener);
        } else if(viewType == OrderConstant.DELIVERY_DEAL_DETAIL) {
            // 配送处理详情
            View view = View.inflate(ctx, R.layout.adapter_delivery_deal_detail, null);
            return new DeliveryDealDetailViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else {
            // 空布局
            return new HomeNullViewHolder(ctx, new View(ctx), (ArrayList<OrderItemVo>) mData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // position must lie within mData. The returned value is matched against the OrderConstant
        // types in onCreateViewHolder.
        return mData.get(position).getUiType();
    }
}

/*
 * Builds the workbench order list, where one order is spread over many OrderItemVo rows. Each
 * row's getUiType picks a section holder such as title, courier, food, money, progress or refund.
 * onCreateViewHolder maps each OrderConstant type to its layout and holder and passes every holder
 * the whole data list cast to ArrayList. An unknown type gets an empty holder. Button, courier and
 * food holders also get the operate listener at creation, and courier and food holders get this
 * adapter itself. The two lookups scan the rows by order number so callers can find the rows of
 * one order to update.
 */
package com.wellatra.takeaway.workbench.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.order.OrderListOperateCallback;
import com.wellatra.takeaway.workbench.OrderConstant;
import com.wellatra.takeaway.workbench.viewholder.HomeButtonViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeCourierViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeCustomerViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeFoodItemViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeFoodNoteViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeFoodViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeMoneyInfoViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeNullViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeOrderInfoViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomePartRefundTitleViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeProgressViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeRefundFoodItemViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeRefundViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeTableInfoViewHolder;
import com.wellatra.takeaway.workbench.viewholder.HomeTitleViewHolder;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 工作台订单列表适配器
 */
public class OrdersAdapter extends BaseListAdapter<OrderItemVo> {

    /**
     * Button, courier and food holders get this reference when they are created. Holders made
     * before setOperateListener runs keep the value they got, which may be null.
     */
    private OrderListOperateCallback listener;

    public OrdersAdapter(Context ctx, List<OrderItemVo> list) {
        super(ctx, list);
    }


    public void setOperateListener(OrderListOperateCallback listener){
        this.listener = listener;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The chain compares viewType against each OrderConstant type in turn. A type missing from
        // the chain falls through to the empty holder instead of failing.
        if(viewType == OrderConstant.HOLDER_TITLE) {
            // 标题
            View view = View.inflate(ctx, R.layout.adapter_home_title, null);
            return new HomeTitleViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_BUTTON) {
            // 按钮，新订单
            View view = View.inflate(ctx, R.layout.adapter_home_button, null);
            return new HomeButtonViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData, listener);
        } else if(viewType == OrderConstant.HOLDER_COURIER) {
            // 配送取餐信息
            View view = View.inflate(ctx, R.layout.adapter_home_courier, null);
            HomeCourierViewHolder holder = new HomeCourierViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData, listener);
            // Gives the holder a reference back to this adapter. Only the courier and food holders
            // receive it; the other section holders do not.
            holder.setAdapter(this);
            return holder;
        } else if(viewType == OrderConstant.HOLDER_CUSTOMER) {
            // 客户信息
            View view = View.inflate(ctx, R.layout.adapter_home_customer, null);
            return new HomeCustomerViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_FOOD) {
            // 餐品
            View view = View.inflate(ctx, R.layout.adapter_home_food, null);
            HomeFoodViewHolder holder = new HomeFoodViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData, listener);
            holder.setAdapter(this);
            return holder;
        } else if(viewType == OrderConstant.HOLDER_FOOD_NOTE) {
            // 餐品备注
            View view = View.inflate(ctx, R.layout.adapter_home_food_note, null);
            return new HomeFoodNoteViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_MONEY_INFO) {

            // 金额信息
            View view = View.inflate(ctx, R.layout.adapter_home_money_info, null);
            return new HomeMoneyInfoViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_ORDER_INFO) {
            // 订单信息
            View view = View.inflate(ctx, R.layout.adapter_home_order_info, null);
            return new HomeOrderInfoViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_PROGRESS) {
            // 进度和状态
            View view = View.inflate(ctx, R.layout.adapter_home_progress, null);
            return new HomeProgressViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_REFUND_INFO) {
            //取消退款信息
            View view = View.inflate(ctx, R.layout.adapter_home_refund_info, null);
            return new HomeRefundViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_PART_REFUND_FOOD_TITLE) {
            // 已退餐品标题
            View view = View.inflate(ctx, R.layout.adapter_home_part_refund_title, null);
            return new HomePartRefundTitleViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        }  else if(viewType == OrderConstant.HOLDER_PART_REFUND_FOOD_ITEM) {
            // 已退餐品列表
            View view = View.inflate(ctx, R.layout.adapter_home_refund_food_item, null);
            return new HomeRefundFoodItemViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else if(viewType == OrderConstant.HOLDER_ZHENGCAN_INFO) {
            // 桌单信息-整餐订单
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhengcan_table_info, parent, false);
            // The view for this holder was inflated against parent with attachToRoot false, so its
            // root keeps the layout params from its XML. The other branches use View.inflate with
            // a null root, which drops them.
            return new HomeTableInfoViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        }else if(viewType == OrderConstant.HOLDER_FOOD_ITEM) {
            // 未退餐品列表
            View view = View.inflate(ctx, R.layout.adapter_home_food_item, null);
            return new HomeFoodItemViewHolder(ctx, view, (ArrayList<OrderItemVo>) mData);
        } else {
            // 空布局
            return new HomeNullViewHolder(ctx, new View(ctx), (ArrayList<OrderItemVo>) mData);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The row's own getUiType is the view type, so the rows of one order can each map to a
        // different holder. position must lie within mData.
        return mData.get(position).getUiType();
    }


    /**
     * 根据订单号拿要更新的数据
     * @param orderNo
     */
    public List<OrderItemVo> getItemsByOrderNo(String orderNo){
        // Scans every row and collects those whose order number equals orderNo, keeping their list
        // order. The result is a new list holding the same row objects. Rows with a null or empty
        // order number never match, so a null or empty argument yields an empty list. No match
        // also yields an empty list rather than null.
        List<OrderItemVo> list = new ArrayList<>();
        for(OrderItemVo vo : mData){
            if(!TextUtils.isEmpty(vo.getOrderNo()) && vo.getOrderNo().equals(orderNo)){
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * 根据订单号拿对应的进度条目
     * @param orderNo
     */
    public List<OrderItemVo>  getLogisticItemsByOrderNo(String orderNo){
        List<OrderItemVo> list = new ArrayList<>();
        for(OrderItemVo vo : mData){
            // Same scan as getItemsByOrderNo with one extra condition: only rows whose UI type is
            // HOLDER_PROGRESS are kept. For an order with title, food and progress rows, only the
            // progress row comes back.
            if(!TextUtils.isEmpty(vo.getOrderNo()) && vo.getOrderNo().equals(orderNo) && vo.getUiType() == OrderConstant.HOLDER_PROGRESS){
                list.add(vo);
            }
        }
        return list;
    }
}

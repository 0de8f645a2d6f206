/*
 * Backs a list where the user picks how many units of each order line to refund. Each row shows
 * the name, the ordered quantity and the current refund count. Its minus and plus buttons change
 * refundCount on the row's RefundVo, kept within 0..quantity, and then redraw the list.
 * getQueryList turns rows with a positive count into a separate request list, or shows a toast and
 * returns null when the selection breaks its rules.
 */
package com.wellatra.takeaway.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.order.vo.RefundVo;

import java.util.ArrayList;
import java.util.List;

public class RefundChooseListAdapter extends BaseAdapter {

    /**
     * The list itself is new, but addAll copies references, so the RefundVo elements are the
     * caller's objects and button taps change refundCount on them.
     */
    private List<RefundVo> dataList = new ArrayList<>();
    private Context mContext;
    LayoutInflater inflater = null;
    public OnRefundClickListener listener;
    /**
     * Unboxed in getQueryList's comparison with 7, so it must be non-null whenever that comparison
     * runs.
     */
    private Integer channel;

    public interface OnRefundClickListener {
        void onReduceCount();

        void onAddCount();
    }

    public RefundChooseListAdapter(Context context, List<RefundVo> dataList, Integer channel, OnRefundClickListener listener) {
        this.mContext = context;
        this.channel = channel;
        this.dataList.addAll(dataList);
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    public void updateDataList(List<RefundVo> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        this.notifyDataSetChanged();
    }

    /**
     * Builds fresh RefundVo copies instead of returning the rows, so each row keeps its ordered
     * quantity while each copy's quantity holds the refund count. Example: rows (quantity 2,
     * refund 1) and (quantity 1, refund 0) give allGoodNum 2 and one copy with quantity 1.
     */
    public List<RefundVo> getQueryList() {
        List<RefundVo> queryList = new ArrayList<>();
        int allGoodNum = 0;
        for (int i = 0; i < dataList.size(); i++) {
            RefundVo refundVo = dataList.get(i);
            // Totals the units left after refund across all rows, including rows with nothing
            // selected.
            allGoodNum = allGoodNum + (refundVo.getQuantity() - refundVo.getRefundCount());
            if (refundVo.getRefundCount() > 0) {
                RefundVo silVo = new RefundVo();
                silVo.setName(refundVo.getName());
                silVo.setFoodId(refundVo.getFoodId());
                silVo.setSkuId(refundVo.getSkuId());
                silVo.setOrderNo(refundVo.getOrderNo());
                silVo.setQuantity(refundVo.getRefundCount());
                silVo.setExtendCode(refundVo.getExtendCode());
                silVo.setExt1(refundVo.getExt1());
                silVo.setExt2(refundVo.getExt2());
                queryList.add(silVo);
            }
        }
        if (queryList.size() < 1) {
            Toast.makeText(mContext, "请至少选择一件商品进行退款", Toast.LENGTH_LONG).show();
            return null;
        }
        // Choosing every unit leaves allGoodNum at 0; e.g. rows (3 of 3) and (2 of 2) give 0,
        // which is rejected unless channel is 7. Because of &&, channel is read only when that
        // total is not positive.
        if (allGoodNum <= 0 && channel != 7) {
            Toast.makeText(mContext, "部分退款不可选全部商品，请至少保留一件商品", Toast.LENGTH_LONG).show();
            return null;
        }
        return queryList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Null on an empty list; any other out-of-range position makes List.get throw.
        if (dataList.size() == 0) {
            return null;
        }
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundViewHolder holder = null;
        RefundVo foodVo = (RefundVo) getItem(position);
        // A recycled row view carries its holder as its tag, so findViewById runs once per
        // inflated view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_refund_food_item, null);
            holder = new RefundViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RefundViewHolder) convertView.getTag();
        }
        holder.bindData(foodVo);
        return convertView;
    }

    class RefundViewHolder extends RecyclerView.ViewHolder {

        TextView foodName, foodNum, refundNum;
        ImageView reduceBtn, addBtn;

        public RefundViewHolder(View view) {
            super(view);
            foodName = view.findViewById(R.id.text_name);
            foodNum = view.findViewById(R.id.text_num);
            refundNum = view.findViewById(R.id.refund_num);
            reduceBtn = view.findViewById(R.id.reduce_count_img);
            addBtn = view.findViewById(R.id.add_count_img);
        }

        /**
         * Runs on every getView, so both button images and both click listeners are reset each
         * time, and the listeners capture this row's foodVo.
         */
        public void bindData(final RefundVo foodVo) {
            foodName.setText(foodVo.getName());
            foodNum.setText("X" + foodVo.getQuantity());
            refundNum.setText(foodVo.getRefundCount() + "");
            if (foodVo.getRefundCount() > 0) {
                reduceBtn.setBackgroundResource(R.mipmap.reduce_normal);
            } else {
                reduceBtn.setBackgroundResource(R.mipmap.reduce_disabled);
            }
            if (foodVo.getRefundCount() >= foodVo.getQuantity()) {
                addBtn.setBackgroundResource(R.mipmap.add_disabled);
            } else {
                addBtn.setBackgroundResource(R.mipmap.add_normal);
            }
            addBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Repeats the bound check so a tap on a disabled-looking button changes
                    // nothing; notifyDataSetChanged then rebinds the rows so the count text and
                    // images follow.
                    if (foodVo.getRefundCount() >= foodVo.getQuantity()) {
                        return;
                    }
                    foodVo.setRefundCount(foodVo.getRefundCount() + 1);
                    notifyDataSetChanged();
                }
            });
            reduceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (foodVo.getRefundCount() <= 0) {
                        return;
                    }
                    foodVo.setRefundCount(foodVo.getRefundCount() - 1);
                    notifyDataSetChanged();
                }
            });
        }
    }
}

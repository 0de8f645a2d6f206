/*
 * Renders the fixed price options, highlighting the one at checkPosition with a blue background
 * and text colour. A click only reports the adapter position to the OnItemClickListener. The
 * highlight moves only after the caller passes that position to setCheckPosition and notifies the
 * adapter.
 */
package com.wellatra.takeaway.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.listener.OnItemClickListener;
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;

import java.util.List;

public class ChargeJHMoneyAdapter extends RecyclerView.Adapter<ChargeJHMoneyAdapter.ViewHolder> {
    private List<ChargeJHMoneyResponse.GoodsSkuInfoDto> list;
    /**
     * Captured in onCreateViewHolder, which always runs before any bind, so onBindViewHolder can
     * resolve colours with it.
     */
    private Context context;
    /**
     * Defaults to the first item. A value outside the list highlights no item.
     */
    private int checkPosition = 0; // 选中的下标
    private OnItemClickListener onItemClickListener;

    public ChargeJHMoneyAdapter(List<ChargeJHMoneyResponse.GoodsSkuInfoDto> list) {
        this.list = list;
    }

    /**
     * Does not notify. The caller must refresh the affected rows.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_charge_money, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        // Both branches set the background and the colour because recycled holders keep their
        // previous styling.
        if (i == checkPosition) {
            viewHolder.rootView.setBackgroundResource(R.drawable.bg_round_blue_selected);
            viewHolder.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_007EF3));
        } else {
            viewHolder.rootView.setBackgroundResource(R.drawable.bg_round_4_979797);
            viewHolder.tvMoney.setTextColor(ContextCompat.getColor(context, R.color.color_33));
        }
        viewHolder.tvMoney.setText("\u00a5" + list.get(i).getPrice());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tvMoney;
        private ViewGroup rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_money);
            rootView = itemView.findViewById(R.id.ll_bg);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Reports getAdapterPosition, which RecyclerView gives as NO_POSITION (-1)
                        // while the item is being removed or laid out.
                        onItemClickListener.onItemClick(getAdapterPosition());
                    }
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

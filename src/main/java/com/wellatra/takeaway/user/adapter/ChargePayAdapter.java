/*
 * Shows payment methods from a charge response as rows with a name, a remote icon and a check box,
 * where only the row at checkPosition is checked. A tap on a row passes its adapter position to
 * the listener set through setOnItemClickListener, and the caller then decides the new selection.
 */
package com.wellatra.takeaway.user.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.listener.OnItemClickListener;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;

import java.util.List;

public class ChargePayAdapter extends RecyclerView.Adapter<ChargePayAdapter.ViewHolder> {
    private Context context;
    private List<ChargeMoneyResponse.PaymentDeployDtoListResponse> list;
    /**
     * Starts at 0, so the first payment method shows as checked until the caller picks another.
     */
    private int checkPosition = 0;

    public ChargePayAdapter(List<ChargeMoneyResponse.PaymentDeployDtoListResponse> list) {
        this.list = list;
    }

    /**
     * Only stores the index, so rows already on screen keep their old check state until they are
     * rebound.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent's context is kept for Glide in onBindViewHolder, which works because a holder
        // is created before it is bound.
        context = parent.getContext();
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_pay_select, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(list.get(position).getPayName());

        Glide.with(context).load(list.get(position).getPayImgUrl()).into(holder.icon);
        // Set on every bind, to true or false, because a recycled holder still carries the check
        // state of the row it showed before.
        holder.checkBox.setChecked(checkPosition == position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;

        public ViewHolder(View v) {
            super(v);
            icon = (ImageView) v.findViewById(R.id.item_charge_pay_icon);
            name = (TextView) v.findViewById(R.id.item_charge_pay_name);
            checkBox = (CheckBox) v.findViewById(R.id.item_charge_pay_check);
            ViewGroup vg = (ViewGroup) v.findViewById(R.id.item_charge_pay_root);
            vg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If the holder is no longer bound, getAdapterPosition returns
                    // RecyclerView.NO_POSITION, so the listener may receive -1.
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(getAdapterPosition());
                }
            });
        }

    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}

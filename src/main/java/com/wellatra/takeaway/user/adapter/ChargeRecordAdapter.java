/*
 * Binds a list of wallet records to RecyclerView rows. onCreateViewHolder inflates
 * item_charge_record, each ViewHolder looks up its three text views once, and onBindViewHolder
 * fills them from the record at that position.
 */
package com.wellatra.takeaway.user.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;

import java.util.List;

/**
 * ChargeRecordAdapter
 * 充值/消费记录: title and time on the left, the signed amount on the right (recharges in
 * green, spending in the text colour).
 */
public class ChargeRecordAdapter extends RecyclerView.Adapter<ChargeRecordAdapter.ViewHolder> {
    /**
     * Kept by reference and never null-checked, so getItemCount and onBindViewHolder throw if it
     * is null.
     */
    private List<LogisticsCombineVO.LogisticsCombine> list;

    public ChargeRecordAdapter(List<LogisticsCombineVO.LogisticsCombine> list) {
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is still
        // passed so the layout params from the XML apply.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_charge_record, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        LogisticsCombineVO.LogisticsCombine item = list.get(position);
        holder.title.setText(item.getTitle());
        holder.time.setText(item.getTime());
        // The amount string is shown as given, so any sign or currency mark must already be in it.
        holder.money.setText(item.getMoney());
        // Type 0 gets #2DB84D and any other value gets #333333. Both branches set a colour, so a
        // recycled holder never keeps the previous row's colour.
        holder.money.setTextColor(item.getType() == 0 ? Color.parseColor("#2DB84D") : Color.parseColor("#333333"));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView time;
        private TextView money;

        ViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.item_charge_record_title);
            time = view.findViewById(R.id.item_charge_record_time);
            money = view.findViewById(R.id.item_charge_record_money);
        }
    }
}

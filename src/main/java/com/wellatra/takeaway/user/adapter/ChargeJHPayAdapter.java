/*
 * Lists payment methods, each with a name, an icon that Glide loads from a URL, and a checkbox.
 * The checkbox is ticked only at checkPosition. Tapping a row reports its adapter position to the
 * OnItemClickListener. The tick moves only after the caller calls setCheckPosition and notifies
 * the adapter.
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
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;

import java.util.List;

public class ChargeJHPayAdapter extends RecyclerView.Adapter<ChargeJHPayAdapter.ViewHolder> {
    private List<ChargeJHMoneyResponse.PayListDto> list;
    /**
     * Taken from the parent in onCreateViewHolder and used for the Glide request in
     * onBindViewHolder.
     */
    private Context context;
    /**
     * Defaults to the first method. A position outside the list leaves every box unticked.
     */
    private int checkPosition = 0; // 选中的下标
    private OnItemClickListener onItemClickListener;

    public ChargeJHPayAdapter(List<ChargeJHMoneyResponse.PayListDto> list) {
        this.list = list;
    }

    /**
     * Does not notify. The caller refreshes the rows so the checkboxes follow.
     */
    public void setCheckPosition(int checkPosition) {
        this.checkPosition = checkPosition;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        context = viewGroup.getContext();
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_charge_pay_select, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        viewHolder.name.setText(list.get(i).getName());
        // Glide cancels any earlier request on the same ImageView, so a recycled holder does not
        // show the previous row's icon.
        Glide.with(context).load(list.get(i).getPayImgUrl()).into(viewHolder.icon);
        // Set on every bind so recycled holders never keep a stale tick.
        viewHolder.checkBox.setChecked(checkPosition == i);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_charge_pay_icon);
            name = itemView.findViewById(R.id.item_charge_pay_name);
            checkBox = itemView.findViewById(R.id.item_charge_pay_check);
            ViewGroup rootView = itemView.findViewById(R.id.item_charge_pay_root);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        // Only the root view reports clicks. The checkbox's own state follows
                        // checkPosition, not the tap.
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

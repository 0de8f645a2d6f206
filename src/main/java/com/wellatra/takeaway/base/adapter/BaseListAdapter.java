package com.wellatra.takeaway.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.List;

/**
 * RecyclerView adapter over a list; each row is bound through its holder's bindData with the
 * item and its position. With an item click listener set, a tap on a row reports its item.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseHolder> {
    protected Context ctx;
    protected List<T> mData;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View v, Object data, int position);
    }

    public BaseListAdapter(Context ctx, List<T> data) {
        this.ctx = ctx;
        this.mData = data;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final BaseHolder holder, final int position) {
        if (onItemClickListener != null) {
            // the bound position: inside a PullRecyclerView the holder's adapter position also
            // counts the header rows
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(v, mData.get(position), position);
                }
            });
        }
        holder.bindData(mData.get(position), position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }
}

/*
 * A RecyclerView view holder base that subclasses fill from one item of type D through
 * bindItemData.
 */
package com.wellatra.common.widget;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract  class BaseRvViewHolder<D> extends RecyclerView.ViewHolder {
    public BaseRvViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindItemData(D data);
}

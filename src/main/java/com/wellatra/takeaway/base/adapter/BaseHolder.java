/*
 * Base RecyclerView holder that keeps the context and the shared item list, then calls init so
 * subclasses can look up their views before bindData fills them per position.
 */
package com.wellatra.takeaway.base.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;

/**
 * ViewHolder基类
 */
public abstract class BaseHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected ArrayList<T> items;

    public BaseHolder(Context context, View itemView, ArrayList<T> items) {
        super(itemView);
        this.context = context;
        this.items = items;
        // Runs inside the base constructor, before subclass field initializers, which can
        // therefore overwrite anything init assigns.
        init();
    }

    public abstract void bindData(final T data, int position);

    public abstract void init();
}

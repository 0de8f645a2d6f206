/*
 * Base view holder for grouped lists: the constructor calls initView on the item view before
 * returning, so subclasses find child views there and bindData fills them.
 */
package com.wellatra.common.widget.grouprecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class BaseGroupHolder<T> extends RecyclerView.ViewHolder {

    public BaseGroupHolder(View itemView) {
        super(itemView);
        initView(itemView);
    }

    protected abstract void initView(View itemView);

    /**
     * 数据绑定
     *
     * @param data 数据
     */
    protected abstract void bindData(T data);
}

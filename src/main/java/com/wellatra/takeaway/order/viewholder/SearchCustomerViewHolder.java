/*
 * Binds a search-result row holding a title and a subtitle; bindData ignores both its item and its
 * position and writes the same fixed name, phone and address text on every row.
 */
package com.wellatra.takeaway.order.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.order.vo.SearchVo;

import java.util.ArrayList;

public class SearchCustomerViewHolder extends BaseHolder<SearchVo> {
    private TextView title;
    private TextView subTitle;

    public SearchCustomerViewHolder(Context context, View itemView, ArrayList<SearchVo> items) {
        super(context, itemView, items);
    }

    @Override
    public void init() {
        // bindData writes through these two fields, so it needs init to have set them first.
        title = itemView.findViewById(R.id.text_title);
        subTitle = itemView.findViewById(R.id.text_subtitle);
    }

    @Override
    public void bindData(SearchVo item, int position) {
        title.setText("张先生  13000000000");
        subTitle.setText("示例市示例区示例路1号示例大厦· 2.22km");

    }
}

/*
 * Lists businesses as rows with a round logo and a name. Tapping a row caches that business
 * through UserManager and then asks the presenter for a store list. Holders get the adapter's
 * backing list, which must be an ArrayList because it is cast when a holder is created. The
 * presenter must be set before any row is tapped.
 */
package com.wellatra.takeaway.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.network.ImageLoaderProxy;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.presenter.ChooseServicePresenter;
import com.wellatra.takeaway.user.vo.BusinessVo;

import java.util.ArrayList;
import java.util.List;

public class ChooseServiceAdapter extends BaseListAdapter<BusinessVo> {
	
	private ChooseServicePresenter presenter;


	public void setPresenter(ChooseServicePresenter presenter) {
		this.presenter = presenter;
	}

	public ChooseServiceAdapter(Context ctx, List<BusinessVo> data) {
		super(ctx, data);
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		// Inflated with no parent, so the row root's layout parameters are not resolved against
		// the list.
		View itemView = View.inflate(ctx, R.layout.adapter_choose_service, null);
		BaseHolder holder = new ChooseServiceItemHolder(ctx, itemView,
				(ArrayList<BusinessVo>) mData);
		return holder;
	}

	class ChooseServiceItemHolder extends BaseHolder<BusinessVo> implements View.OnClickListener {

		private ImageView img;
		private TextView nameTxt;
		private RelativeLayout rootView;

		public ChooseServiceItemHolder(Context context, View itemView,
                                       ArrayList<BusinessVo> items) {
			super(context, itemView, items);
		}

		@Override
		public void init() {
			img = (ImageView) itemView.findViewById(R.id.img);
			nameTxt = (TextView) itemView.findViewById(R.id.text_name);
			rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
			rootView.setOnClickListener(this);
		}

		@Override
		public void bindData(BusinessVo vo, int position) {
			if(vo==null)
				return;
			ImageLoaderProxy.with(context).setDefaultBmpResId(R.mipmap.icon_shop).load(vo.getLogo()).setCircle(true).into(img);
			// A null or empty merchant name falls back to a fixed label.
			nameTxt.setText(TextUtils.isEmpty(vo.getMerchantName())?"云管家":vo.getMerchantName());
			// The tag carries the bound business to onClick, because the holder is reused for
			// other rows.
			rootView.setTag(vo);
		}

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.root_view) {
				// With only one business there is nothing to switch to, so the tap is ignored.
				if(items.size() == 1){
					return;
				}
				// 缓存企业信息
				BusinessVo vo = (BusinessVo) rootView.getTag();
				if(vo != null){
					UserManager.getInstance().cacheBusiness(context, vo);
					presenter.getStoreList(1, 10);
				}
			}

		}
		
	}
}

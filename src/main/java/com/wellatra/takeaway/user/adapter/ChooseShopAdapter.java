/*
 * Lists shops by name, marks the current store with bold text and a check mark, and highlights the
 * search text inside names. A tap first loads permissions through UserManager. Only when rights
 * arrive is the shop cached, the main screen opened, RESULT_OK set and the activity finished, so
 * the adapter's context must be an Activity that is also a BaseActivity.
 */
package com.wellatra.takeaway.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.KeyWordUtil;

import java.util.ArrayList;
import java.util.List;

public class ChooseShopAdapter extends BaseListAdapter<ShopVo> {
	/**
	 * Text to highlight. Null or empty turns highlighting off, and a change shows only on rows
	 * bound after it.
	 */
	private String searchTxt;

	public String getSearchTxt() {
		return searchTxt;
	}

	public void setSearchTxt(String searchTxt) {
		this.searchTxt = searchTxt;
	}

	public ChooseShopAdapter(Context ctx, List<ShopVo> data) {
		super(ctx, data);
	}

	@Override
	public BaseHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View itemView = View.inflate(ctx, R.layout.adapter_choose_shop, null);
		BaseHolder holder = new ChooseShopItemHolder(ctx, itemView, (ArrayList<ShopVo>) mData, this);
		return holder;
	}

	class ChooseShopItemHolder extends BaseHolder<ShopVo> implements View.OnClickListener {
		private TextView nameTxt;
		private ImageView checkMark;
		private RelativeLayout rootView;
		private ChooseShopAdapter adapter;

		public ChooseShopItemHolder(Context context, View itemView, ArrayList<ShopVo> items,
				ChooseShopAdapter adapter) {
			super(context, itemView, items);
			this.adapter = adapter;
		}

		@Override
		public void init() {
			nameTxt = (TextView) itemView.findViewById(R.id.text_name);
			rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
			checkMark = (ImageView) itemView.findViewById(R.id.checkMark);
			rootView.setOnClickListener(this);
		}

		private void showHighLightTxt(TextView txt, String content) {
			// Highlighting is used only when the search text is non-empty and appears literally in
			// the content (String.contains is case-sensitive). Otherwise the plain text is shown.
			if (adapter.getSearchTxt() != null && adapter.getSearchTxt().length() > 0) {
				if (content.contains(adapter.getSearchTxt())) {
					txt.setText(KeyWordUtil.matcherSearchTitle(
							ChooseShopAdapter.this.ctx.getResources().getColor(R.color.colour_ff3c2a), content,
							adapter.getSearchTxt()));
					return;
				}
			}
			txt.setText(content);
		}

		@Override
		public void bindData(ShopVo vo, int position) {
			if (vo == null)
				return;
			// A sub-name is added in parentheses, so store "Central" with sub-name "East" becomes
			// "Central(East)", and the highlight search runs over that whole string.
			if (vo.getStoreSubName() != null && vo.getStoreSubName().length() > 0) {
				showHighLightTxt(nameTxt, vo.getStoreName() + "(" + vo.getStoreSubName() + ")");
			} else {
				showHighLightTxt(nameTxt, vo.getStoreName());
			}

			// Both branches reset bold and visibility because a recycled holder keeps the look of
			// its previous row. INVISIBLE keeps the mark's space, so names stay aligned.
			if (vo.getId() == BasicUserParams.getInstance().getStoreId()) {
				nameTxt.getPaint().setFakeBoldText(true);
				checkMark.setVisibility(View.VISIBLE);
			} else {
				nameTxt.getPaint().setFakeBoldText(false);
				checkMark.setVisibility(View.INVISIBLE);
			}

			rootView.setTag(vo);
		}

		@Override
		public void onClick(View view) {
			if (view.getId() == R.id.root_view) {
				ShopVo store = (ShopVo) rootView.getTag();
				if (store == null)
					return;
				// The callback captures store, so the shop that gets cached is the one tapped,
				// even if the row is rebound before rights arrive.
				UserManager.getInstance().initPermission((BaseActivity) context,
						new UserManager.OnGetRightsListener() {
							@Override
							public void onGetRights() {
								UserManager.getInstance().cacheShop(context, store);
								Activity act = (Activity) context;
								IntentUtils.entryMainActivity(act);
								act.setResult(Activity.RESULT_OK);
								act.finish();
							}
						});
			}
		}
	}
}

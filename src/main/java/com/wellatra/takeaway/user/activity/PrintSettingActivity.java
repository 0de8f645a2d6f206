/*
 * Printer settings screen: shows the connected Bluetooth printer, opens the add or view printer
 * screens, and keeps per-channel auto-print switches for takeaway and dine-in in step with the
 * server. The presenter is created and wired by hand in onCreate, and getReceiptShow loads the
 * saved settings, which set the checkboxes. The checkboxes are matched to channels through their
 * view tags: the channel number for takeaway, channel plus 100 for dine-in, and channel plus 1000
 * for the dine-in row layout. Toggling a box sends the matching update call to the presenter.
 */
package com.wellatra.takeaway.user.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.home.permission.Permission;
import com.wellatra.takeaway.home.permission.PermissionCallback;
import com.wellatra.takeaway.home.permission.PermissionHelper;
import com.wellatra.takeaway.user.contract.AccessOrderSettingContract;
import com.wellatra.takeaway.user.presenter.AccessOrderSettingPresenter;
import com.wellatra.takeaway.user.vo.AccessOrderItemVo;
import com.wellatra.takeaway.user.vo.AccessOrderVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.workbench.PrinterManager;

public class PrintSettingActivity extends MvpBaseActivity implements CompoundButton.OnCheckedChangeListener,AccessOrderSettingContract.View {

	private CheckBox meituanCheckBox;
	private CheckBox elmCheckBox;
	private CheckBox cloudShopCheckBox;
	private CheckBox wisdomCheckBox;
	private CheckBox yundianCheckBox;

	private CheckBox tangshi_meituanCheckBox;
	private CheckBox tangshi_elmCheckBox;
	private CheckBox tangshi_cloudShopCheckBox;
	private CheckBox tangshi_wisdomCheckBox;
	private CheckBox tangshi_yundianCheckBox;
	private LinearLayout addPrintLayout;
	private TextView printStateTxt;

	private LinearLayout tangshi_meituan_ll;
	private LinearLayout tangshi_elm_ll;
	private LinearLayout tangshi_cloudShop_ll;
	private LinearLayout tangshi_wisdom_ll;

	private LinearLayout parentView;
	/**
	 * Guards the add-printer launch so it happens at most once per resume, even if the permission
	 * callback fires more than once; onResume resets it to true.
	 */
	private boolean hasNotEnter = true;
	private AccessOrderSettingPresenter accessOrderSettingPresenter = new AccessOrderSettingPresenter();

	private TextView tvSunmiPrinter;
	private LinearLayout llSunmiPrinter;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The view must be attached before getReceiptShow is called in onCreate, so that the
		// result has a view to return to.
		accessOrderSettingPresenter.setView(this);
		mNaviBarHelper.setNaviTitle("打印设置");
		setContentView(R.layout.activity_print_setting);

		initView();
		accessOrderSettingPresenter.getReceiptShow();
	}

	private void initView() {
		tvSunmiPrinter = (TextView) findViewById(R.id.tv_sunmi_printer);
		llSunmiPrinter = (LinearLayout) findViewById(R.id.ll_sunmi_printer);
		llSunmiPrinter.setOnClickListener(this);
		
		// The extra printer entry and its label are shown only when PrinterManager reports
		// isSunmi; otherwise both are hidden.
		if (PrinterManager.getInstance().isSunmi()) {
			tvSunmiPrinter.setVisibility(View.VISIBLE);
			llSunmiPrinter.setVisibility(View.VISIBLE);
		} else {
			tvSunmiPrinter.setVisibility(View.GONE);
			llSunmiPrinter.setVisibility(View.GONE);
		}
		
		addPrintLayout = (LinearLayout) findViewById(R.id.add_print);
		printStateTxt = (TextView) findViewById(R.id.add_print_state);
		tangshi_meituan_ll = (LinearLayout) findViewById(R.id.tangshi_meituan_layout);
		tangshi_elm_ll = (LinearLayout) findViewById(R.id.tangshi_elm_layout);
		tangshi_cloudShop_ll = (LinearLayout) findViewById(R.id.tangshi_yunxiaodian_layout);
		tangshi_wisdom_ll = (LinearLayout) findViewById(R.id.tangshi_wisdow_dinner_layout);


		parentView = (LinearLayout) findViewById(R.id.parentView);



		//到店外卖
		meituanCheckBox=(CheckBox)findViewById(R.id.meituan_checkbox);
		elmCheckBox=(CheckBox)findViewById(R.id.elm_checkbox);
		cloudShopCheckBox=(CheckBox)findViewById(R.id.yunxiaodian_checkbox);
		wisdomCheckBox=(CheckBox)findViewById(R.id.wisdom_dinner_checkbox);
		yundianCheckBox=(CheckBox)findViewById(R.id.yundian_checkbox);
		//堂食
		tangshi_meituanCheckBox=(CheckBox)findViewById(R.id.tangshi_meituan_checkbox);
		tangshi_elmCheckBox=(CheckBox)findViewById(R.id.tangshi_elm_checkbox);
		tangshi_cloudShopCheckBox=(CheckBox)findViewById(R.id.tangshi_yunxiaodian_checkbox);
		tangshi_wisdomCheckBox=(CheckBox)findViewById(R.id.tangshi_wisdom_dinner_checkbox);
		tangshi_yundianCheckBox=(CheckBox)findViewById(R.id.tangshi_yundian_checkbox);
		//到店外卖事件
		meituanCheckBox.setOnCheckedChangeListener(this);
		elmCheckBox.setOnCheckedChangeListener(this);
		cloudShopCheckBox.setOnCheckedChangeListener(this);
		wisdomCheckBox.setOnCheckedChangeListener(this);
		yundianCheckBox.setOnCheckedChangeListener(this);
		//堂食事件
		tangshi_meituanCheckBox.setOnCheckedChangeListener(this);
		tangshi_elmCheckBox.setOnCheckedChangeListener(this);
		tangshi_cloudShopCheckBox.setOnCheckedChangeListener(this);
		tangshi_wisdomCheckBox.setOnCheckedChangeListener(this);
		tangshi_yundianCheckBox.setOnCheckedChangeListener(this);

		addPrintLayout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		hasNotEnter = true;
		// state 3: printer connected
		if (LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED) {
			printStateTxt.setText(LocalBluetoothManager.getInstance().getDeviceName());
		} else {
			printStateTxt.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.add_print) {
			// An empty state text means no printer is connected. In that case, location and
			// Bluetooth permissions are requested before the add-printer screen opens; otherwise
			// the screen for viewing the connected printer opens.
			if(TextUtils.isEmpty(printStateTxt.getText())) {
				PermissionHelper.requestPermission(this, new PermissionCallback() {
					@Override
					public void requestSuccess(Permission permission) {
						Log.e("jdoe","------------entryAddPrintActivity--------------->");
						if(hasNotEnter) {
							Log.e("jdoe","----------entryPrintSetting--------->");
							IntentUtils.entryAddPrintActivity(PrintSettingActivity.this);
							hasNotEnter = false;
						}
					}
				}, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN});
			} else {
				IntentUtils.entrySeePrintActivityWithRequest(this);
			}
		} else if (v.getId() == R.id.ll_sunmi_printer) {
			IntentUtils.entrySunmiPrintActivity(this);
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the add-printer request updates the label, and only if the
		// service is connected by then.
		if ((resultCode == Activity.RESULT_OK) && (requestCode == IntentUtils.ADD_PRINT_REQUEST_CODE)) {
			if (LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED) {
				printStateTxt.setText(LocalBluetoothManager.getInstance().getDeviceName());
			}
		}
	}

	@Override
	protected boolean includeTitleBar() {
		return true;
	}

	@Override
	protected boolean isDarkStatusBar() {
		return true;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checkboxes without a tag are ignored. Tags below 100 are takeaway channels sent with -1
		// as the second argument. Tags of 100 and above are dine-in: for example, tag 103 sends
		// dine-in channel 3. The checked state is sent as 1 or 0.
		if(buttonView.getTag() != null){
			int tag = Integer.parseInt(buttonView.getTag().toString());
			if (tag < 100) {
				//到店外卖自动打印
				accessOrderSettingPresenter.updateReceipt(Integer.parseInt(buttonView.getTag().toString()), -1, isChecked ? 1 : 0);
			} else {
				//堂食自动打印
				accessOrderSettingPresenter.dineInUpdateReceipt(Integer.parseInt(buttonView.getTag().toString())-100, isChecked ? 1 : 0);
			}
		}

	}

	@Override
	public void dineInUpdateReceipt(Boolean o) {

	}

	@Override
	public void updateReceipt(Boolean o) {

	}

	//到店外卖渠道
	@Override
	public void getReceiptShow(AccessOrderVo<AccessOrderItemVo> data) {
		// Each takeaway checkbox is found by the channel number as its tag, and it is checked when
		// autoPrint equals 1. Channels with no matching view are skipped. setChecked fires
		// onCheckedChanged when the state changes, which also sends an update to the presenter.
		for(AccessOrderItemVo itmeVo : data.getSettings()){
			CheckBox checkBox = (CheckBox) parentView.findViewWithTag(String.valueOf(itmeVo.getChannel()));
			if(checkBox!=null){
				checkBox.setChecked(itmeVo.getAutoPrint() == 1);
			}
		}
		//堂食渠道
		for(AccessOrderItemVo itmeVo : data.getSettings()){
			// For channel 2, the dine-in checkbox has tag "102" and its row has tag "1002".
			CheckBox checkBox = (CheckBox) parentView.findViewWithTag(String.valueOf(itmeVo.getChannel()+100));
			LinearLayout linearLayout = (LinearLayout) parentView.findViewWithTag(String.valueOf(itmeVo.getChannel()+1000));
			if(linearLayout != null) {
				// A null autoPrintEatIn hides the dine-in row for that channel. Otherwise the row
				// is shown and the box is checked only when the value is the string "1".
				if(itmeVo.getAutoPrintEatIn() != null) {
					linearLayout.setVisibility(View.VISIBLE);
					if(checkBox!=null){
						checkBox.setChecked(itmeVo.getAutoPrintEatIn().equals("1"));
					}
				} else {
					linearLayout.setVisibility(View.GONE);
				}
			}
		}
	}
}

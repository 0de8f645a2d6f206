/*
 * Lets the user switch automatic order acceptance on or off per channel. initView binds the check
 * boxes, attaches this activity as their change listener and asks the presenter for the current
 * settings. The presenter answers through getReceiptShow, which ticks the boxes. Each later toggle
 * by the user goes back to the presenter through updateReceipt. The applyingReceiptShow flag,
 * shared by those two paths, keeps the ticking driven by fetched settings from being sent back as
 * if the user had changed it.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.user.contract.AccessOrderSettingContract;
import com.wellatra.takeaway.user.presenter.AccessOrderSettingPresenter;
import com.wellatra.takeaway.user.vo.AccessOrderItemVo;
import com.wellatra.takeaway.user.vo.AccessOrderVo;

@PresenterInject(AccessOrderSettingPresenter.class)
public class AccessOrderSettingActivity extends MvpBaseActivity<AccessOrderSettingPresenter> implements CompoundButton.OnCheckedChangeListener , AccessOrderSettingContract.View {

    private CheckBox meituanCheckBox, elmCheckBox, cloudShopCheckBox, wisdomCheckBox, openCheckBox, yundianCheckBox, elmLingshouCheckBox, canhoufukuanCheckBox;

    private LinearLayout parentView, meituan, elm, cloudShop, wisdomDinner;

    // 为 true 时表示正在展示服务端返回的开关状态，此时不回传更新
    private boolean applyingReceiptShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("接单设置");
        setContentView(R.layout.activity_access_order_setting);
        initView();
    }

    // 复选框的 tag 为渠道号
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (applyingReceiptShow) {
            return;
        }
        // Converts the box's tag to the channel number, so a box tagged "5" sends channel 5 with
        // value 1 when ticked or 0 when cleared; a box without a numeric tag would throw here. The
        // third argument is always -1 from this path.
        presenter.updateReceipt(Integer.parseInt(buttonView .getTag() .toString()),isChecked ? 1 : 0,-1);
    }

    private void initView() {
        parentView = findViewById(R.id.parentView);
        meituan = findViewById(R.id.meituan_layout);
        elm = findViewById(R.id.elm_layout);
        cloudShop = findViewById(R.id.yunxiaodian_layout);
        wisdomDinner = findViewById(R.id.wisdow_dinner_layout);

        meituanCheckBox = findViewById(R.id.meituan_checkbox);
        elmCheckBox = findViewById(R.id.elm_checkbox);
        cloudShopCheckBox = findViewById(R.id.yunxiaodian_checkbox);
        wisdomCheckBox = findViewById(R.id.wisdom_dinner_checkbox);
        openCheckBox = findViewById(R.id.open_checkbox);
        yundianCheckBox = findViewById(R.id.yundian_checkbox);
        elmLingshouCheckBox = findViewById(R.id.eleme_lingshou_checkbox);
        canhoufukuanCheckBox = findViewById(R.id.canhoufukuan_checkbox);

        // Listeners are attached before the settings fetch; getReceiptShow sets applyingReceiptShow
        // while applying the fetched state, so its setChecked calls do not call updateReceipt.
        meituanCheckBox .setOnCheckedChangeListener(this);
        elmCheckBox .setOnCheckedChangeListener(this);
        cloudShopCheckBox .setOnCheckedChangeListener(this);
        wisdomCheckBox .setOnCheckedChangeListener(this);
        openCheckBox .setOnCheckedChangeListener(this);
        yundianCheckBox .setOnCheckedChangeListener(this);
        elmLingshouCheckBox .setOnCheckedChangeListener(this);
        canhoufukuanCheckBox .setOnCheckedChangeListener(this);

        //获取接单开关展示
        presenter.getReceiptShow();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    //获取接单展示的回调
    @Override
    public void getReceiptShow(AccessOrderVo<AccessOrderItemVo> accessOrderVo) {

        int autoReceipt; //自动接单 1-开启

        // The flag must be set before any setChecked call, because setChecked calls
        // onCheckedChanged right away when the state changes. It is cleared only after the loop,
        // so every box is updated without sending anything back.
        applyingReceiptShow = true;
        for (AccessOrderItemVo item : accessOrderVo.getSettings()) {
            // Boxes are looked up by tag under parentView, so a channel with no box tagged with
            // its number gets null here and is skipped by the check below.
            CheckBox checkBox = parentView.findViewWithTag(String.valueOf(item.getChannel()));
            autoReceipt = item.getAutoReceipt();

            // Channel 5 also drives canhoufukuanCheckBox, from its separate autoReceiptEatOut
            // value rather than autoReceipt, in addition to whatever box carries tag "5".
            if (item.getChannel() == 5) {//餐后付款
                canhoufukuanCheckBox.setChecked(item.getAutoReceiptEatOut() == 1);
            }

            if (checkBox != null) {
                checkBox.setChecked(autoReceipt == 1);
            }
        }
        applyingReceiptShow = false;
    }

    //接单开关回调
    @Override
    public void updateReceipt(Boolean openControlVo) {
    }

    @Override
    public void dineInUpdateReceipt(Boolean aBoolean) {

    }
}

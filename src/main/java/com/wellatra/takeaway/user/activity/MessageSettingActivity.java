/*
 * Shows and edits the merchant's notification settings: whether app notifications are enabled, a
 * vibrate switch, and one row per message type showing its current alert tone. Each onResume
 * refreshes the app-notification label and the switch, then asks the presenter for the server
 * settings. onGetMessageSettings then labels each row and stores its status and message type in
 * the row's view tags, and also merges the values into the MsgNoticeManager map. A row click reads
 * those tags back and opens the tone-selection page with them. When the app_channel string equals
 * "1", the vibrate row is hidden and its switch is never wired.
 */
package com.wellatra.takeaway.user.activity;

import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.contract.MsgSettingContract;
import com.wellatra.takeaway.msg.presenter.MsgSettingPresenter;
import com.wellatra.takeaway.msg.vo.MsgSettingsItemVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.SystemUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 通知设置页面
 */

@PresenterInject(value = {MsgSettingPresenter.class})
public class MessageSettingActivity extends MvpBaseActivity<MsgSettingContract.Presenter> implements MsgSettingContract.View, CompoundButton.OnCheckedChangeListener {

    /**
     * 通知设置界面
     */
    private LinearLayout noticeSettingLayout;
    /**
     * 新订单通知设置界面
     */
    private LinearLayout newOrderLayout;
    /**
     * 自动接单提示语音通知
     */
    private LinearLayout autoOrderLayout;
    /**
     * 其他订单提示语音
     */
    private LinearLayout otherOrderLayout;
    /**
     * 新预约订单提示语音通知
     */
    private LinearLayout predictOrderLayout;
    /**
     * 申请退款提示语音通知
     */
    private LinearLayout refundOrderLayout;
    /**
     * 接单异常提示语音通知
     */
    private LinearLayout errorOrderLayout;
    /**
     * 打印机断开提示语音通知
     */
    private LinearLayout disconnectPrintLayout;
    /**
     * 打印机错误提示语音通知
     */
    private LinearLayout errorPrintLayout;
    /**
     * 网络断开提示语音通知
     */
    private LinearLayout disconnectNotworkLayout;
    /**
     * 取消订单提示语音通知
     */
    private LinearLayout cancelOrderLayout;
    /**
     * 蓝牙打印机断开提示语音通知
     */
    private LinearLayout disconnectBluetoothLayout;

    // Status labels, each paired with the row layout of the same message type. setSettingStatus
    // fills them in, and appNotice is set in onResume.
    private TextView newNotice;
    private TextView autoNotice;
    private TextView otherAutoNotice;
    private TextView bookNotice;
    private TextView refundNotice;
    private TextView errorNotice;
    private TextView printDisconnectNotice;
    private TextView errorPrintNotice;
    private TextView netDisconnectNotice;
    private TextView cancelOrderNotice;
    private TextView disconnectBlueToothNotice;

    private TextView appNotice;
    private CheckBox shakeSwitch;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("通知设置");
        setContentView(R.layout.activity_message_setting);
        initView();
    }

    private void initView() {
        noticeSettingLayout = (LinearLayout) findViewById(R.id.notice_setting);
        newOrderLayout = (LinearLayout) findViewById(R.id.new_order_message);
        autoOrderLayout = (LinearLayout) findViewById(R.id.auto_order_message);
        otherOrderLayout = (LinearLayout) findViewById(R.id.other_order_message);
        predictOrderLayout = (LinearLayout) findViewById(R.id.predict_order_message);
        refundOrderLayout = (LinearLayout) findViewById(R.id.refund_order_message);
        errorOrderLayout = (LinearLayout) findViewById(R.id.error_order_message);
        disconnectPrintLayout = (LinearLayout) findViewById(R.id.disconnect_print_message);
        errorPrintLayout = (LinearLayout) findViewById(R.id.error_print_message);
        disconnectNotworkLayout = (LinearLayout) findViewById(R.id.disconnect_network_message);
        cancelOrderLayout = findViewById(R.id.cancel_order_message);
        disconnectBluetoothLayout = findViewById(R.id.disconnect_bluetooth);

        appNotice = (TextView) findViewById(R.id.text_app);
        newNotice = (TextView) findViewById(R.id.text_new);
        autoNotice = (TextView) findViewById(R.id.text_auto);
        otherAutoNotice = (TextView) findViewById(R.id.text_other);
        bookNotice = (TextView) findViewById(R.id.text_predict);
        refundNotice = (TextView) findViewById(R.id.text_refund);
        errorNotice = (TextView) findViewById(R.id.text_error);
        printDisconnectNotice = (TextView) findViewById(R.id.text_disconnect_print);
        errorPrintNotice = (TextView) findViewById(R.id.text_error_print);
        netDisconnectNotice = (TextView) findViewById(R.id.text_disconnect_network);
        cancelOrderNotice = findViewById(R.id.text_cancel_order);
        disconnectBlueToothNotice=findViewById(R.id.text_disconnect_bluetooth);

        shakeSwitch = findViewById(R.id.shake_switch);
        // The same channel check appears again in initView and in onResume, so the switch listener
        // and its refresh are skipped whenever this row is hidden.
        if (("1").equals(getString(R.string.app_channel))) {
            //渠道为1时隐藏震动开关
            findViewById(R.id.ll_vibrate).setVisibility(View.GONE);
            noticeSettingLayout.setBackgroundResource(R.color.white);
        } else {
            findViewById(R.id.ll_vibrate).setVisibility(View.VISIBLE);
        }

        // Every row uses this activity as its click listener; onClick tells them apart by view id.
        noticeSettingLayout.setOnClickListener(this);
        newOrderLayout.setOnClickListener(this);
        autoOrderLayout.setOnClickListener(this);
        otherOrderLayout.setOnClickListener(this);
        predictOrderLayout.setOnClickListener(this);
        refundOrderLayout.setOnClickListener(this);
        errorOrderLayout.setOnClickListener(this);
        disconnectPrintLayout.setOnClickListener(this);
        errorPrintLayout.setOnClickListener(this);
        disconnectNotworkLayout.setOnClickListener(this);
        if (!("1").equals(getString(R.string.app_channel))) {
            //渠道不为1时，设置震动开关
            shakeSwitch.setOnCheckedChangeListener(this);
        }
        cancelOrderLayout.setOnClickListener(this);
        disconnectBluetoothLayout.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume, so the label picks up changes the user made in system settings
        // after leaving through the notice_setting row.
        appNotice.setText(SystemUtils.isNotificationEnabled(this) ? "已开启" : "静音");
        if (!("1").equals(getString(R.string.app_channel))) {
            //渠道不为1时，更新震动开关状态
            shakeSwitch.setOnCheckedChangeListener(null);
            shakeSwitch.setChecked(SystemUtils.isOpenVibrate(this));
            shakeSwitch.setOnCheckedChangeListener(this);
        }
        // Server settings are fetched on every resume, so the row tags set by setSettingStatus
        // stay current after returning from the tone-selection page.
        presenter.getMsgSettings();
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every click, then the rows handled here are matched by id.
        super.onClick(v);
        if (v.getId() == R.id.new_order_message
                || v.getId() == R.id.auto_order_message
                || v.getId() == R.id.other_order_message
                || v.getId() == R.id.predict_order_message
                || v.getId() == R.id.refund_order_message
                || v.getId() == R.id.error_order_message
                || v.getId() == R.id.disconnect_print_message
                || v.getId() == R.id.error_print_message
                || v.getId() == R.id.disconnect_network_message
                || v.getId() == R.id.cancel_order_message
                || v.getId() == R.id.disconnect_bluetooth) {
            // 从tag中取出提示状态和消息类型
            Integer status = (Integer) v.getTag();
            // Reads the status from the default tag and the message type from the tag keyed by the
            // row's own id, as written by setSettingStatus. Both stay null until a setting for
            // that row has arrived.
            Integer messageType = (Integer) v.getTag(v.getId());

            LinearLayout view = (LinearLayout) v;
            // Assumes the first child of each row is its title TextView. That text becomes the
            // title passed to the tone page, with an empty string if the text is null.
            TextView textView = (TextView) view.getChildAt(0);
            IntentUtils.entrySelectWarningToneActivity(this,
                    textView.getText() == null ? "" : textView.getText().toString(),
                    messageType, status);

        } else if (v.getId() == R.id.notice_setting) {
            SystemUtils.toSelfSetting(this);
        }
    }

    @Override
    public void onGetMessageSettings(MsgSettingsVo data) {
        // Null data, a null settings list or an empty list changes nothing on screen or in the
        // shared map.
        if (data != null && data.getSettings() != null && data.getSettings().size() > 0) {
            Map<Integer, Integer> map = new HashMap<>();
            for (int i = 0; i < data.getSettings().size(); i++) {
                MsgSettingsItemVo itemVo = data.getSettings().get(i);
                // Entries with a null type or status are skipped both for display and for the map.
                // Types that refreshUI does not list are still stored in the map.
                if (itemVo != null && itemVo.getMessageType() != null && itemVo.getOpenStatus() != null) {
                    refreshUI(itemVo);
                    map.put(itemVo.getMessageType(), itemVo.getOpenStatus());
                }
            }
            // putAll overwrites existing keys in the shared map and leaves keys missing from this
            // response unchanged. If the same type appears twice in the list, its last entry wins.
            MsgNoticeManager.getInstance().getMsgSettingsMap().putAll(map);
        }
    }

    private void refreshUI(MsgSettingsItemVo itemVo) {
        // Only the eleven types listed below have a row on this page; any other type is ignored
        // here.
        switch (itemVo.getMessageType()) {
            case 201: {
                //新外卖
                setSettingStatus(newNotice, newOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            }
            case 205: {
                //新预约外卖
                setSettingStatus(bookNotice, predictOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            }
            case 209: {
                //自动接单
                setSettingStatus(autoNotice, autoOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            }
            case 210: {
                //其他消息
                setSettingStatus(otherAutoNotice, otherOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            }
            case 208: {
                //申请退款
                setSettingStatus(refundNotice, refundOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            }
            case 206:
                //接单异常
                setSettingStatus(errorNotice, errorOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            case 203:
                //打印机断开
                setSettingStatus(printDisconnectNotice, disconnectPrintLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            case 204:
                //打印机错误
                setSettingStatus(errorPrintNotice, errorPrintLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            case 211:
                //网络状态
                setSettingStatus(netDisconnectNotice, disconnectNotworkLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            case 207:
                //取消订单
                setSettingStatus(cancelOrderNotice, cancelOrderLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
            case 214:
                //蓝牙打印机断开
                setSettingStatus(disconnectBlueToothNotice, disconnectBluetoothLayout, itemVo.getMessageType(), itemVo.getOpenStatus());
                break;
        }

    }

    /**
     * 设置voice状态
     *
     * @param textView     显示状态的文本
     * @param linearLayout 保存状态和消息类型的布局
     * @param messageType  消息类型
     * @param value        提示状态
     */
    private void setSettingStatus(TextView textView, LinearLayout linearLayout, int messageType, int value) {
        // Maps the status to a label: -1 shows msg_close, 1 shows msg_women, and any other value,
        // such as 0, shows msg_system.
        if (value == -1) {
            textView.setText(getResources().getString(R.string.msg_close));
        } else if (value == 1) {
            textView.setText(getResources().getString(R.string.msg_women));
        } else {
            textView.setText(getResources().getString(R.string.msg_system));
        }
        // The status and the type are stored under different tag keys, the default tag and the
        // row's id, so onClick can read both from the clicked view.
        linearLayout.setTag(value);
        linearLayout.setTag(linearLayout.getId(), messageType);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // From API 24 the ringer mode cannot change without notification-policy access. Without
        // it, the switch only opens the system screen that grants access, and the mode is left
        // unchanged.
        if (Build.VERSION.SDK_INT >= 24 && !notificationManager.isNotificationPolicyAccessGranted()) {
            //修改震动和勿扰模式
            Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
            startActivity(intent);
        } else if (isChecked) {
            SystemUtils.setVibrate(MessageSettingActivity.this);
        } else {
            SystemUtils.setBells(MessageSettingActivity.this);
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
}

/*
 * Sets a new password after phone verification, using the phone, verifyCode and msgId from the
 * starting intent. The "type" extra picks the flow: 0 is account security and any other value is
 * forgot-password, which changes the title and what happens after success. Confirm is enabled only
 * for 6 to 16 characters. On success a shop-account update is also requested, and then the user is
 * either logged out, for type 0, or the screen finishes with RESULT_OK. The logout callback copies
 * store identifiers into the application, tears down the user session, message notices and
 * Bluetooth, and opens the login screen.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.ModifyPasswordContract;
import com.wellatra.takeaway.user.presenter.ModifyPasswordPresenter;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.RetangleTextView;

@PresenterInject(ModifyPasswordPresenter.class)
public class InputPasswordActivity extends MvpBaseActivity<ModifyPasswordPresenter> implements ModifyPasswordContract.View, TextWatcher {
    private EditText            passwordInput;
    private LinearLayout        eyeLayout;
    private CheckBox            eyeCheckbox;
    private RetangleTextView         confirmTxt;
    private String              phone;
    private String              verifyCode;
    private String              msgId;
    /**
     * Defaults to 0, account security, when the extra is missing, and is forwarded unchanged to
     * modifyPassword.
     */
    private int                 type;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getIntExtra("type", 0);
        mNaviBarHelper.setNaviTitle(type == 0 ? "账户安全" : "忘记密码");
        setContentView(R.layout.activity_input_password);
        initVariables();
        initView();
    }

    private void initVariables() {
        phone =  getIntent().getStringExtra("phone");
        verifyCode =  getIntent().getStringExtra("verifyCode");
        msgId =  getIntent().getStringExtra("msgId");
    }

    private void initView() {
        passwordInput = (EditText) findViewById(R.id.password_input);
        eyeLayout = (LinearLayout) findViewById(R.id.eye_layout);
        eyeCheckbox = (CheckBox) findViewById(R.id.eye_checkbox);
        confirmTxt = (RetangleTextView) findViewById(R.id.text_confirm);
        eyeLayout.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        passwordInput.addTextChangedListener(this);
        confirmTxt.setEnabled(false);
        // Masked input is the starting state, matching the unchecked eye checkbox.
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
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
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.eye_layout) {
            // The whole layout acts as the toggle, and the input type is switched to match the new
            // checkbox state.
            eyeCheckbox.toggle();
            if (eyeCheckbox.isChecked()) {
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }else{
                passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
        }else if (v.getId() == R.id.text_confirm) {
            // The password is trimmed before it is sent, along with the verification data taken
            // from the intent.
            presenter.modifyPassword(phone, passwordInput.getText().toString().trim(), verifyCode, msgId, type);
        }

    }


    @Override
    public void onModifyPassword(VerifyCodeVo verifyCodeVo) {
        if (verifyCodeVo != null && verifyCodeVo.isResult()) {
            showToast(getResources().getString(R.string.modify_password_success));
            // Sends the same trimmed password to the shop account; onModifyShopAccount does
            // nothing, so the flow below goes on without waiting for that result.
            presenter.modifyShopAccount(phone, passwordInput.getText().toString().trim());
            if (type == 0) {
                //账户安全
                presenter.logout();
            }else{
                //忘记密码
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void logout(LogoutVo logoutVo) {
        // A null or failed logout result leaves the user on this screen.
        if (logoutVo == null || !logoutVo.isResult())
            return;
        // These identifiers are read from BasicUserParams and stored on the application before
        // UserManager.logout runs.
        TakeawayApplication.getInstance().setStoreId(BasicUserParams.getInstance().getStoreId());
        TakeawayApplication.getInstance().setPid(BasicUserParams.getInstance().getPid());
        TakeawayApplication.getInstance().setWid(BasicUserParams.getInstance().getWid());
        TakeawayApplication.getInstance().setMd5(BasicUserParams.getInstance().getMd5());
        UserManager.getInstance().logout(this);
        MsgNoticeManager.getInstance().exitMsg(this);
        // The connected BLE device is cleared first, and then the Bluetooth service is stopped.
        LocalBluetoothManager.getInstance().getmBlueToothService().clearConnectedBleDevice();
        LocalBluetoothManager.getInstance().getmBlueToothService().stop();
        IntentUtils.entryLoginActivity(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onModifyShopAccount(CommonResult commonResult) {

    }

    //----------------------EditText监听回调-----------------------------
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Accepts lengths from 6 to 16 inclusive: 5 characters disables confirm, 16 enables it, 17
        // disables it again.
        confirmTxt.setEnabled((s.length() >= 6 && s.length() <= 16));
    }
}

/*
 * Runs the forgot-password verification step: the user enters a phone number, requests an SMS code
 * through VerifyCodePresenter, types the code and submits both for checking. The phone field is
 * filled from the "phone" extra, or from the saved login username when that extra is empty.
 * onGainCode stores the msgId from the code request, and both doVerify and the next screen receive
 * it together with the phone and code. After a successful check the password-input screen opens
 * with type 1. When this activity gets RESULT_OK back for MODIFY_PASSWORD_REQUEST_CODE, it sets
 * RESULT_OK for its own caller and finishes.
 */
package com.wellatra.takeaway.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.user.contract.VerifyCodeContract;
import com.wellatra.takeaway.user.presenter.VerifyCodePresenter;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;
import com.wellatra.takeaway.util.EditTextUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.RegularStringUtil;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.view.RetangleTextView;

@PresenterInject(VerifyCodePresenter.class)
public class ForgetPasswordActivity extends MvpBaseActivity<VerifyCodePresenter> implements VerifyCodeContract.View {
    private EditText    phoneInput;
    private EditText    codeInput;
    private TextView    countDownTxt;
    private TextView    gainCodeTxt;
    private RetangleTextView confirmTxt;
    /**
     * Id from the code request, held for verification and for the next screen; it stays null until
     * onGainCode receives a non-null result.
     */
    private String      msgId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        mNaviBarHelper.setNaviTitle("忘记密码");
        initView();
    }

    private void initView() {
        phoneInput = (EditText) findViewById(R.id.phone_input);
        String phone = getIntent().getStringExtra("phone");
        // An absent or empty extra falls back to the stored login username, which may itself be
        // empty.
        if (phone == null || phone.length() <= 0) {
            String userName = SharedPreferencesUtils.getString("sp_login_username");
            phone = userName;
        }

        phoneInput.setText(phone);
        codeInput = (EditText) findViewById(R.id.code_input);
        countDownTxt = (TextView) findViewById(R.id.count_down);
        gainCodeTxt = (TextView) findViewById(R.id.text_gain_code);
        confirmTxt = (RetangleTextView) findViewById(R.id.text_confirm);
        gainCodeTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);
        initEditTxt();
        // Confirm starts disabled, and the watchers below enable it only while both fields hold
        // text.
        confirmTxt.setEnabled(false);
    }

    /**
     * The phone text is set before the watchers are attached, so that setText does not update the
     * buttons; when the phone came from the extra, the get-code button is enabled here and focus
     * moves to the code field.
     */
    private void initEditTxt() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("phone"))) {
            phoneInput.setText(getIntent().getStringExtra("phone"));
            EditTextUtils.requestSoftInputAndFocus(this, codeInput);
            gainCodeTxt.setEnabled(true);
        } else {
            EditTextUtils.requestSoftInputAndFocus(this, phoneInput);
        }
        /* 对手机号输入框加监听，及时更新登录按钮状态 和 获取验证码按钮状态 */
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only emptiness is checked as the user types; the mobile-number format is checked
                // later, when the button is clicked.
                if (TextUtils.isEmpty(s)) {
                    gainCodeTxt.setEnabled(false);
                } else {
                    gainCodeTxt.setEnabled(true);
                }
                loginEnable();
            }
        });

        /* 对验证码加监听，及时更新登录按钮状态 */
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                loginEnable();
            }
        });
    }

    /**
     * Called by both watchers, so the confirm state reflects whichever field changed last.
     */
    private void loginEnable() {
        if (TextUtils.isEmpty(codeInput.getText()) || TextUtils.isEmpty(phoneInput.getText())) {
            confirmTxt.setEnabled(false);
        } else {
            confirmTxt.setEnabled(true);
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
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.text_gain_code) {
            // An invalid number only shows a toast: no request is sent and no countdown starts.
            if (RegularStringUtil.isMobileNO(phoneInput.getText().toString().trim())) {
                gainCodeTxt.setVisibility(View.GONE);
                countDownTxt.setVisibility(View.VISIBLE);
                presenter.gainCode(phoneInput.getText().toString().trim());
                // A 61-second countdown with 1-second ticks hides the get-code button so it cannot
                // be pressed again; integer division shows whole seconds, for example 59400 ms
                // left displays "59s".
                new CountDownTimer(61 * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // The timer is not cancelled with the activity, so each callback checks
                        // that the activity still exists before touching views.
                        if (!SystemUtils.isActivityExit(ForgetPasswordActivity.this)) {
                            countDownTxt.setText(millisUntilFinished / 1000 + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (!SystemUtils.isActivityExit(ForgetPasswordActivity.this)) {
                            countDownTxt.setVisibility(View.GONE);
                            // When the countdown ends, the button comes back relabelled so the
                            // user can request another code.
                            gainCodeTxt.setText("重新获取");
                            gainCodeTxt.setVisibility(View.VISIBLE);
                        }
                    }
                }.start();
            } else {
                showToast(getResources().getString(R.string.phone_wrong));
            }
        } else if (v.getId() == R.id.text_confirm) {
            // Type 1 marks the forgot-password flow; msgId is passed as it stands, even if no code
            // result has arrived yet.
            presenter.doVerify(phoneInput.getText().toString().trim(), codeInput.getText().toString().trim(), msgId, 1);
        }
    }

    @Override
    public void onGainCode(VerifyCodeVo verifyCodeVo) {
        if (verifyCodeVo != null) {
            msgId = verifyCodeVo.getMsgId();
        }
    }

    @Override
    public void onVerify(VerifyCodeVo verifyCodeVo) {
        if (verifyCodeVo != null) {
            // On success, the same trimmed phone, code and stored msgId are forwarded to the
            // password screen.
            if (verifyCodeVo.isResult()) {
                IntentUtils.entryInputPasswordActivity(this, 1, phoneInput.getText().toString().trim(), codeInput.getText().toString().trim(), msgId);
            } else {
                showToast(getResources().getString(R.string.code_wrong));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes success from the password screen back to whoever started this activity.
        if (resultCode == RESULT_OK && requestCode == IntentUtils.MODIFY_PASSWORD_REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}

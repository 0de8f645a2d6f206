/*
 * Runs the login screen, which signs in with account and password or with account and an SMS code,
 * then leads the user through choosing a business and a shop. Text watchers and the agreement
 * checkbox feed loginEnable, which enables or disables the login button. The visibility of codeTip
 * is the shared mode flag that every handler reads: GONE means password mode. After the presenter
 * reports a login, onLogin caches the user and requests services. onGetServices either caches a
 * single business and requests stores or opens the service chooser. onGetStoreList either loads
 * permissions for a single shop and opens the main screen or opens the shop chooser.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.home.service.CheckUpdateService;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.contract.LoginContract;
import com.wellatra.takeaway.user.presenter.LoginPresenter;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.UserVo;
import com.wellatra.takeaway.util.EditTextUtils;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.RegularStringUtil;
import com.wellatra.takeaway.util.SystemUtils;
import com.wellatra.takeaway.view.RetangleTextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 登录
 */
@PresenterInject(LoginPresenter.class)
public class LoginActivity extends MvpBaseActivity<LoginPresenter> implements LoginContract.View {
    /**
     * Row around the agreement checkbox; a click anywhere on it toggles ivTip, whose change
     * listener then re-runs loginEnable.
     */
    private LinearLayout checkLayout;
    private ImageView accountCleanImg;
    private EditText accountInput;
    private EditText passwordInput;
    private RetangleTextView loginTxt;
    private TextView forgetPasswordTxt;
    private TextView registerBtn;
    private CheckBox ivTip;
    private TextView pwdTip;
    /**
     * Its visibility is the mode flag read by onClick, loginEnable, onLogin and the countdown:
     * GONE means password login, otherwise code login.
     */
    private TextView codeTip;
    private TextView codeLoginBtn;
    /**
     * Its text is also its state: onClick only requests a code while it shows one of its two idle
     * labels, so taps during the seconds countdown do nothing.
     */
    private TextView gainCodeBtn;
    private EditText codeInput;
    private TextView tvTip;
    /**
     * Set only when a code reply carries a non-empty msgId and sent with the code on code login; a
     * reply without one leaves the previous value, and before any reply it is null.
     */
    private String msgId;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initView();
        checkUpdate();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        passwordInput.setText(null);
    }

    private void initView() {
        checkLayout = findViewById(R.id.checkLayout);
        accountInput = findViewById(R.id.account_input);
        accountCleanImg = findViewById(R.id.account_clean);
        passwordInput = findViewById(R.id.password_input);
        loginTxt = findViewById(R.id.text_login);
        forgetPasswordTxt = findViewById(R.id.forget_password);
        ivTip = findViewById(R.id.iv_Tip);
        tvTip = findViewById(R.id.tvTip);
        pwdTip = findViewById(R.id.psw_hint);
        codeTip = findViewById(R.id.code_hint);
        codeInput = findViewById(R.id.code_input);
        gainCodeBtn = findViewById(R.id.text_gain_code);
        codeLoginBtn = findViewById(R.id.code_password);

        registerBtn = findViewById(R.id.register_btn);

        accountCleanImg.setOnClickListener(this);
        loginTxt.setOnClickListener(this);

        forgetPasswordTxt.setOnClickListener(this);
        codeLoginBtn.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        gainCodeBtn.setOnClickListener(this);

        // Login starts disabled. The agreement checkbox and later edits in the account,
        // password or code fields go through loginEnable, which also requires the checkbox.
        initEditTxt();
        loginTxt.setEnabled(false);
        tvTip.setOnClickListener(this);
        ivTip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                loginEnable();
            }
        });
        checkLayout.setOnClickListener(this);
        // Same phone-number check as the account watcher, run once here because the saved username
        // was written before that watcher existed; without it, a restored mobile number would
        // leave the code button disabled until the field is edited.
        String codeTemp = accountInput.getText().toString().trim();
        if (!TextUtils.isEmpty(codeTemp) && RegularStringUtil.isMobileNO(codeTemp)) {
            gainCodeBtn.setEnabled(true);
        } else {
            gainCodeBtn.setEnabled(false);
        }
    }

    /**
     * Restores the account of the last login and focuses the password field if there is one,
     * otherwise the account field. The text is set before any watcher is added, so restoring it
     * runs neither loginEnable nor the phone check.
     */
    private void initEditTxt() {
        String username = SharedPreferencesUtils.getString("sp_login_username");
        if (StringUtils.isNotEmpty(username)) {
            accountInput.setText(username);
            accountCleanImg.setVisibility(View.VISIBLE);
            EditTextUtils.requestSoftInputAndFocus(this, passwordInput);
        } else {
            EditTextUtils.requestSoftInputAndFocus(this, accountInput);
        }
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The clear icon follows whether the account has any text; INVISIBLE hides it but
                // keeps its place in the layout.
                accountCleanImg.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                loginEnable();
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A code can be requested only for a trimmed, non-empty account that
                // RegularStringUtil accepts as a mobile number. A number typed with surrounding
                // spaces still qualifies, while a space-only account disables the button.
                String codeTemp = accountInput.getText().toString().trim();
                if (!TextUtils.isEmpty(codeTemp) && RegularStringUtil.isMobileNO(codeTemp)) {
                    gainCodeBtn.setEnabled(true);
                } else {
                    gainCodeBtn.setEnabled(false);
                }
            }
        });
        // The password and code watchers both fire even while their field is hidden, but
        // loginEnable reads only the field of the current mode.
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                loginEnable();
            }
        });
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                loginEnable();
            }
        });
    }

    private void loginEnable() {
        // Checks the agreement checkbox, the field of the current mode, untrimmed, and the account.
        // A password of spaces still enables login.
        if (!ivTip.isChecked() || TextUtils.isEmpty((codeTip.getVisibility() == View.GONE) ? passwordInput.getText().toString() : codeInput.getText().toString()) || TextUtils.isEmpty(accountInput.getText())) {
            loginTxt.setEnabled(false);
        } else {
            loginTxt.setEnabled(true);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.account_clean) {
            accountInput.setText(null);
        } else if (v.getId() == R.id.password_clean) {
            passwordInput.setText(null);
        } else if (v.getId() == R.id.text_login) {
            // 登录
            if (codeTip.getVisibility() == View.GONE) { //密码登录
                login();
            } else {
                loginByCode();
            }


        } else if (v.getId() == R.id.forget_password) {
            // Hands over the current untrimmed account text so the forgot-password screen can
            // start from it.
            IntentUtils.entryForgetPasswordActivity(this, accountInput.getText().toString());
        } else if (v.getId() == R.id.tvTip) {
            // Opens a fixed web page in WebViewActivity with an empty title.
            WebViewActivity.startWebView(this, "",
                    "https://cdn.takeaway-app.example/publish/build/%E9%9A%90%E7%A7%81%E6%9D%83%E6%94%BF%E7%AD%96.html", true);
        } else if (v.getId() == R.id.checkLayout) {
            // Toggling fires the checkbox listener, which re-runs loginEnable, so no direct call
            // is needed here.
            ivTip.toggle();
        } else if (v.getId() == R.id.text_gain_code) {
            if (gainCodeBtn.getText().toString().equals("重新获取") || gainCodeBtn.getText().toString().equals("获取验证码")) {
                getCode();
            }
        } else if (v.getId() == R.id.code_password) {
            // Switches mode by flipping the hint, the input and the forgot-password link together;
            // the code button is shown only in code mode. loginEnable runs afterwards because the
            // field it checks has just changed.
            if (codeTip.getVisibility() == View.GONE) {
                codeTip.setVisibility(View.VISIBLE);
                pwdTip.setVisibility(View.GONE);
                codeInput.setVisibility(View.VISIBLE);
                passwordInput.setVisibility(View.GONE);
                gainCodeBtn.setVisibility(View.VISIBLE);
                codeLoginBtn.setText("密码登录");
                forgetPasswordTxt.setVisibility(View.GONE);
            } else {
                codeTip.setVisibility(View.GONE);
                pwdTip.setVisibility(View.VISIBLE);
                codeInput.setVisibility(View.GONE);
                passwordInput.setVisibility(View.VISIBLE);
                gainCodeBtn.setVisibility(View.GONE);
                codeLoginBtn.setText("验证码登录");
                forgetPasswordTxt.setVisibility(View.VISIBLE);
            }
            loginEnable();
        } else if (v.getId() == R.id.register_btn) {
            IntentUtils.entryRegisterActivity(this);
        }

    }


    /**
     * 验证码登录
     */
    private void loginByCode() {
        // Sends the trimmed account and code together with msgId from the last code reply, which
        // is null if no reply carried one.
        presenter.loginByCode(accountInput.getText().toString().trim(), codeInput.getText().toString().trim(), msgId);
    }

    /**
     * 账号登录
     */
    private void login() {
        // Both fields are trimmed, so spaces at either end of the password are not sent.
        presenter.login(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
    }


    /**
     * 获取验证码
     */
    private void getCode() {
        presenter.getCode(accountInput.getText().toString().trim());
    }


    @Override
    public void onLogin(UserVo userVo) {
        SharedPreferencesUtils.insertString("sp_login_username", accountInput.getText().toString().trim());
        if (null != userVo) {
            UserManager.getInstance().cacheUser(LoginActivity.this, userVo);
            presenter.getServices();
        }
        if (codeTip.getVisibility() == View.GONE) {
            presenter.addShopAccount(accountInput.getText().toString().trim(), passwordInput.getText().toString().trim());
        }

    }


    @Override
    public void onAddShopAccount(CommonResult commonResult) {

    }

    @Override
    public void onGetCode(Map<String, String> codeMap) {
        if (null != codeMap && !TextUtils.isEmpty(codeMap.get("msgId"))) {
            msgId = codeMap.get("msgId");
        }
        codeInput.requestFocus();
        // Runs 61000 ms with 1000 ms ticks and shows whole seconds by integer division; for
        // example, 45800 ms left shows 45s. Each callback first checks that the activity is still
        // alive before touching views.
        new CountDownTimer(61000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (!SystemUtils.isActivityExit(LoginActivity.this)) {
                    gainCodeBtn.setText(millisUntilFinished / 1000 + "s");
                }
            }

            @Override
            public void onFinish() {
                if (!SystemUtils.isActivityExit(LoginActivity.this)) {
                    gainCodeBtn.setText("重新获取");
                    // Back at the idle label, visibility follows the mode at the moment the
                    // countdown ends: hidden in password mode, shown in code mode.
                    gainCodeBtn.setVisibility(codeTip.getVisibility() == View.GONE ? View.GONE : View.VISIBLE);
                }
            }
        }.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == IntentUtils.MODIFY_PASSWORD_REQUEST_CODE) {
                // 清空密码输入框
                passwordInput.setText(null);
            } else if (requestCode == IntentUtils.LOGIN_REQUEST_CODE) {
                finish();
            }
        }
    }

    /**
     * 启动检测更新服务
     */
    private void checkUpdate() {
        Intent service = new Intent(this, CheckUpdateService.class);
        startService(service);
    }

    @Override
    public void onGetServices(ArrayList<BusinessVo> businessVos) {
        if (businessVos != null && businessVos.size() > 0) {
            if (businessVos.size() == 1) {
                UserManager.getInstance().cacheBusiness(LoginActivity.this, businessVos.get(0));

                presenter.getStoreList(1, 10);
            } else if (businessVos.size() > 1) {
                // 跳转到选择服务
                IntentUtils.entryChooseServiceActivity(LoginActivity.this);
            }
        } else {
            // 跳转到选择服务
            IntentUtils.entryChooseServiceActivity(LoginActivity.this);
        }
    }

    @Override
    public void onGetStoreList(PagedVo<ShopVo> response) {
        if (response != null && response.getItems() != null && response.getItems().size() > 0) {
            if (response.getItems().size() == 1) {
                // 获取权限
                UserManager.getInstance().initPermission(LoginActivity.this, new UserManager.OnGetRightsListener() {
                    @Override
                    public void onGetRights() {
                        UserManager.getInstance().cacheShop(LoginActivity.this, response.getItems().get(0));
                        IntentUtils.entryMainActivity(LoginActivity.this);
                        finish();
                    }
                });
            } else if (response.getItems().size() > 1) {
                // 跳转到店铺选择
                IntentUtils.entryChooseShopActivity(LoginActivity.this, true);
            }
        } else {
            // 跳转到选择店铺
            IntentUtils.entryChooseShopActivity(LoginActivity.this, true);
        }
    }
}

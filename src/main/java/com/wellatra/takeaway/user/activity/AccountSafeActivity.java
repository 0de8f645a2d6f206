/*
 * Shows the account security page with the masked phone number, a password row and an account
 * closing row. The password row's subtitle switches to 设置 when no password is set. Both rows send
 * clicks to onClick, which opens the security code flow or the account closing screen.
 */
package com.wellatra.takeaway.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;

/**
 * 账户安全
 */
public class AccountSafeActivity extends MvpBaseActivity {

    private LinearLayout passwordLayout;
    private TextView accountTxt, tv_psw_subtitle;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("账户安全");
        setContentView(R.layout.activity_account_security);
        initView();
    }

    private void initView(){
        accountTxt = findViewById(R.id.text_account);
        passwordLayout = findViewById(R.id.password_layout);
        tv_psw_subtitle = findViewById(R.id.tv_psw_subtitle);
        // An isSetPassword of 0 picks the 设置 subtitle; any other value keeps the layout's own
        // text.
        if(UserManager.getInstance().getUserVO().getIsSetPassword() == 0){
            tv_psw_subtitle.setText("设置");
        }
        if(!TextUtils.isEmpty(BasicUserParams.getInstance().getPhone())){
            // The pattern keeps the first three and the last four of eleven digits, so 12345678901
            // is shown as 123****8901; a phone string with no run of eleven digits is shown
            // unchanged.
            accountTxt.setText(BasicUserParams.getInstance().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }

        passwordLayout.setOnClickListener(this);
        findViewById(R.id.rlCloseAccount).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.password_layout) {
            // Opening the password flow needs a phone number, so an empty one stops here with a
            // toast.
            if(TextUtils.isEmpty(BasicUserParams.getInstance().getPhone())){
                showToast("手机号为空");
                return;
            }
            IntentUtils.entrySecurityCodeActivity(this);
        } else if (v.getId() == R.id.rlCloseAccount) {
            //账户注销
            IntentUtils.entryActivity(this, CloseAccountActivity.class);
        }
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }
}

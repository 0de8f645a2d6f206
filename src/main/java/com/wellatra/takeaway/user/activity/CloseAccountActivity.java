/*
 * Runs the account-closing flow: it shows the stored phone number with its middle digits masked,
 * requests an SMS code for that number, and submits the returned msgId together with the typed
 * code. A successful code request starts a 60-second countdown on the resend button. A successful
 * closure request opens a dialog that either calls customer service after asking for the
 * CALL_PHONE permission or closes the page. The presenter reports back through onGainCode and
 * onCloseAccount, and onGainCode must have set msgId before a submit in onClick is accepted.
 */
package com.wellatra.takeaway.user.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.home.permission.Permission;
import com.wellatra.takeaway.home.permission.PermissionCallback;
import com.wellatra.takeaway.home.permission.PermissionHelper;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.CloseAccountContract;
import com.wellatra.takeaway.user.presenter.CloseAccountPresenter;
import com.wellatra.takeaway.user.vo.BoolResultVO;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;
import com.wellatra.takeaway.util.DialogUtils;
import com.wellatra.takeaway.util.RxHelper;
import com.wellatra.takeaway.view.dialog.DialogClickListener;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

/**
 * 注销账号页面
 */
@PresenterInject(CloseAccountPresenter.class)
public class CloseAccountActivity extends MvpBaseActivity<CloseAccountContract.Presenter> implements View.OnFocusChangeListener, CloseAccountContract.View {
    private TextView mEtPhone;
    private EditText mEtSmsVerifyCode;
    private TextView mTvGetVerifyCode;
    private TextView mBtNext;
    /**
     * Countdown subscription, kept so that a new code request and onDestroy can stop it.
     */
    private Disposable disposable;
    /**
     * Id returned with the SMS code; it stays null until a code request succeeds and is sent along
     * with the code on submit.
     */
    private String msgId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_account);
        initUI();
    }

    private void initUI() {
        mNaviBarHelper.setNaviTitle("注销账号");
        mEtPhone = (TextView) findViewById(R.id.etPhone);
        mEtSmsVerifyCode = (EditText) findViewById(R.id.etSmsVerifyCode);
        mTvGetVerifyCode = (TextView) findViewById(R.id.tvGetVerifyCode);
        mBtNext = (TextView) findViewById(R.id.btNext);
        if (!TextUtils.isEmpty(BasicUserParams.getInstance().getPhone())) {
            // replaceAll masks the first run of 11 digits: "12345678901" becomes "123****8901",
            // and numbers with fewer digits are shown unchanged.
            mEtPhone.setText(BasicUserParams.getInstance().getPhone().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        mEtSmsVerifyCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Next is enabled only while the code box is non-empty and the phone field shows
                // some text.
                if (StringUtils.isNotEmpty(s.toString()) && StringUtils.isNotEmpty(mEtPhone.getText().toString().trim())) {
                    mBtNext.setEnabled(true);
                } else {
                    mBtNext.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Both clicks go to onClick below, which calls the base onClick first.
        mTvGetVerifyCode.setOnClickListener(this);
        mBtNext.setOnClickListener(this);
        mEtSmsVerifyCode.setOnFocusChangeListener(this);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v.getId() == R.id.etSmsVerifyCode) {       //光标放在验证码后
            if (hasFocus) {
                // The 50 ms delay moves the cursor to the end of the text after the current focus
                // handling has finished.
                mEtSmsVerifyCode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mEtSmsVerifyCode.setSelection(mEtSmsVerifyCode.getText().toString().trim().length());//将光标移至文字末尾
                    }
                }, 50);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tvGetVerifyCode) {
            // Sends the unmasked stored number, not the masked text shown in the field.
            presenter.gainCode(BasicUserParams.getInstance().getPhone());
        } else if (v.getId() == R.id.btNext) {
            String verifyCode = mEtSmsVerifyCode.getText().toString().trim();
            // checkVerifyParams returns true when the input is rejected, after it has shown a
            // toast.
            if (checkVerifyParams(verifyCode)) {
                return;
            }

            Map<String, Object> params = new HashMap<>();
            params.put("msgId", msgId);
            params.put("verifyCode", verifyCode);
            presenter.doCloseAccount(params);
        }
    }

    private boolean checkVerifyParams(String verifyCode) {
        if (StringUtils.isEmpty(verifyCode)) {
            showToast("验证码不能为空");
            return true;
        }
        // A missing msgId means no code request has succeeded yet, so the typed code has nothing
        // to be checked against.
        if (StringUtils.isEmpty(msgId)) {
            showToast("验证码不正确");
            return true;
        }
        return false;
    }

    @Override
    public void onCloseAccount(BoolResultVO vo) {
        // The confirm action dials the same number that the dialog shows; cancel only closes this
        // page.
        DialogUtils.showCommonDialog(this, "请您拨打客服电话申请注销", "12345678", "拨打客服电话", "放弃", new DialogClickListener() {
            @Override
            public void onEnterClick(View view) {
                PermissionHelper.requestPermission(CloseAccountActivity.this, new PermissionCallback() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void requestSuccess(Permission permission) {
                        // ACTION_CALL dials directly, so it is started only from the callback that
                        // runs once the permission is granted.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        Uri data = Uri.parse("tel:" + "12345678");
                        intent.setData(data);
                        startActivity(intent);
                    }
                }, Manifest.permission.CALL_PHONE);
            }

            @Override
            public void onCancelClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onGainCode(VerifyCodeVo vo) {
        if (vo != null) {
            msgId = vo.getMsgId();
            mTvGetVerifyCode.setEnabled(false);
            // Stops any running countdown so a second request does not leave two timers writing to
            // the label.
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
            disposable = RxHelper.interval(0, 60 + 1, 0, 1000, new RxHelper.Callback<Long>() {
                @Override
                public void call(Long bean) {
                    // Each tick value bean maps to the seconds left: tick 0 shows "60S" and tick
                    // 59 shows "1S", and when the tick reaches 60 the button is enabled again with
                    // the resend text.
                    long count = 60 - bean;
                    if (count == 0) {
                        mTvGetVerifyCode.setEnabled(true);
                        mTvGetVerifyCode.setText("重新发送");
                    } else {
                        mTvGetVerifyCode.setText(count + "S");
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callback no longer updates views of a destroyed page.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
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

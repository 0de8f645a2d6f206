/*
 * Verifies the signed-in user's phone with an SMS code. Tapping the gain-code button asks the
 * presenter to send a code to the phone held by BasicUserParams and starts a countdown, and
 * onGainCode keeps the returned msgId. Confirm, enabled only while the input has text, sends
 * phone, code and msgId to doVerify; a positive onVerify opens the screen from
 * IntentUtils.entryInputPasswordActivity with the same values, and when that screen comes back
 * with RESULT_OK this one finishes.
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

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.base.mvp.PresenterInject;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.user.contract.VerifyCodeContract;
import com.wellatra.takeaway.user.presenter.VerifyCodePresenter;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.RetangleTextView;

@PresenterInject(VerifyCodePresenter.class)
public class SecurityCodeActivity extends MvpBaseActivity<VerifyCodePresenter> implements TextWatcher, VerifyCodeContract.View {

    /** 获取验证码*/
    private TextView gainCodeTxt,countDownTxt;
    /** 确认*/
    private RetangleTextView confirmTxt;
    /** 输入验证码*/
    private EditText codeInput;
    /** 手机验证码的msgId*/
    private String msgId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("账户安全");
        setContentView(R.layout.activity_security_code);
        initView();
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    private void initView(){
        codeInput = findViewById(R.id.code_input);
        gainCodeTxt = findViewById(R.id.text_gain_code);
        countDownTxt = findViewById(R.id.count_down);
        confirmTxt = findViewById(R.id.text_confirm);
        gainCodeTxt.setOnClickListener(this);
        confirmTxt.setOnClickListener(this);


        // Stays disabled until afterTextChanged sees a non-empty input.
        confirmTxt.setEnabled(false);
        codeInput.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v.getId() == R.id.text_gain_code){
            // Hidden for the whole countdown so no second request can start; onFinish shows it
            // again.
            gainCodeTxt.setVisibility(View.GONE);
            presenter.gainCode(BasicUserParams.getInstance().getPhone());
            // 61 s with 1 s ticks so the label starts at 60s: 60999 ms left shows 60 after integer
            // division.
            CountDownTimer countDownTimer = new CountDownTimer(61000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Ticks may keep arriving while the activity is closing, so UI updates stop
                    // then.
                    if (isFinishing()) {
                        return;
                    }
                    countDownTxt.setText(millisUntilFinished / 1000 + "s");
                }

                @Override
                public void onFinish() {
                    if (isFinishing()) {
                        return;
                    }
                    gainCodeTxt.setText("重新获取");
                    gainCodeTxt.setVisibility(View.VISIBLE);
                }
            };
            countDownTimer.start();
        }else if(v.getId() == R.id.text_confirm){
            //进行短信验证
            presenter.doVerify(BasicUserParams.getInstance().getPhone(),codeInput.getText().toString().trim(),msgId,0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        confirmTxt.setEnabled(!TextUtils.isEmpty(s));
    }

    @Override
    public void onGainCode(VerifyCodeVo vo) {
        if(vo != null){
            // msgId stays null until a non-null result arrives here, and confirm sends whatever it
            // holds at that moment.
            msgId = vo.getMsgId();
        }
    }

    @Override
    public void onVerify(VerifyCodeVo vo) {
        if(vo != null){
            // Only a true result moves on; the code is passed on trimmed, exactly as it was sent
            // for verification.
            if(vo.isResult()){
                //将验证码传递给下一个页面
                IntentUtils.entryInputPasswordActivity(this,0,BasicUserParams.getInstance().getPhone()
                        ,codeInput.getText().toString().trim(),msgId);
            }else{
                // A false result shows the wrong-code message; a null result does nothing.
                showToast(getResources().getString(R.string.code_wrong));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result and the request code must match, so any other return leaves this screen
        // open.
        if(resultCode == RESULT_OK && requestCode == IntentUtils.MODIFY_PASSWORD_REQUEST_CODE){
            finish();
        }
    }
}

/*
 * Receives WeChat pay results and forwards each one to ChargeActivity as an extra. onCreate builds
 * the API with the app id and hands the launch intent to handleIntent, which calls back onResp.
 * onNewIntent does the same for an intent delivered to a running instance, calling setIntent first
 * so getIntent reflects it. Requests reaching onReq are ignored. onResp finishes this screen once
 * the code is passed on, so it does not stay on the back stack.
 */
package com.wellatra.takeaway.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wellatra.takeaway.BuildConfig;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.user.activity.ChargeActivity;

/**
 * WeChat hands its pay answer to this screen; the answer's errCode goes on to ChargeActivity as
 * WX_PAY_CODE (0 paid, -2 cancelled, -4 refused).
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, BuildConfig.WX_APP_ID);
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(this, ChargeActivity.class);
        intent.putExtra(ChargeActivity.WX_PAY_CODE, resp.errCode);
        startActivity(intent);
        finish();
    }
}

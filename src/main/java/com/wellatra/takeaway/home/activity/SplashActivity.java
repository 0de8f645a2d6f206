/*
 * Decides where the app goes at launch. On the first run it shows a privacy page. Later runs ask
 * for the phone-state permission, store a device id and, after a two-second delay, open the guide,
 * login or main screen. On the way it turns push data from the launch intent into a bundle with
 * the source, messageType and content keys that MainActivity.notificationTaped reads. The activity
 * finishes itself after routing, so it does not stay in the back stack.
 */
package com.wellatra.takeaway.home.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.wellatra.common.utils.CommonUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.home.permission.Permission;
import com.wellatra.takeaway.home.permission.PermissionCallback;
import com.wellatra.takeaway.home.permission.PermissionHelper;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.util.RxHelper;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {
    private static final String TAG = "SplashActivity";
    /**
     * Preference key whose flag defaults to true, so a device that never saved it gets the privacy
     * page at launch.
     */
    public static final String YINSISHOW = "is_yinsi_show";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either the privacy page opens or the permission request runs; delayStart is reached only
        // through the permission callbacks.
        setContentView(R.layout.activity_splash);
        // 隐私首次执行
        if(SharedPreferencesUtils.getBoolean(TakeawayApplication.getInstance(), YINSISHOW, true)){
            // 跳转隐私
            WebViewActivity.startYinsiWebView(this, "https://cdn.app.example/publish/build/privacy.html", true);
        }else{
            // 判断权限
            PermissionHelper.requestPermission(this, new PermissionCallback() {

                // When granted, the real device id is stored under deviceid.
                @Override
                public void requestSuccess(Permission permission) {
                    // 获取deviceid
                    SharedPreferencesUtils.insertString("deviceid",CommonUtils.getDeviceId(TakeawayApplication.getInstance()));
                    delayStart();
                }

                // When denied, a placeholder text is stored instead, and the launch carries on the
                // same way.
                @Override
                public void requestFailed(Permission permission) {
                    // 未获取deviceid
                    SharedPreferencesUtils.insertString("deviceid","未获得");
                    delayStart();
                }
            },Manifest.permission.READ_PHONE_STATE);
        }
    }

    /**
     * Waits 2000 ms through RxHelper, then returns early if the activity is already finishing, so
     * a closed splash screen opens nothing.
     */
    private void delayStart() {
        RxHelper.delay(2000, new RxHelper.Callback<String>() {
            @Override
            public void call(String t) {
                if (isFinishing()) {
                    return;
                }

                Intent intent = getIntent();
                if (intent != null && intent.getData() != null
                        && intent != null && intent.getData().getScheme() != null
                        && intent != null && intent.getData().getScheme().equals("rong")
                        && intent != null && intent.getData().getQueryParameter("isFromPush") != null
                        && intent != null && intent.getData().getQueryParameter("isFromPush").equals("true")) {
                    getIntent().getStringExtra("options");
                }

                // Stays null when the intent carries no recognised push data, and is then passed
                // on to entryMainActivity as null.
                Bundle bundle = null;
                if (intent != null) {

                    if (intent.getExtras() != null) {
                        Bundle temp = intent.getExtras();
                        if (temp.keySet() != null) {
                            for (String key : temp.keySet()) {
                                Log.d("xiewei", "key ==> " + key + ", value = " + temp.get(key));
                            }
                        }
                        getApplicationInfo();

                        // The push payload depends on the device vendor. On Xiaomi the extras hold
                        // a serialized MiPushMessage whose content is JSON; on Meizu the ext extra
                        // is a JSON string that also carries content.
                        if (MzSystemUtils.isXiaoMi()) {
                            if (temp.containsKey("key_message")) {
                                MiPushMessage message =
                                        (MiPushMessage) temp.getSerializable("key_message");
                                String content = message.getContent();
                                JSONObject mJSONObject = null;
                                // JSON without messageType leaves bundle null, and a parse error
                                // is printed and also leaves it null.
                                try {
                                    mJSONObject = new JSONObject(content);
                                    if (mJSONObject.has("messageType")) {
                                        bundle = new Bundle();
                                        bundle.putInt("source", 1);
                                        bundle.putInt("messageType", mJSONObject.getInt("messageType"));
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (MzSystemUtils.isMeizu(TakeawayApplication.getApplication().getApplicationContext())) {
                            if (temp.containsKey("ext")) {
                                String content = temp.getString("ext");
                                if(!TextUtils.isEmpty(content)){
									try {
										JSONObject object = new JSONObject(content);
										if (object.has("messageType")) {
											bundle = new Bundle();
											bundle.putInt("source", 1);
											bundle.putInt("messageType", object.getInt("messageType"));
											bundle.putString("content", object.getString("content"));
										}
									} catch (Exception e) {
										e.printStackTrace();
										Log.e("xiewei", e.getMessage() + "");
									}
                                }
                            }
                        }
                    }
                    // Fallback for intents that already carry source 1 in their extras. It is
                    // copied only when no vendor payload built a bundle, with messageType
                    // defaulting to -1.
                    if (intent.getIntExtra("source", -1) == 1) {
                        if (bundle == null) {
                            bundle = new Bundle();
                            bundle.putInt("source", 1);
                            bundle.putInt("messageType", intent.getIntExtra("messageType", -1));
                            bundle.putString("message", intent.getStringExtra("message"));
                            bundle.putString("content", intent.getStringExtra("content"));
                        }
                    }
                }

                // The flag key is the current app version and defaults to true, so the guide opens
                // on the first launch of each version until the flag is stored as false.
                if (SharedPreferencesUtils.getBoolean(TakeawayApplication.getInstance(), CommonUtils.getAppVersion(TakeawayApplication.getInstance()), true)) {
                    IntentUtils.entryActivity(SplashActivity.this, GuideActivity.class);
                } else {
                    // 用户是否已经登录
                    if (UserManager.getInstance().isLogin()) {
                        // 用户是否已选/切换企业
                        if (UserManager.getInstance().isChooseBusiness()) {
                            // 用户是否已选/切换店铺
                            if (UserManager.getInstance().isChooseShop()) {
                                // The main screen opens only when login, company choice and shop
                                // choice all hold; failing any one of them opens login.
                                IntentUtils.entryMainActivity(SplashActivity.this, bundle);
                            } else {
                                IntentUtils.entryLoginActivity(SplashActivity.this);
                            }
                        } else {
                            IntentUtils.entryLoginActivity(SplashActivity.this);
                        }
                    } else {
                        IntentUtils.entryLoginActivity(SplashActivity.this);
                    }
                }
                // Reached on every branch, so the splash screen always closes after starting the
                // next screen.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        Log.e("wuxin6","--------onDestroy------------>");
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.d("xiewei", "onNewIntent() ==> " + intent);

    }
}

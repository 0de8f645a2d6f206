/*
 * Handles Meizu push SDK callbacks. Only a registration status with code "200" has an effect: its
 * push id and expire time are reported through WellatraDevicePushManager, which uploads the id to
 * the server. Every other callback, including the deprecated onRegister and onUnRegister, only
 * writes a debug log.
 */
package com.wellatra.takeaway.msg.push;

import android.content.Context;
import android.util.Log;

import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;

public class MZMessageReceiver extends MzPushMessageReceiver {

    private static final String TAG = MZMessageReceiver.class.getSimpleName();

    // 调用Push的register API，结果回调。
    @Deprecated
    @Override
    public void onRegister(Context context, String pushId) {
        // The push id that arrives here is logged but never reported; reporting happens only in
        // onRegisterStatus.
        Log.d(TAG, "onRegister()==> pushId = " + pushId);
    }


    // 注销推送结果回调。
    @Deprecated
    @Override
    public void onUnRegister(Context context, boolean success) {
        Log.d(TAG, "onUnRegister()==> result = " + success);

    }

    // 推送开关状态回调。
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {
        Log.d(TAG, "onPushStatus()==> pushSwitchStatus = " + pushSwitchStatus);

    }

    // 注册结果回调，成功时上报推送ID。
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        Log.d(TAG, "onRegisterStatus()==> registerStatus = " + registerStatus);

        // The code is compared as the string "200". Any other code, such as a failed registration,
        // is only logged, and nothing is reported.
        if ("200".equals(registerStatus.getCode())) {
            String pushId = registerStatus.getPushId();
            // Meizu is the only vendor here that supplies a real expire time; the Huawei, Xiaomi
            // and OPPO paths pass -1 instead.
            int expireTime = registerStatus.getExpireTime();

            WellatraDevicePushManager.getInstance().onRegisterSuccess(PushDeviceType.TYPE_MZ, pushId, expireTime);
        }
    }

    // 反注册结果回调。
    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {
        Log.d(TAG, "onUnRegisterStatus()==> unRegisterStatus = " + unRegisterStatus);
    }

    // 订阅标签状态结果回调。
    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
        Log.d(TAG, "onSubTagsStatus()==> subTagsStatus = " + subTagsStatus);
    }

    // 订阅别名状态结果回调。
    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {
        Log.d(TAG, "onSubAliasStatus()==> subAliasStatus = " + subAliasStatus);
    }
}

/*
 * Obtains a vendor push id for the device and uploads it to the server. initDevicePush checks for
 * Meizu, then Xiaomi, then Huawei, then OPPO, and starts that vendor's registration using keys
 * from the app's manifest meta-data. An id already known is reported at once; otherwise it arrives
 * later through the vendor receivers. Ids reach the server only through onRegisterSuccess, which
 * sends the id with its PushDeviceType code via MSGModel.updatePushId. The process-wide singleton
 * also keeps the Huawei API client between calls.
 */
package com.wellatra.takeaway.msg.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.coloros.mcssdk.PushManager;
import com.huawei.hms.api.Api;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.huawei.hms.support.api.client.ResultCallback;
import com.huawei.hms.support.api.push.HuaweiPush;
import com.huawei.hms.support.api.push.TokenResult;
import com.meizu.cloud.pushsdk.util.MzSystemUtils;
import com.wellatra.takeaway.msg.model.MSGModel;
import com.wellatra.takeaway.msg.vo.UpdatePushIdVo;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.reactivestreams.Subscriber;
import org.reactivestreams.Subscription;

public final class WellatraDevicePushManager {

    private static final String TAG = WellatraDevicePushManager.class.getSimpleName();

    /**
     * Holder idiom: the instance is built when getInstance first loads this class, and JVM class
     * initialization guarantees it is built once, even with concurrent callers.
     */
    private static final class InstanceHandler {
        private static WellatraDevicePushManager instance = new WellatraDevicePushManager();
    }

    public static WellatraDevicePushManager getInstance() {
        return InstanceHandler.instance;
    }


    /**
     * Created on the first Huawei registration and reused afterwards; later calls only reconnect
     * it.
     */
    private HuaweiApiClient client;

    /**
     * 获取推送 ID
     *
     * @param context 上下文
     */
    public void initDevicePush(Activity context) {
        Log.d(TAG, "initDevicePush()");
        // The manifest meta-data supplies every vendor's app id and key. If the package lookup
        // fails, no registration is attempted.
        ApplicationInfo info = getApplicationInfo(context);

        if (info == null) {
            return;
        }

        Log.d(TAG, "initDevicePush()2");

        // The order matters: the first matching check wins, so a device that matches several is
        // treated as the earlier vendor. A device that matches none gets no vendor push.
        if (MzSystemUtils.isMeizu(context)) {
            registerMZPush(context, info);
        } else if (MzSystemUtils.isXiaoMi()) {
            registerXMPush(context, info);
        } else if (MzSystemUtils.isHuaWei()) {
            Log.d(TAG, "华为appId:" + info.metaData.get("com.huawei.hms.client.appid"));
            registerHWPush(context);
        } else if (isOppo()) {
            registerOppoPush(context, info);
        }
    }

    /**
     * 注册 OPPO 推送
     */
    private void registerOppoPush(Activity context, ApplicationInfo info) {
        // An empty id means none is stored yet. There are three cases. With no id and push
        // supported, it registers, passing OppoMessageReceiver, whose onRegister reports the id on
        // code 0. With an id already present, it reports that id immediately. With no id and push
        // unsupported, it does nothing.
        String registerID = PushManager.getInstance().getRegisterID();
        if (TextUtils.isEmpty(registerID) && PushManager.isSupportPush(context)) {
            String oppoAppKey = info.metaData.getString("OPPO_APP_KEY");
            String oppoAppSecret = info.metaData.getString("OPPO_APP_SECRET");
            PushManager.getInstance().register(context, oppoAppKey, oppoAppSecret, new OppoMessageReceiver());
        } else if (!TextUtils.isEmpty(registerID)) {
            PushManager.getInstance().getPushStatus();
            onRegisterSuccess(PushDeviceType.TYPE_OPPO, registerID, -1);
        }
    }

    /**
     * 注册华为推送
     */
    private void registerHWPush(final Activity context) {
        // The connection callbacks capture the Activity from the first call, so on later calls the
        // new Activity is used only for connect.
        if (client == null) {
            client = new HuaweiApiClient.Builder(context).addApi(new Api("HuaweiPush.API"))
                    .addConnectionCallbacks(new HuaweiApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected() {
                            Log.d(TAG, "华为 api client connected()");
                            // A successful connection triggers the token request. Suspension and
                            // failure are only logged, and nothing here retries them.
                            getTokenSync(context);
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            Log.d(TAG, "onConnectionSuspended = " + i);
                        }
                    })
                    .addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {
                            Log.d(TAG, "onConnectionFailed = " + connectionResult.getErrorCode());
                        }
                    })
                    .build();
        }

        client.connect(context);
    }

    /**
     * Synchronized on the manager, so overlapping connection callbacks request tokens one at a
     * time. If the client has dropped by the time this runs, it reconnects and returns, and
     * onConnected calls back in.
     */
    private synchronized void getTokenSync(final Activity context) {
        if (!client.isConnected()) {
            client.connect(context);
            return;
        }

        // This callback only logs the result and disconnects when retCode is 0; a token is
        // reported to the server from HWMessageReceiver.onToken, not from here. A null result or
        // null tokenRes returns early and leaves the client connected.
        HuaweiPush.HuaweiPushApi.getToken(client).setResultCallback(new ResultCallback<TokenResult>() {
            @Override
            public void onResult(TokenResult tokenResult) {
                Log.d(TAG, "tokenResult = " + tokenResult);
                if (null == tokenResult) {
                    return;
                }

                Log.d(TAG, "onResult ==> " + tokenResult.getTokenRes());

                if (tokenResult.getTokenRes() == null) {
                    return;
                }

                Log.d(TAG, "onResult() ==> TokenResult{" +
                        "status=" + tokenResult.getStatus() +
                        ", tokenRes=" +
                        "{retCode=" + tokenResult.getTokenRes().getRetCode() +
                        ", token=" + tokenResult.getTokenRes().getToken() +
                        "}}");

                if (tokenResult.getTokenRes().getRetCode() == 0) {
                    client.disconnect();
                }
            }
        });
    }

    /**
     * 注册魅族推送
     */
    private void registerMZPush(Activity context, ApplicationInfo info) {
        // Bundle.getString returns null when the stored value is not a String, as with a numeric
        // meta-data value, so the id is read as an Object and converted with toString. A missing
        // key gives a null id.
        String appId = info.metaData.get("MEIZU_APP_ID") == null ? null : info.metaData.get("MEIZU_APP_ID").toString();
        String appKey = info.metaData.getString("MEIZU_APP_KEY");
        // Unregisters before registering on every call. The register outcome is handled by
        // MZMessageReceiver.onRegisterStatus, which reports the id on code 200.
        com.meizu.cloud.pushsdk.PushManager.unRegister(context, appId, appKey);
        com.meizu.cloud.pushsdk.PushManager.register(context, appId, appKey);
    }

    private boolean canUseDevicePush(Context context) {
        return MzSystemUtils.isXiaoMi() || MzSystemUtils.isHuaWei() || MzSystemUtils.isMeizu(context) || this.isOppo();
    }

    public boolean isOppo() {
        // A non-empty value for this system property counts as OPPO. A null from a failed read and
        // an empty line both count as not OPPO.
        String sysVersion = getProp("ro.build.version.opporom");
        return !TextUtils.isEmpty(sysVersion);
    }

    /**
     * 使用 Linux 命令来获取 android系统相应的属性
     */
    private String getProp(String property) {
        // Runs getprop in a child process and returns its first output line. The result is null if
        // the command cannot start or prints nothing, so callers test it with TextUtils.isEmpty.
        String line = null;

        BufferedReader input =null;
        Process p = null;

        try {
            p = Runtime.getRuntime().exec("getprop " + property);
             input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            Log.e(TAG, "Unable to read prop " + property, ex);

        } finally {
            // The finally block destroys the child process and closes the reader on every path.
            // Closing an already closed BufferedReader does nothing, so the close in try and this
            // one can both run.
            if (p != null) {
                p.destroy();
            }
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }

    private ApplicationInfo getApplicationInfo(Context context) {

        try {
            // GET_META_DATA is required; without it ApplicationInfo.metaData is not filled in and
            // every vendor key lookup would fail.
            return context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }


    /**
     * 注册小米推送
     */
    private void registerXMPush(Context context, ApplicationInfo info) {
        // Read before the branch, but only the non-main-process path uses it.
        String registerId = MiPushClient.getRegId(context);

        //只在主进程中调用 MiPushClient.registerPush
        if (shouldInit(context)) {
            // String.valueOf turns a missing key's null into the text "null", and trim strips
            // surrounding spaces from the manifest value.
            String appId = String.valueOf(info.metaData.getString("XIAOMI_APP_ID")).trim();
            String appKey = String.valueOf(info.metaData.getString("XIAOMI_APP_KEY")).trim();
            Log.d(TAG, "小米推送：appId = " + appId + ", appKey=" + appKey);
            MiPushClient.registerPush(context, appId, appKey);
        } else {
            // In other processes, whatever getRegId returned is reported as it is, without
            // registering and without checking for empty.
            onRegisterSuccess(PushDeviceType.TYPE_XM, registerId, -1);
        }
    }

    private boolean shouldInit(Context context) {
        // Returns true only when this process's pid appears in the running-process list under a
        // name equal to the package name, which Android gives the default process. A component
        // declared with its own android:process name gets a different name, so this returns false
        // there.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public void onRegisterSuccess(int type, final String deviceId, int expireTime) {
        Log.d(TAG, "成功获取到设备推送ID：" + deviceId);
        // A fresh MSGModel is built for each report. subscribeOn io with no observeOn means these
        // callbacks run off the main thread, so they only log and never touch the UI.
        MSGModel msgModel = new MSGModel();
        msgModel.updatePushId(deviceId, type).subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UpdatePushIdVo>() {
                    @Override
                    public void onSubscribe(Subscription s) {
                        // Under Reactive Streams, a subscriber that never calls request receives
                        // nothing; asking for Long.MAX_VALUE lets every emission through.
                        s.request(Long.MAX_VALUE);
                    }

                    @Override
                    public void onNext(UpdatePushIdVo value) {
                        // The server's answer is only logged. On failure the device id is logged,
                        // and nothing retries the upload.
                        Log.i(TAG, "设备推送ID更新结果：" + value.isResult());
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e(TAG, "设备推送ID更新失败：" + deviceId, e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }
}

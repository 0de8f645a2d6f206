/*
 * Process-wide singleton that links the push SDK, the message server presenter and the screens
 * that react to pushes. init stores the activity and registers a "clear_cache_data" receiver that
 * triggers exitMsg. It also starts the push SDK services and reads GTC_ID from the manifest
 * meta-data, so it must run before initialMsg. initialMsg asks the presenter to register the
 * store, and a successful reply starts device push and fetches message settings, which are merged
 * into msgSettings. Incoming push bodies are parsed from JSON with Gson and sent to the primary
 * callback, the extra callback lists or the printer manager.
 */
package com.wellatra.takeaway.msg.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.wellatra.takeaway.TakeawayApplication;
import com.wellatra.takeaway.base.activity.BaseActivity;
import com.wellatra.takeaway.common.receiver.BaseBroadcastReceiver;
import com.wellatra.takeaway.common.receiver.ReceiverUtils;
import com.wellatra.takeaway.home.ProtectAppManager;
import com.wellatra.takeaway.home.vo.MessageResponse;
import com.wellatra.takeaway.msg.contract.MSGContract;
import com.wellatra.takeaway.msg.presenter.MSGPresenter;
import com.wellatra.takeaway.msg.push.WellatraDevicePushManager;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.msg.vo.MsgBody;
import com.wellatra.takeaway.msg.vo.MsgExitVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsItemVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;
import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 消息管理类 负责处理：启动服务、接口请求、广播传递
 * <p>
 */
public class MsgNoticeManager implements MSGContract.View {

    /**
     * Single primary consumer; each setConsumerCallback call replaces the previous one, and most
     * forwarding methods do nothing while it is null.
     */
    private PushConsumerCallback consumerCallback;
    /**
     * Extra listeners that are notified only of new system messages, after the primary consumer.
     */
    private List<PushConsumerCallback> moreConsumers = new ArrayList<>();
    /**
     * Listeners for workbench-operation and tip messages; they are added and removed by the caller
     * and are not tied to the primary consumer.
     */
    private List<NewPushMsgCallback> newMoreConsumers = new ArrayList<>();
    /**
     * Set by init and returned from getCtx; onError and onInitializeMessage act on it only when it
     * is a BaseActivity.
     */
    private Context context;
    /**
     * Stays null until init reads the GTC_ID meta-data, and it is sent to the server by initialMsg
     * and exitMsg.
     */
    private String gtcId = null;
    /**
     * Maps message type to open status; onGetMessageSettings merges new entries into it and never
     * clears it.
     */
    private HashMap<Integer, Integer> msgSettings = new HashMap<>();
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean netWorkDisable = false;

    private static final String TAG = MsgNoticeManager.class.getSimpleName();

    private Gson gson = new Gson();


    /**
     * The holder class is loaded on first access, so the instance is created lazily, and the JVM's
     * class initialization makes that creation thread-safe.
     */
    public static MsgNoticeManager getInstance() {

        return ManagerHandler.INSTANCE;
    }

    private MsgNoticeManager() {
    }

    @Override
    public void onShowProgress() {

    }

    @Override
    public void onHideProgress() {

    }

    @Override
    public void onError(CharSequence cs) {
        Log.e("pushlog", "------------消息初始化失败！-------------->");
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(cs);
        }
    }

    @Override
    public void onTips(CharSequence cs) {

    }

    @Override
    public void onInitializeMessage(MessageResponse response) {
        // A failed result is dropped silently; on success, device push starts before the settings
        // fetch.
        if (response.isResult()) {
            Log.e("pushlog", "------------消息初始化成功！-------------->");
            if (context instanceof BaseActivity) {
                WellatraDevicePushManager.getInstance().initDevicePush((BaseActivity) context);
            }
            getMsgSettings();
        }
    }

    @Override
    public void onExitMessage(MsgExitVo msgExitVo) {
        if (msgExitVo.isExited()) {
            Log.e("pushlog", "------------消息初退出成功！-------------->");

        }
    }

    @Override
    public void onGetMessageSettings(MsgSettingsVo msgSettingsVo) {
        // A null or empty settings list leaves the existing map unchanged.
        if (msgSettingsVo != null && msgSettingsVo.getSettings() != null && msgSettingsVo.getSettings().size() > 0) {
            Log.e("pushlog", "------------拉取消息设置信息成功！-------------->");
            HashMap<Integer, Integer> map = new HashMap<>();
            for (int i = 0; i < msgSettingsVo.getSettings().size(); i++) {
                MsgSettingsItemVo msgSettingsItemVo = msgSettingsVo.getSettings().get(i);
                // Entries with a null type or status are skipped, and a type that repeats keeps
                // its last status.
                if (msgSettingsItemVo != null && msgSettingsItemVo.getMessageType() != null && msgSettingsItemVo.getOpenStatus() != null) {
                    map.put(msgSettingsItemVo.getMessageType(), msgSettingsItemVo.getOpenStatus());
                }
            }
            // getInstance() is this same singleton, so this merges into msgSettings. Types missing
            // from the response keep their earlier status, for example {201:1} merged into {201:0,
            // 101:1} gives {201:1, 101:1}.
            MsgNoticeManager.getInstance().getMsgSettingsMap().putAll(map);

        }

    }

    @Override
    public Context getCtx() {
        return context;
    }

    private static class ManagerHandler {
        private static MsgNoticeManager INSTANCE = new MsgNoticeManager();
    }


    public void setConsumerCallback(PushConsumerCallback consumerCallback) {
        this.consumerCallback = consumerCallback;
    }

    public void addMoreConsumer(PushConsumerCallback callback) {
        moreConsumers.add(callback);
    }

    public void addNewMoreConsumer(NewPushMsgCallback callback) {
        newMoreConsumers.add(callback);
    }

    public void removeNewMoreConsumer(NewPushMsgCallback callback) {
        newMoreConsumers.remove(callback);
    }

    public void init(final BaseActivity activity) {
        this.context = activity;
        // The receiver is registered under TAG, and exitMsg unregisters it with the same key, so
        // the two calls must stay paired.
        ReceiverUtils.registerReceiver(activity, TAG, new BaseBroadcastReceiver.ReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (!TextUtils.isEmpty(action) && action.equals("clear_cache_data")) {
                    exitMsg(activity);
                }
            }
        }, "clear_cache_data");

        PushManager.getInstance().initialize(activity.getApplicationContext(), TakeawayPushService.class);

        //注册推送消息处理服务
        PushManager.getInstance().registerPushIntentService(TakeawayApplication.getInstance(), WellatraIntentService.class);

        Application applciaiton = TakeawayApplication.getInstance();
        ApplicationInfo appInfo = null;
        try {
            appInfo = applciaiton.getPackageManager().getApplicationInfo(applciaiton.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, init returns early and gtcId stays null.
        if (appInfo == null) return;
        // Bundle.getString returns null when the key is absent, so gtcId can still be null after a
        // successful lookup.
        gtcId = appInfo.metaData.getString("GTC_ID");
    }


    /**
     * Looks for a running process named after the app package with the ":pushservice" suffix, for
     * example "com.example:pushservice", and returns false if none matches or the ActivityManager
     * is unavailable.
     */
    private boolean isServiceRunning(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am != null) {
            List<ActivityManager.RunningAppProcessInfo> lists = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo info : lists) {
                if ((context.getApplicationInfo().packageName + ":pushservice").equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean needReInit(Context context) {
        return !isServiceRunning(context);
    }

    public String getGtcId() {
        return gtcId;
    }

    /**
     * Each call creates a new presenter with this manager as its view, so the server reply arrives
     * in onInitializeMessage.
     */
    public void initialMsg(Context context, String storeId) {
        Log.e("pushlog", "----------消息服务启动，获取gid为------------>" + storeId + "    " + "gtcId为------>" + MsgNoticeManager.getInstance().getGtcId());
        MSGPresenter msgPresenter = new MSGPresenter();
        msgPresenter.setView(this);
        msgPresenter.initializeMessage(storeId, MsgNoticeManager.getInstance().getGtcId());
    }

    /**
     * The push SDK's client id is sent with gtcId to the exit request, and the result arrives in
     * onExitMessage. The clear-cache receiver is then unregistered.
     */
    public void exitMsg(Context context) {
        String gid = PushManager.getInstance().getClientid(TakeawayApplication.getInstance().getApplicationContext());
        Log.e("pushlog", "----------消息服务关闭，获取gid为------------>" + gid + "    " + "gtcId为------>" + MsgNoticeManager.getInstance().getGtcId());
        MSGPresenter msgPresenter = new MSGPresenter();
        msgPresenter.setView(this);
        msgPresenter.exitMessage(gid, MsgNoticeManager.getInstance().getGtcId());
        ReceiverUtils.unRegisterReceiver(context, TAG);
    }

    private void getMsgSettings() {
        MSGPresenter msgPresenter = new MSGPresenter();
        msgPresenter.setView(this);
        msgPresenter.getMsgSettings();
    }

    public HashMap<Integer, Integer> getMsgSettingsMap() {
        return this.msgSettings;
    }

    public boolean isNetWorkDisable() {
        return netWorkDisable;
    }

    public void setNetWorkDisable(boolean netWorkDisable) {
        this.netWorkDisable = netWorkDisable;
    }

    public void newOrderCallback(MsgBody msgBody) {
        if (this.consumerCallback != null) {
            // The body is parsed only when a primary consumer exists, and a null parse result
            // sends nothing.
            OrderMsgBodyVo bodymsg = gson.fromJson(msgBody.getMessage(), OrderMsgBodyVo.class);
            if (bodymsg != null) {
                this.consumerCallback.onGetNewOrderPush(bodymsg);
            }
        }
    }

    public void onRefresh() {
        if (this.consumerCallback != null) {
            this.consumerCallback.onRefresh();
        }
    }

    public void onGetStoreExpressInfo(String expressShow) {
        if (this.consumerCallback != null) {
            // Passes true when the string is empty or exactly "false": null → true, "false" →
            // true, "true" → false.
            this.consumerCallback.onGetStoreExpressInfo(TextUtils.isEmpty(expressShow) || "false".equals(expressShow));
        }
    }

    /**
     * The body is parsed twice. The first result starts a Bluetooth print whether or not a
     * consumer is set, and the second is passed to the primary consumer.
     */
    public void onBluePrint(MsgBody msgBody) {
        if (msgBody != null) {
            OrderMsgBodyVo bodymsg = gson.fromJson(msgBody.getMessage(), OrderMsgBodyVo.class);
            if (bodymsg != null) {
                PrintFatherParamMvp2 printFatherParamMvp = new PrintFatherParamMvp2(bodymsg.getOrderId(), 1, 1, bodymsg.getFoodType(), bodymsg.getPrintId(), null, null);
                printFatherParamMvp.setChannel(bodymsg.getChannel());
                printFatherParamMvp.setStoreId(Long.valueOf(bodymsg.getStoreId()));
                PrinterManager.getInstance().startOnlyBluePrint(printFatherParamMvp);
            }
        }

        if (this.consumerCallback != null && msgBody != null) {
            OrderMsgBodyVo orderMsgBodyVo = gson.fromJson(msgBody.getMessage(), OrderMsgBodyVo.class);
            if (orderMsgBodyVo != null) {
                this.consumerCallback.onBluePrint(orderMsgBodyVo);
            }
        }
    }

    public void onDineInOrderPrint(MsgBody msgBody) {
        if (msgBody != null) {
            final DineInOrderMsgVo orderMsg = gson.fromJson(msgBody.getMessage(), DineInOrderMsgVo.class);
            if (orderMsg != null) {
                Activity activity = ProtectAppManager.getTopActivity();
                // The print runs on the top activity's UI thread only when that activity is a
                // BaseActivity; otherwise no print starts, but the consumer below is still
                // notified.
                if (activity instanceof BaseActivity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            PrintFatherParamMvp2 printParams = new PrintFatherParamMvp2(orderMsg.getMengYouNo(), 2, 1, orderMsg.getSerialNos(), orderMsg.getHasMain());
                            printParams.setAutoPrint(orderMsg.getAutoPrint());
                            PrinterManager.getInstance().startOnlyBluePrint(printParams);
                        }
                    });

                }
            }
        }

        if (this.consumerCallback != null && msgBody != null) {
            DineInOrderMsgVo orderMsgBodyVo = gson.fromJson(msgBody.getMessage(), DineInOrderMsgVo.class);
            if (orderMsgBodyVo != null) {
                this.consumerCallback.onDineInOrderPrint(orderMsgBodyVo);
            }
        }
    }

    public void onCloudPrinterDisconnect() {
        if (this.consumerCallback != null) {
            this.consumerCallback.onCloudBlueToothDisconnect();
        }
    }

    /**
     * The primary consumer is called first, then each extra consumer in the order they were added.
     */
    public void onGetNewSystemMessage() {
        if (this.consumerCallback != null) {
            this.consumerCallback.onGetNewSystemMessage();
        }

        for (PushConsumerCallback callback : moreConsumers) {
            callback.onGetNewSystemMessage();
        }

    }

    public void playVoice(int type, final String content) {
        MsgProcessor.getMsgProcessor().playLocalDefaultVoice(TakeawayApplication.getApplication(), type, content);
    }

    /**
     * 应用不在前台时，将推送消息显示在通知栏
     */
    public void sendToStatusBar(final String msgCont, final int type) {
        // Status-bar notices are posted only while the app is in the background; in the foreground
        // this method does nothing.
        if (!ProtectAppManager.getInstance().isForeground()) {
            MsgBody body = new MsgBody();
            body.setContent(msgCont);
            body.setMessageType(type);
            MsgProcessor.getMsgProcessor().sendToStatusBar(TakeawayApplication.getApplication().getApplicationContext(), body, 6, null, false);
        }
    }

    public void onReceiveNewWorkbenchOperateMsg(MsgBody msgBody) {
        // All new-style consumers receive the same parsed object, and nothing is sent when parsing
        // yields null.
        OrderMsgBodyVo orderMsgBodyVo = gson.fromJson(msgBody.getMessage(), OrderMsgBodyVo.class);
        if (orderMsgBodyVo != null) {
            if (newMoreConsumers.size() > 0) {
                for (NewPushMsgCallback callback : newMoreConsumers) {
                    callback.onReceiveNewWorkbenchOperateMsg(orderMsgBodyVo);
                }
            }
        }

    }

    public void onReceiveTipMsg(MsgBody msgBody) {
        OrderMsgBodyVo orderMsgBodyVo = gson.fromJson(msgBody.getMessage(), OrderMsgBodyVo.class);
        if (orderMsgBodyVo != null) {
            if (newMoreConsumers.size() > 0) {
                for (NewPushMsgCallback callback : newMoreConsumers) {
                    callback.onReceiveTipMsg(orderMsgBodyVo);
                }
            }
        }
    }


    /**
     * 根据消息类型返回提示音文件名
     */
    public String getMP3Path(int type) {
        String str;
        switch (type) {
            case 101:
                str = "money";
                break;
            case 201:
                str = "new_order";
                break;
            case 214:
                str = "blue_print_disconnect";
                break;
            case 203:
                str = "cloud_print_disconnect";
                break;
            case 204:
                str = "print_fail";
                break;
            case 205:
                str = "book_deadline_come";
                break;
            case 206:
                str = "delivery_error";
                break;
            case 207:
                str = "customer_cancel_order";
                break;
            case 208:
                str = "customer_refund_order";
                break;
            case 209:
                str = "auto_accept_order";
                break;
            case 210:
                str = "accept_order_by_others";
                break;
            case 211:
                str = "network_disconnect";
                break;
            case 501:
                str = "not_go_shop";
                break;
            case 502:
                str = "un_deliver";
                break;
            case 503:
                str = "deliver_cancel";
                break;
            case 504:
                str = "un_accept_order";
                break;
            default:
                str = "";
                break;
        }

        return str;
    }
}

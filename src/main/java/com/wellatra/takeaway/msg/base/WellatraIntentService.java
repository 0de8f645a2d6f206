/*
 * Takes push SDK callbacks, decodes each transmitted payload into a MsgBody with Gson and posts it
 * to the main thread, where dispatch routes it by messageType to MsgNoticeManager. Print and
 * workbench types go straight to the manager. All other types first pass through notice, which
 * rings and posts a status bar entry according to the user's setting for that type, and then
 * signal consumers. The client id callback also moves to the main thread before it registers the
 * device with the server.
 */
package com.wellatra.takeaway.msg.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellatra.takeaway.msg.MsgConstant;
import com.wellatra.takeaway.msg.vo.MsgBody;
import com.wellatra.takeaway.util.SystemUtils;

import java.nio.charset.StandardCharsets;

/**
 * 个推回调服务：拿到 clientid 后向服务端注册，收到透传消息后按类型交给 MsgNoticeManager
 */
public class WellatraIntentService extends GTIntentService {

    private static final String TAG = "pushlog";

    private final Gson gson = new Gson();

    /**
     * Callbacks come on the service's worker thread; consumers are views, so dispatching runs on
     * the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onReceiveClientId(final Context context, final String clientid) {
        Log.e(TAG, "----------获取到个推clientid------------>" + clientid);
        // Registration with the server starts from the main thread; context and clientid are final
        // so the Runnable can capture them.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                MsgNoticeManager.getInstance().initialMsg(context, clientid);
            }
        });
    }

    /**
     * The payload is a MsgBody as JSON: {"messageType":201,"content":"...","message":"{...}"}.
     */
    @Override
    public void onReceiveMessageData(final Context context, GTTransmitMessage msg) {
        if (msg == null || msg.getPayload() == null) {
            return;
        }
        // Messages without a payload were dropped above, so they cause no notice and no refresh.
        String payload = new String(msg.getPayload(), StandardCharsets.UTF_8);
        Log.e(TAG, "----------收到透传消息------------>" + payload);
        final MsgBody body;
        // Malformed JSON is logged and dropped. Gson returns null for an empty payload, and that
        // null is dropped below.
        try {
            body = gson.fromJson(payload, MsgBody.class);
        } catch (JsonSyntaxException e) {
            Log.e(TAG, "透传消息格式错误", e);
            return;
        }
        if (body == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatch(context, body);
            }
        });
    }

    private void dispatch(Context context, MsgBody body) {
        MsgNoticeManager manager = MsgNoticeManager.getInstance();
        // In every case that calls notice, notice runs before the consumer callback, so the ring
        // and the status bar entry come before any list update.
        switch (body.getMessageType()) {
            case MsgConstant.MSG_BLUE_PRINT:
                manager.onBluePrint(body);
                break;
            case MsgConstant.MSG_DINE_IN_ORDER_PRINT:
                manager.onDineInOrderPrint(body);
                break;
            case MsgConstant.MSG_NEW_WORKBENCH_OPERATE:
                manager.onReceiveNewWorkbenchOperateMsg(body);
                break;
            case MsgConstant.MSG_NEW_WORKBENCH_TIP:
                manager.onReceiveTipMsg(body);
                break;
            // New orders reach consumers with the full body; the money and shop types below pass
            // on only a signal, without the body.
            case MsgConstant.MSG_NEW_ORDER:
                notice(context, body);
                manager.newOrderCallback(body);
                break;
            case MsgConstant.MSG_CLOUD_PRINT_DISCONNECT:
                notice(context, body);
                manager.onCloudPrinterDisconnect();
                break;
            case MsgConstant.MSG_MONEY:
            case MsgConstant.MSG_SHOP:
                notice(context, body);
                manager.onGetNewSystemMessage();
                break;
            default:
                // Every other type is an order changing state: the lists reload.
                notice(context, body);
                manager.onRefresh();
                break;
        }
    }

    /**
     * Rings as the type's message setting says (our sound when unset, the system bell, or nothing
     * when closed) and, unless closed, posts the notice in the status bar when the app is in the
     * background.
     */
    private void notice(Context context, MsgBody body) {
        MsgNoticeManager manager = MsgNoticeManager.getInstance();
        int type = body.getMessageType();
        Integer status = manager.getMsgSettingsMap().get(type);
        // status is an Integer taken from a map, so the null check must come first. Without it,
        // unboxing a missing setting would throw.
        if (status != null && status == MsgConstant.MSG_STATUS_CLOSE) {
            return;
        }
        if (status != null && status == MsgConstant.MSG_STATUS_SYSTEM) {
            SystemUtils.bell(context);
        } else {
            // The sound played is the raw resource name that getMP3Path returns for this type.
            manager.playVoice(type, manager.getMP3Path(type));
        }
        // The status bar entry is sent after either the system bell or the app's sound; only a
        // closed setting skips both.
        manager.sendToStatusBar(body.getContent(), type);
    }
}

/*
 * Checks push handling from device registration to message dispatch. A Getui-style intent carrying
 * a client id makes the app register the device on the test server and load its message settings.
 * A Meizu registration callback then adds the vendor push id, and exitMsg removes the device.
 * Payloads handed to WellatraIntentService reach the consumer callback, play sounds, and post a
 * notification only while the app is in the background. The told list records each consumer call
 * in order and push waits on its size, so each call to push passes the running total of expected
 * calls.
 */
package com.wellatra.takeaway.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.ProtectAppManager;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.msg.activity.MessageCenterActivity;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.base.PushConsumerCallback;
import com.wellatra.takeaway.msg.base.WellatraIntentService;
import com.wellatra.takeaway.msg.push.MZMessageReceiver;
import com.wellatra.takeaway.msg.push.PushDeviceType;
import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import standin.Data;

/** Push: registering with the server, and pushed messages handed to the app's intent service the way Getui does. */
public class PushTest extends StandInTest {

    /** What the primary consumer (the workbench's role) was told, one line a call. */
    private final List<String> told = new ArrayList<>();

    /**
     * Each method appends one line naming the callback and, where given, the order id or
     * mengYouNo. This lets the final assertion compare the whole call sequence as a single string.
     */
    private final PushConsumerCallback consumer = new PushConsumerCallback() {
        public void onGetNewOrderPush(OrderMsgBodyVo v) { told.add("newOrder " + v.getOrderId()); }
        public void onGetNewSystemMessage() { told.add("system"); }
        public void onRefresh() { told.add("refresh"); }
        public void onBluePrint(OrderMsgBodyVo v) { told.add("bluePrint " + v.getOrderId()); }
        public void onDineInOrderPrint(DineInOrderMsgVo v) { told.add("dineInPrint " + v.getMengYouNo()); }
        public void onCloudBlueToothDisconnect() { told.add("printerDisconnect"); }
        public void onGetBlueToothDisconnect() { told.add("blueToothDisconnect"); }
        public void onGetStoreExpressInfo(boolean expressInfo) { told.add("express"); }
    };

    /**
     * MsgNoticeManager is a shared singleton. Clearing it both before and after each test stops a
     * consumer or a setting, such as -1 for type 203, from reaching another test.
     */
    @Before
    @After
    public void forgetConsumerAndSettings() {
        MsgNoticeManager.getInstance().setConsumerCallback(null);
        MsgNoticeManager.getInstance().getMsgSettingsMap().clear();
    }

    /** Hands a pass-through message to the app's push intent service as Getui would, and waits for its dispatch. */
    static void push(int type, String content, String message, int calls, List<String> told) {
        JsonObject body = new JsonObject();
        body.addProperty("messageType", type);
        body.addProperty("content", content);
        body.addProperty("message", message);
        // The payload extra is the JSON body encoded as UTF-8 bytes. Its message field is itself a
        // JSON string, which is nested inside the outer object.
        Intent intent = new Intent().putExtra("payload", body.toString().getBytes(StandardCharsets.UTF_8));
        // Passes no flags and start id 1. Dispatch continues after this returns, which is why push
        // waits afterwards.
        Robolectric.buildService(WellatraIntentService.class, intent).create().startCommand(0, 1);
        // calls is the cumulative size expected after this push; for example, the third push in a
        // test waits for 3 entries. A push that tells the consumer nothing would never meet this
        // condition.
        idleUntil("the push of type " + type, () -> told.size() >= calls);
    }

    @Test
    public void deviceRegistersWithTheServerReportsItsVendorPushIdAndExits() {
        signIn("13800000001", "abc123");
        JsonObject settings = new JsonObject();
        // Stores -1 for type 203 in the account's settings, so loading settings after registration
        // must put -1 under key 203.
        settings.addProperty("203", -1);
        server.data().find("accounts", "wid", 10001).add("msgSettings", settings);
        // Set before MainActivity is built, so the app starts under a Meizu manufacturer.
        ShadowBuild.setManufacturer("Meizu");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The clientid extra is what the device record is later found by, through its gid field.
        Intent clientId = new Intent().putExtra("clientid", "gt-client-1");
        Robolectric.buildService(WellatraIntentService.class, clientId).create().startCommand(0, 1);
        idleUntil("the message settings", () -> MsgNoticeManager.getInstance().getMsgSettingsMap().get(203) != null);
        assertEquals(-1, (int) MsgNoticeManager.getInstance().getMsgSettingsMap().get(203));
        JsonObject device = server.data().find("pushDevices", "gid", "gt-client-1");
        assertEquals(30001, Data.num(device, "storeId", 0));
        assertEquals("stand-in", Data.str(device, "gtcId"));

        // Status code "200" with push id mz-push-1. The server record must then gain that pushId
        // and the Meizu push type.
        new MZMessageReceiver().onRegisterStatus(main, new RegisterStatus("200", "mz-push-1", 0));
        idleUntil("the vendor push id", () -> "mz-push-1".equals(Data.str(device, "pushId")));
        assertEquals(PushDeviceType.TYPE_MZ, Data.num(device, "pushType", 0));

        // exitMsg must delete the device record, so the wait ends only when find no longer returns
        // it.
        MsgNoticeManager.getInstance().exitMsg(main);
        idleUntil("the device to leave", () -> server.data().find("pushDevices", "gid", "gt-client-1") == null);
    }

    @Test
    public void pushedMessagesReachTheirConsumersWithSoundAndABackgroundNotice() {
        signIn("13800000001", "abc123");
        // Forces the app to count as backgrounded, which is the state in which the first push must
        // post a notification.
        ReflectionHelpers.setField(ProtectAppManager.getInstance(), "foregroundActivityCount", 0);
        ReflectionHelpers.setField(ProtectAppManager.getInstance(), "isForeground", false);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every media source gets empty info so players can be prepared. The create listener
        // collects each player's shadow in creation order, so players.get(0) is the first sound
        // played.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        MsgNoticeManager.getInstance().setConsumerCallback(consumer);
        Application app = RuntimeEnvironment.getApplication();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        // Type 201 must tell the consumer the order id, start the new_order sound, and post a
        // notification. That notification shows content as its text, and its tap intent carries
        // messageType 201 and source 1.
        push(201, "您有新的订单", "{\"orderId\":\"MY20001\",\"storeId\":\"30001\",\"channel\":1}", 1, told);
        assertEquals("newOrder MY20001", told.get(0));
        assertEquals(R.raw.new_order, players.get(0).getSourceResId());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        Notification notice = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("您有新的订单", shadowOf(notice).getContentText().toString());
        Intent tap = shadowOf(notice.contentIntent).getSavedIntent();
        assertEquals(201, tap.getIntExtra("messageType", 0));
        assertEquals(1, tap.getIntExtra("source", 0));

        // In the foreground no notice is posted; a closed setting (-1) also silences the type.
        Robolectric.buildActivity(MessageCenterActivity.class).setup();
        MsgNoticeManager.getInstance().getMsgSettingsMap().put(203, -1);
        // Although setting 203 is -1, the consumer is still told printerDisconnect. The closed
        // setting shows only in the absence of a sound.
        push(203, "云打印机已断开", "{}", 2, told);
        push(102, "门店消息", "{}", 3, told);
        push(216, "", "{\"orderId\":\"MY20002\",\"storeId\":\"30001\",\"channel\":1}", 4, told);
        push(240, "", "{\"mengYouNo\":\"DI0001\",\"serialNos\":[\"1\"],\"hasMain\":true}", 5, told);
        push(207, "顾客取消了订单", "{\"orderId\":\"MY20003\"}", 6, told);
        // Each type maps to one callback in push order: 203 printer disconnect, 102 system, 216
        // blue print, 240 dine-in print, and 207 refresh.
        assertEquals("[newOrder MY20001, printerDisconnect, system, bluePrint MY20002, dineInPrint DI0001, refresh]", told.toString());
        // Still one notification, because every push after the first arrived with
        // MessageCenterActivity in the foreground.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        // Only two players were made in total, so types 203, 102, 216 and 240 played nothing, and
        // the second sound belongs to 207.
        assertEquals(2, players.size());
        assertEquals(R.raw.customer_cancel_order, players.get(1).getSourceResId());
    }
}

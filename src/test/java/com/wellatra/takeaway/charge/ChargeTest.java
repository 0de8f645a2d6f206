/*
 * Drives ChargeActivity under Robolectric against the test server's data, through its two tabs,
 * the account and store pickers, and the WeChat answer that comes back after paying. open signs
 * in, builds the activity and keeps its controller and instance in fields that the pager, page,
 * view and tap helpers read. pay clicks the charge button and returns the newest entry of the
 * server list it grew, so each top-up test compares the trade the app created with what the screen
 * showed. pollUntilPaid puts the computation scheduler on a TestScheduler, so resetTimers must
 * clear that handler after every test.
 */
package com.wellatra.takeaway.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.ChargeActivity;
import com.wellatra.takeaway.user.activity.ChargeRecordActivity;
import com.wellatra.takeaway.user.activity.ChargeRecordAllActivity;
import com.wellatra.takeaway.user.activity.ChargeSuccessActivity;
import com.wellatra.takeaway.user.activity.LogisticsAccountSearchActivity;
import com.wellatra.takeaway.user.activity.LogisticsShopSearchActivity;
import com.wellatra.takeaway.user.activity.RecordShopActivity;
import com.wellatra.takeaway.user.adapter.ChargePagerAdapter;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.fragment.ChargeJHFragment;
import com.wellatra.takeaway.user.fragment.ChargeListFragment;
import com.wellatra.takeaway.user.model.LoginModel;
import com.wellatra.takeaway.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import standin.Purchases;

/** ChargeActivity: its tabs, the logistics account top-up, the store wallet and the polling after paying. */
public class ChargeTest extends StandInTest {

    /**
     * Kept so that tests can hand new intents to the same running screen through newIntent, the
     * way WeChat's answer reaches it.
     */
    private ActivityController<ChargeActivity> controller;
    private ChargeActivity charge;

    @After
    public void resetTimers() {
        // Clears the TestScheduler that pollUntilPaid installs; otherwise later tests would run
        // computation work on a clock that nothing advances.
        RxJavaPlugins.setComputationSchedulerHandler(null);
    }

    /**
     * The phone number chooses which account signs in, and tab is 0 for the account top-up or 1
     * for the store wallet. It waits for more than tab pages before setCurrentItem, because the
     * pages only exist once the adapter has them. It then waits until the page shows either the
     * charge button or the unbound state, and returns the page text for the caller to check.
     */
    private String open(String phone, int tab) {
        signIn(phone, "abc123");
        controller = Robolectric.buildActivity(ChargeActivity.class).setup();
        charge = controller.get();
        idleUntil("the tabs", () -> pager().getAdapter().getCount() > tab);
        pager().setCurrentItem(tab);
        idleUntil("the tab's money", () -> page(tab).contains("去充值") || page(tab).contains("未绑定"));
        return page(tab);
    }

    private ViewPager pager() {
        return charge.findViewById(R.id.vp_orders);
    }

    private Fragment fragment(int tab) {
        return ((ChargePagerAdapter) pager().getAdapter()).getItem(tab);
    }

    private String page(int tab) {
        // A fragment that has not built its view yet gives "" instead of throwing, so the
        // idleUntil conditions in open can be polled before the page exists.
        View v = fragment(tab).getView();
        return v == null ? "" : visibleText(v);
    }

    private void tap(int tab, int id) {
        ChargeRecordTest.tap(view(tab, id));
    }

    private View view(int tab, int id) {
        // Throws if the fragment has no view yet, so it is only used after open has waited for the
        // page.
        return fragment(tab).getView().findViewById(id);
    }

    private static JsonObject last(String list) {
        // Only called after a wait has seen the list grow, so the list is not empty and size() - 1
        // is a valid index.
        JsonArray a = server.data().list(list);
        return a.get(a.size() - 1).getAsJsonObject();
    }

    /** Taps 去充值 and waits for the trade it creates on the server and for the app to take it. */
    private JsonObject pay(int tab, String list) {
        // Counts the list before the click, so the wait below sees this click's trade and not one
        // left by an earlier step.
        int before = server.data().list(list).size();
        view(tab, R.id.fragment_charge_list_charge).performClick();
        idleUntil("the trade", () -> server.data().list(list).size() > before);
        ChargeRecordTest.settle(500);
        return last(list);
    }

    @Test
    public void tabsComeFromTheBusinessesPaySettings() {
        open("13800000001", 0);
        assertEquals(2, pager().getAdapter().getCount());
        assertEquals("商有账户", pager().getAdapter().getPageTitle(0));
        assertEquals("门店钱包", pager().getAdapter().getPageTitle(1));
        assertTrue(fragment(0) instanceof ChargeListFragment);
        assertTrue(fragment(1) instanceof ChargeJHFragment);
    }

    @Test
    public void topUpCreatesAnUnpaidTradeForTheChosenWayToPay() {
        String text = open("13800000001", 0);
        String balance = server.data().find("logisticsAccounts", "accountId", 50001).get("balance").getAsString();
        // The balance comes from the server record for account 50001 and is given two decimals, so
        // a stored "88.5" must appear on the page as ￥88.50.
        assertTrue(text, text.contains("好味外卖物流账户") && text.contains("￥" + new java.math.BigDecimal(balance).setScale(2))
                && text.contains("冻结金额：¥20.00"));
        // Nothing has been picked yet, so this trade uses the pay row that is selected by default;
        // payStatus 1 is what a trade that has not been paid carries.
        JsonObject wechat = pay(0, "payments");
        assertEquals("100.00", wechat.get("tradeAmount").getAsString());
        assertEquals(1006, wechat.get("payType").getAsInt());
        assertEquals(1, wechat.get("payStatus").getAsInt());

        ((RecyclerView) view(0, R.id.activity_charge_pay_list)).getChildAt(1).findViewById(R.id.item_charge_pay_root).performClick();
        JsonObject alipay = pay(0, "payments");
        assertEquals(2005, alipay.get("payType").getAsInt());
        // Waits for the toast "未知", then asserts that no page was started and that the trade's
        // payStatus is still 1.
        idleUntil("Alipay's answer", () -> "未知".equals(ShadowToast.getTextOfLatestToast()));
        assertNull("an unpaid trade opened a page", nextStarted(charge));
        assertEquals(1, alipay.get("payStatus").getAsInt());

        // The two links under the account: the store link opens RecordShopActivity, and the record
        // link opens ChargeRecordActivity with account_id "50001" passed as a string.
        tap(0, R.id.tv_user_store);
        assertEquals(RecordShopActivity.class.getName(), nextStarted(charge).getComponent().getClassName());
        tap(0, R.id.ll_recorder);
        Intent records = nextStarted(charge);
        assertEquals(ChargeRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("50001", records.getStringExtra("account_id"));
    }

    @Test
    public void typedAmountIsCappedAtMaxAmount() {
        open("13800000001", 0);
        RecyclerView amounts = (RecyclerView) view(0, R.id.rv_money);
        // The last row of rv_money holds the field for typing an amount.
        EditText typed = amounts.getChildAt(amounts.getChildCount() - 1).findViewById(R.id.et_money);
        long t = SystemClock.uptimeMillis();
        // A touch down and up at (5, 5) is what gives the field focus, which the wait below checks
        // before any digits are typed.
        typed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        typed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        idleUntil("the typed amount chosen", typed::hasFocus);
        // Appends one digit at a time, so each change goes through the field's own text handling.
        // After "6000" is typed the field holds "¥600", which means the fourth digit was refused.
        for (char c : "6000".toCharArray()) {
            typed.append(String.valueOf(c));
        }
        assertEquals("¥600", typed.getText().toString());
        assertTrue(page(0), page(0).contains("¥600 去充值"));
        assertEquals("600.00", pay(0, "payments").get("tradeAmount").getAsString());
    }

    @Test
    public void pickingAnotherAccountShowsItsMoneyAndChecksTheWayToPayItTakes() {
        // This account has two logistics accounts. The second pay row is picked first, so the
        // check after switching accounts shows whether the choice goes back to the first row.
        open("13800000002", 0);
        RecyclerView pays = (RecyclerView) view(0, R.id.activity_charge_pay_list);
        pays.getChildAt(1).findViewById(R.id.item_charge_pay_root).performClick();
        tap(0, R.id.tv_title);
        // Started for a result, so the picked account can be delivered back below with
        // receiveResult and this same intent.
        ShadowActivity.IntentForResult pick = shadowOf(charge).getNextStartedActivityForResult();
        assertEquals(LogisticsAccountSearchActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity search = Robolectric.buildActivity(LogisticsAccountSearchActivity.class, pick.intent).setup().get();
        idleUntil("both accounts", () -> visibleText(search.getWindow().getDecorView()).contains("小馆东门物流账户"));
        EditText key = search.findViewById(R.id.et_text);
        // "西门" matches no account: the hint view becomes visible and shows only "搜索无结果".
        key.setText("西门");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        View none = search.findViewById(R.id.activity_logistics_account_search_hint);
        idleUntil("no account found", () -> none.getVisibility() == View.VISIBLE && "搜索无结果\n".equals(visibleText(none)));
        key.setText("东门");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        idleUntil("the search", () -> visibleText(search.getWindow().getDecorView()).contains("小馆东门物流账户")
                && !visibleText(search.getWindow().getDecorView()).contains("好味外卖物流账户"));
        // Only the "东门" account is left in the list, so the first row is the one clicked, and that
        // click sets the result intent passed back.
        search.findViewById(R.id.item_logistics_shop_root).performClick();
        shadowOf(charge).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        idleUntil("the picked account", () -> page(0).contains("小馆东门物流账户") && page(0).contains("￥3.00"));
        // After the switch the first pay row is checked again, and the next trade uses payType
        // 1006.
        idleUntil("the check mark on the first way to pay", () -> checked(pays, 0) && !checked(pays, 1));
        assertEquals(1006, pay(0, "payments").get("payType").getAsInt());
    }

    private static boolean checked(RecyclerView pays, int row) {
        return ((CheckBox) pays.getChildAt(row).findViewById(R.id.item_charge_pay_check)).isChecked();
    }

    @Test
    public void storeWithoutAnAccountShowsItsOwnState() {
        // Caches the second store of the first page (page 1, 20 per page) before the activity is
        // built, which open cannot do because it builds the activity right after signing in.
        signIn("13800000003", "abc123");
        UserManager.getInstance().cacheShop(RuntimeEnvironment.getApplication(),
                new LoginModel().getStoreList(1, 20).blockingFirst().getItems().get(1));
        charge = Robolectric.buildActivity(ChargeActivity.class).setup().get();
        idleUntil("the no-account state", () -> pager().getAdapter().getCount() > 0 && page(0).contains("当前门店暂未绑定物流账户"));
        // This state has no charge button at all.
        assertFalse(page(0).contains("去充值"));
    }

    @Test
    public void storeWalletTopUpSucceedsOnlyOncePaid() {
        String text = open("13800000001", 1);
        assertTrue(text, text.contains("好味外卖(人民路店)") && text.contains("￥88.00") && text.contains("¥300"));
        ((RecyclerView) view(1, R.id.rv_money)).getChildAt(1).findViewById(R.id.ll_bg).performClick();
        JsonObject trade = pay(1, "jhOrders");
        assertEquals("300.00", trade.get("tradeAmount").getAsString());
        // Store-wallet trades are looked up by orderNum; the success page gets type 1 and that
        // number in "order".
        Intent success = pollUntilPaid(trade.get("orderNum").getAsString());
        assertEquals(1, success.getIntExtra("type", 0));
        assertEquals(trade.get("orderNum").getAsString(), success.getStringExtra("order"));

        tap(1, R.id.ll_recorder);
        assertEquals(ChargeRecordAllActivity.class.getName(), nextStarted(charge).getComponent().getClassName());
        // On the wallet tab the title opens LogisticsShopSearchActivity with store_id "30001" as a
        // plain start, not one for a result.
        tap(1, R.id.tv_title);
        Intent pick = nextStarted(charge);
        assertEquals(LogisticsShopSearchActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("30001", pick.getStringExtra("store_id"));
    }

    /**
     * WeChat's pay answer as WeChat sends it (the SDK's message channel, token and checksum) to
     * WXPayEntryActivity; returns the intent that passes it on.
     */
    private static Intent weChatAnswers(int errCode) {
        // Builds the message with the SDK's own classes, so WXPayEntryActivity receives the bundle
        // layout that WeChat produces. The started activity is taken from the application, built
        // and has to finish itself, and the intent it starts must target ChargeActivity. Callers
        // give that intent to controller.newIntent.
        Application app = RuntimeEnvironment.getApplication();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args answer = new MMessageActV2.Args();
        answer.targetPkgName = app.getPackageName();
        answer.targetClassName = WXPayEntryActivity.class.getName();
        answer.flags = MMessageActV2.Args.INVALID_FLAGS;
        answer.bundle = new Bundle();
        resp.toBundle(answer.bundle);
        answer.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        assertTrue(MMessageActV2.send(app, answer));
        Activity entry = Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        assertTrue(entry.isFinishing());
        Intent toCharge = nextStarted(entry);
        assertEquals(ChargeActivity.class.getName(), toCharge.getComponent().getClassName());
        return toCharge;
    }

    @Test
    public void weChatsCancelAndRefusalReachTheChargeScreen() {
        open("13800000001", 0);
        // WeChat can only start the entry activity if it is exported; singleTask makes its forward
        // land on the open charge screen as a new intent rather than a second copy.
        assertTrue(manifestEntry(WXPayEntryActivity.class).exported);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, manifestEntry(ChargeActivity.class).launchMode);
        // -2 and -4 are the SDK's codes for a user cancel and a denied authorisation; each one
        // must give its own toast.
        controller.newIntent(weChatAnswers(-2));
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        controller.newIntent(weChatAnswers(-4));
        assertEquals("支付拒绝", ShadowToast.getTextOfLatestToast());
    }

    /** Polls every 2 s (on a test clock) after WeChat reports back; the page opens only once the server says paid. */
    private Intent pollUntilPaid(String tradeNo) {
        TestScheduler clock = new TestScheduler();
        // From here every interval on the computation scheduler runs only when the clock is
        // advanced, so the 2 s polls are stepped by hand.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        controller.newIntent(weChatAnswers(0));
        // Three polls, each with 300 ms to settle, all happen while the trade is unpaid, and none
        // may start the success page.
        for (int i = 0; i < 3; i++) {
            ChargeRecordTest.settle(300);
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
        }
        assertNull("an unpaid trade was shown as a success", nextStarted(charge));
        assertTrue(Purchases.markPaid(server, tradeNo));
        // A one-element array lets the lambda below keep the intent it found.
        Intent[] next = new Intent[1];
        idleUntil("the success page", () -> {
            // Each check moves the clock 2 s on, so the next poll runs and can see the paid trade.
            clock.advanceTimeBy(2, TimeUnit.SECONDS);
            return (next[0] = nextStarted(charge)) != null;
        });
        assertEquals(ChargeSuccessActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    @Test
    public void withNoWayToPaySetUpTheChargeTapsMakeNoTrade() {
        // Empties both pay setups on the server, then puts the original arrays back in finally, so
        // the settings are restored even when an assertion fails.
        JsonObject topUp = server.data().settings().getAsJsonObject("topUp");
        JsonObject wallet = server.data().settings().getAsJsonObject("wallet");
        JsonArray deploys = topUp.getAsJsonArray("deploys");
        JsonArray pays = wallet.getAsJsonArray("pays");
        topUp.add("deploys", new JsonArray());
        wallet.add("pays", new JsonArray());
        try {
            open("13800000001", 0);
            int payments = server.data().list("payments").size();
            int jhOrders = server.data().list("jhOrders").size();
            // Taps charge on both tabs; neither the payments list nor the jhOrders list may grow.
            tap(0, R.id.fragment_charge_list_charge);
            pager().setCurrentItem(1);
            idleUntil("the store wallet", () -> page(1).contains("去充值"));
            tap(1, R.id.fragment_charge_list_charge);
            ChargeRecordTest.settle(500);
            assertEquals(payments, server.data().list("payments").size());
            assertEquals(jhOrders, server.data().list("jhOrders").size());
        } finally {
            topUp.add("deploys", deploys);
            wallet.add("pays", pays);
        }
    }

    @Test
    public void topUpSucceedsOnlyOncePaid() {
        open("13800000001", 0);
        // Logistics top-ups are looked up by traceNo, unlike wallet trades, which use orderNum.
        String traceNo = pay(0, "payments").get("traceNo").getAsString();
        Intent success = pollUntilPaid(traceNo);
        assertEquals(traceNo, success.getStringExtra("order"));
        Activity page = Robolectric.buildActivity(ChargeSuccessActivity.class, success).setup().get();
        String text = visibleText(page.getWindow().getDecorView());
        // The success page shows the default amount of 100.00 against the account it was paid to.
        assertTrue(text, text.contains("专送物流金额充值成功！") && text.contains("好味外卖物流账户") && text.contains("¥100.00"));
    }
}

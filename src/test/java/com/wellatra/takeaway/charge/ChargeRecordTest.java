/*
 * Tests the monthly record screens of a logistics account and of a store wallet, against data
 * added to the test server before the class runs. Each test signs in and opens a screen with
 * string extras through open, which waits for the current month's total. It then picks a month
 * through the real picker dialog and waits for texts to appear on screen. Paging, tabs, pull to
 * refresh, the related-store list and the account and store pickers are all driven through views
 * and result intents, so the screens' own wiring runs.
 */
package com.wellatra.takeaway.charge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.alibaba.weex.WXPageActivity;
import com.google.gson.JsonParser;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.order.OrdersTabTest;
import com.wellatra.takeaway.user.activity.ChargeRecordActivity;
import com.wellatra.takeaway.user.activity.ChargeRecordAllActivity;
import com.wellatra.takeaway.user.activity.LogisticsAccountSearchActivity;
import com.wellatra.takeaway.user.activity.LogisticsShopSearchActivity;
import com.wellatra.takeaway.user.activity.RecordShopActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The monthly records of a logistics account (recharge / spending / invoice) and of a store wallet. */
public class ChargeRecordTest extends StandInTest {

    /** March 2021: 25 recharges of 1..25 yuan, two deliveries of 7.50 and a paid store-wallet top-up of 300. */
    @BeforeClass
    public static void addMarch2021() {
        // The amounts run from 1 to 25, so the month total is 25 × 26 / 2 = 325, the ¥325.00
        // asserted below. Days get a leading zero below 10, so i = 5 gives "2021-03-05".
        for (int i = 1; i <= 25; i++) {
            add("payments", "{recordType:'recharge',accountId:50001,payType:1006,payStatus:3,tradeAmount:" + i
                    + ",finishTime:'2021-03-" + (i < 10 ? "0" : "") + i + " 10:00:00',traceNo:'M" + i + "'}");
        }
        // Two spends of 7.5 make the 15.00 spending total. Their #1 and #2 descriptions let the
        // tests find the rows by text.
        for (int i = 1; i <= 2; i++) {
            add("payments", "{recordType:'spend',accountId:50001,storeId:30001,desc:'配送费 #" + i
                    + "',tradeAmount:7.5,payStatus:3,requestTime:'2021-03-0" + i + " 12:00:00',finishTime:'2021-03-0" + i + " 12:00:00'}");
        }
        // A top-up of 300, the store wallet's only recharge that month, which its total of ¥300.00
        // reflects.
        add("jhOrders", "{orderNum:'JH2103',storeId:30001,tradeAmount:300,payStatus:3,finishTime:'2021-03-05 09:00:00'}");
    }

    private static void add(String list, String json) {
        server.data().list(list).add(JsonParser.parseString(json));
    }

    @Before
    public void login() {
        // Each test signs in again, so no test depends on another's session state.
        signIn("13800000002", "abc123");
    }

    private static <T extends Activity> T open(Class<T> cls, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as key, value pairs; for example "account_id", "50001" puts one string
        // extra. An odd count overruns the array and throws.
        for (int k = 0; k < extras.length; k += 2) {
            i.putExtra(extras[k], extras[k + 1]);
        }
        // setup() takes the activity through create, start and resume and makes it visible, so its
        // first load starts here.
        T a = Robolectric.buildActivity(cls, i).setup().get();
        // the current month's answer first: arriving after a picked month's, it would replace that list
        idleUntil("the current month", () -> ((TextView) a.findViewById(R.id.activity_record_total_money)).getText().toString().startsWith("总计"));
        return a;
    }

    private static String text(Activity a) {
        return visibleText(a.getWindow().getDecorView());
    }

    private static void waitFor(Activity a, String... texts) {
        // All texts must be present at once. Visible text is read again on each pass because lists
        // change as answers arrive.
        idleUntil(String.join(", ", texts), () -> {
            for (String t : texts) {
                if (!text(a).contains(t)) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper for ms of real time (answers that show no change on screen). */
    static void settle(long ms) {
        // This uses idleUntil as a timed idle, so ms must stay under idleUntil's 10-second limit
        // or the assertion fails.
        long until = System.currentTimeMillis() + ms;
        idleUntil("time", () -> System.currentTimeMillis() > until);
    }

    /** Taps a view past the screens' double-tap guard (300 ms). */
    static void tap(View v) {
        // Waiting 350 ms first means a tap shortly after the previous one is not swallowed by the
        // guard.
        settle(350);
        v.performClick();
    }

    /** Opens the month picker, turns its wheels as a user would and taps 完成. */
    private static void pickMonth(Activity a, int year, int month) {
        tap(a.findViewById(R.id.activity_record_date));
        // The latest dialog is the picker that the tap just opened.
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = picker.findViewById(R.id.timepicker);
        // Child 0 is the year wheel and child 1 the month wheel. The month is 1-based, so 3
        // selects March and gives "2021-03" on screen.
        turn((NumberPicker) wheels.getChildAt(0), year);
        turn((NumberPicker) wheels.getChildAt(1), month);
        picker.findViewById(R.id.tv_finish).performClick();
    }

    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        // NumberPicker.setValue does not notify the listener, so it is called by hand with the old
        // and new values, as a user's scroll would.
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    private static int rows(Activity a) {
        // The adapter count covers every loaded row, not only those on screen, so it tracks pages
        // as they load.
        return ((RecyclerView) a.findViewById(R.id.activity_record_list)).getAdapter().getItemCount();
    }

    /**
     * A scroll far past the content reaches the end, which is what triggers loading the next page.
     */
    private static void scrollToEnd(Activity a) {
        ((RecyclerView) a.findViewById(R.id.activity_record_list)).scrollBy(0, 100000);
    }

    /**
     * The first page shows +25.00, and +1.00 appears only after the last page, so pages hold
     * 25..16, 15..6 and 5..1, giving counts of 10, 20 and 25.
     */
    @Test
    public void rechargesOfThePickedMonthComeTenAPageFromTheFirst() {
        ChargeRecordActivity a = open(ChargeRecordActivity.class, "account_id", "50001", "account_name", "好味外卖物流账户");
        pickMonth(a, 2021, 3);
        waitFor(a, "2021-03", "总计：¥325.00", "+25.00");
        assertEquals(10, rows(a));
        // The server data holds recharges of other months, and they must not leak into the picked
        // month.
        assertTrue("another month's recharge shown", !text(a).contains("+200.00"));
        scrollToEnd(a);
        idleUntil("page 2", () -> rows(a) == 20);
        scrollToEnd(a);
        idleUntil("page 3", () -> rows(a) == 25);
        waitFor(a, "+6.00");
        scrollToEnd(a);
        // After the third page the list adds no rows and shows its end-of-data footer.
        waitFor(a, "+1.00", "没有更多数据了");
        // Picking the same month again reloads from page 1, so the count drops back to 10.
        pickMonth(a, 2021, 3);
        idleUntil("the month's first page again", () -> rows(a) == 10);
    }

    @Test
    public void spendingAndInvoiceTabs() {
        ChargeRecordActivity a = open(ChargeRecordActivity.class, "account_id", "50001", "account_name", "好味外卖物流账户");
        pickMonth(a, 2021, 3);
        waitFor(a, "总计：¥325.00"); // the month's recharges first: a later answer would replace the spending list
        // The spending tab lists the two delivery fees and totals 2 × 7.50 = 15.00.
        a.findViewById(R.id.activity_record_tab_consume).performClick();
        waitFor(a, "配送费 #2", "-7.50", "总计：¥15.00");

        a.findViewById(R.id.activity_record_tab_kaipiao).performClick();
        // The invoice tab shows the month from its first to last day, with the month's recharges
        // of 325.00 not yet invoiced.
        waitFor(a, "未开票", "2021-03-01", "2021-03-31", "¥325.00");
        a.findViewById(R.id.go_invoice).performClick();
        // peekNextStartedActivity leaves the intent queued. nextStarted then takes it, so the
        // assertNull below only sees screens opened later.
        idleUntil("the invoice page", () -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(WXPageActivity.class.getName(), nextStarted(a).getComponent().getClassName());

        // the month of the data file's invoiced recharge: its state and progress; no new invoice
        String month = server.data().find("payments", "traceNo", "TR0003").get("finishTime").getAsString().substring(0, 7);
        pickMonth(a, Integer.parseInt(month.substring(0, 4)), Integer.parseInt(month.substring(5)));
        waitFor(a, month + "-01", "已寄出", "发票已寄出");
        a.findViewById(R.id.go_invoice).performClick();
        // The wait gives the tap time to open a screen. None should open, because the month is
        // already invoiced.
        settle(1000);
        assertNull("an invoiced month opened the invoice page", nextStarted(a));
    }

    @Test
    public void switchingTabDuringAPullEndsThePull() {
        ChargeRecordActivity a = open(ChargeRecordActivity.class, "account_id", "50001", "account_name", "好味外卖物流账户");
        View refresh = a.findViewById(R.id.activity_record_refresh);
        // The pull helper from OrdersTabTest starts a refresh, which shows its refreshing label
        // until something ends it.
        OrdersTabTest.pull(refresh);
        assertTrue(visibleText(refresh).contains("正在刷新"));
        a.findViewById(R.id.activity_record_tab_consume).performClick();
        settle(1000);
        assertFalse("the pull still runs", visibleText(refresh).contains("正在刷新"));
    }

    @Test
    public void relatedStoresAndSwitchingAccount() {
        ChargeRecordActivity a = open(ChargeRecordActivity.class, "account_id", "50001", "account_name", "好味外卖物流账户");
        tap(a.findViewById(R.id.activity_record_relation_tv));
        // Robolectric records started activities without launching them, so the store screen is
        // built from the recorded intent.
        Activity stores = Robolectric.buildActivity(RecordShopActivity.class, nextStarted(a)).setup().get();
        waitFor(stores, "共1家门店", "好味外卖(人民路店)", "当前门店");
        assertEquals(1, ((RecyclerView) stores.findViewById(R.id.activity_record_shop_list)).getAdapter().getItemCount());

        tap(a.findViewById(R.id.activity_record_account_tv));
        // The account picker is started for a result. Its request intent builds the search screen,
        // and receiveResult feeds the search screen's result back.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(LogisticsAccountSearchActivity.class, pick.intent).setup().get();
        waitFor(search, "好味外卖物流账户", "小馆东门物流账户");
        RecyclerView list = search.findViewById(R.id.activity_logistics_account_search_list);
        clickRow(list, "小馆东门物流账户");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The other account has no records, so the empty-data view appears once its load finishes.
        idleUntil("the other account's (empty) records",
                () -> a.findViewById(R.id.activity_record_no_data).getVisibility() == View.VISIBLE);
        assertEquals("小馆东门物流账户", ((TextView) a.findViewById(R.id.activity_record_account_tv)).getText().toString());
    }

    /**
     * Only child views currently attached to the list are searched, so the row must be laid out.
     * Without a matching row it throws rather than returning quietly.
     */
    private static void clickRow(ViewGroup list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (visibleText(row).contains(name)) {
                row.findViewById(R.id.item_logistics_shop_root).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void storeBillOfThePickedMonthAndSwitchingStore() {
        // The store wallet screen takes only a store name extra and loads the signed-in store's
        // bill.
        ChargeRecordAllActivity a = open(ChargeRecordAllActivity.class, "store_name", "门店");
        pickMonth(a, 2021, 3);
        waitFor(a, "线上充值", "+300.00", "总计：¥300.00");
        a.findViewById(R.id.activity_record_tab_consume).performClick();
        // The store bill lists the same delivery fees with an action prefix and the same 15.00
        // total.
        waitFor(a, "发起物流-配送费 #1", "-7.50", "总计：¥15.00");

        tap(a.findViewById(R.id.activity_record_account_tv));
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        Activity search = Robolectric.buildActivity(LogisticsShopSearchActivity.class, pick.intent).setup().get();
        waitFor(search, "好味外卖");
        clickRow(search.findViewById(R.id.recycler_view), "好味外卖");
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        // The account label changes first; the spending list then reloads for the picked store,
        // which the next wait checks.
        idleUntil("the picked store", () -> ((TextView) a.findViewById(R.id.activity_record_account_tv)).getText().toString().startsWith("好味外卖"));
        waitFor(a, "-7.50");
    }
}

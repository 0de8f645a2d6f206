/*
 * Exercises the dine-in page, index 2 of the main activity's pages. One test waits for the
 * server's status tabs, prints a receipt from a status page, and opens an order's detail. Another
 * moves an order to yesterday, picks that day, and pulls to reload. A third checks that a pull
 * still ends when the server lists no statuses. The status helper selects a ViewPager page and
 * polls the child fragment at the same index until its order list is shown. The third test swaps a
 * server call and restores the default dine-in handlers in finally, so later tests get normal
 * responses.
 */
package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.order.OrdersTab.justPlaced;
import static com.wellatra.takeaway.order.OrdersTab.open;
import static com.wellatra.takeaway.order.OrdersTab.page;
import static com.wellatra.takeaway.order.OrdersTab.printJobs;
import static com.wellatra.takeaway.order.OrdersTab.printed;
import static com.wellatra.takeaway.order.OrdersTab.tap;
import static com.wellatra.takeaway.order.OrdersTabTest.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.gson.JsonArray;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.activity.DineInOrderDetailActivity;
import com.wellatra.takeaway.view.SmartRefreshLayout2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicBoolean;

import standin.DineInCalls;

/** The 堂食 tab: a day's dine-in orders under the server's status tabs, their detail and printing. */
public class DineInOrdersTest extends StandInTest {

    @Test
    public void statusTabsListTheDaysOrdersWhichPrintAndOpenTheirDetail() {
        signIn("13800000001", "abc123");
        justPlaced(server, "dineInOrders", "MYD003", "MYD002");
        MainActivity main = open();
        Fragment dineIn = page(main, 2);
        View tabs = dineIn.getView().findViewById(R.id.tlv_order_status);
        // Waits for the tab labels in exactly this order, joined by newlines.
        idleUntil("the status tabs", () -> visibleText(tabs).equals("全部\n未接单\n已接单\n已完成\n已拒绝\n已作废\n"));
        // Page 3 is 已完成 in the label order; it must list 003 and not 002.
        View done = status(dineIn, 3, "003");
        assertFalse(visibleText(done).contains("002"));
        // Counts print jobs before the tap, so printed can look for a new job containing 取餐号：003.
        int jobs = printJobs(server);
        tap(done, "打印小票");
        printed(server, jobs, "取餐号：003");

        tap(done, "查看详情");
        Intent detail = nextStarted(main);
        // The detail screen is chosen by the order_no extra, which must be MYD003.
        assertEquals("MYD003", detail.getStringExtra("order_no"));
        DineInOrderDetailActivity order = Robolectric.buildActivity(DineInOrderDetailActivity.class, detail).setup().get();
        View content = order.findViewById(R.id.ll_order_detail_container);
        idleUntil("the detail", () -> visibleText(content).contains("会员折扣\n3.80\n"));
        String text = visibleText(content);
        // Totals trace as follows: 28.00 for 宫保鸡丁 plus 10.00 for two 可乐 gives 38.00, and minus the
        // 3.80 member discount gives 34.20.
        assertTrue(text, text.contains("取餐号\n003\n桌号\nB2\n") && text.contains("主单\n") && text.contains("￥38.00\n")
                && text.contains("宫保鸡丁\nx1\n￥28.00\n可乐\nx2\n￥10.00\n") && text.contains("￥34.20\n"));
        // Re-counted, because the first print already added a job.
        jobs = printJobs(server);
        order.findViewById(R.id.tv_print).performClick();
        printed(server, jobs, "取餐号：003");
    }

    @Test
    public void anotherDayIsListedAfterPickingItAndPulling() {
        signIn("13800000001", "abc123");
        LocalDate yesterday = LocalDate.now().minusDays(1);
        // The server reads this data from its own threads, so the edit is made under its lock.
        synchronized (server.data()) {
            // Moves MYD005 to yesterday at noon, in the same date-space-time form used for
            // orderTime.
            server.data().find("dineInOrders", "mengYouNo", "MYD005").addProperty("orderTime", yesterday + " 12:00:00");
        }
        Fragment dineIn = page(open(), 2);
        View all = status(dineIn, 0, null);
        View date = dineIn.getView().findViewById(R.id.tv_date);
        date.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, hence getMonthValue() - 1.
        picker.updateDate(yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label shows the ISO date with its dashes replaced by dots.
        idleUntil("the day picked", () -> visibleText(date).equals(yesterday.toString().replace('-', '.') + "\n"));
        pull(dineIn.getView().findViewById(R.id.srl_refresh));
        // The list must now hold sequence 015 and no longer hold 001, which shows the other day's
        // orders replaced today's.
        idleUntil("that day's order", () -> visibleText(all).contains("015\n") && !visibleText(all).contains("001\n"));
    }

    @Test
    public void pullingWhileTheServerListsNoStatusEndsTheRefresh() {
        signIn("13800000001", "abc123");
        AtomicBoolean asked = new AtomicBoolean();
        // The status list call now returns an empty array and records that it was asked.
        server.kaleido("MYTakeawayapp.orderlist.getEatInOrderStatusList", r -> {
            asked.set(true);
            return new JsonArray();
        });
        try {
            Fragment dineIn = page(open(), 2);
            idleUntil("the status list asked", asked::get);
            SmartRefreshLayout2 refresh = dineIn.getView().findViewById(R.id.srl_refresh);
            // the tab takes pulls only once its rights have come back on resume
            idleUntil("the refresh ended", () -> {
                if (!visibleText(refresh).contains("刷新完成")) {
                    pull(refresh);
                }
                // Re-checked after the pull, so the poll ends as soon as the header shows 刷新完成.
                return visibleText(refresh).contains("刷新完成");
            });
        } finally {
            // Puts back the default dine-in handlers, including the status list that was replaced
            // above.
            new DineInCalls().register(server);
        }
    }

    /** The list of the status page at index, shown, once it lists sequence (anything, when null). */
    private static View status(Fragment dineIn, int index, String sequence) {
        ((ViewPager) dineIn.getView().findViewById(R.id.vp_order_list_pages)).setCurrentItem(index);
        // A one-element array, so the polling lambda can hand the found view back.
        View[] list = new View[1];
        idleUntil("status page " + index, () -> {
            // Child fragments are taken to be in page order. An index past the current count gives
            // null and keeps the poll going.
            Fragment page = dineIn.getChildFragmentManager().getFragments().size() > index
                    ? dineIn.getChildFragmentManager().getFragments().get(index) : null;
            list[0] = page == null || page.getView() == null ? null : page.getView().findViewById(R.id.prv_orders);
            // Needs the list shown and, unless sequence is null, a line that reads exactly
            // sequence.
            return list[0] != null && list[0].isShown() && (sequence == null || visibleText(list[0]).contains(sequence + "\n"));
        });
        return list[0];
    }
}

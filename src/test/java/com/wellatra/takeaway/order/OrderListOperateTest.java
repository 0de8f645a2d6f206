/*
 * Mounts OrderListFragment as workbench lists of types 2, 3 and 7 on the main activity, then taps
 * row buttons. Each tap is checked through the order's fields in the server data and whether its
 * row left the list. The act helper pairs a tap with the expected status and the row's removal.
 * The field helper reads the server record under its lock. The third test adds orders copied from
 * MY20021 and removes them in finally blocks, so the shared data returns to its former records for
 * later tests.
 */
package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.order.OrdersTab.choose;
import static com.wellatra.takeaway.order.OrdersTab.index;
import static com.wellatra.takeaway.order.OrdersTab.justPlaced;
import static com.wellatra.takeaway.order.OrdersTab.open;
import static com.wellatra.takeaway.order.OrdersTab.row;
import static com.wellatra.takeaway.order.OrdersTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.google.gson.JsonObject;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.user.base.BasicUserParams;

import org.junit.Test;

import standin.Data;

/**
 * OrderListFragment's operate codes in the lists WorkbenchFragment makes of it (2 new, 3 accepted,
 * 7 refund asked): each changes the server's order, which then leaves the list or shows its new state.
 */
public class OrderListOperateTest extends StandInTest {

    @Test
    public void ordersAreAcceptedRefusedReadiedAndDelivered() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20001", "MY20021", "MY20016", "MY20003", "MY20010", "MY20009");
        MainActivity main = open();
        OrderListFragment fresh = workbenchList(main, 2, "MY20001");
        // Accepting moves MY20001 to status 3 and cancelling moves MY20021 to 6; both rows must
        // leave the new list.
        act(fresh, "MY20001", "接单", "3");
        act(fresh, "MY20021", "取消订单", "6");

        OrderListFragment accepted = workbenchList(main, 3, "MY20016");
        act(accepted, "MY20016", "确认出餐", "4");
        // Switching to self delivery readies the order (status 4) and sets logisticsType to 1.
        act(accepted, "MY20010", "转为自配送", "4");
        assertEquals("1", field("MY20010", "logisticsType"));
        // 发起配送 keeps the row in the list, so the wait is on logisticsCode becoming 0 instead.
        tap(row(accepted, "MY20003", 1), "发起配送");
        idleUntil("the delivery", () -> "0".equals(field("MY20003", "logisticsCode")));
        tap(row(accepted, "MY20009", 1), "重发配送");
        idleUntil("the delivery sent again", () -> "0".equals(field("MY20009", "logisticsCode")));
    }

    @Test
    public void refundsAreAgreedOrRefused() {
        signIn("13800000001", "abc123");
        OrderListFragment refunds = workbenchList(open(), 7, "MY20011");
        tap(row(refunds, "MY20011", 1), "同意");
        // Agreeing to the refund opens a choice, where 仅退款 is picked.
        choose("仅退款");
        // Status 8 must reach the server, and the row at index 0 of the order must show 退单成功 as
        // its text3.
        idleUntil("the refunded row", () -> "8".equals(field("MY20011", "status"))
                && "退单成功".equals(refunds.getItems().get(index(refunds, "MY20011", 0)).getText3()));
        // After the refund, the order's button row (index 1) has no buttons left.
        assertTrue(refunds.getItems().get(index(refunds, "MY20011", 1)).getButtons().isEmpty());
        // Row 9 of MY20031 carries the refund amount as -¥20.
        assertEquals("-¥20", refunds.getItems().get(index(refunds, "MY20031", 9)).getText2());
        tap(row(refunds, "MY20031", 1), "拒绝");
        // Refusing the refund sets status 9.
        idleUntil("the refusal", () -> "9".equals(field("MY20031", "status")));
    }

    @Test
    public void aListRefreshedAfterAnAcceptShowsAnOrderPlacedMeanwhile() {
        signIn("13800000001", "abc123");
        // Placed before the list opens, so it is listed and can be accepted.
        JsonObject accepted = placed("MY29901");
        try {
            OrderListFragment fresh = workbenchList(open(), 2, "MY29901");
            act(fresh, "MY29901", "接单", "3");
            // Added only after the accept, so just a refresh can bring it into the list.
            JsonObject meanwhile = placed("MY29902");
            try {
                fresh.onRefresh();
                idleUntil("the order placed meanwhile", () -> index(fresh, "MY29902", 0) >= 0);
            } finally {
                removed(meanwhile);
            }
        } finally {
            removed(accepted);
        }
    }

    /** A new order no on the server, placed just now (a copy of the new order MY20021). */
    private static JsonObject placed(String no) {
        synchronized (server.data()) {
            // A copy, so the new-order record MY20021 itself stays unchanged.
            JsonObject order = Data.copy(server.data().find("orders", "mengYouNo", "MY20021"));
            order.addProperty("mengYouNo", no);
            server.data().list("orders").add(order);
            justPlaced(server, "orders", no);
            return order;
        }
    }

    private static void removed(JsonObject order) {
        synchronized (server.data()) {
            // List.remove matches by equals. The copies differ from MY20021 in mengYouNo, so only
            // the added record goes.
            server.data().list("orders").remove(order);
        }
    }

    /** The list as WorkbenchFragment makes it, once it shows order no. */
    private static OrderListFragment workbenchList(MainActivity main, int type, String no) {
        // The fragment is mounted only after the workbench permission has loaded.
        idleUntil("the rights", () -> BasicUserParams.getInstance().hasWorkbenchPermission());
        OrderListFragment list = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        // With fromOrder false and a type argument, the fragment is set up the way
        // WorkbenchFragment builds it.
        args.putBoolean("fromOrder", false);
        list.setArguments(args);
        main.getFragmentManager().beginTransaction().add(R.id.fl_content, list).commit();
        // index is negative while the order is not listed, so this waits for the first load to
        // include it.
        idleUntil(no + " listed", () -> index(list, no, 0) >= 0);
        return list;
    }

    /** Taps button on order no, which gets status and leaves the list. */
    private static void act(OrderListFragment list, String no, String button, String status) {
        tap(row(list, no, 1), button);
        // Waits for both the server status and the row's removal, so a status change that leaves
        // the row would not pass.
        idleUntil(no + " " + button, () -> status.equals(field(no, "status")) && index(list, no, 0) < 0);
    }

    private static String field(String no, String name) {
        synchronized (server.data()) {
            // Read under the data lock, because the server changes orders from its own threads.
            return Data.str(server.data().find("orders", "mengYouNo", no), name);
        }
    }
}

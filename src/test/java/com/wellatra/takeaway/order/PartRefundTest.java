package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.order.OrdersTab.index;
import static com.wellatra.takeaway.order.OrdersTab.justPlaced;
import static com.wellatra.takeaway.order.OrdersTab.list;
import static com.wellatra.takeaway.order.OrdersTab.open;
import static com.wellatra.takeaway.order.OrdersTab.page;
import static com.wellatra.takeaway.order.OrdersTab.row;
import static com.wellatra.takeaway.order.OrdersTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.activity.PartRefundActivity;
import com.wellatra.takeaway.order.fragment.OrderListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Part refunds: from an order's row to PartRefundActivity and back, and the counts it lets through. */
public class PartRefundTest extends StandInTest {

    @Test
    public void partRefundSendsTheChosenCountAndTheOrderShowsIt() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20012");
        MainActivity main = open();
        OrderListFragment all = list(page(main, 0), 0, "MY20012");
        tap(row(all, "MY20012", 1), "部分退款");
        // The refund screen may start only after asynchronous work, so the test waits for the
        // intent before taking it.
        idleUntil("the part refund", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = nextStarted(main);

        // Each food shows its name, its ordered count and a chosen count that starts at 0.
        PartRefundActivity refund = showing(started, "宫保鸡丁\nX2\n0\n米饭\nX2\n0\n");
        step(refund, 0, 1);
        ((EditText) refund.findViewById(R.id.refund_edit)).setText("少送一份");
        refund.findViewById(R.id.confirm_refund_btn).performClick();
        idleUntil("the refund done", refund::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(refund).getResultCode());
        // Only the chosen food is sent, with quantity 1 and its unit price of 28.00.
        assertEquals("[{\"name\":\"宫保鸡丁\",\"quantity\":1,\"price\":28.00}]", partFoods("MY20012"));

        // The result is handed to the main screen by hand, with the very intent that was started,
        // so the list reacts as on a real return.
        shadowOf(main).receiveResult(started, Activity.RESULT_OK, new Intent());
        idleUntil("the refunded food on the order", () -> index(all, "MY20012", 14) >= 0);
        assertEquals("-¥28\nX1\n退款商品：宫保鸡丁\n", visibleText(row(all, "MY20012", 14)));
    }

    @Test
    public void countsStayWithinEachFoodAndOneFoodIsKept() {
        signIn("13800000001", "abc123");
        // The screen is built straight from its extras (order number, channel, store), without
        // going through the orders tab.
        PartRefundActivity refund = showing(new Intent().putExtra("orderNo", "MY20008").putExtra("channel", 1)
                .putExtra("storeId", "30001"), "宫保鸡丁\nX1\n0\n米饭\nX2\n0\n");
        // The refusals come in order: first the missing reason, then no food chosen, then every
        // food chosen.
        refused(refund, "请输入退款原因");
        ((EditText) refund.findViewById(R.id.refund_edit)).setText("少送");
        refused(refund, "请至少选择一件商品进行退款");
        // A minus at 0 keeps the count at 0. The first food was ordered once, so its second plus
        // stays at 1, while the second food reaches 2.
        step(refund, 0, -1);
        step(refund, 0, 1);
        step(refund, 0, 1);
        step(refund, 1, 1);
        step(refund, 1, 1);
        assertEquals("宫保鸡丁\nX1\n1\n米饭\nX2\n2\n", visibleText(refund.findViewById(R.id.food_list)));
        refused(refund, "部分退款不可选全部商品，请至少保留一件商品");
        // Nothing was sent to the server while the request was refused.
        assertNull(partFoods("MY20008"));

        step(refund, 1, -1);
        refund.findViewById(R.id.confirm_refund_btn).performClick();
        idleUntil("the refund done", refund::isFinishing);
        // With the rice back to 1 of 2, one unit is kept, so both foods are sent: 28.00 and 2.00.
        assertEquals("[{\"name\":\"宫保鸡丁\",\"quantity\":1,\"price\":28.00},{\"name\":\"米饭\",\"quantity\":1,\"price\":2.00}]",
                partFoods("MY20008"));
    }

    @Test
    public void aSingleFoodCannotBePartRefunded() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20031");
        MainActivity main = open();
        tap(row(list(page(main, 1), 0, "MY20031"), "MY20031", 1), "部分退款");
        // An order with a single food gets a refusal dialog instead of the refund screen, and no
        // activity is started.
        idleUntil("the refusal", () -> ShadowDialog.getLatestDialog() != null
                && visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1件商品不可申请部分退款"));
        assertNull(nextStarted(main));
    }

    private static PartRefundActivity showing(Intent intent, String foods) {
        PartRefundActivity refund = Robolectric.buildActivity(PartRefundActivity.class, intent).setup().get();
        // The food list must match the expected text exactly, so this wait also checks the counts.
        idleUntil("the foods", () -> foods.equals(visibleText(refund.findViewById(R.id.food_list))));
        return refund;
    }

    /** Taps + (1) or - (-1) on the food at index. */
    private static void step(PartRefundActivity refund, int index, int step) {
        ListView foods = (ListView) refund.findViewById(R.id.food_list);
        // A child index equals the food index only while every row is in sight, which holds for
        // these short lists.
        foods.getChildAt(index).findViewById(step > 0 ? R.id.add_count_img : R.id.reduce_count_img).performClick();
        // The shadow ListView is re-populated so that the visible text shows the new count.
        shadowOf(foods).populateItems();
    }

    private static void refused(PartRefundActivity refund, String why) {
        refund.findViewById(R.id.confirm_refund_btn).performClick();
        // The latest toast must be the expected reason, and the screen must still be open.
        assertEquals(why, ShadowToast.getTextOfLatestToast());
        assertFalse(refund.isFinishing());
    }

    private static String partFoods(String no) {
        synchronized (server.data()) {
            Object foods = server.data().find("orders", "mengYouNo", no).get("partFoods");
            // Returns null when the order has no partFoods yet, which tells an unsent request from
            // a sent one.
            return foods == null ? null : foods.toString();
        }
    }
}

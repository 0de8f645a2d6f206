package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.order.OrdersTab.buttons;
import static com.wellatra.takeaway.order.OrdersTab.choose;
import static com.wellatra.takeaway.order.OrdersTab.index;
import static com.wellatra.takeaway.order.OrdersTab.justPlaced;
import static com.wellatra.takeaway.order.OrdersTab.list;
import static com.wellatra.takeaway.order.OrdersTab.open;
import static com.wellatra.takeaway.order.OrdersTab.page;
import static com.wellatra.takeaway.order.OrdersTab.printJobs;
import static com.wellatra.takeaway.order.OrdersTab.printed;
import static com.wellatra.takeaway.order.OrdersTab.row;
import static com.wellatra.takeaway.order.OrdersTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.activity.DineInOrderSearchActivity;
import com.wellatra.takeaway.order.activity.SearchActivity;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.vo.BusinessVo;

import org.junit.Test;

/** The orders tab: its tabs and search, OrderFragment's lists and filters, and what an order's row offers. */
public class OrdersTabTest extends StandInTest {

    @Test
    public void tabsListTheirOwnOrdersAndOpenTheirSearch() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20001", "MY20002");
        MainActivity main = open();
        View container = main.getCurrentFragment().getView();
        assertEquals("外卖\n到店\n堂食\n", visibleText(container.findViewById(R.id.tl_order_types)));
        // The takeaway page's full list shows MY20001 but must not show MY20002, which is a pickup
        // order.
        assertEquals("a pickup is no takeaway", -1, index(list(page(main, 0), 0, "MY20001"), "MY20002", 0));
        container.findViewById(R.id.search_img).performClick();
        // On the takeaway page the search icon starts SearchActivity.
        assertEquals(SearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());

        // The pickup page shows the reverse: MY20002 is listed and MY20001 is not.
        assertEquals(-1, index(list(page(main, 1), 0, "MY20002"), "MY20001", 0));
        page(main, 2);
        container.findViewById(R.id.search_img).performClick();
        // On the dine-in page the same icon starts the dine-in search instead, so the icon's
        // target follows the current page.
        assertEquals(DineInOrderSearchActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void filterShowsReservationsAndPullingRefreshes() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20001", "MY20018");
        MainActivity main = open();
        Fragment takeaway = page(main, 0);
        OrderListFragment all = list(takeaway, 0, "MY20001");
        View filter = main.getCurrentFragment().getView().findViewById(R.id.select_img);
        // The filter icon opens the sort layout; each choice taps an entry in it.
        filter.performClick();
        tap(takeaway.getView().findViewById(R.id.sort_type_layout), "预约订单");
        // Only reservations are left: MY20001 disappears and MY20018 remains.
        idleUntil("reservations only", () -> index(all, "MY20001", 0) < 0 && index(all, "MY20018", 0) >= 0);
        filter.performClick();
        tap(takeaway.getView().findViewById(R.id.sort_type_layout), "全部订单");
        list(takeaway, 0, "MY20001");

        synchronized (server.data()) {
            // Status 3 is set on the server only, so the list can change only through the refresh
            // that follows.
            server.data().find("orders", "mengYouNo", "MY20001").addProperty("status", 3);
        }
        pull(takeaway.getView().findViewById(R.id.refreshLayout));
        // After the pull, the order's third text reads as the accepted status.
        idleUntil("the accepted order", () -> "已接单".equals(all.getItems().get(index(all, "MY20001", 0)).getText3()));
    }

    @Test
    public void withoutTheOrderRightTheTabWarnsAndListsNothing() {
        // This account has no order right, so the tab shows the warning and no list gets items.
        signIn("13800000003", "abc123");
        Fragment takeaway = page(open(), 0);
        idleUntil("the warning", () -> takeaway.getView().findViewById(R.id.warnLayout).getVisibility() == View.VISIBLE);
        for (Fragment f : takeaway.getChildFragmentManager().getFragments()) {
            assertTrue(((OrderListFragment) f).getItems().isEmpty());
        }
    }

    @Test
    public void rowsPageAndPrintAndADateTabStartsAfresh() {
        signIn("13800000001", "abc123");
        // Twelve orders are stamped one second apart. MY20012 is the newest and MY20018 the
        // twelfth, so MY20018 lies beyond a first page of ten.
        justPlaced(server, "orders", "MY20012", "MY20001", "MY20003", "MY20004", "MY20005", "MY20006", "MY20007",
                "MY20008", "MY20009", "MY20010", "MY20011", "MY20018");
        MainActivity main = open();
        OrderListFragment all = list(page(main, 0), 0, "MY20012");
        // Each order spans several rows, so the page size is checked on distinct order numbers.
        assertEquals(10, all.getItems().stream().map(v -> v.getOrderNo()).distinct().count());
        PullRecyclerView rv = (PullRecyclerView) all.getView().findViewById(R.id.recycler_view);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        idleUntil("laid out", () -> rv.getChildCount() > 0);
        rv.onScrollStateChanged(PullRecyclerView.SCROLL_STATE_IDLE);
        idleUntil("the second page", () -> index(all, "MY20018", 0) >= 0);
        // a date tab asks for the first page afresh
        ((android.support.design.widget.TabLayout) page(main, 0).getView().findViewById(R.id.date_tab_layout)).getTabAt(2).select();
        idleUntil("the week's first page", () -> index(all, "MY20018", 0) < 0
                && all.getItems().stream().map(v -> v.getOrderNo()).distinct().count() == 10);

        // The button row's visible text, with its lines joined by '|', lists what MY20012 offers
        // in order.
        assertEquals("发起索赔|补发物流|部分退款|打印小票", buttons(all, "MY20012"));
        int jobs = printJobs(server);
        tap(row(all, "MY20012", 1), "打印小票");
        printed(server, jobs, "订单号：MY20012");
    }

    @Test
    public void rowsExpandTheirLogisticsAndFoods() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20008");
        OrderListFragment all = list(page(open(), 0), 0, "MY20008");
        assertTrue(visibleText(row(all, "MY20008", 2)).contains("骑手已取餐，配送中"));
        // Expanding the courier row adds the earlier logistics logs as rows of type 8.
        row(all, "MY20008", 2).findViewById(R.id.img_show_more).performClick();
        idleUntil("the earlier logs", () -> index(all, "MY20008", 8) >= 0);
        assertTrue(visibleText(row(all, "MY20008", 8)).contains("骑手已接单(赵师傅 13700000003)"));

        // Expanding the foods row adds one row of type 10 for each food.
        row(all, "MY20008", 4).findViewById(R.id.img_show_more).performClick();
        idleUntil("the foods", () -> index(all, "MY20008", 10) >= 0);
        assertEquals("宫保鸡丁(中辣,微辣,加花生)\nX1\n¥28\n", visibleText(row(all, "MY20008", 10)));
    }

    @Test
    public void newSelfDeliveryWithNoStoreChosenOpensItsPageForNoStore() {
        signIn("13800000001", "abc123");
        MainActivity main = open();
        Fragment takeaway = page(main, 0);
        // another business picked on the business list (which forgets the store), its store not yet
        UserManager.getInstance().cacheBusiness(main, new Gson().fromJson("{\"pid\":20002}", BusinessVo.class));
        takeaway.getView().findViewById(R.id.new_shansong_btn).performClick();
        String page = nextStarted(main).getDataString();
        // The URL carries type 1 and the new pid; it must end with storeId -1, the phone number
        // and an empty store name.
        assertTrue(page, page.contains("/newOrder/index.weex.js?type=1&pid=20002") && page.endsWith("&storeId=-1&phone=13800000001&storeName="));
    }

    @Test
    public void rowsOpenTheWeexClaimReissueAndRefundPages() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20012", "MY20004", "MY20016");
        MainActivity main = open();
        OrderListFragment all = list(page(main, 0), 0, "MY20012");
        tap(row(all, "MY20012", 1), "发起索赔");
        assertTrue(nextStarted(main).getDataString().contains("/claim/index.weex.js?mengYouNo=MY20012"));
        tap(row(all, "MY20012", 1), "补发物流");
        // Reissuing asks for confirmation in a dialog before the page starts.
        choose("确定");
        String reissue = nextStarted(main).getDataString();
        assertTrue(reissue, reissue.contains("/newOrder/index.weex.js?type=2") && reissue.contains("orderId=MY20012"));
        tap(row(all, "MY20004", 1), "退款");
        assertTrue(nextStarted(main).getDataString().contains("/refund/index.weex.js?channel=4&mengYouNo=MY20004"));

        // a 餐后付款 order's table row, tapped where a finger would: its dine-in detail
        View table = row(list(page(main, 1), 0, "MY20016"), "MY20016", 15);
        long t = SystemClock.uptimeMillis();
        // A real down and up touch at the row's centre, 50 ms apart, rather than performClick, so
        // the row gets the touch as a finger would give it.
        table.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, table.getWidth() / 2f, table.getHeight() / 2f, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, table.getWidth() / 2f, table.getHeight() / 2f, 0));
        assertTrue(awaitStarted(main).getDataString().contains("/dinnerDetail/index.weex.js?mengYouNo=MY20016"));
    }

    @Test
    public void aDineInOrderWhoseBasketsAreAllEmptyStillShowsItsTable() {
        signIn("13800000001", "abc123");
        justPlaced(server, "orders", "MY20017");
        synchronized (server.data()) {
            for (JsonElement basket : server.data().find("orders", "mengYouNo", "MY20017").getAsJsonArray("groupFoodList")) {
                // Every basket's food list is emptied, so the table row must still render with no
                // foods.
                basket.getAsJsonObject().add("foodList", new JsonArray());
            }
        }
        MainActivity main = open();
        assertTrue(visibleText(row(list(page(main, 1), 0, "MY20017"), "MY20017", 15)).contains("B1"));
    }

    /** A finger pulling the layout down. */
    public static void pull(View layout) {
        // The drag starts at a third of the height. On a 900 px layout it starts at y 300 and
        // moves in ten 60 px steps, 10 ms apart, ending at y 900 at 200 ms.
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() / 3f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + 600, 0));
    }
}

/*
 * Drives the order search screens against the test server. Each test signs in, opens the orders
 * tab and then builds a search activity on top. It types a query and either taps a search type in
 * the chooser or sends the keyboard's search action. It then waits with idleUntil, because replies
 * arrive asynchronously. A takeaway result opens an order detail from the intent the search screen
 * started. Printing is checked by counting the server's print jobs before a tap and waiting for
 * the next job to carry the order number.
 */
package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.order.OrdersTab.printJobs;
import static com.wellatra.takeaway.order.OrdersTab.printed;
import static com.wellatra.takeaway.order.OrdersTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.order.activity.DineInOrderSearchActivity;
import com.wellatra.takeaway.order.activity.SearchActivity;
import com.wellatra.takeaway.workbench.OrdersActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import standin.ApiError;
import standin.OrderCalls;

/** Searching takeaway orders (SearchActivity; a result opens OrdersActivity) and dine-in orders. */
public class OrderSearchTest extends StandInTest {

    @Test
    public void aPhoneSearchFindsTheOrderWhichOpensWithFoodsAndPrint() {
        SearchActivity search = openSearch(SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        View types = search.findViewById(R.id.search_type_view);
        input.setText("幸福");
        // Text that is not digits offers only the choices asserted here; the phone type is tapped
        // only after digits are typed.
        assertEquals("请选择搜索类型\n地址\n商品\n确定\n", visibleText(types));
        // No order carries this number, so the empty hint with its icon must appear.
        input.setText("13900000099");
        tap(types, "手机号");
        tap(types, "确定");
        View none = search.findViewById(R.id.hint_view);
        idleUntil("no order found", () -> none.getVisibility() == View.VISIBLE);
        assertEquals("搜索无结果\n", visibleText(none));
        assertNotNull(((ImageView) none.findViewById(R.id.img_icon)).getDrawable());
        input.setText("13900000011");
        tap(types, "手机号");
        tap(types, "确定");
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recycler_view);
        idleUntil("the order found", () -> visibleText(found).contains("云管家单号：MY20002"));
        // The list adapter counts a header and a footer, so one order gives 1 + 2 = 3 items.
        assertEquals("one order besides the list's header and footer", 3, found.getAdapter().getItemCount());

        tap(found, "查看详情");
        // The detail screen is built from the intent the search screen started, so that intent's
        // extras decide which order it shows.
        OrdersActivity order = Robolectric.buildActivity(OrdersActivity.class, nextStarted(search)).setup().get();
        RecyclerView rows = (RecyclerView) order.findViewById(R.id.recycler_view);
        assertTrue(visibleText(rows).contains("#11到店自提\n"));
        // The foods appear in the rows only after this expand button is clicked.
        rows.findViewById(R.id.img_show_more).performClick();
        idleUntil("the foods", () -> visibleText(rows).contains("麻婆豆腐(少油)\nX1\n¥18\n"));
        // RecyclerView creates views only for rows in sight, so find would return null for the
        // print button until the last row is scrolled in.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idleUntil("the print button", () -> find(rows, "打印小票") != null);
        // The job count is taken before the tap; printed then waits for the job at that index.
        int jobs = printJobs(server);
        tap(rows, "打印小票");
        printed(server, jobs, "订单号：MY20002");
    }

    @Test
    public void aPlainSearchAfterAnOrderNumberSearchLoadsMoreOfItsOwnOrders() {
        SearchActivity search = openSearch(SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        View types = search.findViewById(R.id.search_type_view);
        // The order-number search for this prefix finds nothing; the plain search that follows has
        // to page by its own query, not by the order-number type chosen first.
        input.setText("139000000");
        tap(types, "流水号");
        tap(types, "确定");
        View none = search.findViewById(R.id.hint_view);
        idleUntil("no order number found", () -> none.getVisibility() == View.VISIBLE);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullRecyclerView found = (PullRecyclerView) search.findViewById(R.id.recycler_view);
        // Pages hold ten orders, and the header and footer make it 12 items.
        idleUntil("the first ten orders", () -> found.getAdapter().getItemCount() == 10 + 2);
        loadMore(found);
        idleUntil("the next ten orders", () -> found.getAdapter().getItemCount() == 20 + 2);
    }

    @Test
    public void aFailedLoadMoreIsAskedAgainAndSkipsNoOrder() {
        SearchActivity search = openSearch(SearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText("139000000");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        PullRecyclerView found = (PullRecyclerView) search.findViewById(R.id.recycler_view);
        idleUntil("the first ten orders", () -> found.getAdapter().getItemCount() == 10 + 2);
        // From here the list call fails with a message, which the screen shows as a toast.
        server.kaleido("MYTakeawayapp.orderlist.getList", r -> {
            throw ApiError.fail("服务繁忙");
        });
        try {
            loadMore(found);
            idleUntil("the failure", () -> "服务繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // The normal order calls are restored even if the wait fails, so the later pages come
            // from real data.
            new OrderCalls().register(server);
        }
        // The retry must bring the second page (20 + 2), not the third: the failed request did not
        // move the paging on.
        loadMore(found);
        idleUntil("the second page", () -> found.getAdapter().getItemCount() == 20 + 2);
        loadMore(found);
        idleUntil("the third page", () -> found.getAdapter().getItemCount() == 30 + 2);
        loadMore(found);
        // The last page holds one order, so 31 orders give 33 items.
        idleUntil("the last order", () -> found.getAdapter().getItemCount() == 31 + 2);
    }

    /** Signs in and opens a search screen from the orders tab: the main screen beneath sets up the printing. */
    private static <T extends Activity> T openSearch(Class<T> screen) {
        signIn("13800000001", "abc123");
        OrdersTab.open();
        // The search activity is built after OrdersTab.open has left the main screen set up, which
        // the printing in these tests needs.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static void loadMore(PullRecyclerView list) {
        // Scrolling to the last item makes the list lay out its end, so the following idle
        // callback sees the last row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleUntil("laid out", () -> list.getChildCount() > 0);
        // The idle scroll-state callback is fired directly, because no real fling happens here;
        // the tests rely on it to ask for the next page.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
    }

    @Test
    public void aDineInSearchFindsByMealNumberAndPrints() {
        DineInOrderSearchActivity search = openSearch(DineInOrderSearchActivity.class);
        EditText input = (EditText) search.findViewById(R.id.search_input);
        input.setText("002");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        View found = search.findViewById(R.id.recycler_view);
        // The row text gives the meal number, payment mode, status and table, each on its own
        // line.
        idleUntil("the order found", () -> visibleText(found).contains("002\n餐后付款\n已接单\nT002\n"));
        // A search for "002" must not also list order 001.
        assertFalse(visibleText(found).contains("001"));
        int jobs = printJobs(server);
        tap(found, "打印小票");
        printed(server, jobs, "取餐号：002");
    }
}

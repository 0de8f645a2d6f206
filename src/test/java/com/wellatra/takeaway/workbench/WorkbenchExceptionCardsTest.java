/*
 * Checks the cards of the 异常处理 tab (outer 2) and the 堂食 tab (outer 1) on the main workbench. The
 * first test is one ordered sequence: each action changes server data that the later card
 * positions and counts depend on. The second swaps the server's answer to the gotit call for one
 * with no data, and restores the usual order handlers in finally. The third fetches tip data
 * through the model and hands it to the list, which shows the tip dialog.
 */
package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.act;
import static com.wellatra.takeaway.workbench.Screens.choose;
import static com.wellatra.takeaway.workbench.Screens.field;
import static com.wellatra.takeaway.workbench.Screens.show;
import static com.wellatra.takeaway.workbench.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;
import com.wellatra.takeaway.workbench.model.NewWorkbenchListModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.OrderCalls;
import standin.Purchases;

/**
 * The cards of the 异常处理 and 堂食 tabs, opening a card, calling the courier, and the tip dialog.
 */
public class WorkbenchExceptionCardsTest extends StandInTest {

    /** The plan bought: without it the workbench shows the expiry notice instead of its lists. */
    @Before
    public void planBought() {
        Purchases.buyPlanAndDataService(server);
    }

    /**
     * Clicks the item holding the first card's title and returns the data string of the page that
     * click started.
     */
    private static String openCard(MainActivity main, WorkbenchListFragment list) {
        View title = list.getRecyclerView().findViewById(R.id.text_title);
        list.getRecyclerView().findContainingItemView(title).performClick();
        return nextStarted(main).getDataString();
    }

    @Test
    public void exceptionAndDineInCardsDoTheirActions() {
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();

        WorkbenchListFragment list = show(main, 2, 0, "#3");
        String card = visibleText(list.getRecyclerView().findContainingItemView(list.getRecyclerView().findViewById(R.id.text_title)));
        // Equal first and last indexes mean 下单时间 appears on the card exactly once.
        assertTrue(card, card.contains("下单时间：") && card.indexOf("下单时间：") == card.lastIndexOf("下单时间："));
        String page = openCard(main, list);
        assertTrue(page, page.contains("/showOrderDetail/") && page.contains("mengYouNo=MY20010"));
        // 我知道了 on #3 (MY20010) marks it gotit on the server.
        act(list, "#3", "我知道了|重发配送", "我知道了", null);
        assertEquals("true", field(server, "MY20010", "gotit"));

        // the logistics platform reports a problem with a delivery a courier holds: the card offers the call
        synchronized (server.data()) {
            // Both fields are changed under the data's lock, then the list is refreshed so #6
            // (MY20007) comes first.
            server.data().find("orders", "mengYouNo", "MY20007").addProperty("logisticsCode", 6);
            server.data().find("orders", "mengYouNo", "MY20007").addProperty("logisticsError", "骑手上报异常");
        }
        list.getRecyclerView().refresh();
        Screens.settle();
        assertEquals("#6", Screens.firstCardTitle(list));
        list.getRecyclerView().findViewById(R.id.icon_phone).performClick();
        Screens.settle();
        choose("确定");
        Intent call = nextStarted(main);
        // The phone icon, once confirmed, opens the dialer on the courier's number 13700000002.
        assertEquals(Intent.ACTION_DIAL + " tel:13700000002", call.getAction() + " " + call.getDataString());

        list = show(main, 2, 1, "#2");
        assertTrue(visibleText(list.getView()).contains("申请退款金额：36.00"));
        // the order has a courier on the way: agreeing asks whether to cancel the delivery too
        act(list, "#2", "拒绝退款|同意退款", "同意退款", "取消配送");
        // Status and logisticsCode are joined: agreeing sets 8, and the chosen 取消配送 sets 5.
        assertEquals("8 5", field(server, "MY20011", "status") + " " + field(server, "MY20011", "logisticsCode"));
        act(list, "#29", "拒绝退款|同意退款", "拒绝退款", null);
        // Refusing #29's refund sets MY20031's status to 9.
        assertEquals("9", field(server, "MY20031", "status"));

        list = show(main, 1, 0, "#14");
        act(list, "#14", "拒绝加菜|确认加菜", "确认加菜", null);
        // Confirming #14's added dishes leaves no "pending" entry in its groupFoodList.
        assertFalse(field(server, "MY20016", "groupFoodList").contains("pending"));
        act(list, "#15", "拒绝加菜|确认加菜", "拒绝加菜", "确定");
        list = show(main, 1, 1, "#14");
        // the refused basket (麻婆豆腐 18.00) has left table B1's order, its count and its sums
        String cards = visibleText(list.getView());
        // Card texts come joined by line breaks, so each label and amount is matched as its own
        // line.
        assertTrue(cards, cards.contains("鱼香肉丝、酸辣汤\n共2件，合计\n37.00\n") && cards.contains("本单预计收入 ¥\n31.45\n"));
        // Checking out #14 sets status 5, after which the first card leads to MY20017's
        // dinnerDetail page.
        act(list, "#14", "完成结账", "完成结账", "确定");
        assertEquals("5", field(server, "MY20016", "status"));
        page = openCard(main, list);
        assertTrue(page, page.contains("/dinnerDetail/") && page.contains("mengYouNo=MY20017"));
    }

    @Test
    public void anActionTheServerAcceptsWithoutDataShowsNoFailure() {
        // The gotit call now answers with no data; the finally block re-registers OrderCalls so
        // later tests on the shared server get the usual answers.
        server.kaleido("MYTakeawayapp.work.gotit", r -> null);
        try {
            signIn("13800000001", "abc123");
            WorkbenchListFragment list = show(Screens.openWorkbench(), 2, 0, "#3");
            // An unchanged toast count after the tap means no failure message was shown.
            int toasts = ShadowToast.shownToastCount();
            act(list, "#3", "我知道了|重发配送", "我知道了", null);
            assertEquals(toasts, ShadowToast.shownToastCount());
        } finally {
            new OrderCalls().register(server);
        }
    }

    @Test
    public void tipDialogAddsTheTipToTheWaitingDelivery() {
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();
        WorkbenchListFragment list = show(main, 0, 2, "#8");
        act(list, "#8", "加小费|取消配送", "加小费", null);
        // blockingFirst waits for the tip call's result, and onGetTip then shows the dialog for
        // MY20005.
        list.onGetTip(new NewWorkbenchListModel().getTip("MY20005", "P200058", "30001").blockingFirst());
        Screens.settle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(visibleText(dialog), visibleText(dialog).contains("￥6.00"));
        ((EditText) dialog.findViewById(R.id.et_tip)).setText("3");
        tap(dialog, "确定");
        assertEquals("3.00", field(server, "MY20005", "tipFee"));
    }
}

/*
 * Walks the takeaway tab's sub-tabs on the main workbench and taps each card's buttons through
 * Screens.act. After each tap it reads the changed order field back from the server. The steps
 * depend on their order. An order accepted in sub-tab 0 reappears first in sub-tab 1. The
 * logistics balance is zeroed for #10 only and restored before #9. The failed #10 later shows in
 * the 异常处理 tab, linking to ChargeActivity.
 */
package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.act;
import static com.wellatra.takeaway.workbench.Screens.field;
import static com.wellatra.takeaway.workbench.Screens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.ChargeActivity;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;

import org.junit.Test;

import standin.Purchases;

/**
 * The takeaway cards' buttons, as the server names them per tab, each changing the order on the
 * server; accepting moves the order to the next sub-tab and its count.
 */
public class WorkbenchCardActionsTest extends StandInTest {

    /**
     * Changes logistics account 50001 under the server data's lock, as Screens.field does, since
     * the app's calls run on RxJava schedulers.
     */
    private static void setBalance(double balance) {
        synchronized (server.data()) {
            server.data().find("logisticsAccounts", "accountId", 50001).addProperty("balance", balance);
        }
    }

    @Test
    public void takeawayCardsAcceptRefuseAndHandleTheDelivery() {
        Purchases.buyPlanAndDataService(server);
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();

        // Outer tab 0 is 外卖 and inner 0 its first sub-tab; show fails unless #12 heads it.
        WorkbenchListFragment list = show(main, 0, 0, "#12");
        // Accepting #12 (MY20001) sets status 3, and #11 then heads the list; refusing it sets
        // status 6.
        act(list, "#12", "拒单|接单", "接单", null);
        assertEquals("3", field(server, "MY20001", "status"));
        act(list, "#11", "拒单|接单", "拒单", null);
        assertEquals("6", field(server, "MY20002", "status"));

        list = show(main, 0, 1, "#12");
        // #12 is now first under 发起配送, with the tab counts reading 接单(10) and 发起配送(4).
        assertTrue(visibleText(Screens.container(main).getView()).contains("接单(10)\n发起配送(4)"));
        act(list, "#12", "自配送|发起配送", "自配送", null);
        assertEquals("1", field(server, "MY20001", "logisticsType"));
        // After #12 goes to self-delivery (logisticsType 1), #16 heads the list; starting its
        // delivery sets logisticsCode 0.
        act(list, "#16", "自配送|发起配送", "发起配送", null);
        assertEquals("0", field(server, "MY20018", "logisticsCode"));
        // without money in the logistics account the delivery fails; the card then links to the top-up
        setBalance(0);
        act(list, "#10", "自配送|发起配送", "发起配送", null);
        assertEquals("2", field(server, "MY20003", "logisticsAccountErrType"));
        setBalance(120);
        // Refreshing after the balance is restored reloads the list, so #9 heads it and #10's
        // error stays recorded.
        list.getRecyclerView().refresh();
        Screens.settle();
        // an order of another logistics type goes to the Weex page that confirms the delivery
        act(list, "#9", "自配送|发起配送", "发起配送", null);
        // The started intent's data string is the Weex page address, checked for its path and
        // order.
        String page = nextStarted(main).getDataString();
        assertTrue(page, page.contains("/sureDelivery/") && page.contains("orderId=MY20004"));

        list = show(main, 0, 2, "#16");
        // Tapping the status text opens the courier location page.
        list.getRecyclerView().findViewById(R.id.text_states).performClick();
        page = nextStarted(main).getDataString();
        assertTrue(page, page.contains("/biker-location/"));
        act(list, "#16", "加小费|取消配送", "加小费", null);
        page = nextStarted(main).getDataString();
        assertTrue(page, page.contains("/orderGrabbing/") && page.contains("mengYouNo=MY20018"));
        // Cancelling with 取消物流 in the dialog sets #16's logisticsCode to 5.
        act(list, "#16", "加小费|取消配送", "取消配送", "取消物流");
        assertEquals("5", field(server, "MY20018", "logisticsCode"));

        list = show(main, 0, 3, "#7");
        // #7 offers only 取消配送; choosing 转自配送 in its dialog sets logisticsType 1 on MY20006.
        act(list, "#7", "取消配送", "取消配送", "转自配送");
        assertEquals("1", field(server, "MY20006", "logisticsType"));

        list = show(main, 0, 6, "#16");
        // Sub-tab 6 lists #16 again, where 重发配送 resets its logisticsCode to 0.
        act(list, "#16", "转自配送|重发配送", "重发配送", null);
        assertEquals("0", field(server, "MY20018", "logisticsCode"));
        act(list, "#4", "转自配送|重发配送", "转自配送", "转自配送");
        assertEquals("1", field(server, "MY20009", "logisticsType"));

        // In 异常处理, #10's card carries the balance error, and its grey view opens ChargeActivity.
        list = show(main, 2, 0, "#10");
        assertTrue(visibleText(list.getView()).contains("物流账户余额不足，点击充值"));
        list.getRecyclerView().findViewById(R.id.view_grey).performClick();
        assertEquals(ChargeActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}

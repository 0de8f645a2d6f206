/*
 * Opens the order detail screen for one order number in store 30001 and checks the detail
 * container's text. Calls are tested by tapping a view, confirming the dialog with 确定, and reading
 * the dial intent that follows. The trace test first cancels MY20005's delivery through the model,
 * so the expanded logistics trace has that entry to show.
 */
package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.choose;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.workbench.activity.WorkbenchOrderDetailActivity;
import com.wellatra.takeaway.workbench.model.NewWorkbenchListModel;

import org.junit.Test;

/** One order's detail panel: goods, income, refund, the logistics trace, calling the customer or the courier. */
public class WorkbenchOrderDetailTest extends StandInTest {

    private static WorkbenchOrderDetailActivity open(String no) {
        return Screens.open(WorkbenchOrderDetailActivity.class, new Intent().putExtra("mengYouNo", no).putExtra("storeId", "30001"));
    }

    /**
     * getNextStartedActivity hands back and removes the next started intent, so each call reads
     * only its own dial.
     */
    private static String called(WorkbenchOrderDetailActivity page, int view) {
        page.findViewById(R.id.ll_order_detail_container).findViewById(view).performClick();
        Screens.settle();
        choose("确定");
        Intent call = shadowOf(page).getNextStartedActivity();
        return call.getAction() + " " + call.getDataString();
    }

    @Test
    public void refundOrderShowsGoodsIncomeAndRefundAndCallsCustomerAndCourier() {
        signIn("13800000001", "abc123");
        WorkbenchOrderDetailActivity page = open("MY20011");
        String text = visibleText(page.findViewById(R.id.ll_order_detail_container));
        for (String shown : new String[]{"商品（2）", "宫保鸡丁\nx1\n￥28.00", "当前配送员： 骑手：赵师傅", "本单预计收入", "30.6",
                        "顾客申请退款", "申请退款金额：36.00", "退款理由：餐品洒了", "云管家单号：MY20011", "物流订单号：LGMY20011"}) {
            // Each string must appear in the detail text, and a failure shows the whole text.
            assertTrue(shown + " in " + text, text.contains(shown));
        }
        // The phone icon dials the customer and the courier name dials 13700000003.
        assertEquals(Intent.ACTION_DIAL + " tel:13900000002", called(page, R.id.iv_phone));
        assertEquals(Intent.ACTION_DIAL + " tel:13700000003", called(page, R.id.tv_people));
    }

    @Test
    public void expandingTheLogisticsShowsItsTrace() {
        signIn("13800000001", "abc123");
        // blockingFirst waits until the cancellation is stored, before the screen loads its trace.
        new NewWorkbenchListModel().cancelOrder("MY20005", 1, "30001").blockingFirst();
        WorkbenchOrderDetailActivity page = open("MY20005");
        // show_more_view expands the trace list rvTrace, which is then read after settling.
        page.findViewById(R.id.show_more_view).performClick();
        Screens.settle();
        assertTrue(visibleText(page.findViewById(R.id.rvTrace)).contains("商家取消配送"));
    }
}

/*
 * Checks the button names OrderStyleUtil gives the last row of an order, both in the orders-tab
 * style and in the workbench new-order style. The order helper builds a delivered channel 1 order
 * placed now and appends the fields under test after the base fields. The tests rely on repeated
 * keys, such as channel or orderStartTime, taking effect. The names helper joins the button names
 * in list order with "|", so each expected string also fixes the order of the buttons.
 */
package com.wellatra.takeaway.order;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.workbench.OrderStyleUtil;
import com.wellatra.takeaway.workbench.vo.OrderButtonVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/** The buttons an order's state gives its row, in the orders tab and in the workbench lists. */
public class OrderButtonsTest extends StandInTest {

    @Test
    public void theOrdersTabOffersWhatTheOrderAllows() {
        // With a claim flag, delivery code 4 and status 5, the four buttons must appear in this
        // order.
        assertEquals("发起索赔|补发物流|部分退款|打印小票", orderTab("'status':5,'logisticsCode':4,'claimFlag':1"));
        assertEquals("a resent order", "部分退款|打印小票", orderTab("'status':5,'logisticsCode':4,'oldOrderId':'MY1'"));
        assertEquals("unpaid", "", orderTab("'status':1"));
        assertEquals("打印小票", orderTab("'status':8,'isRefundAll':1"));
        assertEquals("退款|打印小票", orderTab("'status':3,'channel':4"));
        // An orderStartTime far in the past drops 退款 and leaves only printing.
        assertEquals("older than two days", "打印小票", orderTab("'status':3,'channel':4,'orderStartTime':'2020-01-01 12:00:00'"));
    }

    @Test
    public void theWorkbenchListsOfferTheNextStep() {
        assertEquals("取消订单|接单", workbench("'status':2"));
        assertEquals("确认出餐", workbench("'status':3,'deliveryType':2"));
        assertEquals("确认出餐", workbench("'status':3,'isThirdShipping':0"));
        assertEquals("发起配送", workbench("'status':3,'logisticsType':2"));
        // With logisticsCode 6 a third-party delivery offers a resend plus a switch to self
        // delivery. Under code 5 and type 5 (next line) only the resend is offered.
        assertEquals("重发配送|转为自配送", workbench("'status':3,'logisticsType':2,'logisticsCode':6"));
        assertEquals("重发配送", workbench("'status':3,'logisticsType':5,'logisticsCode':5"));
        assertEquals("拒绝|同意", workbench("'status':7"));
        // Status 4 with these delivery fields leaves the last row without buttons.
        assertEquals("", workbench("'status':4,'logisticsType':2,'logisticsCode':3"));
    }

    private static String orderTab(String state) {
        return names(OrderStyleUtil.toOrderStyle(order(state)));
    }

    private static String workbench(String state) {
        return names(OrderStyleUtil.toWorkbenchNewOrderStyle(order(state)));
    }

    /** A delivered order of channel 1 placed now, with state over it. */
    private static OrderItem order(String state) {
        // Uses the same pattern as orderStartTime, so the order counts as placed just now.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String json = "{'mengYouNo':'MY9','storeId':1,'channel':1,'deliveryType':1,'salesType':0,'payType':1,"
                + "'totalPrice':10,'income':8,'orderStartTime':'" + now + "'," + state + "}";
        // Single quotes keep the Java literals readable. Turning them into double quotes yields
        // valid JSON for Gson.
        return new Gson().fromJson(json.replace('\'', '"'), OrderItem.class);
    }

    private static String names(List<OrderItemVo> rows) {
        // Only the last row's buttons count. An empty rows list would make get(-1) throw.
        return rows.get(rows.size() - 1).getButtons().stream().map(OrderButtonVo::getName).collect(Collectors.joining("|"));
    }
}

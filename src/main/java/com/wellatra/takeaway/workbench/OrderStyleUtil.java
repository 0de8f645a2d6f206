/*
 * Turns one order returned by the server into a flat list of OrderItemVo rows, each tagged with an
 * OrderConstant holder uiType, so one list can draw an order card section by section. The public
 * to...Style methods append rows in display order: title, then customer or dine-in block, courier,
 * food summary and note, money, refund, order info, and last a button row. Each private
 * generate... method fills one row from the same OrderItem, copying the in-house order number and
 * usually the channel onto it. The food row's listSize counts the rows that follow it in its
 * group, and the button row's listSize counts the rows before it. getOrderTitle, getOrderStatus
 * and getDistance turn codes and raw values into display text.
 */
package com.wellatra.takeaway.workbench;

import android.text.TextUtils;

import com.wellatra.common.utils.BigDecimalUtils;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.RefundItem;
import com.wellatra.takeaway.user.base.BasicUserParams;
import com.wellatra.takeaway.util.DateUtils;
import com.wellatra.takeaway.util.EditTextUtils;
import com.wellatra.takeaway.workbench.vo.BasketVo;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.OrderButtonVo;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 转换vo帮助类
 */
public class OrderStyleUtil {

    public static List<OrderItemVo> toWorkbenchNormalStyle(OrderItem orderItem) {
        List<OrderItemVo> list = new ArrayList<>();
        int[] types = new int[]{0, 3, 4, 6, 1};
        new OrderItemVo();
        return list;
    }

    /**
     * 核心代码,数据转换UIVO,新订单和待处理订单
     *
     * @param orderItem 接口返回的对应请求数据
     */
    public static List<OrderItemVo> toWorkbenchNewOrderStyle(OrderItem orderItem) {
        // Returns an empty list for a null order. Otherwise it builds the workbench card for new
        // and pending orders, passing fromOrder=false so generateTopTitle and generateButtons pick
        // the workbench variants, such as the accept, cancel and dispatch buttons.
        List<OrderItemVo> list = new ArrayList<>();
        if (orderItem != null) {
            list.add(generateTopTitle(orderItem,false));
            list.add(generateCustomer(orderItem));
            // The courier row is added only when at least one logistics log exists, because
            // generateCourier reads element 0 of that list.
            if (orderItem.getLogisticsLogDtoList() != null && orderItem.getLogisticsLogDtoList().size() > 0) {
                list.add(generateCourier(orderItem));
            }
            // i keeps the index the food row is about to take, so its group size can be set once
            // the optional note row is known.
            int i = list.size();
            list.add(generateFood(orderItem));
            if (!TextUtils.isEmpty(orderItem.getDescription())) {
                list.add(generateFoodInfo(orderItem));
                list.get(i).setListSize(1);
            }

            // j counts the rows added after the food row: 1 when the note row was added, otherwise
            // 0. For example, food at index 2 with a list size of 4 gives 4 - 2 - 1 = 1.
            int j = list.size() - i - 1;
            list.get(i).setListSize(j);
            list.add(generateOrderMoney(orderItem));
            // Status 7, 8 and 9 are the statuses getOrderStatus labels as refund requested, refund
            // succeeded and refund failed. The null check comes first because comparing the Long
            // with == 7 unboxes it.
            if (orderItem.getStatus() != null && (orderItem.getStatus() == 7 || orderItem.getStatus() == 8 || orderItem.getStatus() == 9)) {
                list.add(generateRefund(orderItem));
            }
            // A non-null btnName selects the fixed delivery button pair. Otherwise the
            // status-driven workbench buttons are used. In both cases the row receives the number
            // of rows already in the list.
            if (orderItem.getBtnName() != null) {
                list.add(deliveryDetialGenerateButtons(orderItem, list.size()));
            } else {
                list.add(generateButtons(orderItem, false, list.size()));
            }
        }
        return list;
    }

    /**
     * Builds a button row whose buttons do not depend on order state: "close" with style 2 and
     * CANCEL_LOGISTICS with style 3, both passed as string operations. totalPrice must be
     * non-null, because toString is called on it for text3.
     */
    private static OrderItemVo deliveryDetialGenerateButtons(OrderItem orderItem, int listSize) {
        OrderItemVo orderItemVo = new OrderItemVo();
        orderItemVo.setChannel(orderItem.getChannel());
        orderItemVo.setOrderNo(orderItem.getMengYouNo());
        orderItemVo.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        orderItemVo.setUiType(OrderConstant.HOLDER_BUTTON);

        List<OrderButtonVo> buttons = new ArrayList<>();

        //：关闭 取消物流
        buttons.add(new OrderButtonVo(2, "关闭", "close"));
        buttons.add(new OrderButtonVo(3, "取消物流", "CANCEL_LOGISTICS"));
        orderItemVo.setButtons(buttons);
        orderItemVo.setText2(orderItem.getMengYouNo());
        orderItemVo.setText3(orderItem.getTotalPrice().toString());
        orderItemVo.setDelivery(true);//用于区别配送UI
        orderItemVo.setListSize(listSize);
        return orderItemVo;
    }

    /**
     * Builds the customer row for the delivery detail view, with fromOrder false. All three phone
     * branches give the same text, the name, three spaces, then the phone. Only an empty phone
     * leaves text1 as the bare customer name.
     */
    private static OrderItemVo generateDeliveryCustomer(OrderItem orderItem) {
        OrderItemVo vo = new OrderItemVo();
        vo.setOrderNo(orderItem.getMengYouNo());
        vo.setUiType(OrderConstant.DELIVERY_DEAL_DETAIL);
        vo.setFromOrder(false);
        vo.setChannel(orderItem.getChannel());

        //处理手机号
        if (EditTextUtils.isMobileNO(orderItem.getRecipientPhone())) {
            vo.setText1(orderItem.getCustomerName() + "   " + orderItem.getRecipientPhone());
        } else if (!TextUtils.isEmpty(orderItem.getRecipientPhone()) && orderItem.getRecipientPhone().split(",").length == 2) {
            vo.setText1(orderItem.getCustomerName() + "   " + orderItem.getRecipientPhone());
        } else if (!TextUtils.isEmpty(orderItem.getRecipientPhone())) {
            vo.setText1(orderItem.getCustomerName() + "   " + orderItem.getRecipientPhone());
        } else {
            vo.setText1(orderItem.getCustomerName());
        }
        //处理地址
        if (orderItem.getAddress() != null && orderItem.getAddress() != null) {
            // The address is joined to the formatted distance with a bullet. For example, distance
            // "850.4" ends the text with "•850.0m".
            vo.setText2(orderItem.getAddress() + "•" + getDistance(orderItem.getDistance()));
        }
        vo.setText3(orderItem.getOrderStartTime());
        return vo;
    }

    /**
     * 配送详情的拼装数据的方法
     *
     * @param orderItem 接口返回的对应请求数据
     */
    public static List<OrderItemVo> toDeliveryStyleD(OrderItem<OperateBtnTypeVo> orderItem) {
        // Builds exactly three rows: the workbench title, the delivery customer, and a button row
        // made inline from the server's button list. btnName must be non-null here, since its size
        // is read in the loop, and totalPrice must be non-null for its toString call.
        List<OrderItemVo> list = new ArrayList<>();
        if (orderItem != null) {
            list.add(generateTopTitle(orderItem,false));
            list.add(generateDeliveryCustomer(orderItem));
            OrderItemVo orderItemVo = new OrderItemVo();
            orderItemVo.setChannel(orderItem.getChannel());
            orderItemVo.setOrderNo(orderItem.getMengYouNo());
            orderItemVo.setUiType(OrderConstant.HOLDER_BUTTON);

            List<OrderButtonVo> buttons = new ArrayList<>();
            //：在接口中取按钮的名字和类型
            for (int j = 0; j < orderItem.getBtnName().size(); j++) {
                OperateBtnTypeVo operateBtnTypeVo = orderItem.getBtnName().get(j);
                // An operateType of "DETAIL" gets style 2 and every other type gets style 3. The
                // label and the operation string are passed through unchanged. operateType must be
                // non-null, because equals is called on it.
                buttons.add(new OrderButtonVo(operateBtnTypeVo.getOperateType().equals("DETAIL") ? 2 : 3,
                        operateBtnTypeVo.getBtnTitle(), operateBtnTypeVo.getOperateType()));
            }
            orderItemVo.setButtons(buttons);
            orderItemVo.setText2(orderItem.getMengYouNo());
            orderItemVo.setText3(orderItem.getTotalPrice().toString());
            orderItemVo.setDelivery(true);//用于区别配送UI
            list.add(orderItemVo);
        }
        return list;
    }

    /**
     * 核心代码,转换异构view的核心方法
     *
     * @param orderItem 接口返回的对应请求数据
     */
    public static List<OrderItemVo> toOrderStyle(OrderItem<?> orderItem) {
        // The order-history variant, with fromOrder=true. Order type 201 replaces the customer,
        // courier, food, money, refund and info rows with the single row from generateZhengcan.
        // The title row and the button row are added in both cases. A null order gives an empty
        // list.
        List<OrderItemVo> list = new ArrayList<>();
        if (orderItem != null) {
            list.add(generateTopTitle(orderItem,true));

            if (orderItem.getOrderType() != null && orderItem.getOrderType() == 201) {
                list.add(generateZhengcan(orderItem));
            } else {

                //客户信息
                list.add(generateCustomer(orderItem));

                //配送信息
                if (orderItem.getLogisticsLogDtoList() != null && orderItem.getLogisticsLogDtoList().size() > 0) {
                    list.add(generateCourier(orderItem));
                }

                //非表单数据，不显示菜品和份数的合计
                Integer source = orderItem.getSource();
                // The only case this excludes is a form order: source -1 with no original order
                // id. A resend keeps its full food rows even when its source is -1. Form orders
                // get a food row only when they carry a note, and generateFood then shows the note
                // instead of item counts. That row gets no listSize.
                if (!TextUtils.isEmpty(orderItem.getOldOrderId()) || source == null || source != -1) {
                    //菜品信息
                    int i = list.size();
                    list.add(generateFood(orderItem));
                    if (!TextUtils.isEmpty(orderItem.getDescription())) {
                        list.add(generateFoodInfo(orderItem));
                        list.get(i).setListSize(1);
                    }
                    // The group counting here matches toWorkbenchNewOrderStyle: the food row's
                    // listSize becomes 1 when a note row follows it, otherwise 0.
                    int j = list.size() - i - 1;
                    list.get(i).setListSize(j);
                } else if (!TextUtils.isEmpty(orderItem.getDescription())) {
                    //非表单数据有备注显示备注
                    list.add(generateFood(orderItem));
                }

                // This condition is the negation of the one above, so the money row is left out
                // for form orders only. Its then-branch is empty and the money row sits in the
                // else.
                if (TextUtils.isEmpty(orderItem.getOldOrderId()) && source != null && source == -1) {

                } else {
                    //订单金额信息
                    list.add(generateOrderMoney(orderItem));
                }

                //退款信息
                if (orderItem.getIsRefundAll() != null && orderItem.getIsRefundAll() == 1) {
                    // 已完全退款
                    list.add(generateRefund(orderItem));
                } else if (orderItem.getPartFoods() != null && orderItem.getPartFoods().size() > 0) {
                    // 部分退款
                    list.add(generatePartRefundTitle(orderItem));
                    // After the partial-refund header, one refund item row is appended per
                    // partFoods entry, in list order. Each row carries the in-house order number.
                    int i = 0;
                    while (i < orderItem.getPartFoods().size()) {
                        list.add(generatePartRefundFoodItem(orderItem.getPartFoods().get(i), orderItem.getMengYouNo()));
                        i++;
                    }
                }
                //订单信息(完成时间，下单时间，订单号)
                list.add(generateOrderInfo(orderItem));
            }

            // The same button-row choice as the workbench path, but with fromOrder=true. It also
            // applies to order type 201, whose single dine-in row is followed directly by the
            // buttons.
            if (orderItem.getBtnName() != null) {
                //配送订单按钮
                list.add(deliveryDetialGenerateButtons(orderItem, list.size()));
            } else {
                //按钮组
                list.add(generateButtons(orderItem, true, list.size()));
            }
        }
        return list;
    }

    /**
     * The completion-time line is set only when a finish time exists, and the original-order line
     * only for resends. text3 holds getOrderNo and text4 holds getMengYouNo, each behind its own
     * label.
     */
    private static OrderItemVo generateOrderInfo(OrderItem orderItem) {
        OrderItemVo orderItemVo = new OrderItemVo();
        orderItemVo.setChannel(orderItem.getChannel());
        orderItemVo.setOrderNo(orderItem.getMengYouNo());
        orderItemVo.setUiType(OrderConstant.HOLDER_ORDER_INFO);
        if (!TextUtils.isEmpty(orderItem.getFinishedTime())) {
            orderItemVo.setText1("完成时间：" + orderItem.getFinishedTime());
        }
        orderItemVo.setText2("下单时间：" + orderItem.getOrderStartTime());
        orderItemVo.setText3("三方平台单号：" + orderItem.getOrderNo());
        orderItemVo.setText4("云管家单号：" + orderItem.getMengYouNo());
        //重发单原单号
        if (!TextUtils.isEmpty(orderItem.getOldOrderId())) {
            orderItemVo.setText5("原订单号：" + orderItem.getOldOrderId());
        }
        return orderItemVo;
    }

    /**
     * With fromOrder true, this builds the history actions: claim, resend logistics, partial
     * refund, refund and print receipt. With fromOrder false, it builds the workbench actions
     * chosen by status. Buttons use the integer-action constructor: the first argument is the
     * style, 2 or 3, and the third is the action code handled elsewhere.
     */
    private static OrderItemVo generateButtons(OrderItem orderItem, boolean fromOrder, int listSize) {
        OrderItemVo orderItemVo = new OrderItemVo();
        orderItemVo.setChannel(orderItem.getChannel());
        orderItemVo.setOrderNo(orderItem.getMengYouNo());
        orderItemVo.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        orderItemVo.setUiType(OrderConstant.HOLDER_BUTTON);
        List<OrderButtonVo> buttons = new ArrayList<>();
        OrderButtonVo buttonVo;
        Long status;
        if (fromOrder) {

            //发起索赔
            if (orderItem.getClaimFlag() != null && orderItem.getClaimFlag() == 1 && orderItem.getStatus() == 5) {
                buttonVo = new OrderButtonVo(2, "发起索赔", 13);
                buttonVo.setStoreName(orderItem.getStoreName());
                buttons.add(buttonVo);
            }

            //补发物流按钮
            if ((orderItem.getDeliveryType() == null || orderItem.getDeliveryType() != 2) && TextUtils.isEmpty(orderItem.getOldOrderId())
                    && orderItem.getLogisticsCode() != null
                    && (orderItem.getLogisticsCode() >= 0 && orderItem.getLogisticsCode() <= 4 || orderItem.getLogisticsCode() == 7)
                    && (orderItem.getStatus() == 4 || orderItem.getStatus() == 5 || orderItem.getStatus() == 9)) {
                // Resend logistics is offered only for non-pickup orders that are not resends
                // themselves, with logistics code 0 to 4 or 7 and status 4, 5 or 9. The address,
                // coordinates, note, customer name, phone and store name are copied onto the
                // button for whatever handles action 12.
                buttonVo = new OrderButtonVo(2, "补发物流", 12);
                buttonVo.setAddress(orderItem.getAddress());
                buttonVo.setLongitude(orderItem.getLongitude());
                buttonVo.setLatitude(orderItem.getLatitude());
                buttonVo.setDescription(orderItem.getDescription());
                buttonVo.setUserName(orderItem.getCustomerName());
                buttonVo.setMobile(orderItem.getRecipientPhone());
                buttonVo.setStoreName(orderItem.getStoreName());
                buttons.add(buttonVo);
            }

            //部分退款
            if (orderItem.getChannel() < 2 && orderItem.getStatus() != 1 && orderItem.getStatus() != 6
                    && (orderItem.getIsRefundAll() == null || orderItem.getIsRefundAll() == 0)) {
                // Partial refund requires a channel below 2, a status other than 1 or 6, and an
                // order not already fully refunded. channel must be non-null here, because the <
                // comparison unboxes it.
                buttonVo = new OrderButtonVo(2, "部分退款", 10);
                buttons.add(buttonVo);
            }

            //退款
            if ((orderItem.getChannel() == 4 || orderItem.getChannel() == 7)
                    && DateUtils.isTimeInTwoDays(orderItem.getOrderStartTime()) && orderItem.getStatus() != 1
                    && orderItem.getStatus() != 2 && orderItem.getStatus() != 6 && orderItem.getStatus() != 7
                    && (orderItem.getIsRefundAll() == null || orderItem.getIsRefundAll() == 0)) {
                // A refund needs channel 4 or 7, a start time within two days as judged by
                // DateUtils.isTimeInTwoDays, a status outside 1, 2, 6 and 7, and no full refund.
                // showRefundButton then narrows this further, and later checks can turn it back to
                // false.
                boolean showRefundButton = false;
                if(orderItem.getChannel()==7){
                    // For channel 7, refund is allowed with no logistics code, or with code below
                    // 3, or with code 5, 6, 50 or 99. For example, code 4 leaves the flag false.
                    if (orderItem.getLogisticsCode() == null ||
                            //物流状态异常，超时未派单 逆向取消订单等可以退款
                            orderItem.getLogisticsCode()<3 || orderItem.getLogisticsCode()==5||
                                    orderItem.getLogisticsCode()==6 ||orderItem.getLogisticsCode()==50 ||orderItem.getLogisticsCode()==99) {
                        showRefundButton = true;
                    }
                }else {
                    //表单订单及订单类型400、500不显示退款按钮
                    if(orderItem.getSource() != null && orderItem.getSource()==-1){
                    }else if(orderItem.getOrderType() != null && (orderItem.getOrderType()==400 || orderItem.getOrderType()==500)){
                    }else {
                        // The two empty branches deliberately leave the flag false. That covers
                        // form orders (source -1) and order types 400 and 500, so only the
                        // remaining channel-4 orders reach true.
                        showRefundButton =true;
                    }
                }

                if(orderItem.getOrderType() != null && orderItem.getOrderType()==201  && orderItem.getPayStatus()!=null &&  orderItem.getPayStatus()==1){//未支付订单不显示退款按钮
                    showRefundButton = false;
                }
                // For one fixed pid read from the BasicUserParams singleton, the refund button is
                // hidden no matter what the checks above decided.
                if(BasicUserParams.getInstance().getPid() == Long.parseLong("4020291296642")){
                    showRefundButton =false;
                }
                if(showRefundButton){
                    buttonVo = new OrderButtonVo(2, "退款", 11);
                    buttons.add(buttonVo);
                }
            }
            // This check runs on every fromOrder call, so getStatus must be non-null on this path;
            // comparing the Long with 1 unboxes it. Every status except 1 gets the print-receipt
            // button, which always comes last.
            if (orderItem.getStatus() != 1) {
                buttonVo = new OrderButtonVo(2, "打印小票", 0);
                buttons.add(buttonVo);
            }
        } else {
            // The status is assigned and null-checked in one step. A null status adds no buttons
            // in this block.
            if ((status = orderItem.getStatus()) != null) {
                // For status 2, the cancel button (style 2, action 6) is added before the accept
                // button (style 3, action 5). The workbench pairs below use the same order, style
                // 2 first.
                if (status == 2) {//待接单
                    buttonVo = new OrderButtonVo(3, "接单", 5);
                    buttons.add(new OrderButtonVo(2, "取消订单", 6));
                    buttons.add(buttonVo);
                } else if (status == 3) {//待处理订单
                    // Status 3 is tried in order: pickup (deliveryType 2), then isThirdShipping 0,
                    // then logisticsType 2, then logisticsType 5 or 6, then logisticsType 0 or 1.
                    // A status-3 order matching none of these gets no button from this block.
                    if (orderItem.getDeliveryType() != null && orderItem.getDeliveryType() == 2) {
                        buttonVo = new OrderButtonVo(3, "确认出餐", 9);
                        buttons.add(buttonVo);
                    } else if (orderItem.getIsThirdShipping() != null && orderItem.getIsThirdShipping() == 0) {

                        // Logistics code 5 or 6, which generateTopTitle shows as a delivery
                        // exception, switches to a redispatch plus switch-to-self-delivery pair.
                        // Any other code gets confirm-ready.
                        if (orderItem.getLogisticsCode() != null && (orderItem.getLogisticsCode() == 6 || orderItem.getLogisticsCode() == 5)) {
                            buttonVo = new OrderButtonVo(3, "转为自配送", 4);
                            buttons.add(new OrderButtonVo(2, "重发配送", 3));//重新可发单
                            buttons.add(buttonVo);
                        } else {
                            buttonVo = new OrderButtonVo(3, "确认出餐", 9);
                            buttons.add(buttonVo);
                        }

                    } else if (orderItem.getLogisticsType() != null && orderItem.getLogisticsType() == 2) {

                        if (orderItem.getLogisticsCode() != null && (orderItem.getLogisticsCode() == 6 || orderItem.getLogisticsCode() == 5)) {
                            buttonVo = new OrderButtonVo(3, "转为自配送", 4);
                            buttons.add(new OrderButtonVo(2, "重发配送", 3));//重新可发单
                            buttons.add(buttonVo);
                        } else {
                            // Starting delivery and redispatch both use action code 3. Only the
                            // label and the style differ.
                            buttonVo = new OrderButtonVo(3, "发起配送", 3);
                            buttons.add(buttonVo);
                        }

                    } else if (orderItem.getLogisticsType() != null && (orderItem.getLogisticsType() == 5 || orderItem.getLogisticsType() == 6)) {

                        // For logisticsType 5 or 6, an exception offers redispatch alone, without
                        // the switch-to-self-delivery button.
                        if (orderItem.getLogisticsCode() != null && (orderItem.getLogisticsCode() == 6 || orderItem.getLogisticsCode() == 5)) {
                            buttonVo = new OrderButtonVo(2, "重发配送", 3);//重新可发单
                            buttons.add(buttonVo);
                        } else {
                            buttonVo = new OrderButtonVo(3, "发起配送", 3);
                            buttons.add(buttonVo);
                        }

                    } else if (orderItem.getLogisticsType() != null && (orderItem.getLogisticsType() == 0 || orderItem.getLogisticsType() == 1)) {

                        buttonVo = new OrderButtonVo(3, "确认出餐", 9);
                        buttons.add(buttonVo);
                    }
                } else if ((status = orderItem.getStatus()) == 7) {
                    buttonVo = new OrderButtonVo(3, "同意", 1);
                    buttons.add(new OrderButtonVo(2, "拒绝", 2));
                    buttons.add(buttonVo);
                }
            }
            // This runs after, and separately from, the status-3 branches above. It appends a
            // switch-to-self-delivery button when logistics code 5 or 6 comes with the exact
            // manual-cancel error text. Inside this else branch, !fromOrder is always true.
            if (orderItem.getStatus() != null && !fromOrder
                    && (status = orderItem.getStatus()) == 3 && orderItem.getLogisticsCode() != null
                    && (orderItem.getLogisticsCode() == 6 || orderItem.getLogisticsCode() == 5)
                    && orderItem.getLogisticsError() != null && orderItem.getLogisticsError().equals("配送手动取消")) {
                buttonVo = new OrderButtonVo(3, "转为自配送", 4);
                buttons.add(buttonVo);
            }
        }
        orderItemVo.setButtons(buttons);
        // An invoiced order (hasInvoiced 1) puts the invoice title and tax number in text1. An
        // empty tax number is shown as the none text.
        if (orderItem.getHasInvoiced() != null && orderItem.getHasInvoiced() == 1) {
            String ein = TextUtils.isEmpty(orderItem.getEin()) ? "无" : orderItem.getEin();
            orderItemVo.setText1("抬头：" + orderItem.getInvoiceTitle() + "\n" + "税号：" + ein);
        }
        orderItemVo.setText2(orderItem.getMengYouNo());
        // listSize here is the number of rows that come before the button row in the list.
        orderItemVo.setListSize(listSize);
        return orderItemVo;
    }

    /**
     * Callers add this note row only when the description is non-empty. Gift activities are
     * appended after a blank line only when present.
     */
    private static OrderItemVo generateFoodInfo(OrderItem orderItem) {
        OrderItemVo vo = new OrderItemVo();
        vo.setChannel(orderItem.getChannel());
        vo.setOrderNo(orderItem.getMengYouNo());
        vo.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        vo.setUiType(OrderConstant.HOLDER_FOOD_NOTE);
        String foodBasic = "备注：" + orderItem.getDescription();
        if (!TextUtils.isEmpty(orderItem.getOrderActivities())) {
            foodBasic += "\n\n赠品：" + orderItem.getOrderActivities();
        }
        vo.setText1(foodBasic);
        return vo;
    }

    /**
     * Status 6 (invalid, per getOrderStatus) shows the cancel reason, and every other status shows
     * the refund reason. A missing reason sets text1 to null. text2 is the refund total with a
     * "-¥" prefix. getStatus must be non-null, since == 6 unboxes it.
     */
    private static OrderItemVo generateRefund(OrderItem orderItem) {
        OrderItemVo vo = new OrderItemVo();
        vo.setChannel(orderItem.getChannel());
        vo.setOrderNo(orderItem.getMengYouNo());
        vo.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        vo.setUiType(OrderConstant.HOLDER_REFUND_INFO);
        if (orderItem.getStatus() == 6) {
            //已取消
            if (!TextUtils.isEmpty(orderItem.getCancelOrderDescription())) {
                vo.setText1("原因：" + orderItem.getCancelOrderDescription());
            } else {
                vo.setText1(null);
            }

        } else {
            //已退款
            if (!TextUtils.isEmpty(orderItem.getRefundDescription())) {
                vo.setText1("原因：" + orderItem.getRefundDescription());
            } else {
                vo.setText1(null);
            }
        }
        vo.setText2("-¥" + BigDecimalUtils.formatBigDecimalWithNoZeroEnd(orderItem.getRefundTotal()));
        return vo;
    }

    /**
     * Only a header row; the refunded items follow it as separate rows added by toOrderStyle.
     */
    private static OrderItemVo generatePartRefundTitle(OrderItem orderItem) {
        OrderItemVo vo = new OrderItemVo();
        vo.setChannel(orderItem.getChannel());
        vo.setOrderNo(orderItem.getMengYouNo());
        vo.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        vo.setUiType(OrderConstant.HOLDER_PART_REFUND_FOOD_TITLE);
        return vo;
    }

    /**
     * A null item gives a row with only the order number and uiType. The amount is price times
     * quantity, so 12.5 × 2 gives 25 behind "-¥". A null price or quantity throws inside the try,
     * which prints the trace and leaves text3 unset.
     */
    public static OrderItemVo generatePartRefundFoodItem(RefundItem refundFoodItem, String orderNo) {
        OrderItemVo vo = new OrderItemVo();
        vo.setOrderNo(orderNo);
        vo.setUiType(OrderConstant.HOLDER_PART_REFUND_FOOD_ITEM);
        if (refundFoodItem != null) {
            vo.setText1("退款商品：" + refundFoodItem.getName());
            if (refundFoodItem.getQuantity() != null) {
                vo.setText2("X" + refundFoodItem.getQuantity());
            }
            try {
                BigDecimal money = refundFoodItem.getPrice().multiply(new BigDecimal(refundFoodItem.getQuantity()));
                vo.setText3("-¥" + BigDecimalUtils.formatBigDecimalWithNoZeroEnd(money));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return vo;
    }

    /**
     * text1 is the total price and text2 the income, both with "¥". Activities, payType (as type1)
     * and source are passed through for the view.
     */
    private static OrderItemVo generateOrderMoney(OrderItem orderItem) {
        OrderItemVo orderItemVo = new OrderItemVo();
        orderItemVo.setActivities(orderItem.getActivities());
        orderItemVo.setChannel(orderItem.getChannel());
        orderItemVo.setOrderNo(orderItem.getMengYouNo());
        orderItemVo.setUiType(OrderConstant.HOLDER_MONEY_INFO);
        orderItemVo.setText1("¥" + BigDecimalUtils.formatBigDecimalWithNoZeroEnd(orderItem.getTotalPrice()));
        orderItemVo.setText2("¥" + BigDecimalUtils.formatBigDecimalWithNoZeroEnd(orderItem.getIncome()));
        orderItemVo.setType1(orderItem.getPayType());
        orderItemVo.setSource(orderItem.getSource());
        return orderItemVo;
    }

    /**
     * foodVo must be non-null, because getFoodChild is called on it before the null check below.
     * text1 adds the specs in parentheses, so specs "Large" and attributes "Spicy" give
     * "Name(Large,Spicy)".
     */
    public static OrderItemVo generateFoodItem(FoodVo foodVo, String orderNo) {
        OrderItemVo vo = new OrderItemVo();
        vo.setOrderNo(orderNo);
        vo.setFoodChildren(foodVo.getFoodChild());
        vo.setUiType(OrderConstant.HOLDER_FOOD_ITEM);
        if (foodVo != null) {
            vo.setText1(TextUtils.isEmpty(getSpecs(foodVo.getNewSpecs(), foodVo.getAttributes())) ?
                    foodVo.getName() : foodVo.getName() + "(" + getSpecs(foodVo.getNewSpecs(), foodVo.getAttributes()) + ")");
            if (foodVo.getQuantity() != null) {
                vo.setText2("X" + foodVo.getQuantity());
                // showSpecialUI is set only for quantities above 1 and stays unset when the
                // quantity is null.
                vo.setShowSpecialUI(foodVo.getQuantity() > 1);
            }
            try {
                // The line total is price times quantity. A null price or quantity lands in the
                // catch and leaves text3 unset.
                BigDecimal money = foodVo.getPrice().multiply(new BigDecimal(foodVo.getQuantity()));
                vo.setText3("¥" + BigDecimalUtils.formatBigDecimalWithNoZeroEnd(money));

            } catch (Exception e) {
                e.printStackTrace();
            }

            // text4 repeats the same comma-joined specs and attributes that getSpecs builds, but
            // without the name.
            if(!TextUtils.isEmpty(foodVo.getNewSpecs()) || !TextUtils.isEmpty(foodVo.getAttributes())){
                StringBuffer buffer = new StringBuffer();
                if(!TextUtils.isEmpty(foodVo.getNewSpecs())){
                    buffer.append(foodVo.getNewSpecs());
                }
                if(!TextUtils.isEmpty(foodVo.getAttributes())){
                    if(buffer.length() > 0){
                        buffer.append(",");
                    }
                    buffer.append(foodVo.getAttributes());
                }
                vo.setText4(buffer.toString());
            }

            if(!TextUtils.isEmpty(foodVo.getIngredients())){
                vo.setText5(foodVo.getIngredients());
            }

        }
        return vo;
    }

    /**
     * Returns null when both values are empty. Otherwise it returns either value alone, or
     * "newSpecs,attributes" when both are present.
     */
    private static String getSpecs(String newSpecs, String attributes) {
        String sb = null;
        if (!TextUtils.isEmpty(newSpecs)) {
            sb = newSpecs;
        }
        if (!TextUtils.isEmpty(attributes)) {
            if (!TextUtils.isEmpty(newSpecs)) {
                sb = sb + "," + attributes;
            } else {
                sb = attributes;
            }
        }
        return sb;
    }

    /**
     * logisticsVo must be non-null, because getChannel is read before the check. text2 is the log
     * text, with the taker detail added in parentheses when present.
     */
    public static OrderItemVo generateLogisticItem(LogisticsVo logisticsVo, String orderNo) {
        OrderItemVo vo = new OrderItemVo();
        vo.setOrderNo(orderNo);
        vo.setChannel(logisticsVo.getChannel());
        vo.setUiType(OrderConstant.HOLDER_PROGRESS);
        if (logisticsVo != null) {
            vo.setText1(logisticsVo.getLogTime());
            if(TextUtils.isEmpty(logisticsVo.getTakerDetail())){
                vo.setText2(logisticsVo.getLogisticsLog());
            }else{
                vo.setText2(logisticsVo.getLogisticsLog() + "(" + logisticsVo.getTakerDetail() + ")");
            }
        }
        return vo;
    }

    /**
     * source is copied only for non-resend orders, since an original order id marks a resend. A
     * form order shows its note, or the none text, instead of counts. Other orders need foodNum to
     * fill the texts; a null foodNum leaves them all unset.
     */
    private static OrderItemVo generateFood(OrderItem orderItem) {
        OrderItemVo vo = new OrderItemVo();
        vo.setOrderNo(orderItem.getMengYouNo());
        vo.setUiType(OrderConstant.HOLDER_FOOD);
        vo.setChannel(orderItem.getChannel());
        vo.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        if(TextUtils.isEmpty(orderItem.getOldOrderId())){//有原单号表示是重发单
            vo.setSource(orderItem.getSource());
        }
        if (TextUtils.isEmpty(orderItem.getOldOrderId()) && orderItem.getSource() != null && orderItem.getSource() == -1) {
            vo.setText1("备注：" + (TextUtils.isEmpty(orderItem.getDescription()) ? "无" : orderItem.getDescription()));
            vo.setText2(orderItem.getMengYouNo());
        } else if (orderItem.getFoodNum() != null) {
            vo.setText1(orderItem.getFoodNum() + "件商品");
            vo.setText2(orderItem.getMengYouNo());
            // compareTo is used rather than equals so that a fee such as 0.00 still counts as
            // zero, since compareTo ignores scale. Non-zero fees are printed with BigDecimal's own
            // toString.
            if (orderItem.getPackageFee() != null && new BigDecimal(0).compareTo(orderItem.getPackageFee()) != 0) {
                vo.setText3("¥" + orderItem.getPackageFee());
            }
            if (orderItem.getDeliverFee() != null && new BigDecimal(0).compareTo(orderItem.getDeliverFee()) != 0) {
                vo.setText4("¥" + orderItem.getDeliverFee());
            }

        }
        return vo;
    }


    /**
     * Callers add this row only when the logistics list is non-empty, because only element 0 is
     * read. A missing courier name or phone becomes an empty string in text2. text1 keeps the raw
     * phone and text4 the logistics entry's order number.
     */
    private static OrderItemVo generateCourier(OrderItem<?> orderItem) {
        OrderItemVo courierVo = new OrderItemVo();
        courierVo.setOrderNo(orderItem.getMengYouNo());
        courierVo.setUiType(OrderConstant.HOLDER_COURIER);
        courierVo.setChannel(orderItem.getChannel());
        LogisticsVo logisticsVo;
        logisticsVo = orderItem.getLogisticsLogDtoList().get(0);
        if (logisticsVo != null) {
            courierVo.setText2("配送员：" + (TextUtils.isEmpty(logisticsVo.getTakerName()) ? "" : logisticsVo.getTakerName())
                    + "    " + (TextUtils.isEmpty(logisticsVo.getTakerPhone()) ? "" : logisticsVo.getTakerPhone()));
            courierVo.setText3(DateUtils.covertTime5(DateUtils.dateToStamp(logisticsVo.getCreateTime())) + "    " + logisticsVo.getLogisticsLog());
            courierVo.setText1(logisticsVo.getTakerPhone());
            courierVo.setText4(orderItem.getLogisticsLogDtoList().get(0).getOrderNo());
        }
        return courierVo;
    }

    /**
     * Builds the dine-in card row with the table number and pay status; payStatus 1 shows unpaid,
     * and any other value, including null, shows paid. Dish names from every basket are joined
     * with "、", so baskets [A,B] and [C] give "A、B、C".
     */
    private static OrderItemVo generateZhengcan(OrderItem<?> orderItem) {
        OrderItemVo customer = new OrderItemVo();
        customer.setOrderNo(orderItem.getMengYouNo());
        customer.setUiType(OrderConstant.HOLDER_ZHENGCAN_INFO);
        customer.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        customer.setFromOrder(true);
        customer.setChannel(orderItem.getChannel());

        customer.setText1(orderItem.getTableNo());//桌号
        customer.setText2((orderItem.getPayStatus()!=null && orderItem.getPayStatus()==1)?"未支付":"已支付");//支付状态
        if(orderItem.getGroupFoodList()!=null && orderItem.getGroupFoodList().size()>0){
            String groupName ="";
            for(int i=0;i<orderItem.getGroupFoodList().size();i++){
                BasketVo basketVo = orderItem.getGroupFoodList().get(i);
                for(int j=0;j<basketVo.getFoodList().size();j++){
                    groupName+= basketVo.getFoodList().get(j).getName()+"、";
                }
            }
            // Dropping the last character removes the trailing "、" when at least one name was
            // appended. Every basket's food list must be non-null.
            if (groupName.length() > 0) {
                customer.setText3(groupName.substring(0,groupName.length()-1));
            }
        }
        // String concatenation turns a null foodNum or totalPrice into the text "null" instead of
        // throwing.
        String foodStatusText = "共"+orderItem.getFoodNum()+"件，合计";
        customer.setText4(foodStatusText);
        customer.setText5(orderItem.getTotalPrice()+"");//金额

        return customer;
    }


    /**
     * Applies the same phone rules as generateDeliveryCustomer. text2 is set only when
     * deliveryType is non-null: a pickup (2) shows the address alone, and any other type adds the
     * distance. text3 always holds the raw phone.
     */
    private static OrderItemVo generateCustomer(OrderItem orderItem) {
        OrderItemVo customer = new OrderItemVo();
        customer.setOrderNo(orderItem.getMengYouNo());
        customer.setUiType(OrderConstant.HOLDER_CUSTOMER);
        customer.setOrderStoreId(String.valueOf(orderItem.getStoreId()));
        customer.setFromOrder(true);
        customer.setChannel(orderItem.getChannel());

        if (EditTextUtils.isMobileNO(orderItem.getRecipientPhone())) {
            customer.setText1(orderItem.getCustomerName() + "   " + orderItem.getRecipientPhone());
        } else if (!TextUtils.isEmpty(orderItem.getRecipientPhone()) && orderItem.getRecipientPhone().split(",").length == 2) {
            customer.setText1(orderItem.getCustomerName() + "   " + orderItem.getRecipientPhone());
        } else if (!TextUtils.isEmpty(orderItem.getRecipientPhone())) {
            customer.setText1(orderItem.getCustomerName() + "   " + orderItem.getRecipientPhone());
        } else {
            customer.setText1(orderItem.getCustomerName());
        }

        if (orderItem.getDeliveryType() != null) {
            if (orderItem.getDeliveryType() == 2) {
                customer.setText2(orderItem.getAddress());
            } else {
                customer.setText2(orderItem.getAddress() + "•" + getDistance(orderItem.getDistance()));
            }
        }
        customer.setText3(orderItem.getRecipientPhone());
        return customer;
    }


    /**
     * Builds the title row. text1 is the order title, text2 the time line and text3 the status
     * text. The row's orderType field is filled from the channel, not from the order type.
     */
    private static OrderItemVo generateTopTitle(OrderItem orderItem,boolean fromOrder) {
        OrderItemVo topVo = new OrderItemVo();
        topVo.setOrderNo(orderItem.getMengYouNo());
        topVo.setUiType(OrderConstant.HOLDER_TITLE);
        topVo.setFromOrder(fromOrder);
        topVo.setLogisticsError(orderItem.getLogisticsError());//用于显示配送异常
        topVo.setChannel(orderItem.getChannel());
        topVo.setSource(orderItem.getSource());
        if (orderItem.getChannel() != null) {
            topVo.setOrderType(orderItem.getChannel());
        }

        if(!TextUtils.isEmpty(orderItem.getOldOrderId())){
            topVo.setResendSeq(orderItem.getResendSeq());
        }

        String title = null;
        // A non-empty changeTitleFirst takes the place of getOrderTitle. For example, daySeq 8 and
        // resendSeq 2 on a resend give "#8(补2)" followed by changeTitleFirst.
        if (orderItem.getChangeTitleFirst() != null && !TextUtils.isEmpty(orderItem.getChangeTitleFirst())) {
            //变更流程时特别处理
            if (!TextUtils.isEmpty(orderItem.getOldOrderId())) {
                //如果有原单号，说明是重发单
                title = "#" + orderItem.getDaySeq() + "(补" + orderItem.getResendSeq() + ")" + orderItem.getChangeTitleFirst();
            } else {
                title = "#" + orderItem.getDaySeq() + orderItem.getChangeTitleFirst();
            }
            topVo.setText1(title);
        } else {
            topVo.setText1(getOrderTitle(orderItem));
        }
        if (orderItem.getChangeTitleSecond() != null && !TextUtils.isEmpty(orderItem.getChangeTitleSecond())) {
            topVo.setText2(orderItem.getChangeTitleSecond());
        }

        // When salesType is set, this block overwrites any text2 taken from changeTitleSecond just
        // above. In the non-appointment, non-pickup case it clears text2 to null. A null deliveryType
        // counts as not pickup.
        if (orderItem.getSalesType() != null) {
            if (orderItem.getSalesType() == 1) {
                if (!TextUtils.isEmpty(orderItem.getDeliveryDate())) {
                    topVo.setText2("预约时间：" + orderItem.getDeliveryDate());
                } else {
                    topVo.setText2("预约时间：" + orderItem.getPickupTime());
                }
            } else {
                if (orderItem.getDeliveryType() != null && orderItem.getDeliveryType() == 2) {
                    if (!TextUtils.isEmpty(orderItem.getPickupTime())) {
                        topVo.setText2("自提时间：" + orderItem.getPickupTime());
                    } else {
                        topVo.setText2("自提时间：");
                    }
                } else {
                    topVo.setText2(null);
                }
            }
        }

        // A non-empty changeTitle is checked first, so the distribution status title wins over
        // statusExplan.
        if (orderItem.getChangeTitle() != null && orderItem.getChangeTitle().length() > 0) {
            //配送订单的特殊逻辑
            topVo.setText3(orderItem.getDistributionStatusTitle());
        } else if (orderItem.getStatus() != null) {
            //其他订单
            topVo.setText3(orderItem.getStatusExplan());

            //订单详情中，配送异常单的特殊UI
            Long status;
            // Only on the workbench (fromOrder false), status 3 with logistics code 5 or 6
            // replaces statusExplan. The exact manual-cancel error text is shown as it is, and any
            // other error gives the generic delivery-exception text.
            if (!fromOrder && (status = orderItem.getStatus()) != null && status == 3
                    && orderItem.getLogisticsCode() != null
                    && (orderItem.getLogisticsCode() == 6 || orderItem.getLogisticsCode() == 5)) {
                if (orderItem.getLogisticsError() != null && (orderItem.getLogisticsError().equals("配送手动取消"))) {
                        topVo.setText3(orderItem.getLogisticsError());
                }else{
                    topVo.setText3("配送异常");
                }
            }
        }
        return topVo;
    }

    /**
     * status must be non-null, because == 2 unboxes the Long. Status 1 and any unlisted value
     * return null. hasPartFood matters only for status 7, where it chooses the partial-refund text
     * over the full-refund one.
     */
    public static String getOrderStatus(Long status, boolean hasPartFood) {
        if (status == 2) {//未接单
            return "未接单";
        } else if (status == 3) {//已接单
            return "已接单";
        } else if (status == 4) {//已出餐
            return "已出餐";
        } else if (status == 5) {//已完成
            return "已完成";
        } else if (status == 6) {//无效
            return "无效";
        } else if (status == 7) {//退款中
            if (hasPartFood) {
                return "发起部分退款";
            }
            return "发起全部退款";
        } else if (status == 9) {//退单失败
            return "退单失败";
        } else if (status == 8) {//退单成功
            return "退单成功";
        }
        return null;
    }

    public static String getOrderTitle(OrderItem orderItem) {
        if (orderItem == null) {
            return "";
        }
        // A null order or a null salesType gives an empty string, which callers show as an empty
        // title.
        if (orderItem.getSalesType() == null) {
            return "";
        }
        // A null deliveryType counts as not pickup. For example,
        // daySeq 12 with resendSeq 1 gives "#12(补1)尽快送达".
        if (orderItem.getSalesType() == 1) {
            if (orderItem.getDeliveryType() != null && orderItem.getDeliveryType() == 2) {
                return "#" + orderItem.getDaySeq() + "预约 到店自提";
            } else {
                if (orderItem.getResendSeq() != null) {
                    return "#" + orderItem.getDaySeq() + "(补" + orderItem.getResendSeq() + ")预约送达";
                } else {
                    return "#" + orderItem.getDaySeq() + "预约送达";
                }
            }
        } else {
            if (orderItem.getDeliveryType() != null && orderItem.getDeliveryType() == 2) {
                // For a non-appointment pickup, orderType 300 and 201 get their own suffix, and a
                // null orderType counts as 0, which falls through to the store-pickup text. Only
                // the delivery variants carry the resend marker.
                Integer orderType = orderItem.getOrderType();
                if (orderType == null) {
                    orderType = 0;
                }
                return "#" + orderItem.getDaySeq() + (orderType == 300 ? "优惠买单" : orderType == 201 ? "餐后付款" : "到店自提");
            } else {
                if (orderItem.getResendSeq() != null) {
                    return "#" + orderItem.getDaySeq() + "(补" + orderItem.getResendSeq() + ")尽快送达";
                } else {
                    return "#" + orderItem.getDaySeq() + "尽快送达";
                }
            }
        }
    }

    /**
     * 转换距离：小于100m显示&lt;100m，小于1000m按米取整，否则按千米保留两位小数
     */
    private static String getDistance(String juli) {
        // Any parse failure, including null or non-numeric input, is caught, and the input comes
        // back unchanged. For example, "1234" gives 1.234, rounded half-up at scale 2 to 1.23, so
        // "1.23km". "99.9" gives "<100m".
        try {
            float j = Float.parseFloat(juli);
            if (j < 100) {
                juli = "<100m";
            } else {
                if (j < 1000) {
                    BigDecimal decimal = new BigDecimal(j);
                    // HALF_DOWN sends an exact half downward, so 150.5 becomes "150.0m".
                    // floatValue is why even whole metres print with ".0".
                    decimal = decimal.setScale(0, BigDecimal.ROUND_HALF_DOWN);
                    juli = String.valueOf(decimal.floatValue()) + "m";
                } else {
                    float distance = Float.parseFloat(juli) / 1000;
                    BigDecimal decimal = new BigDecimal(distance);
                    decimal = decimal.setScale(2, BigDecimal.ROUND_HALF_UP);
                    juli = String.valueOf(decimal.floatValue()) + "km";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return juli;
    }
}

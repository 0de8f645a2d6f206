/*
 * Callbacks a consumer implements to react to pushes. They cover new orders and system messages,
 * order state changes, Bluetooth and dine-in print jobs, printer disconnects and the store's
 * express info flag.
 */
package com.wellatra.takeaway.msg.base;

import com.wellatra.takeaway.msg.vo.DineInOrderMsgVo;
import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;

/**
 * 推送消息的消费者（工作台、订单页）
 */
public interface PushConsumerCallback {

    void onGetNewOrderPush(OrderMsgBodyVo msgVo);

    void onGetNewSystemMessage();

    /**
     * An order changed state: the lists reload.
     */
    void onRefresh();

    void onBluePrint(OrderMsgBodyVo orderMsgBodyVo);

    void onDineInOrderPrint(DineInOrderMsgVo orderMsgBodyVo);

    void onCloudBlueToothDisconnect();

    void onGetBlueToothDisconnect();

    void onGetStoreExpressInfo(boolean expressInfo);
}

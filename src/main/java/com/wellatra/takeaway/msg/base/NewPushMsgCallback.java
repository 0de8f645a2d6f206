/*
 * The two callbacks through which a consumer gets order push messages, operate or tip, as an
 * OrderMsgBodyVo.
 */
package com.wellatra.takeaway.msg.base;

import com.wellatra.takeaway.msg.vo.OrderMsgBodyVo;

/**
 * 新工作台的推送消息消费者
 */
public interface NewPushMsgCallback {

    void onReceiveNewWorkbenchOperateMsg(OrderMsgBodyVo messageVo);

    void onReceiveTipMsg(OrderMsgBodyVo messageVo);
}

/*
 * Gathers the integer codes and string paths that name message settings, categories and events.
 * Codes fall into ranges: -1 to 1 for push status, 1xx for categories, 2xx for orders and
 * printers, 3xx for workbench, 5xx for delivery timeouts. Paths are lowercase names for a subset
 * of the events.
 */
package com.wellatra.takeaway.msg;

public class MsgConstant {

    /**
     * Three push modes: -1 closes messages, 0 sends them through the system, 1 uses the app's own
     * channel.
     */
    public static final int MSG_STATUS_CLOSE = -1;       // 关闭消息
    public static final int MSG_STATUS_SYSTEM = 0;       // 推送消息走系统
    public static final int MSG_STATUS_WOMEN = 1;         // 推送消息走我门自己的


    /**
     * MessageListActivity picks the shop title only for MSG_SHOP; any other type, such as 101,
     * gets the money title.
     */
    public static final int MSG_MONEY = 101;  // 钱相关的消息
    public static final int MSG_SHOP = 102;  // 店铺管理相关消息

    public static final int MSG_NEW_ORDER = 201;   // 有新订单
    public static final int MSG_SELF_DELIVERY = 202;   // 有自己配送的订单了
    public static final int MSG_CLOUD_PRINT_DISCONNECT = 203;   // 云打印机断开连接
    public static final int MSG_CLOUD_PRINT_FAIL = 204;   // 云打印连接上但是打印失败，打印失败
    public static final int MSG_BOOK_DEADLINE_COME = 205;    // 预约订单到达截止时间
    public static final int MSG_DELIVERY_ERROR = 206;       // 配送异常
    public static final int MSG_CUSTOMER_CANCEL_ORDER = 207; // 用户取消了订单
    public static final int MSG_CUSTOMER_REFUND_ORDER = 208; // 用户申请退款订单
    public static final int MSG_AUTO_ACCEPT_ORDER = 209;        // 自动接单
    /**
     * No comment beside it; its path counterpart is PATH_ACCEPT_ORDER_BY_OTHERS.
     */
    public static final int MSG_AUTO_ACCEPT_ORDER_BY_OTHERS = 210;
    public static final int MSG_NETWORK_DISCONNECT = 211;  // 网络断开
    /**
     * 212 has no matching PATH_ constant below.
     */
    public static final int MSG_VIBRATE = 212;  // 振动
    public static final int MSG_ORDER_SYNCSTATUE = 213;  // 订单异常
    public static final int MSG_BLUE_PRINT_DISCONNECT = 214; // 蓝牙打印机断开连接
    public static final int MSG_CLOUD_PRINT_CLOSE = 215;   // 云打印杂货店打印功能关闭、且没有存在通用模版
    public static final int MSG_BLUE_PRINT = 216;   // 本地打印

    public static final int MSG_CANHOU_ADD = 241;   //餐前后台新增

    /**
     * The 5xx codes cover delivery and acceptance timeouts; 501, 502, 503 and 504 each have a
     * matching PATH_ constant.
     */
    public static final int MSG_NOT_GO_SHOP = 501;   // 骑手未到店取货已超时
    public static final int MSG_UN_DELIVER = 502;   // 超时未配送
    public static final int MSG_DELIVER_CANCEL = 503;   // 取消配送
    public static final int MSG_UN_ACCEPT_ORDER = 504;  // 超时未接单


    /**
     * Declared out of numeric order: 240 sits between 216 and 241 of the 2xx codes, so check every
     * range for clashes before adding a code.
     */
    public static final int MSG_NEW_WORKBENCH_OPERATE = 301;  // 有活动过期或配额用完了
    public static final int MSG_DINE_IN_ORDER_PRINT = 240;  // 堂食订单打印
    public static final int MSG_NEW_WORKBENCH_TIP = 310;  // 工作台新通知


    /**
     * 内部协议路径
     */
    public static final String PATH_MONEY = "money";
    /**
     * Values are lowercase snake case; most repeat the constant name after PATH_.
     */
    public static final String PATH_NEW_ORDER = "new_order";
    public static final String PATH_NOT_GO_SHOP = "not_go_shop";
    public static final String PATH_UN_DELIVER = "un_deliver";
    public static final String PATH_DELIVER_CANCEL = "deliver_cancel";


    public static final String PATH_ACCEPT_ORDER_BY_OTHERS = "accept_order_by_others";
    public static final String PATH_AUTO_ACCEPT_ORDER = "auto_accept_order";
    public static final String PATH_CLOUD_PRINT_DISCONNECT = "cloud_print_disconnect";
    public static final String PATH_BOOK_DEADLINE_COME = "book_deadline_come";
    public static final String PATH_DELIVERY_ERROR = "delivery_error";
    public static final String PATH_CUSTOMER_CANCEL_ORDER = "customer_cancel_order";
    public static final String PATH_CUSTOMER_REFUND_ORDER = "customer_refund_order";
    public static final String PATH_NETWORK_DISCONNECT = "network_disconnect";
    public static final String PATH_BLUE_PRINT_DISCONNECT = "blue_print_disconnect";
    /**
     * The value is print_fail, not cloud_print_fail, so it does not follow the name pattern.
     */
    public static final String PATH_CLOUD_PRINT_FAIL = "print_fail";
    public static final String PATH_UN_ACCEPT_ORDER = "un_accept_order";


}

/*
 * Holds the int codes used across order handling: payment type, order channel, sale status, order
 * status, delivery status, delivery type, operations on an order, list row view types and list
 * filter types. Every field is public static final int, so each is a compile-time constant that
 * can serve as a switch case label, as OrdersActivity does with the operation codes. The same
 * number recurs across groups, and inside the delivery status group two names share one value. A
 * code therefore only has meaning together with the group it was read from.
 */
package com.wellatra.takeaway.workbench;

/**
 * Description：订单相关常量
 * 13：部分退款 食材label
 * 14：部分退款 食材item
 *
 */

public class OrderConstant {


    /**
     * 支付类型
     * 1：在线支付
     * 2：货到付款
     * 3: 未支付
     */
    public static final int PAY_ONLINE = 1;
    public static final int PAY_LATER = 2;
    public static final int PAY_NOPAY = 3;

    /**
     * 订单类型
     * 0 饿了么
     * 1 美团
     * 5 云点外卖
     * 6 饿了么零售
     */
    public static final int ORDER_TYPE_ELEME = 0;
    public static final int ORDER_TYPE_MEITUAN = 1;
    /**
     * The list above covers 0, 1, 5 and 6; these three names take the values 2 to 4 between them.
     */
    public static final int ORDER_TYPE_MENGYOU = 2;
    public static final int ORDER_TYPE_WISDOW_DINNER_ROOM = 3;
    public static final int ORDER_TYPE_OPEN = 4;
    public static final int ORDER_TYPE_YUNDIAN = 5;
    public static final int ORDER_TYPE_ELEME_LINGSHOU = 6;


    /**
     * Sale status codes form their own group, so 1 and 2 here are unrelated to the payment or
     * order status codes with the same numbers.
     */
    public static final int SALE_STATUS_BOOK = 1;
    public static final int SALE_STATUS_CASH = 2;   //在线收银
    /**
     * 订单状态
     * 1 无效订单
     * 2 待确认
     * 3 已经确认
     * 4 已出餐
     * 5 订单完成
     * 6 订单无效
     * 7 退款中
     * 8 商户同意退款
     * 9 商户拒绝退款
     */
    public static final int ORDER_STATUS_INVALID = 1;
    public static final int ORDER_STATUS_NOT_ACCEPT = 2;
    public static final int ORDER_STATUS_ACCEPT = 3;
    public static final int ORDER_STATUS_FOOD_ALREADY = 4;
    public static final int ORDER_STATUS_ORDER_FINISH = 5;
    public static final int ORDER_STATUS_ORDER_INVALID = 6;
    public static final int ORDER_STATUS_REFUNDING = 7;
    public static final int ORDER_STATUS_REFUND_SUCCESS = 8;
    public static final int ORDER_STATUS_REFUND_FAIL = 9;

    /**
     * 配送状态
     * 1 配送中
     * 2 已分配
     * 3 已到店
     * 4 配送中
     * 5 配送取消
     * 6 配送异常
     * 7 配送完成
     * 8 商家放餐
     */
    public final static int DELIVERY_SEND = 1;
    public final static int DELIVERY_ALLOCATED = 2;
    public final static int DELIVERY_ON_SHOP = 3;
    public final static int DELIVERY_DELIVERING = 4;
    public final static int DELIVERY_CANCELED = 5;
    public final static int DELIVERY_ERROR = 6;
    public final static int DELIVERY_FINISHED = 7;
    public final static int DELIVERY_PUT = 8;
    /**
     * Shares the value 2 with DELIVERY_ALLOCATED, so a status of 2 cannot be told apart between
     * the two, and both names cannot be case labels in one switch.
     */
    public final static int DELIVERY_SELF = 2;

    /**
     * 配送方式
     * 0 店家自配送
     * 1 第三方配送
     * 2 商家蒙友配送
     * 3 未配送
     */
    public final static int DELIVERY_TYPE_SELF = 0;
    public final static int DELIVERY_TYPE_THIRD = 1;
    public final static int DELIVERY_TYPE_MENGYOU = 2;
    public final static int DELIVERY_TYPE_NOT_BIND = 3;
    /**
     * Values 4 to 6 extend the delivery types past the four described above.
     */
    public final static int DELIVERY_TYPE_SELF_SEND = 4;
    public final static int DELIVERY_TYPE_SHUNFENG_SEND = 5;
    public final static int DELIVERY_TYPE_SHUNFENG_CROWDSOURCING = 6;

    /**
     * 订单操作类型
     * 0 打印
     * 1 同意退款
     * 2 拒绝退款
     * 3 立即配送
     * 4 转为自配送
     * 5 接受订单
     * 6 拒绝接单
     * 7 获取菜品
     * 8 订单配送状态
     * 9 确认有餐
     */
    public final static int OPERATE_PRINT = 0;
    public final static int OPERATE_AGREE_REFUND = 1;
    public final static int OPERATE_REFUSE_REFUND = 2;
    public final static int OPERATE_DELIVERY = 3;
    public final static int OPERATE_SELF_DELIVERY = 4;
    public final static int OPERATE_ACCEPT_ORDER = 5;
    public final static int OPERATE_REFUSE_ORDER = 6;
    public final static int OPERATE_GET_FOODS = 7;
    public final static int OPERATE_GET_LOGISTIC = 8;
    public final static int OPERATE_CONFIRM_FOOD = 9;
    /**
     * Codes 10 to 13 continue the sequence past the ten operations described above; 12 and 13
     * carry their own notes.
     */
    public final static int OPERATE_PART_REFUND = 10;
    public final static int OPERATE_OPEN_REFUND = 11;
    public final static int OPERATE_BUFA_WULIU = 12;//补发物流
    public final static int OPERATE_FAQI_SUOPEI = 13;//发起索赔

    /**
     * These equal ORDER_STATUS_REFUND_SUCCESS and ORDER_STATUS_REFUND_FAIL (8 and 9), so a refund
     * decision code matches the order status it leads to.
     */
    public final static int AGREE_REFUND = 8;
    public final static int REFUSE_REFUND = 9;

    /**
     * 订单列表的列表项显示样式
     */
    public final static int HOLDER_TITLE = 0;
    public final static int HOLDER_BUTTON = 1;
    public final static int HOLDER_COURIER = 2;
    public final static int HOLDER_CUSTOMER = 3;
    public final static int HOLDER_FOOD = 4;
    public final static int HOLDER_FOOD_NOTE = 5;
    public final static int HOLDER_MONEY_INFO = 6;
    public final static int HOLDER_ORDER_INFO = 7;
    public final static int HOLDER_PROGRESS = 8;
    public final static int HOLDER_REFUND_INFO = 9;
    public final static int HOLDER_FOOD_ITEM = 10;
    public final static int HOLDER_ORDER_INFO_ITEM = 11;
    /**
     * Takes view type 12 in the holder sequence despite its prefix, so no other row type may reuse
     * 12.
     */
    public final static int DELIVERY_DEAL_DETAIL = 12;

    public final static int HOLDER_PART_REFUND_FOOD_TITLE = 13;
    public final static int HOLDER_PART_REFUND_FOOD_ITEM = 14;
    /**
     * Row types run 0 to 15 without gaps; a new row type needs 16 or higher so it does not share a
     * layout with an existing one.
     */
    public final static int HOLDER_ZHENGCAN_INFO = 15;

    /**
     * 事件通知请求订单列表的type
     */
    //全部订单
    public final static int ORDER_ALL = 0;
    //进行中
    public final static int ORDER_PROCESSING = 1;
    //已完成
    public final static int ORDER_FINISHED = 2;
    //退款
    public final static int ORDER_REFUND = 3;
}

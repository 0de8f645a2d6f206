package com.wellatra.takeaway.order;

/**
 * 订单列表操作回调
 */
public interface OrderListOperateCallback {

    /**
     * 订单行操作：操作类型、订单号、订单门店id、行位置、该行在本单中的位置、渠道、附加信息（配送按钮的操作码）、是否重发、物流单号
     */
    void onOperate(int operateType, String orderNo, String orderStoreId, int position, int listSize,
                   Integer channel, String extraInfo, boolean redistribution, String logisticsNo);

    /**
     * 补发物流、发起索赔：操作类型、订单号、订单门店id、顾客姓名、顾客电话、门店名称、地址、经度、纬度、备注
     */
    void onBufaWuliu(int operateType, String orderNo, String orderStoreId, String userName, String userPhone,
                     String storeName, String address, String longitude, String latitude, String description);
}

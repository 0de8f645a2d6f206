/*
 * Holds the string keys the app uses to reach its back end, all nested in ApiConst so callers
 * write Constant.ApiConst.NAME. Three forms appear: relative paths under takeaway/ that need a
 * host in front of them, complete https addresses, and dotted operation names that begin with
 * MYTakeawayapp. The four host fields are the only mutable state; they hold null until something
 * assigns them. Every other entry is a final string literal, fixed at compile time.
 */
package com.wellatra.takeaway.common;

/**
 * Declared final so it cannot be subclassed; it keeps no instance state, only the nested ApiConst.
 */
public final class Constant {

    /**
     * Static nested class, so its constants are read without any Constant instance. Only the https
     * entries work as addresses as they stand; the relative paths need a host, and the dotted
     * names are operation identifiers.
     */
    public static final class ApiConst {
    	/**
    	 * Not final, so any code can reassign it at run time and every reader then sees the new
    	 * value; before the first assignment it is null.
    	 */
    	public static String HOST;

        /**
         * Mutable like HOST and also null until assigned.
         */
        public static String SYOO_APP_HOST;

        /**
         * Mutable like HOST and also null until assigned.
         */
        public static String SYOO_HOST;

        /**
         * Mutable like HOST and also null until assigned.
         */
        public static String KAILEIDO_HOST;
        
        /**
         * Relative path with no leading slash, so if it is joined to a host by plain
         * concatenation, the host value has to end with a slash.
         */
        public static final String PATH_ACOUNT_GET_MOBILE_CODE = "takeaway/user/getMobileCode";

        /**
         * Sits under the same takeaway/user/ prefix as the code request above; the code that
         * request obtains is the one this login step takes.
         */
        public static final String PATH_ACOUNT_LOGIN_BY_PHONE_CODE = "takeaway/user/loginByPhoneCode";

        /**
         * Differs from PATH_LOGOUT, whose last segment is logout rather than accountLogout.
         */
        public static final String PATH_ACOUNT_LOGOUT = "takeaway/user/accountLogout";

        /**
         * Dotted operation name rather than a path: the MYTakeawayapp prefix, then a group (here
         * store), then an action. Every MYTakeawayapp constant below follows the same three-part
         * pattern.
         */
        public static final String SUBMIT_ADVICES = "MYTakeawayapp.store.submitAdvices";

    	/**
         *申请加入第三方平台/修改
    	 */
        public static final String PATH_SHOPACCOUNT_ADD = "https://web.takeaway.example/sso/white/shopAppAccountAdd";

        /**
         * Absolute address, usable without any host field; it shares the sso/white prefix with
         * PATH_SHOPACCOUNT_ADD and differs only in the final action.
         */
        public static final String PATH_SHOPACCOUNT_MODIFY = "https://web.takeaway.example/sso/white/shopAppAccountModify";
        /**
         * 获取店铺信息url
         */
        public static final String PATH_STORE_STATUS = "https://web.takeaway.example/workstation/out/pc/store/storeDetail";

        /**
         * Plain login path; a login by phone code uses PATH_ACOUNT_LOGIN_BY_PHONE_CODE instead.
         */
        public static final String PATH_LOGIN = "takeaway/user/login";

        public static final String PATH_LOGOUT = "takeaway/user/logout";

        /**
         * The setting paths share the takeaway/setting/ prefix, which keeps them apart from the
         * account paths under takeaway/user/.
         */
        public static final String PATH_UPDATE_PUSH_ID = "takeaway/setting/updatePushId";

        public static final String PATH_INITIALIZE_MESSAGE = "takeaway/setting/initialize";

        public static final String PATH_EXIT_MESSAGE = "takeaway/setting/exitMsg";

        public static final String PATH_GET_MSG_SETTINGS = "takeaway/setting/getMsgSettings";

        /**
         * Write counterpart of PATH_GET_MSG_SETTINGS; the two differ only in the last segment,
         * updateMsgSetting versus getMsgSettings.
         */
        public static final String PATH_UPDATE_MSG_SETTINGS = "takeaway/setting/updateMsgSetting";

        public static final String PATH_MODIFY_PASSWORD = "takeaway/user/modifyPassword";

        public static final String PATH_VERIFY_CODE = "takeaway/user/verifyCode";

        /**
         * Holds exactly the same string as PATH_ACOUNT_GET_MOBILE_CODE, so the two names are
         * interchangeable wherever a request is built.
         */
        public static final String PATH_GAIN_CODE = "takeaway/user/getMobileCode";

        public static final String PATH_GET_WORKBENCH_RIGHTS = "takeaway/user/getWorkbenchAuthKey";

        public static final String PATH_KALEIDO = "takeaway/kaleido/getResultByKaleido";

        /**
         * Differs from PATH_KALEIDO only in the last segment, kaleidoExcludeToken rather than
         * getResultByKaleido.
         */
        public static final String PATH_NO_TOKEN_KALEIDO = "takeaway/kaleido/kaleidoExcludeToken";

        public static final String PATH_GET_SERVICES = "takeaway/user/queryMerchantList";



        /**
         * From here on most entries are operation names. The middle segment names the group, for
         * example store, data, pay, message, order or print.
         */
        public static final String GET_LOGISTICS_LOG_LIST = "MYTakeawayapp.store.logisticsloglist";

        public static final String SETTING_ACCESS_ORDER = "MYTakeawayapp.store.setingAccessOrder";

        /**
         * Belongs to the data group, unlike its store-group neighbours.
         */
        public static final String GET_SERVICE_STATUS = "MYTakeawayapp.data.getServiceStatus";
        /**
         * 查询门店钱包及账号信息
         */
        public static final String API_NAME_USER_LOGISTICS_ACCOUNT_LIST = "MYTakeawayapp.pay.accountList";
        /**
         * 门店服务
         */
        public static final String API_NAME_USER_STORE_LIST = "MYTakeawayapp.store.storeList";
        /**
         * 获取门店交叉销售交易方式(一码通付款/聚合收款)
         */
        public static final String API_NAME_USER_PAY_PRODUCT_AND_DEPLOY = "MYTakeawayapp.pay.getPayProductAndDeploy";
        /**
         * 应用租户内聚合收款交易方式查询(一码通付款/聚合收款)
         */
        public static final String API_NAME_USER_PAY_GET_JH_PAY_PRODUCT_DEPLOY = "MYTakeawayapp.pay.getJHPayProductDeploy";

        /**
         * 请求某笔支付交易状态信息
         */
        public static final String API_NAME_USER_ALL_PAY_ORDER_DETAIL = "MYTakeawayapp.pay.getOrderDetail";


        /**
         * 门店服务
         */
        public static final String API_NAME_USER_STORE_DETAIL = "MYTakeawayapp.store.storeDetail";
        /**
         * 任意收款账户创建聚合支付交易（同步接口）
         */
        public static final String API_NAME_USER_CREATE_TRADE = "MYTakeawayapp.pay.createTrade";
        /**
         * 创建应用租户内聚合支付
         */
        public static final String API_NAME_USER_PAY_CREATE_JH_TRADE = "MYTakeawayapp.pay.createJHTrade";

        /**
         * 门店服务（交叉销售使用）
         */
        public static final String API_NAME_USER_MERCHANT_LIST = "MYTakeawayapp.store.getMerchantList";
        /**
         * 门店下所有账号交易记录
         */
        public static final String API_NAME_USER_CHARGE_RECORD = "MYTakeawayapp.charge.getPaymentFinishRecords";
        /**
         * 门店列表
         */
        public static final String API_NAME_USER_CHARGE_SHOP_LIST = "MYTakeawayapp.pay.getStoresOfAccount";
        /**
         * 门店下所有流水根据id获取详情接口
         */
        public static final String API_NAME_USER_PAYMENT_RECORDS_INFO = "MYTakeawayapp.pay.getPaymentRecordsInfo";

        /**
         * 根据快递公司编号获取对应的快递公司基本信息接口数据
         */
        public static final String GET_STORE_EXPRESS_INFO = "MYTakeawayapp.store.getStoreExpressInfo";

        /**
         * 切换门店接口
         */
        public static final String GET_SELECT_STOREIDS = "https://steward.takeaway.example//workstation/out/app/order/selectStoreIds";

        /**
         * 获取小费
         */
        public static final String GET_TIP = "MYTakeawayapp.tip.getTip";

        /**
         * 增加打赏小费
         */
        public static final String ADD_TIP_FEE = "MYTakeawayapp.tip.addTipFee";

        /**
         * 获取msg未读数
         */
        public static final String MSG_UNREAD = "MYTakeawayapp.message.unreadMsgNum";
        /**
         * Message-group operation, alongside MSG_UNREAD and MSG_UPDATE.
         */
        public static final String MSG_LIST = "MYTakeawayapp.message.getMsgList";
        /**
         * Uses the batchUpdateUnreadMsg action in the same message group as MSG_UNREAD and
         * MSG_LIST.
         */
        public static final String MSG_UPDATE = "MYTakeawayapp.message.batchUpdateUnreadMsg";

        /**
         * 查看是否开启发票功能
         */
        public static final String IS_SUPPORT_INVOICE = "https://steward.takeaway.example//workstation/out/pay/supportInvoice";

        /**
         * 获取发票记录接口
         */
        public static final String GET_INVOICE_RECORD = "https://steward.takeaway.example//workstation/out/pay/getInvoiceRecordInfo";

        /**
         * 查询堂食打印模版列表
         */
        public static final String API_NAME_DINE_IN_PRINT_LABEL = "MYTakeawayapp.print.getEatInLabelPrintInfo";

        /**
         * 获取堂食打印内容
         */
        public static final String API_NAME_DINE_IN_PRINT_FRONT = "MYTakeawayapp.order.getEatInFrontBlueToothInfo";
        /**
         * Counterpart of API_NAME_DINE_IN_PRINT_FRONT; only the action differs,
         * getEatInAfterBlueToothInfo versus getEatInFrontBlueToothInfo.
         */
        public static final String API_NAME_DINE_IN_PRINT_BACK = "MYTakeawayapp.order.getEatInAfterBlueToothInfo";

        /**
         * 获取堂食云打印内容
         */
        public static final String API_NAME_DINE_IN_PRINT_CLOUD = "MYTakeawayapp.order.SendEatInPrintAllForWeb";

        /**
         * 获取工单详情
         */
        public static final String GET_WORK_ORDER_DETAIL = "MYTakeawayapp.work.detail";

        /**
         * 查询工单
         */
        public static final String GET_WORK_ORDER_LIST = "MYTakeawayapp.work.find";

        /**
         * 工单消息变已读
         */
        public static final String GET_WORK_ORDER_GOTIT = "MYTakeawayapp.work.gotit";

        /**
         * 查询堂食订单列表
         */
        public static final String API_NAME_GET_DINE_IN_ORDERS = "MYTakeawayapp.orderlist.getEatInList";
        /**
         * 查询堂食订单详情
         */
        public static final String API_NAME_GET_DINE_IN_ORDER_DETAIL = "MYTakeawayapp.orderlist.getEatInDetail";

        /**
         * 查询堂食订单状态列表
         */
        public static final String API_NAME_GET_DINE_IN_ORDER_STATUS = "MYTakeawayapp.orderlist.getEatInOrderStatusList";

        /**
         * 添加菜品
         */
        public static final String CONFIRM_ADD_EATIN = "https://steward.takeaway.example//workstation/out/app/order/confirmAddEatin";

        /**
         * 拒绝添加菜品
         */
        public static final String CONFIRM_REFUSE_EATIN = "https://steward.takeaway.example//workstation/out/app/order/refuseAddEatin";

        /**
         * 完成菜品添加
         */
        public static final String FINISH_ADD_EATIN = "https://steward.takeaway.example//workstation/out/app/order/finishAdd";
        /**
         * 查询工单Tab主状态数量
         */
        public static final String GET_WORK_TAB_NUM = "MYTakeawayapp.work.getTabNum";
        /**
         * 未回复差评数量
         */
        public static final String GET_NO_REPLY_NEGATIVE_NUM = "MYTakeawayapp.datas.noReplyNegativeNum";

        public static final String GET_STORE_SOLUTION_VERIFY = "MYTakeawayapp.store.solutionVerify";

        /**
         * Store-group operation whose action is getAppVersion.
         */
        public static final String GET_VERSION = "MYTakeawayapp.store.getAppVersion";

        public static final String GET_DELIVERY_ORDER_NUMS = "MYTakeawayapp.order.findLogisticsInfoNum";//查询配送页面列表数据

        public static final String GET_DELIVERY_LOGISTICS_STATUS = "MYTakeawayapp.order.findLogisticsStatusInfoList";//查询配送状态
        public static final String GET_DELIVERY_FIND_ALL_ORDERS_FS_SEARCH = "MYTakeawayapp.order.findAllOrdersFsSearch";//查询物流信息列表
        /**
         * Differs from SELF_DELIVERY only in the action, fSStoreChangeDistribution versus
         * storeChangeDistribution, so the two must not be swapped.
         */
        public static final String GET_ORDER_FS_STORE_CHANGE_DISTRIBUTION = "MYTakeawayapp.order.fSStoreChangeDistribution";//查询用户运力配置
        /**
         * 蓝牙厨打info（新）
         */
        public static final String BLUE_TOOTH_PRINT_INFO_NEW = "MYTakeawayapp.order.blueToothPrintInfoNew";

        /**
         * Order-group operation, unlike PRINT_SWITCH and PRINT_LIST, which sit in the print group.
         */
        public static final String CLOUD_PRINT = "MYTakeawayapp.order.printOrder";

        public static final String SELF_DELIVERY = "MYTakeawayapp.order.storeChangeDistribution";

        /**
         * 打印开关
         */
        public static final String PRINT_SWITCH = "MYTakeawayapp.print.operatePrinter";

        /**
         * 获取打印列表
         */

        public static final String PRINT_LIST = "MYTakeawayapp.print.printLists";

        /**
         * 模拟后厨打印

         */

        public static final String COOK_PRINT_INFO = "MYTakeawayapp.order.getAfterBlueToothInfo";
        /**
         * 模拟前台打印

         */
        public static final String FRONT_PRINT_INFO = "MYTakeawayapp.order.blueToothPrintInfo";
        /**
         * Print-group label operation; dine-in labels use API_NAME_DINE_IN_PRINT_LABEL, whose
         * action is getEatInLabelPrintInfo.
         */
        public static final String GET_LABEL_PRINT_INFOS = "MYTakeawayapp.print.getLabelPrintInfos";


        /**
         * 获取店铺详情
         */
        public static final String GET_SHOP_DETAIL = "MYTakeawayapp.store.getStoreDetail";

        /**
         * 店铺列表
         */
        public static final String GET_SHOP_LIST = "MYTakeawayapp.store.getStoreList";

        /**
         * Holds the same string as GET_NEWSHOP_LIST, so either name reaches the same operation.
         */
        public static final String SELECT_STORE_INTRO = "MYTakeawayapp.store.selectStoreIntro";

        /**
         * 获取菜品列表
         */
        public static final String GET_FOODS = "MYTakeawayapp.order.getFoods";

        /**
         * 获取店铺营业时间
         */
        public static final String GET_OPEN_TIMES = "MYTakeawayapp.store.businessStatus";


        /**
         * Absolute address used without a host field; its path is under out/pc/store, like
         * PATH_STORE_STATUS, rather than under out/app/order.
         */
        public static final String UN_BINDING_THIRDSHOP = "https://steward.takeaway.example//workstation/out/pc/store/unbindStoreByChannel";

        /**
         * 获取新店加入弹出框信息
         */
        public static final String GET_NEWSHOP_LIST = "MYTakeawayapp.store.selectStoreIntro";

        /**
         * 获取订单列表
         */
        public static final String GET_ORDER_LIST = "MYTakeawayapp.orderlist.getList";

        /**
         * 获取退款列表
         */
        public static final String GET_REFUND_LIST = "MYTakeawayapp.order.findRefundOrder";

        /**
         * 获取订单数量
         */
        public static final String GET_ORDER_NUMS = "MYTakeawayapp.order.findOrderNumsByStatus";

        /**
         * 获取各个状态下的数量
         */
        public static final String GET_ORDER_LIST_BY_DATE = "MYTakeawayapp.order.findOrderByDate";

        // 商户同意退款和拒绝退款
        public static final String REFUND_ORDERS = "MYTakeawayapp.order.refundOrder";

        /**
         * Refusal counterpart of REFUND_ORDERS; both belong to the order group under the shared
         * comment above.
         */
        public static final String REFUSE_ORDERS = "MYTakeawayapp.order.refuseOrder";

        // 部分退款商品列表和商户同意退款
        public static final String PART_REFUND_ORDERS_LIST = "MYTakeawayapp.order.goodsList";

        /**
         * Pairs with PART_REFUND_ORDERS_LIST: the list uses the goodsList action and the partial
         * refund itself uses partRefund.
         */
        public static final String PART_REFUND_ORDERS = "MYTakeawayapp.order.partRefund";

        // 接单
        public static final String ACCEPT_ORDERS = "MYTakeawayapp.order.unConfirmOrder";

        // 开始配送
        public static final String DELIVERY = "MYTakeawayapp.store.startLogistics";

        // 取消订单
        public static final String CANCEL_ORDER = "MYTakeawayapp.logistics.cancelOrder";

        /**
         * Logistics-group operation, shared with CANCEL_ORDER and QUERY_DETAIL; its action is log.
         */
        public static final String DELIVERY_LIST = "MYTakeawayapp.logistics.log";
        /**
         * Third logistics-group operation, with the action querydetail.
         */
        public static final String QUERY_DETAIL = "MYTakeawayapp.logistics.querydetail";

        // 外卖接单设置
        public static final String ACCESS_ORDER_SETTINGS = "MYTakeawayapp.store.accessOrderSettings";
    }

}

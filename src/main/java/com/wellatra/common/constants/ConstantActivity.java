/*
 * Collects string identifiers, mostly activity, service, application, view and fragment names, as
 * compile-time constants so each screen or component is referred to by one shared value instead of
 * repeated literals. Top-level fields cover activities and dialogs, and the static nested classes
 * group the other kinds. Nothing here holds mutable state or needs a call order: every field is
 * static final, and the only method, getApplicationArray, builds its result from the application
 * constants declared just above it. Each value is an exact string, so changing one, even in case
 * or spacing, changes what every user of that constant receives.
 */
package com.wellatra.common.constants;

/**
 * Activity的常量
 */
public class ConstantActivity {

    //等待人数页面
    public static final String CONFERENCE_MAIN_ACTIVITY = "ConferenceMainActivity";


    /**
     * BT MAIN 入口
     */
    public static final String BT_MAIN_ACTIVITY = "BTMainActivity";

    /**
     * BT 搜索预约单
     */
    public static final String BT_RESERVATION_SEARCH_ACTIVITY = "BtReservationSearchActivity";

    /**
     * 扫描到店二维码
     */
    public static final String BT_SCANQRCODE_TOSTORE_ACTIVITY = "BtScanQRCodeToStoreActivity";


    /**
     * KLD3 MAIN 入口
     */
    public static final String KLD3_MAIN_ACTIVITY = "Kld3MainActivity";

    /**
     * KLD3 搜索预约单
     */
    public static final String KLD3_RESERVATION_SEARCH_ACTIVITY = "Kld3ReservationSearchActivity";

    /**
     * KLD3 扫描到店二维码
     */
    public static final String KLD3_SCANQRCODE_TOSTORE_ACTIVITY = "Kld3ScanQRCodeToStoreActivity";


    /**
     * EM MAIN 入口
     */
    public static final String EM_MAIN_ACTIVITY = "EmMainActivity";

    /**
     * EM 搜索预约单
     */
    public static final String EM_RESERVATION_SEARCH_ACTIVITY = "EmReservationSearchActivity";

    /**
     * EM 扫描到店二维码
     */
    public static final String EM_SCANQRCODE_TOSTORE_ACTIVITY = "EmScanQRCodeToStoreActivity";


    /**
     * KLD MAIN入口
     */
    public static final String KLD_MAIN_ACTIVITY = "KldMainActivity";

    /**
     * Ec MAIN 入口
     */
    public static final String EC_MAIN_ACTIVITY = "EcMainActivity";

    /**
     * MS MAIN 入口
     */
    public static final String MS_MAIN_ACTIVITY = "MsMainActivity";

    /**
     * TS MAIN 入口
     */
    public static final String TS_MAIN_ACTIVITY = "TsMainActivity";

    /**
     * TS 会员详情
     */
    public static final String TS_MEMBER_DETAIL_ACTIVITY = "MemberDetailActivity";

    /**
     * TS 会员可销毁券列表
     */
    public static final String TS_MEMBER_COUPON_DESTROYABLE_LIST_ACTIVITY = "MemberDestroyCouponListActivity";

    /**
     * MB 预约单列表
     */
    public static final String MB_PLUGIN_ORDER_LIST = "MicroBookListActivity";

    /**
     * MS 预约单列表
     */
    public static final String MS_PLUGIN_ORDER_LIST = "MbListActivity";

    /**
     * CT MAIN 入口
     */
    public static final String CT_MAIN_ACTIVITY = "CtMainActivity";

    /**
     * BA MAIN 入口
     */
    public static final String BA_MAIN_ACTIVITY = "BAMainActivity";

    /**
     * EC订单详情
     */
    public static final String EC_ORDER_DETAILS = "OrderDetailsActivity";
    /**
     * EC售后详情
     */
    public static final String EC_ORDER_RIGHTS_DETAIL = "EcModule-OrderRightsDetailActivity";

    /**
     * KLD订单详情
     */
    public static final String ORDER_DETAIL_ACTIVITY = "OrderDetailActivity";

    /**
     * 收银页面
     */
    public static final String CASH_REGISTER_ACTIVITY = "CashRegisterActivity";

    /**
     * 收银记录页面
     */
    public static final String CASH_REGISTER_ORDER_LIST_ACTIVITY = "CashRegisterOrderListActivity";

    /**
     * 收银码管理页面
     */
    public static final String CASH_REGISTER_CODE_LIST_ACTIVITY = "CashRegisterCodeListActivity";

    /**
     * 电脑收银结果页面
     */
    public static final String CASH_REGISTER_RESULT_ACTIVITY = "CashRegisterResultActivity";


    /**
     * Im设置界面
     **/
    public static final String IM_SEETTING_ACTIVITY = "ImSettingActivity";

    /**
     * EC 选择门店 Activity
     */
    public static final String SELECT_SHOP_ACTIVITY = "SelectShopActivity";

    /**
     * Its value, PrinterSetActivity, differs from PRINT_SETTING_ACTIVITY further down, so the two
     * constants name different targets and cannot stand in for each other.
     */
    public static final String EC_PRINTER_SEETTING_ACTIVITY = "PrinterSetActivity";

    /**
     * 选择自提点
     */
    public static final String CHOOSE_PICKUP_ACTIVITY = "ChoosePickUpActivity";

    /**
     * 登录失败弹框
     */
    public static final String LOGIN_FAILURE_DIALOG = "LoginFailureDialog";


    /**
     * Value is ScanPayQRCodeActivity; the constant name and the value order their words
     * differently, so search by value as well as by name when tracing where it is used.
     */
    public static final String SCAN_CODE_PAY_ACTIVITY = "ScanPayQRCodeActivity";

    /**
     * 登录界面
     */
    public static final String LOGIN_ACTIVITY = "LoginActivity";

    /**
     * 修改登录账号页面
     */
    public static final String EDIT_LOGIN_ACCOUNT_ACTIVITY = "EditLoginAccountActivity";

    /**
     * 插件列表页
     */
    public static final String EC_PLUGIN_MAIN_ACTIVITY = "EcPluginMainActivity";

    /**
     * 电子收银打印参数设置页
     */
    public static final String PRINT_SETTING_ACTIVITY = "PrintSettingActivity";

    /**
     * 订单列表页
     */
    public static final String EC_ORDER_MAIN_ACTIVITY = "EcModule-EcOrderMainActivity";

    /**
     * 扫描顾客扫码页面
     */
    public static final String SCAN_MEMBER_CODE_ACTIVITY = "ScanMemberQRCodeActivity";


    /**
     * Its value MemberListActivity is distinct from MemberDetailActivity and
     * MemberDestroyCouponListActivity above; these member-related constants share a naming pattern
     * but not values.
     */
    public static final String MEMBER_LIST_ACTIVITY = "MemberListActivity";

    /**
     * 订单管理 APP
     */
    public static final String ORDER_MANAGER_ACTIVITY = " OrderManagerActivity";


    /**
     * 添加备注
     */
    public static final String ADDREMARK_ACTIVITY = "IntegralShopAddRemarkActivity";

    /**
     * 行业选择
     */
    public static final String CHOOSE_BUSINESS_ACTIVITY = "ChooseBusinessActivity";

    /**
     * 酒店 Main 入口
     */
    public static final String HOTEL_MAIN_ACTIVITY = "HotelMainActivity";

    /**
     * 旅游 Main 入口
     */
    public static final String TOURISM_MAIN_ACTIVITY = "TourismMainActivity";

    /**
     * Unlike most entries here, these two constant names drop the Activity suffix while their
     * values keep it.
     */
    public static final String MSG_MESSAGE_LIST = "MsgMessageListActivity";
    public static final String MSG_SETTINGS = "MsgSettingsActivity";

    /**
     * Groups service names apart from activity names; as a static nested class,
     * ConstantActivity.ConstantService.MSG_SERVICE is reached without any outer instance.
     */
    public static class ConstantService {
        public static final String MSG_SERVICE = "WellatraMsgService";
    }

    /**
     * Application names; each constant here also appears in getApplicationArray, so a new constant
     * added without adding it to that array is left out of the returned list.
     */
    public static class ConstantApplication {

        //用户App
        public static final String USER_APPLICATION = "UserApplication";

        //IM APP
        public static final String IMAPPLICATION = "ImApplication";

        // 商城APP
        public static final String ECSTOREAPPLICATION = "EcStoreApplication";

        // 进销存APP
        public static final String KLDAPPLICATION = "kldApplication";

        //消息APP
        public static final String MESSAGE_APPLICATION = "MessageApplication";

        //预约APP
        public static final String EM_APPLICATION = "EmApplication";

        //预约3.0
        public static final String KLD3_APPLICATION = "Kld3Application";

        //美业APP
        public static final String BEAUTY_APPLICATION = "BeautyApplication";

        //到店APP
        public static final String TO_STORE_APPLICATION = "ToStoreApplication";

        //到店会员APP
        public static final String TO_STORE_MEMBER_APPLICATION = "ToStoreMemberApplication";

        //餐饮APP
        public static final String RESTAURANT_APPLICATION = "RestaurantApplication";

        //上云必备APP
        public static final String RECEIVABLES_APPLICATION = "ReceivablesApplication";

        //应用中心APP
        public static final String HYAPPLICATION = "hyApplication";

        //码上APP
        public static final String MSAPPLICATION = "MsApplication";

        //酒店APP
        public static final String HOTEL_APPLICATION = "HotelApplication";

        //商盟APP
        public static final String BUSINESS_ALLIANCE_APPLICATION = "BusinessAllianceApplication";

        //旅游APP
        public static final String TOURISM_APPLICATION = "TourismApplication";

        /**
         * Returns a newly allocated array on each call, so a caller may change it without
         * affecting later calls or the constants. It lists all 17 application constants of this
         * class in declaration order, from USER_APPLICATION at index 0 to TOURISM_APPLICATION at
         * index 16.
         */
        public static String[] getApplicationArray() {
            // Order matters to anyone indexing the result: for example, index 3 is KLDAPPLICATION,
            // whose value kldApplication starts in lower case like hyApplication at index 12, so
            // exact-case comparisons must use these values as written.
            return new String[]{USER_APPLICATION, IMAPPLICATION, ECSTOREAPPLICATION,
                    KLDAPPLICATION, MESSAGE_APPLICATION, EM_APPLICATION, KLD3_APPLICATION, BEAUTY_APPLICATION, TO_STORE_APPLICATION,
                    TO_STORE_MEMBER_APPLICATION, RESTAURANT_APPLICATION, RECEIVABLES_APPLICATION, HYAPPLICATION, MSAPPLICATION,
                    HOTEL_APPLICATION, BUSINESS_ALLIANCE_APPLICATION, TOURISM_APPLICATION};
        }
    }

    /**
     * Holds view identifiers; its one entry has the value IMEnterView, which keeps IM in upper
     * case.
     */
    public static class ConstanceView {
        /**
         * 发消息步骤按钮
         */
        public static final String IM_ENTER_VIEW = "IMEnterView";
    }

    /**
     * Fragment identifiers with mixed case: TRANSACTION_FRAGMENT's value begins with a lower-case
     * t while the others begin upper case, and TO_STORE_MEMBER_FRAGMENT's value is just
     * MemberFragment, so code matching on these strings must use the values rather than names
     * derived from the constant names.
     */
    public static class ConstantFragment {
        /**
         * 待我处理 Fragment
         */
        public static final String TRANSACTION_FRAGMENT = "transactionFragment";

        /**
         * 我的客户 Fragment
         */
        public static final String CUSTOMERBASE_FRAGMENT = "CustomerBaseFragment";

        /**
         * 导购 Fragment
         */
        public static final String SHOPPING_GUIDE_FRAGMENT = "ShoppingGuideFragment";

        /**
         * 我 Fragment
         */
        public static final String MINE_FRAGMENT = "MineFragment";

        /**
         * 到店会员主页面 Fragment
         */
        public static final String TO_STORE_MEMBER_FRAGMENT = "MemberFragment";

        /**
         * 待填表的粉丝列表Fragment
         */
        public static final String FANSINSERTLISTFRAGMENT = "FansInsertListFragment";
    }
}

/*
 * Gathers the app's screen navigation into static helpers that each build an Intent and start it
 * from the given Context or Activity. There are two kinds of target. Native screens get an
 * explicit class plus string-keyed extras. Weex pages are reached by pointing WXPageActivity at a
 * script URI whose query string carries session ids and page arguments. Many Weex helpers read
 * pid, wid, phone or the current shop from the UserManager singleton at call time, so a business
 * and user must be loaded before calling them. Most helpers that take an Activity use
 * startActivityForResult, and the request code lets that activity's onActivityResult tell the
 * replies apart.
 */
package com.wellatra.takeaway.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;

import com.alibaba.weex.WXPageActivity;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.msg.activity.MessageCenterActivity;
import com.wellatra.takeaway.msg.activity.MessageListActivity;
import com.wellatra.takeaway.order.activity.SearchActivity;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.user.activity.AboutUsActivity;
import com.wellatra.takeaway.user.activity.AccessOrderSettingActivity;
import com.wellatra.takeaway.user.activity.AccountSafeActivity;
import com.wellatra.takeaway.user.activity.AddPrintActivity;
import com.wellatra.takeaway.user.activity.BindingStoreActivity;
import com.wellatra.takeaway.user.activity.ChargeActivity;
import com.wellatra.takeaway.user.activity.ChargeRecordActivity;
import com.wellatra.takeaway.user.activity.ChargeRecordAllActivity;
import com.wellatra.takeaway.user.activity.ChargeSuccessActivity;
import com.wellatra.takeaway.user.activity.ChooseServiceActivity;
import com.wellatra.takeaway.user.activity.ChooseShopActivity;
import com.wellatra.takeaway.user.activity.ChooseStoreActivity;
import com.wellatra.takeaway.user.activity.FeedbackActivity;
import com.wellatra.takeaway.user.activity.ForgetPasswordActivity;
import com.wellatra.takeaway.user.activity.HintActivity;
import com.wellatra.takeaway.user.activity.InputPasswordActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.activity.LogisticsAccountSearchActivity;
import com.wellatra.takeaway.user.activity.LogisticsShopSearchActivity;
import com.wellatra.takeaway.user.activity.MessageSettingActivity;
import com.wellatra.takeaway.user.activity.OpenTimeActivity;
import com.wellatra.takeaway.user.activity.PrintListActivity;
import com.wellatra.takeaway.user.activity.PrintSettingActivity;
import com.wellatra.takeaway.user.activity.RecordShopActivity;
import com.wellatra.takeaway.user.activity.SecurityCodeActivity;
import com.wellatra.takeaway.user.activity.SeePrintActivity;
import com.wellatra.takeaway.user.activity.SelectWarningToneActivity;
import com.wellatra.takeaway.user.activity.SunmiPrintActivity;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.workbench.OrdersActivity;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Holds only static constants and static methods, so it keeps no state between calls; each helper
 * is independent and can be called from any screen.
 */
public class IntentUtils {

    /**
     * Request codes passed to startActivityForResult. 1001 is shared by the change-password and
     * forgot-password screens, and 1003 by the three service, shop and store pickers, so a reply
     * under these codes does not by itself say which screen returned.
     */
    public static final int MODIFY_PASSWORD_REQUEST_CODE=1001;
    public static final int ADD_PRINT_REQUEST_CODE=1002;
    public static final int LOGIN_REQUEST_CODE=1003;
    /**
     * Within this class each logistics code is used by one helper: 1004 by the account search and
     * 1005 by the shop search.
     */
    public static final int LOGISTICS_ACCOUNT_REQUEST_CODE=1004;//物流账号
    public static final int LOGISTICS_SHOP_REQUEST_CODE=1005;//物流商家


    /**
     * 通用提示页面
     * @param context
     * @param title
     * @param imgResId
     * @param hintText
     */
    public static void entryHintActivity(Context context, String title, @DrawableRes int imgResId, String hintText){
        // An explicit Intent picks the target by class, not by intent filter; the title and hint
        // are string extras and the drawable id is an int extra.
        Intent intent=new Intent(context,HintActivity.class);
        intent.putExtra("activity_title",title);
        intent.putExtra("img_resId",imgResId);
        intent.putExtra("hint_text",hintText);
        // No Context-based helper here adds FLAG_ACTIVITY_NEW_TASK, so each expects an Activity
        // context; the framework rejects starting an activity from a non-Activity context without
        // that flag.
        context.startActivity(intent);
    }

    /**
     * 按订单搜索
     * @param context
     */
    public static void entrySearchActivity(Context context){
        // Opens the order search screen with no extras, so it starts in its default state.
        Intent intent=new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * 消息中心
     * @param context
     */
    public static void entryMessageCenterActivity(Context context){
        Intent intent=new Intent(context, MessageCenterActivity.class);
        context.startActivity(intent);
    }

    /**
     * 消息列表，类型 3 打开认领页面
     * @param context
     */
    public static void entryMessageListActivity(Context context,int messageType){
        // Type 3 skips the native message list and opens the Weex claim page, with the same URI
        // that entryClaimListActivity builds; every other type goes to MessageListActivity with
        // messageType as an int extra.
        if (messageType== 3){
            // Both ids are read through chained getters, so UserManager must hold a business and a
            // user here or the chain fails before any Intent is built.
            Long pid= UserManager.getInstance().getBusiness().getPid();
            Long wid=UserManager.getInstance().getUserVO().getWid();
            // Fallback sent as storeId when no shop is selected; getShop() is called once for the
            // null test and again for the id.
            Long storeId=-1L;

            // Worked example: with pid 12, wid 34 and no current shop, the query comes out as
            // pid=12&wid=34&storeId=-1. The first %s is always filled with publish and becomes a
            // path segment, and %d prints the boxed Long values as plain digits.
            Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/claimOrder/index.weex.js?pid=%d&wid=%d&storeId=%d","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId));
            // Every Weex launch follows this pattern: an explicit WXPageActivity target, the Weex
            // action, the script URI as data and the Weex category. No extras are added, so all
            // the page receives travels in the URI query.
            Intent intent = new Intent(context, WXPageActivity.class);
            intent.setAction("com.taobao.android.intent.action.WEEX");
            intent.setData(uri);
            intent.addCategory("com.taobao.android.intent.category.WEEX");
            context.startActivity(intent);


        }else {
            Intent intent=new Intent(context, MessageListActivity.class);
            // The type goes in as an int extra, so it has to be read back with getIntExtra.
            intent.putExtra("message_type",messageType);
            context.startActivity(intent);
        }


    }
    /**
     *营业时间设置
     * @param context
     */
    public static void entryOpenTimeActivity(Context context){
        Intent intent=new Intent(context, OpenTimeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 绑定门店
     * @param context
     */
    public static void entryBindingStoreActivity(Context context,int channel){
        Intent intent=new Intent(context, BindingStoreActivity.class);
        // The channel is passed as an int extra under the key channel; nothing else is sent.
        intent.putExtra("channel",channel);
        context.startActivity(intent);
    }

    /**
     * 接单设置
     * @param context
     */
    public static void entryAccessOrderSettingActivity(Context context){
        Intent intent=new Intent(context, AccessOrderSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 订单页面
     * @param context
     */
    public static void entryOrderListActivity(Context context){
        // Opens OrdersActivity with no extras; entryOrderActivity opens the same screen with an
        // order extra attached.
        Intent intent=new Intent(context, OrdersActivity.class);
        context.startActivity(intent);
    }

    /**
     * 消息提醒
     * @param context
     */
    public static void entryMessageSettingActivity(Context context){
        Intent intent=new Intent(context, MessageSettingActivity.class);
        context.startActivity(intent);
    }
    

    /**
     * 选择警示音
     * @param context
     */
    public static void entrySelectWarningToneActivity(Context context,String title,int msgType,int msgStatus){
        Intent intent=new Intent(context, SelectWarningToneActivity.class);
        // title is a string extra while msgType and msgStatus are int extras, each stored under
        // its own parameter name.
        intent.putExtra("title",title);
        intent.putExtra("msgType",msgType);
        intent.putExtra("msgStatus",msgStatus);
        context.startActivity(intent);
    }

    /**
     * 打印机设置
     * @param context
     */
    public static void entryPrintSettingActivity(Context context){
        Intent intent=new Intent(context, PrintSettingActivity.class);
        context.startActivity(intent);
    }

    /**
     * 打印机设置
     * @param context
     */
    public static void entryWeexPrintSettingActivity(Context context){

        // Builds the same pid, wid and storeId query as the claim page, with the -1 fallback when
        // no shop is set; only the script folder differs.
        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/appRegPrintSet/index.weex.js?pid=%d&wid=%d&storeId=%d","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryWeexPeisongManagerActivity(Context context){

        // Uses the same session-derived query and -1 store fallback as the other settings pages;
        // only the script folder changes.
        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/appRegExpressAuth/index.weex.js?pid=%d&wid=%d&storeId=%d","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryWuliuShouquanActivity(Context context,Long storeId){

        // storeId comes from the caller, not from the current shop, and it is the only query
        // parameter; a null Long prints as the text null under %d.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/dadaBind/index.weex.js?storeId=%d","publish",storeId));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }


    public static void entryAddTipsActivity(Context context, String mengyouNo, Long storeId) {
        // mengyouNo is inserted without URL-encoding, and wid is the only value here taken from
        // the session user.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/orderGrabbing/index.weex.js?mengYouNo=%s&pid=%d&wid=%d","publish",mengyouNo
                ,storeId,UserManager.getInstance().getUserVO().getWid()));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryXunjiaActivity(Context context,WorkbenchOrderVo vo,boolean zhandanlingdan) {
        String address=vo.getPickupAddress();
        // The one-argument URLEncoder.encode uses the platform default charset and turns spaces
        // into plus signs. It throws on null, so the order must carry a pickup address, a store
        // name, a customer string and a day sequence.
        address=URLEncoder.encode(address);
        String storeName=vo.getStoreName();
        storeName=URLEncoder.encode(storeName);

        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        String customerStr=vo.getCustomerStr();
        customerStr=URLEncoder.encode(customerStr);
        String daySeqStrApp=vo.getDaySeqStrApp();
        daySeqStrApp=URLEncoder.encode(daySeqStrApp);
        // deliveryTime is the one optional free-text field. An empty or null value becomes null,
        // which %s prints as the four letters null in the query.
        String deliveryTime = !TextUtils.isEmpty(vo.getDeliveryTime()) ? URLEncoder.encode(vo.getDeliveryTime()) : null;
        // The replaceAll after formatting turns each plus sign into %20. Example: the store name
        // Noodle House encodes to Noodle+House and ends up as Noodle%20House. A literal plus in
        // encoded input was already %2B, so only encoded spaces, or a plus inside one of the
        // unencoded values, is affected.
        Uri uri= Uri.parse(
          String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/sureDelivery/index.weex.js?orderId=%s&pid=%d&wid=%d&address=%s&userName=%s&storeId=%s&storeName=%s&channel=%d&daySeqStrApp=%s&distance=%s&salesType=%d&deliveryTime=%s&redistribution=%s",
                    "publish",
                  vo.getMengYouNo(),
                    pid,
                    wid,
                    address,
                    customerStr,
                    vo.getStoreId(),
                    storeName,
                    vo.getChannel(),
                    daySeqStrApp,
                    vo.getDistance()
                    ,vo.getSalesType()
                    ,deliveryTime,
                String.valueOf(zhandanlingdan))
                .replaceAll("\\+","%20")
        );
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }



    public static void entrySuoPeiActivity(Context context, String mengyouNo,String storeId,String deliveryer) {
        Uri uri;
        // The deliverer name is URL-encoded and fills the storeName query parameter, while
        // mengyouNo and storeId go in as given.
        deliveryer = URLEncoder.encode(deliveryer);
        uri = Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/claim/index.weex.js?mengYouNo=%s&pid=%d&wid=%d&&storeId=%s&storeName=%s",
                "publish",
                mengyouNo,
                UserManager.getInstance().getBusiness()
                        .getPid(),
                UserManager.getInstance().getUserVO().getWid(),
                storeId,
                deliveryer));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryOrderDetail(Context context, String mengYouNo,String storeId, int source) {
        Uri uri;
        // source is formatted with %d from an int. This URI and the one in entryNormalOrderDetail
        // differ only in the script folder.
        uri = Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/dinnerDetail/index.weex.js?mengYouNo=%s&pid=%d&wid=%d&&storeId=%s&source=%d",
                "publish",
                mengYouNo,
                UserManager.getInstance().getBusiness()
                        .getPid(),
                UserManager.getInstance().getUserVO().getWid(),
                storeId,
                source));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryNormalOrderDetail(Context context,String mengYouNo, String storeId, int source) {
        Uri uri;
        // Same argument order and query as entryOrderDetail, pointed at a different script folder.
        uri = Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/showOrderDetail/index.weex.js?mengYouNo=%s&pid=%d&wid=%d&&storeId=%s&source=%d",
                "publish",
                mengYouNo,
                UserManager.getInstance().getBusiness()
                        .getPid(),
                UserManager.getInstance().getUserVO().getWid(),
                storeId,
                source));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    //订单-外卖-认领tab
    public static void entryClaimListActivity(Context context){

        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;

        // Produces exactly the URI of the type-3 branch in entryMessageListActivity.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/claimOrder/index.weex.js?pid=%d&wid=%d&storeId=%d","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     * 创建自配送订单
     * @param context
     */
    public static void entryNewShansongActivity(Context context){
        // Besides pid and wid, this reads the current shop up to three more times and the user's
        // phone, all inside the one format call below.
        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;
        // With no shop chosen the page gets storeId -1 and an empty store name. type=1 marks a new
        // order on the shared newOrder page; the resend overloads send type=2.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/newOrder/index.weex.js?type=1&pid=%d&wid=%d&storeId=%d&phone=%s&storeName=%s","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId, UserManager.getInstance().getUserVO().getPhone(),UserManager.getInstance().getShop()!=null? URLEncoder.encode(UserManager.getInstance().getShop().getStoreName()):""));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     * 补发自配送订单
     * @param context
     */
    public static void entryBufaShansongActivity(Context context,String orderId, String storeId, String userName, String storePhoneNum, String storeName, String storeAddress, String longitude, String latitude, String errCause){

        // Only storeAddress is URL-encoded; userName, storeName, errCause and the other strings
        // are inserted exactly as passed.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/newOrder/index.weex.js?type=2&pid=%d&wid=%d&storeId=%s&customerName=%s&recipientPhone=%s&storeName=%s&longitude=%s&latitude=%s&address=%s&orderId=%s&description=%s","publish",UserManager.getInstance().getBusiness().getPid(),UserManager.getInstance().getUserVO().getWid(),storeId,userName,storePhoneNum,storeName,longitude,latitude,URLEncoder.encode(storeAddress),orderId,errCause));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     *补发自配送订单
     * @param context
     */
    public static void entryBufaShansongActivity(Context context,String orderId, String storeId, String storeName, String errCause){

        // The shorter resend form carries no customer, phone, address or coordinates, and every
        // string in it, storeName included, is inserted unencoded.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/newOrder/index.weex.js?type=2&pid=%d&wid=%d&storeId=%s&storeName=%s&orderId=%s&description=%s","publish",UserManager.getInstance().getBusiness().getPid(),UserManager.getInstance().getUserVO().getWid(),storeId,storeName,orderId,errCause));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     * 去创建门店页
     * @param context
     */
    public static void entryCreateNewStoreActivity(Context context){
        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;
        // merchantName is URL-encoded and business is fixed to shopCreate. entryRegisterActivity
        // opens the same script with business=register, so this value is what separates the two
        // launches.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/chooseBusiness/index.weex.js?pid=%d&wid=%d&storeId=%d&phone=%s&merchantName=%s&business=%s","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId, UserManager.getInstance().getUserVO().getPhone(),URLEncoder.encode(UserManager.getInstance().getBusiness().getMerchantName()),"shopCreate"));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     * 跳转到退款界面
     * @param activity
     *
     */
    public static void entryOpenRefundActivity(Context activity, String mengyouNo, String reason) {
        // channel is fixed at 4 in the query string, the same value entryBikerLocationActivity
        // sends.
        Uri uri = Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/refund/index.weex.js?channel=4&mengYouNo=%s&pid=%d&wid=%d&storeId=%s&",
                "publish",
                mengyouNo, UserManager.getInstance().getBusiness()
                        .getPid(),
                UserManager.getInstance().getUserVO().getWid(),
                reason));

        Intent intent = new Intent(activity, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        activity.startActivity(intent);
    }

    /**
     * 跳转到开票界面
     * @param activity
     *
     */
    public static void entryInvoicePage(Context activity, String accountId,String invoice_amount,String sum_invoice_time) {

        UserManager.getInstance().getBusiness().getPid();
        Long wid = UserManager.getInstance().getUserVO().getWid();
        // Unlike the -1 fallback used elsewhere, this reads the shop id directly, so a current
        // shop must be set before calling. The amount, time and account id are inserted unencoded.
        Uri uri = Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/onlineBilling/index.weex.js?invoice_amount=%s&sum_invoice_time=%s&account_id=%s&wid=%d&store_id=%d","publish",invoice_amount, sum_invoice_time, accountId,wid, UserManager.getInstance().getShop().getId()));

        Intent intent = new Intent(activity, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        activity.startActivity(intent);
    }


    /**
     * 去注册的activity
     * @param context
     */
    public static void entryRegisterActivity(Context context){
        // Reads nothing from UserManager, so it can run before any business or user is loaded.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/chooseBusiness/index.weex.js?business=%s","publish","register"));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryStoreSettingActivity(Context context, Long storeId, Long pid) {
        // pid and storeId come from the caller, while wid and phone come from the session user;
        // phone is inserted unencoded.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/storeSetting/index.weex.js?pid=%d&wid=%d&storeId=%d&phone=%s","publish",pid,UserManager.getInstance().getUserVO().getWid(), storeId,UserManager.getInstance().getUserVO().getPhone()));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryPeisongSettingActivity(Context context, Long storeId, Long pid) {
        // The caller supplies pid and storeId, and only wid is read from the session.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/deliverySet/index.weex.js?pid=%d&storeId=%d&wid=%d","publish",pid,storeId, UserManager.getInstance().getUserVO().getWid()));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }


    /**
     * 入驻协议页面
     * @param context
     */
    public static void entryAgreementActivity(Context context){
        // A fixed URI with publish written straight into the path and no query, so no session data
        // is needed.
        Uri uri=Uri.parse("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/publish/dist/agreementList/index.weex.js");
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     *  外卖账户
     * @param context
     */
    public static void entryAccountManagerActivity(Context context){
        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;
        // Same session query as the settings pages, plus the user's phone inserted unencoded.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/accountList/index.weex.js?pid=%d&wid=%d&storeId=%d&phone=%s","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId, UserManager.getInstance().getUserVO().getPhone()));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }


    /**
     *  接单设置
     * @param context
     */
    public static void entryOrderSetActivity(Context context){
        Long pid=UserManager.getInstance().getBusiness().getPid();
        Long wid=UserManager.getInstance().getUserVO().getWid();
        Long storeId=-1L;
        // Same URI shape as entryWeexPrintSettingActivity, pointed at a different script folder.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/appRegOrderSet/index.weex.js?pid=%d&wid=%d&storeId=%d","publish",pid,wid, UserManager.getInstance().getShop()!=null? UserManager.getInstance().getShop().getId():storeId));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }


    public static void entryBikerLocationActivity(Context context, String expressId) {
        // expressId is inserted as given, and channel is fixed at 4.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/biker-location/index.weex.js?channel=4&expressId=%s&pid=%d&wid=%d",
                "publish",
                expressId
                ,UserManager.getInstance().getBusiness().getPid(),
                UserManager.getInstance().getUserVO().getWid()));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    public static void entryBindStoreListActivity(Context context){
        // getShop() is dereferenced without a null check, so a current shop must exist when this
        // is called.
        Uri uri=Uri.parse(String.format("https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/%s/dist/showMoreStore/index.weex.js?pid=%d&wid=%d&storeId=%d",
                "publish",
                UserManager.getInstance().getBusiness().getPid(),
                UserManager.getInstance().getUserVO().getWid(),
                UserManager.getInstance().getShop().getId()
                ));
        Intent intent = new Intent(context, WXPageActivity.class);
        intent.setAction("com.taobao.android.intent.action.WEEX");
        intent.setData(uri);
        intent.addCategory("com.taobao.android.intent.category.WEEX");
        context.startActivity(intent);
    }

    /**
     * 添加打印机
     * @param activity
     * startActivityForResult
     */
    public static void entryAddPrintActivity(Activity activity){
        Intent intent=new Intent(activity, AddPrintActivity.class);
        // The reply comes back to this activity's onActivityResult under ADD_PRINT_REQUEST_CODE
        // (1002).
        activity.startActivityForResult(intent,ADD_PRINT_REQUEST_CODE);
    }

    /**
     * 查看打印机
     * @param context
     */
    public static void entrySeePrintActivity(Context context){
        Intent intent=new Intent(context, SeePrintActivity.class);
        context.startActivity(intent);
    }

    public static void entrySeePrintActivityWithRequest(Activity activity) {
        Intent intent = new Intent(activity, SeePrintActivity.class);
        // Opens the same screen as entrySeePrintActivity, but for a result under the literal code
        // 101, which lies outside the 1001 to 1005 range of the constants.
        activity.startActivityForResult(intent, 101);
    }

    /**
     * 打印列表
     * @param context
     * @param type
     * @param print_list
     */
    public static void entryPrintListActivity(Context context, int type, ArrayList<PrintItemVo> print_list){
        Intent intent=new Intent(context, PrintListActivity.class);
        intent.putExtra("type",type);
        // An ArrayList resolves to the putExtra(String, Serializable) overload, so the list is
        // serialized and every PrintItemVo in it must be serializable.
        intent.putExtra("printers",print_list);
        context.startActivity(intent);
    }

    /**
     * 添加商米打印机
     * @param activity
     * startActivityForResult
     */
    public static void entrySunmiPrintActivity(Activity activity){
        Intent intent=new Intent(activity, SunmiPrintActivity.class);
        // The result is delivered under the literal code 102, not one of the named constants.
        activity.startActivityForResult(intent,102);
    }


    /**
     * 账户和安全
     * @param context
     */
    public static void entryAccountSafeActivity(Context context){
        Intent intent=new Intent(context, AccountSafeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改账号密码
     * @param context
     */
    public static void entrySecurityCodeActivity(Context context){
        Intent intent=new Intent(context, SecurityCodeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 修改密码
     * @param activity
     * @param modifyType
     * @param phone
     * @param verifyCode
     * @param msgId
     */
    public static void entryInputPasswordActivity(Activity activity,int modifyType,String phone, String verifyCode,String msgId){
        Intent intent=new Intent(activity, InputPasswordActivity.class);
        // The change type, phone, verification code and message id travel as extras; the reply
        // returns under MODIFY_PASSWORD_REQUEST_CODE (1001).
        intent.putExtra("type",modifyType);
        intent.putExtra("phone",phone);
        intent.putExtra("verifyCode",verifyCode);
        intent.putExtra("msgId",msgId);
        activity.startActivityForResult(intent,MODIFY_PASSWORD_REQUEST_CODE);
    }

    /**
     * 关于我们
     * @param context
     */
    public static void entryAboutUsActivity(Context context){
        Intent intent=new Intent(context, AboutUsActivity.class);
        context.startActivity(intent);
    }

    /**
     * 登录页
     * @param context
     */
    public static void entryLoginActivity(Context context){
        Intent intent=new Intent(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * 忘记密码
     * @param activity
     * startActivityForResult
     */
    public static void entryForgetPasswordActivity(Activity activity,String phone){
        Intent intent=new Intent(activity, ForgetPasswordActivity.class);
        intent.putExtra("phone",phone);
        // Shares 1001 with entryInputPasswordActivity, so onActivityResult handles both screens
        // under one code.
        activity.startActivityForResult(intent,MODIFY_PASSWORD_REQUEST_CODE);
    }



    /**
     * 选择客服
     * @param avtivity
     * startActivityForResult
     */
    public static void entryChooseServiceActivity(Activity avtivity){
        Intent intent=new Intent(avtivity, ChooseServiceActivity.class);
        // Shares LOGIN_REQUEST_CODE with the shop and store pickers below.
        avtivity.startActivityForResult(intent,LOGIN_REQUEST_CODE);
    }

    /**
     * 选择门店
     * @param avtivity
     * startActivityForResult
     */
    public static void entryChooseShopActivity(Activity avtivity,boolean autoRun){
        Intent intent=new Intent(avtivity, ChooseShopActivity.class);
        // autoRun goes in as a boolean extra, so it has to be read back with getBooleanExtra.
        intent.putExtra("autoRun",autoRun);
        avtivity.startActivityForResult(intent,LOGIN_REQUEST_CODE);
    }

    /**
     * 选择门店
     * @param avtivity
     * @param autoRun
     * startActivityForResult
     */
    public static void entryChooseStoreActivity(Activity avtivity,boolean autoRun) {
        Intent intent = new Intent(avtivity, ChooseStoreActivity.class);
        // Same extra and request code as entryChooseShopActivity, but the target is
        // ChooseStoreActivity.
        intent.putExtra("autoRun",autoRun);
        avtivity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    /**
     * 订单列表
     * @param context
     * @param order
     */
    public static void entryOrderActivity(Context context,OrderItem order){
        Intent intent=new Intent(context, OrdersActivity.class);
        // putExtra only accepts OrderItem through a Parcelable or Serializable overload, so the
        // order is carried as a marshalled copy.
        intent.putExtra("order",order);
        context.startActivity(intent);
    }

    /**
     * 帮助与反馈
     * @param context
     */
    public static void entryFeedbackActivity(Context context){
        Intent intent=new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    /**
     * 充值
     * @param context
     */
    public static void entryChargeActivity(Context context){
        Intent intent=new Intent(context, ChargeActivity.class);
        context.startActivity(intent);
    }

    /**
     * 充值记录
     * @param context
     * @param accountId
     * @param accountName
     */
    public static void entryChargeRecordActivity(Context context,String accountId,String accountName){
        Intent intent=new Intent(context, ChargeRecordActivity.class);
        // Uses the same account_id and account_name keys as entryRecordShopActivity.
        intent.putExtra("account_id",accountId);
        intent.putExtra("account_name",accountName);
        context.startActivity(intent);
    }

    /**
     * 充值记录
     * @param context
     * @param query_store_id
     */
    public static void entryChargeRecordAllActivity(Context context,String query_store_id,String store_name){
        Intent intent=new Intent(context, ChargeRecordAllActivity.class);
        // The store id is passed as a string extra under query_store_id, and the store name is
        // passed alongside it.
        intent.putExtra("query_store_id", query_store_id);
        intent.putExtra("store_name", store_name);
        context.startActivity(intent);
    }


    /**
     * 充值门店
     * @param context
     * @param accountId
     * @param accountName
     */
    public static void entryRecordShopActivity(Context context,String accountId,String accountName){
        Intent intent=new Intent(context, RecordShopActivity.class);
        intent.putExtra("account_id",accountId);
        intent.putExtra("account_name",accountName);
        context.startActivity(intent);
    }

    /**
     * 搜索物流账户
     * @param activity
     * @param accountId
     */
    public static void entryLogisticsAccountSearchActivity(Activity activity,String accountId){
        Intent intent=new Intent(activity, LogisticsAccountSearchActivity.class);
        intent.putExtra("account_id",accountId);
        // The chosen account returns under LOGISTICS_ACCOUNT_REQUEST_CODE (1004).
        activity.startActivityForResult(intent,LOGISTICS_ACCOUNT_REQUEST_CODE);
    }

    /**
     * 搜索物流商家
     * @param activity
     * @param storeId
     */
    public static void entryLogisticsShopSearchActivity(Activity activity,String storeId){
        Intent intent=new Intent(activity, LogisticsShopSearchActivity.class);
        intent.putExtra("store_id",storeId);
        // The chosen shop returns under LOGISTICS_SHOP_REQUEST_CODE (1005).
        activity.startActivityForResult(intent,LOGISTICS_SHOP_REQUEST_CODE);
    }

    /**
     * 充值成功
     * @param activity
     * @param type
     * @param account
     * @param money
     * @param order
     * @param time
     */
    public static void entryChargeSuccessActivity(Activity activity,int type, String account, String money, String order, String time){
        Intent intent=new Intent(activity, ChargeSuccessActivity.class);
        // Takes an Activity but calls plain startActivity, so no result comes back; all five
        // values travel as extras.
        intent.putExtra("type",type);
        intent.putExtra("account",account);
        intent.putExtra("money",money);
        intent.putExtra("order",order);
        intent.putExtra("time",time);
        activity.startActivity(intent);
    }

    /**
     * 主页
     * @param context
     */
    public static void entryMainActivity(Context context){
        Intent intent=new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void entryMainActivity(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        // A null bundle is skipped; otherwise putExtras copies every entry of the bundle into the
        // Intent's extras.
        if(bundle != null){
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    /**
     * @param activity
     */
    public static void entryActivity(Activity activity,Class clazz){
        // Does nothing when the activity is null or already finishing, so a launch is never
        // started from a closing screen.
        if (activity==null||activity.isFinishing()){
            return;
        }
        // The raw Class is taken as given, so any activity class can be launched, and no extras
        // are attached.
        Intent intent=new Intent(activity, clazz);
        activity.startActivity(intent);
    }


}

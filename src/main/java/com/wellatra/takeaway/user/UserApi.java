/*
 * Declares the HTTP endpoints the models call. Each method only describes a POST, and Retrofit
 * builds the call, so a request goes out only when the returned Flowable is subscribed. Every
 * method sends the same JSON content and accept headers. getShopsList and the first getStoreList
 * post the same kind of body but parse the page as ShopVo or StoreVo respectively.
 * getPayProductAndDeploy and getStoreList are overloaded, and Java picks the RequestBody version
 * or the sign-plus-Mvp2BaseRequest version from the argument types.
 */
package com.wellatra.takeaway.user;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseResponse;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.msg.vo.MsgSettingUpdateVo;
import com.wellatra.takeaway.msg.vo.MsgSettingsVo;
import com.wellatra.takeaway.msg.vo.MsgUnReadVo;
import com.wellatra.takeaway.user.model.request.AllChargeRecordParam;
import com.wellatra.takeaway.user.model.request.AllPaymentInfoParam;
import com.wellatra.takeaway.user.model.request.ChargeRecordParam;
import com.wellatra.takeaway.user.model.request.CreateJHTradeParam;
import com.wellatra.takeaway.user.model.request.CreateTradeParam;
import com.wellatra.takeaway.user.model.request.LogisticsAccountReq;
import com.wellatra.takeaway.user.model.request.LogisticsShopReq;
import com.wellatra.takeaway.user.model.request.MerchantListParam;
import com.wellatra.takeaway.user.model.request.PayJhParam;
import com.wellatra.takeaway.user.model.request.PayProductAndDeployParam;
import com.wellatra.takeaway.user.model.request.PaymentRecordsInfoParam;
import com.wellatra.takeaway.user.model.request.ShopListReq;
import com.wellatra.takeaway.user.model.request.ShowTapParam;
import com.wellatra.takeaway.user.model.request.StoreBindingParam;
import com.wellatra.takeaway.user.model.request.StoreListParam;
import com.wellatra.takeaway.user.model.response.AllPaymentInfoResp;
import com.wellatra.takeaway.user.model.response.ChargeJHMoneyResponse;
import com.wellatra.takeaway.user.model.response.ChargeMoneyResponse;
import com.wellatra.takeaway.user.model.response.ChargeRecordExResp;
import com.wellatra.takeaway.user.model.response.CreateJHTradeResp;
import com.wellatra.takeaway.user.model.response.CreateTradeResponse;
import com.wellatra.takeaway.user.model.response.LogisticsAccountResp;
import com.wellatra.takeaway.user.model.response.LogisticsConsumeDetailResp;
import com.wellatra.takeaway.user.model.response.LogisticsRechargeResp;
import com.wellatra.takeaway.user.model.response.MerchantListItemResponse;
import com.wellatra.takeaway.user.model.response.PaymentRecordsInfoResponse;
import com.wellatra.takeaway.user.model.response.ShopListExResp;
import com.wellatra.takeaway.user.model.response.ShowTabResponse;
import com.wellatra.takeaway.user.model.response.StoreDetailResonse;
import com.wellatra.takeaway.user.model.response.StoreListItemResponse;
import com.wellatra.takeaway.user.vo.AccessOrderItemVo;
import com.wellatra.takeaway.user.vo.AccessOrderVo;
import com.wellatra.takeaway.user.vo.BoolResultVO;
import com.wellatra.takeaway.user.vo.BusinessVo;
import com.wellatra.takeaway.user.vo.CommonResult;
import com.wellatra.takeaway.user.vo.InvoiceRecordVO;
import com.wellatra.takeaway.user.vo.LogoutVo;
import com.wellatra.takeaway.user.vo.OpenTimeItemVo;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.user.vo.SelectStoreVo;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.user.vo.StoreStatusVo;
import com.wellatra.takeaway.user.vo.StoreVo;
import com.wellatra.takeaway.user.vo.SupportInvoiceVO;
import com.wellatra.takeaway.user.vo.UserVo;
import com.wellatra.takeaway.user.vo.VerifyCodeVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service of the account, store, settings and wallet screens. Calls on a Constant path take
 * a RequestBody built by the model and answer an ApiResultBean (the shop-account calls answer a bare
 * CommonResult). The Kaleido calls share one path: the body's appApiName picks the operation. The
 * Mvp2 calls post a typed Mvp2BaseRequest with its "sign" header and answer an Mvp2BaseResponse.
 */
public interface UserApi {

    /**
     * 账号密码登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_LOGIN)
    Flowable<ApiResultBean<UserVo>> login(@Body RequestBody body);

    /**
     * 验证码登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_ACOUNT_LOGIN_BY_PHONE_CODE)
    Flowable<ApiResultBean<UserVo>> loginByPhoneCode(@Body RequestBody body);

    /**
     * 获取登录验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_ACOUNT_GET_MOBILE_CODE)
    Flowable<ApiResultBean<Map<String, String>>> getMobileCode(@Body RequestBody body);

    /**
     * 获取验证码(忘记密码、修改密码、注销账号)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_GAIN_CODE)
    Flowable<ApiResultBean<VerifyCodeVo>> gainCode(@Body RequestBody body);

    /**
     * 校验验证码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_VERIFY_CODE)
    Flowable<ApiResultBean<VerifyCodeVo>> verifyCode(@Body RequestBody body);

    /**
     * 修改/重置密码
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_MODIFY_PASSWORD)
    Flowable<ApiResultBean<VerifyCodeVo>> modifyPassword(@Body RequestBody body);

    /**
     * 退出登录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_LOGOUT)
    Flowable<ApiResultBean<LogoutVo>> logout(@Body RequestBody body);

    /**
     * 注销账号
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_ACOUNT_LOGOUT)
    Flowable<ApiResultBean<BoolResultVO>> doCLoseAccount(@Body RequestBody body);

    /**
     * 商户列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_GET_SERVICES)
    Flowable<ApiResultBean<ArrayList<BusinessVo>>> getServices(@Body RequestBody body);

    /**
     * Parses the reply straight into CommonResult rather than an ApiResultBean, so a model cannot
     * reuse the errorCode check that MsgSettingUpdateModel applies. Whatever decides success must
     * read CommonResult itself. The body is whatever RequestBody the caller builds.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_SHOPACCOUNT_ADD)
    Flowable<CommonResult> addShopAccount(@Body RequestBody body);

    /**
     * Has the same shape as addShopAccount but posts to the modify path, so the two differ only in
     * the server operation they reach. A change to CommonResult affects how both replies are
     * parsed.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_SHOPACCOUNT_MODIFY)
    Flowable<CommonResult> modifyShopAccount(@Body RequestBody body);

    /**
     * 门店营业状态
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_STORE_STATUS)
    Flowable<ApiResultBean<StoreStatusVo>> getStoreStatus(@Body RequestBody body);

    /**
     * 已选门店
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.GET_SELECT_STOREIDS)
    Flowable<ApiResultBean<List<SelectStoreVo>>> getSelectStoreIds(@Body RequestBody body);

    /**
     * 解绑第三方门店
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.UN_BINDING_THIRDSHOP)
    Flowable<ApiResultBean<Boolean>> unBindingStore(@Body RequestBody body);

    /**
     * 是否支持开票
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.IS_SUPPORT_INVOICE)
    Flowable<ApiResultBean<SupportInvoiceVO>> isSupportInvoice(@Body RequestBody body);

    /**
     * 发票记录
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.GET_INVOICE_RECORD)
    Flowable<ApiResultBean<InvoiceRecordVO>> getInvoiceRecord(@Body RequestBody body);

    /**
     * 消息通知设置
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_GET_MSG_SETTINGS)
    Flowable<ApiResultBean<MsgSettingsVo>> getMsgSettings(@Body RequestBody body);

    /**
     * 修改消息通知设置
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_UPDATE_MSG_SETTINGS)
    Flowable<ApiResultBean<MsgSettingUpdateVo>> updateMsgSetting(@Body RequestBody body);

    /**
     * 门店列表 (store.getStoreList)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<PagedVo<ShopVo>>> getShopsList(@Body RequestBody body);

    /**
     * 门店列表 (store.getStoreList)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<PagedVo<StoreVo>>> getStoreList(@Body RequestBody body);

    /**
     * 门店详情 (store.getStoreDetail)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<ShopVo>> getStoreDetail(@Body RequestBody body);

    /**
     * 门店绑定的平台 (store.storeDetail)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<StoreDetailResonse>> storeDetail(@Body RequestBody body);

    /**
     * 营业状态 (store.businessStatus)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<PagedVo<OpenTimeItemVo>>> bussinessType(@Body RequestBody body);

    /**
     * 授权地址 (store.getStoreAuthUrl)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<Map<String, String>>> getStoreAuthUrl(@Body RequestBody body);

    /**
     * 未读消息数 (message.unreadMsgNum)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<ArrayList<MsgUnReadVo>>> getMsgUnread(@Body RequestBody body);

    /**
     * 钱包充值配置 (pay.getPayProductAndDeploy)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<ChargeMoneyResponse>> getPayProductAndDeploy(@Body RequestBody body);

    /**
     * 接单设置 (store.accessOrderSettings)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<AccessOrderVo<AccessOrderItemVo>>> getReceiptShow(@Body RequestBody body);

    /**
     * 修改接单设置 (store.setingAccessOrder)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<Boolean>> updateReceipt(@Body RequestBody body);

    /**
     * 云打印机列表 (print.printLists)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<PagedVo<PrintItemVo>>> printList(@Body RequestBody body);

    /**
     * 云打印机开关 (print.operatePrinter)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<Boolean>> openOrClosePrinter(@Body RequestBody body);

    /**
     * 意见反馈 (store.submitAdvices)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<Boolean>> saveFeedback(@Body RequestBody body);

    /**
     * 充值记录 (charge.getPaymentFinishRecords)
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<ApiResultBean<ChargeRecordExResp>> getInvoiceRecordList(@Body RequestBody body);

    /**
     * MYTakeawayapp.pay.getPayProductAndDeploy
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<ChargeMoneyResponse>> getPayProductAndDeploy(@Header("sign") String sign, @Body Mvp2BaseRequest<PayProductAndDeployParam> body);

    /**
     * MYTakeawayapp.pay.createTrade
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<CreateTradeResponse>> getCreateTrade(@Header("sign") String sign, @Body Mvp2BaseRequest<CreateTradeParam> body);

    /**
     * MYTakeawayapp.pay.getJHPayProductDeploy
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<ChargeJHMoneyResponse>> getJHPayProductDeploy(@Header("sign") String sign, @Body Mvp2BaseRequest<PayJhParam> body);

    /**
     * MYTakeawayapp.pay.createJHTrade
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<CreateJHTradeResp>> getCreateJHTrade(@Header("sign") String sign, @Body Mvp2BaseRequest<CreateJHTradeParam> body);

    /**
     * MYTakeawayapp.pay.showTab
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<List<ShowTabResponse>>> showTab(@Header("sign") String sign, @Body Mvp2BaseRequest<ShowTapParam> body);

    /**
     * MYTakeawayapp.pay.getPaymentRecordsInfo
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<PaymentRecordsInfoResponse>> getPaymentRecordsInfo(@Header("sign") String sign, @Body Mvp2BaseRequest<PaymentRecordsInfoParam> body);

    /**
     * MYTakeawayapp.pay.getOrderDetail
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<AllPaymentInfoResp>> getOrderDetail(@Header("sign") String sign, @Body Mvp2BaseRequest<AllPaymentInfoParam> body);

    /**
     * MYTakeawayapp.store.storeList
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<PagedVo<StoreListItemResponse>>> getStoreList(@Header("sign") String sign, @Body Mvp2BaseRequest<StoreListParam> body);

    /**
     * MYTakeawayapp.store.getMerchantList
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<PagedVo<MerchantListItemResponse>>> getMerchantList(@Header("sign") String sign, @Body Mvp2BaseRequest<MerchantListParam> body);

    /**
     * MYTakeawayapp.store.storeBinding
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<Integer>> storeBinding(@Header("sign") String sign, @Body Mvp2BaseRequest<StoreBindingParam> body);

    /**
     * MYTakeawayapp.order.getChargeOrderBO
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<LogisticsRechargeResp>> getLogisticsRecharge(@Header("sign") String sign, @Body Mvp2BaseRequest<AllChargeRecordParam> body);

    /**
     * MYTakeawayapp.order.findLogistics
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<PagedVo<LogisticsConsumeDetailResp>>> getLogisticsConsume(@Header("sign") String sign, @Body Mvp2BaseRequest<AllChargeRecordParam> body);

    /**
     * MYTakeawayapp.store.selectStoreIntro
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<PagedVo<ShopVo>>> getLogisticsShopList(@Header("sign") String sign, @Body Mvp2BaseRequest<LogisticsShopReq> body);

    /**
     * MYTakeawayapp.charge.getPaymentFinishRecords
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<ChargeRecordExResp>> getChargeRecordList(@Header("sign") String sign, @Body Mvp2BaseRequest<ChargeRecordParam> body);

    /**
     * MYTakeawayapp.pay.getStoresOfAccount
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<ShopListExResp>> getChargeShopList(@Header("sign") String sign, @Body Mvp2BaseRequest<ShopListReq> body);

    /**
     * MYTakeawayapp.pay.accountList
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST(Constant.ApiConst.PATH_KALEIDO)
    Flowable<Mvp2BaseResponse<PagedVo<LogisticsAccountResp>>> getLogisticsAccountList(@Header("sign") String sign, @Body Mvp2BaseRequest<LogisticsAccountReq> body);
}

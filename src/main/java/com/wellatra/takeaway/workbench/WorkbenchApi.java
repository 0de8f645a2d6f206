/*
 * Retrofit declaration of the workbench HTTP calls. Each method posts a JSON body that the caller
 * builds and returns an RxJava Flowable that makes the request when subscribed. Every method
 * except getWorkbenchRights and getVersion shares the path takeaway/kaleido/getResultByKaleido.
 * For those shared calls, the operation is chosen by the request body's contents, and the Java
 * method only fixes the type the response data is parsed into. All results are wrapped in
 * ApiResultBean except blueToothPrintInfoNew.
 */
package com.wellatra.takeaway.workbench;

import com.wellatra.takeaway.base.mvp.ApiResultBean;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseResponse;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.order.vo.OperateBtnTypeVo;
import com.wellatra.takeaway.order.vo.OrderDetilTip;
import com.wellatra.takeaway.order.vo.OrderItem;
import com.wellatra.takeaway.order.vo.StoreExpressInfoModel;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;
import com.wellatra.takeaway.workbench.vo.FoodVo;
import com.wellatra.takeaway.workbench.vo.LogisticsVo;
import com.wellatra.takeaway.workbench.vo.TipVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderDetailVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchRightsVo;
import com.wellatra.takeaway.workbench.vo.WorkbenchTabVo;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface WorkbenchApi {

    /**
     * 外卖订单数量查询
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<HashMap<String, Integer>>> findOrderNumbers(@Body RequestBody base);

    /**
     * App工作台订单详情
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<WorkbenchOrderDetailVo>> getDetail(@Body RequestBody base);

    /**
     * Because the path is shared, sending a body meant for another operation to this method would
     * still reach the server; only the Boolean result type would then be wrong.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> confirm(@Body RequestBody base);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> cancelOrder(@Body RequestBody base);

    /**
     * 外卖订单退款
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> refundOrder(@Body RequestBody base);

    /**
     * App工作台配送订单列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<OrderItem<OperateBtnTypeVo>>>> getDeliveryOrderList(@Body RequestBody base);


    /**
     * Returns a Boolean result like confirm, cancelOrder, refuseOrder, orderPrint and addTipFee,
     * so success is read from the Boolean inside ApiResultBean.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> delivery(@Body RequestBody base);


    /**
     * 查询可用外卖组件
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/user/getWorkbenchAuthKey")
    Flowable<ApiResultBean<WorkbenchRightsVo>> getWorkbenchRights(@Body RequestBody base);

    /**
     * Declared as ArrayList rather than List, so callers receive the concrete ArrayList of
     * LogisticsVo directly.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<ArrayList<LogisticsVo>>> getLogisticsVo(@Body RequestBody base);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<TipVo>> getTip(@Body RequestBody base);

    /**
     * 自送
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> selfDelivery(@Body RequestBody base);

    /**
     * 全网配送
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> fSStoreChangeDistribution(@Body RequestBody base);

    /**
     * The element type FoodVo fixes how each array entry in the response data is parsed.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<ArrayList<FoodVo>>> findFoods(@Body RequestBody base);

    /**
     * App工作台配送配送中列表
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<OrderItem<OperateBtnTypeVo>>>> getDeliveryDetailOrderList(@Body RequestBody base);


    /**
     * The data is parsed as a single OrderDetilTip object, not a list.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<OrderDetilTip>> queryDetail(@Body RequestBody base);

    /**
     * 红点消失
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> IKnow(@Body RequestBody base);

    /**
     * Same map shape as findOrderNumbers: string keys mapped to Integer values, with the keys
     * taken from the response.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<HashMap<String, Integer>>> findDeliveryOrderNumbers(@Body RequestBody base);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> refuseOrder(@Body RequestBody base);

    /**
     * Uses the raw OrderItem type, unlike the delivery lists, which parameterise it with
     * OperateBtnTypeVo. getOrderList and getRefundList below share this shape.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<OrderItem>>> findOrdersByCondition(@Body RequestBody base);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<OrderItem>>> getOrderList(@Body RequestBody base);
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<PagedVo<OrderItem>>> getRefundList(@Body RequestBody base);


    /**
     * This and the next two calls return the same List of String shape, differing only in the
     * operation named in the body.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<List<String>>> getCookPrintInfo(@Body RequestBody base);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<List<String>>> getNotesPrintInfo(@Body RequestBody base);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<List<String>>> getFrontPrintInfo(@Body RequestBody base);

    /**
     * The only call posted to kaleidoExcludeToken, so its routing is kept apart from the shared
     * getResultByKaleido path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/kaleidoExcludeToken")
    Flowable<ApiResultBean<UpdateVO>> getVersion(@Body RequestBody base);

    /**
     * Boolean result like the other action calls, requested through the shared path.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> orderPrint(@Body RequestBody base);

    /**
     * The data is parsed as a single StoreExpressInfoModel object.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<StoreExpressInfoModel>> getStoreExpressInfo(@Body RequestBody base);

    /**
     * Parameter named body rather than base, but it is sent exactly the same way as the others.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<WorkbenchTabVo>> getTabs(@Body RequestBody body);

    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<Boolean>> addTipFee(@Body RequestBody base);


    /**
     * Values are declared as Number instead of Integer, so callers read each one through Number's
     * conversion methods.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<ApiResultBean<HashMap<String, Number>>> getSolutionVerify(@Body RequestBody base);


    /**
     * Unlike the others, it takes a typed Mvp2BaseRequest that the converter serialises, rather
     * than a prebuilt RequestBody. It also sends the sign argument in a header of that name and
     * returns Mvp2BaseResponse instead of ApiResultBean.
     */
    @Headers({"Content-Type: application/json", "Accept: application/json"})
    @POST("takeaway/kaleido/getResultByKaleido")
    Flowable<Mvp2BaseResponse<List<String>>> blueToothPrintInfoNew(@Header("sign") String sign, @Body Mvp2BaseRequest<PrintFatherParamMvp2> body);


}

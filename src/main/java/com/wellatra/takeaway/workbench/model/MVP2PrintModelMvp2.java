/*
 * Requests the blueToothPrintInfoNew result, a list of strings. It wraps a PrintFatherParamMvp2
 * into an Mvp2BaseRequest, names the API, and passes the request and its signature to WorkbenchApi
 * through the base class execute helper.
 */
package com.wellatra.takeaway.workbench.model;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseRequest;
import com.wellatra.takeaway.common.Constant;
import com.wellatra.takeaway.workbench.WorkbenchApi;
import com.wellatra.takeaway.workbench.contract.MVP2PrintContract;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

import io.reactivex.Flowable;

import java.util.List;

public class MVP2PrintModelMvp2 extends MVP2PrintContract.ModelMvp2 {

    @Override
    public Flowable<List<String>> blueToothPrintInfoNew(PrintFatherParamMvp2 printBean) {
        Mvp2BaseRequest mBaseRequest = wrapParam(printBean);
        // The API name is set before getSign is read and the request is sent.
        mBaseRequest.setAppApiName("MYTakeawayapp.order.blueToothPrintInfoNew");
        return execute(create(Constant.ApiConst.KAILEIDO_HOST, WorkbenchApi.class)
                .blueToothPrintInfoNew(mBaseRequest.getSign(), mBaseRequest));
    }
}

/*
 * Loads a store's logistics recharge and consumption records through the model and reshapes each
 * response into a LogisticsCombineVO, so the view can render both kinds as one list. Both queries
 * write the store id and start time into a single AllChargeRecordParam held by the presenter, so
 * the values from the latest call remain visible through getParam. Recharge rows get type 0 and a
 * plus-signed amount, while consume rows get type 1 and a minus-signed amount.
 */
package com.wellatra.takeaway.user.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.base.vo.PagedVo;
import com.wellatra.takeaway.user.contract.ChargeLogisticsContract;
import com.wellatra.takeaway.user.model.ChargeLogisticsModelMvp2;
import com.wellatra.takeaway.user.model.request.AllChargeRecordParam;
import com.wellatra.takeaway.user.model.response.LogisticsConsumeDetailResp;
import com.wellatra.takeaway.user.model.response.LogisticsRechargeDetailResp;
import com.wellatra.takeaway.user.model.response.LogisticsRechargeResp;
import com.wellatra.takeaway.user.vo.LogisticsCombineVO;

import java.util.ArrayList;
import java.util.List;

public class ChargeLogisticsPresenterMvp2 extends ChargeLogisticsContract.PresenterMvp2 {
    /**
     * Created once in the constructor and reused by both queries. Each call overwrites only the
     * store id and date before sending it, so any other field set on it through getParam is kept.
     */
    private AllChargeRecordParam param ;

    public ChargeLogisticsPresenterMvp2(){
        model= new ChargeLogisticsModelMvp2();
        param= new AllChargeRecordParam();
    }

    public AllChargeRecordParam getParam() {
        return param;
    }

    @Override
    public void getLogisticsRechargeList(String storeId,String startTime) {
        param.setQueryStoreId(storeId);
        param.setDate(startTime);

        execute(((ChargeLogisticsContract.ModelMvp2)model).getLogisticsRechargeList(param),new Mvp2ResultCallback<LogisticsRechargeResp>(){

            @Override
            public void onResult(LogisticsRechargeResp resp) {
                LogisticsCombineVO vo= new LogisticsCombineVO();

                // The total fee comes from the response's amount, while the count and the rows
                // both come from its nested charge order object.
                vo.setTotalFee(resp.getAmount());
                vo.setTotalCount(resp.getChargeOrderBO().getTotalCount());
                List<LogisticsCombineVO.LogisticsCombine> list= new ArrayList<>();
                // Each recharge detail becomes one row, dated by its finish time. For a charge
                // amount of 30 the money text becomes "+30".
                for(int i=0;i<resp.getChargeOrderBO().getList().size();i++){
                    LogisticsRechargeDetailResp resp1=resp.getChargeOrderBO().getList().get(i);
                    LogisticsCombineVO.LogisticsCombine li= new LogisticsCombineVO.LogisticsCombine();
                    li.setType(0);
                    // Every recharge row gets the same fixed title.
                    li.setTitle("线上充值");
                    li.setMoney("+"+resp1.getChargeAmount());
                    li.setTime(resp1.getFinishTime());
                    list.add(li);
                }
                vo.setCombine(list);
                view.onLogisticsRechargeList(vo);
            }

        },false);
    }

    @Override
    public void getLogisticsConsumeList(String storeId, String startTime) {
        param.setQueryStoreId(storeId);
        param.setDate(startTime);

        execute(((ChargeLogisticsContract.ModelMvp2)model).getLogisticsConsumeList(param),new Mvp2ResultCallback<PagedVo<LogisticsConsumeDetailResp>>() {
            @Override
            public void onResult(PagedVo<LogisticsConsumeDetailResp> vo) {
                LogisticsCombineVO combineVo= new LogisticsCombineVO();
                // Unlike the recharge list, the totals here come straight from the paged wrapper.
                combineVo.setTotalFee(vo.getTotalFee());
                combineVo.setTotalCount(vo.getTotalCount());
                List<LogisticsCombineVO.LogisticsCombine> list= new ArrayList<>();
                // A null item list still yields an empty row list, so onLogisticsConsumeList never
                // receives a null combine list from this method.
                if(vo.getItems()!=null){
                    for(int i=0;i<vo.getItems().size();i++){
                        LogisticsConsumeDetailResp resp=vo.getItems().get(i);
                        LogisticsCombineVO.LogisticsCombine li= new LogisticsCombineVO.LogisticsCombine();
                        li.setType(1);
                        // The title joins a fixed prefix with the distribution name, and the row
                        // is dated by the order start time. A fee of 8 gives the money text "-8".
                        li.setTitle("发起物流-"+resp.getDistributionName());
                        li.setMoney("-"+resp.getFee());
                        li.setTime(resp.getOrderStartTime());
                        list.add(li);
                    }
                }

                combineVo.setCombine(list);
                view.onLogisticsConsumeList(combineVo);
            }
        },false);
    }


}

/*
 * Requests Bluetooth print data for a print parameter through the base execute helper. The
 * resulting list of strings goes to the view together with the isSunmi flag the caller passed in.
 */
package com.wellatra.takeaway.workbench.presenter;

import com.wellatra.takeaway.base.mvp.v2.Mvp2ResultCallback;
import com.wellatra.takeaway.workbench.contract.MVP2PrintContract;
import com.wellatra.takeaway.workbench.model.MVP2PrintModelMvp2;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

import java.util.List;

public class MVP2PrintPresenterMvp2 extends MVP2PrintContract.PresenterMvp2 {

    public MVP2PrintPresenterMvp2() {
        model = new MVP2PrintModelMvp2();
    }

    /**
     * printParam must not be null, because getManualType is read on it after the model call is
     * built. The last execute argument is true only when that value equals 2.
     */
    @Override
    public void blueToothPrintInfoNew(PrintFatherParamMvp2 printParam, final boolean isSunmi) {
        execute(((MVP2PrintContract.ModelMvp2) model).blueToothPrintInfoNew(printParam), new Mvp2ResultCallback<List<String>>() {
            @Override
            public void onResult(List<String> vo) {
                view.onBlueToothPrintInfoNew(vo, isSunmi);
            }
        }, printParam.getManualType() == 2);
    }
}

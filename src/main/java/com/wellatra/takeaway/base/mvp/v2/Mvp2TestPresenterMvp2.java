/*
 * Sample presenter that creates its model in the constructor, so the dispose hooks find it
 * non-null.
 */
package com.wellatra.takeaway.base.mvp.v2;

import com.wellatra.takeaway.base.mvp.IBaseView;

public class Mvp2TestPresenterMvp2 extends Mvp2AbstractPresenter<IBaseView,Mvp2TestModelMvp2> {

    public Mvp2TestPresenterMvp2() {
        model = new Mvp2TestModelMvp2();
    }

    public void test(){
    }


}

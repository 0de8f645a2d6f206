package com.wellatra.takeaway.base.mvp;

/**
 * Base presenter of the first MVP version. The subclass creates its model in its constructor,
 * and the view is given through setView before any request is made.
 */
public abstract class AbsBasePresenter<M extends AbsBaseModel, V extends IBaseView> {

    protected M mModel;
    protected V mView;

    public void setView(V view) {
        this.mView = view;
    }
}

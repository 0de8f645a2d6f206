/*
 * Version checking for the home screen: the presenter asks the model for the newest version or the
 * version history and hands them to the view as an UpdateVO or a list of VersionVO.
 */
package com.wellatra.takeaway.home.contract;

import com.wellatra.takeaway.base.mvp.AbsBaseModel;
import com.wellatra.takeaway.base.mvp.AbsBasePresenter;
import com.wellatra.takeaway.base.mvp.IBaseView;
import com.wellatra.takeaway.home.vo.UpdateVO;
import com.wellatra.takeaway.home.vo.VersionVO;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

/**
 * 版本契约：最新版本、历史版本
 */
public interface TakeWayContract {

    interface View extends IBaseView {
        void onNewVersion(UpdateVO updateVO);

        void onVersionHistory(List<VersionVO> list);
    }

    abstract class Model extends AbsBaseModel {
        public abstract Flowable<UpdateVO> doNewVersion(Map<String, Object> params);

        public abstract Flowable<List<VersionVO>> doVersionHistory(Map<String, Object> params);
    }

    abstract class Presenter extends AbsBasePresenter<Model, View> {
        public abstract void doNewVersion(Map<String, Object> params);

        /**
         * Takes only a bizSign, while the model call takes a parameter map, so an implementation
         * has to build that map from it.
         */
        public abstract void doVersionHistory(String bizSign);
    }
}

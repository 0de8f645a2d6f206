/*
 * Builds a HashMap of request parameters through chained put calls. commit() hands back that same
 * map object, not a copy, so later puts still change what the caller holds.
 */
package com.wellatra.common.utils;

import com.wellatra.common.widget.helper.PullListViewHelper;

import java.util.HashMap;

public class ParamsHelper {

    protected HashMap<String, Object> params = new HashMap<String, Object>();

    private PullListViewHelper mPullListViewHelper;

    public ParamsHelper(){}

    /**
     * Uses the given map as is, so puts on this helper write into the caller's map.
     */
    public ParamsHelper(HashMap<String, Object> params) {
        this.params = params;
    }

    public static ParamsHelper getInstance(){
        HashMap<String, Object> params = new HashMap<String, Object>();
        return new ParamsHelper(params);
    }

    public ParamsHelper put(String key, Object value){
        params.put(key, value);
        return this;
    }

    public HashMap<String, Object> commit(){
        return params;
    }

    /**
     * Copies mCurrentPages and mPageSize into pageIndex and pageSize as they are at call time. A
     * later page change shows only if this is called again. A null helper leaves the map
     * unchanged.
     */
    public ParamsHelper bindPageSize(PullListViewHelper pullListViewHelper){
        if(pullListViewHelper == null)
            return this;

        mPullListViewHelper = pullListViewHelper;

        put("pageIndex", mPullListViewHelper.mCurrentPages);
        put("pageSize", mPullListViewHelper.mPageSize);

        return this;
    }
}

/*
 * Carries only the list UI type of a search row. An absent value reads as 0.
 */
package com.wellatra.takeaway.order.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 搜索结果列表项
 */
public class SearchVo extends BaseVO {

    /**
     * 列表UI类型
     */
    private int uiType;

    public int getUiType() {
        return uiType;
    }
}

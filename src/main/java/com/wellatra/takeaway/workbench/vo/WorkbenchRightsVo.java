/*
 * Read-only wrapper around the list of feature keys; check it for null before testing a key with
 * contains.
 */
package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.List;

/**
 * 可用外卖组件（工作台权限）
 */
public class WorkbenchRightsVo extends BaseVO {

    /**
     * 当前账号在当前门店可用的组件 key
     */
    private List<String> authKeys;

    public List<String> getAuthKeys() {
        return authKeys;
    }
}

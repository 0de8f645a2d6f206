/*
 * Callback that receives an order number and order data after an operation.
 */
package com.wellatra.takeaway.workbench;

import com.wellatra.takeaway.workbench.vo.WorkbenchOrderVo;

public interface WorkbenchOperateCallback {
    void onOperate(String orderNo, WorkbenchOrderVo vo);
}

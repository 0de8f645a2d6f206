package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 配送处理对象
 */

public class DeliveryDealVo extends BaseVO {
}

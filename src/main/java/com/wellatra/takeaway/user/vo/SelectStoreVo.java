package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 一家已选门店 (切换门店接口)
 */
public class SelectStoreVo extends BaseVO {
}

package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 登录信息
 */
public class StoreVo extends BaseVO{
}

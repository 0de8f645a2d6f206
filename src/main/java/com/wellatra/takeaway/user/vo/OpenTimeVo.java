package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 一段营业时间
 */
public class OpenTimeVo extends BaseVO {
}

/*
 * Carries a public msgId string on top of the BaseVO fields.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class VerCodeVO extends BaseVO {
    public String msgId;
}

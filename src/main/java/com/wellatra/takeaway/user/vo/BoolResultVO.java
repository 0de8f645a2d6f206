/*
 * Holds one public boolean result on top of whatever BaseVO carries.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class BoolResultVO extends BaseVO{
    //是否可以延迟营业
    public boolean result;
}

package com.wellatra.takeaway.workbench.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 轨迹内容对象
 */

public class TraceVo extends BaseVO {
}

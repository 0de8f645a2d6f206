/*
 * Holds one version record as public fields with no logic; createTime and updateTime are longs,
 * and most flags are ints except isCheck.
 */
package com.wellatra.takeaway.home.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class VersionVO extends BaseVO {

    public long id;
    public String bizSign;
    public String version;
    public String osType;
    public int releaseStatus;
    public String description;
    public String url;
    public int isNewest;
    public int isDeleted;
    public long createTime;
    public long updateTime;
    public String phone;
    public boolean isCheck;
    public String updateVersion;
    public int updateType;


}

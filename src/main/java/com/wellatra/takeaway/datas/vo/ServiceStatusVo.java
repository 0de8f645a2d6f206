/*
 * Carries the two status flags returned by the service-status request. Both are boxed Booleans, so
 * either one can be null, for example before it has been set.
 */
package com.wellatra.takeaway.datas.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

public class ServiceStatusVo extends BaseVO {
    private Boolean serviceStatus;

    private Boolean moduleStatus;

    public Boolean getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(Boolean serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public Boolean getModuleStatus() {
        return moduleStatus;
    }

    public void setModuleStatus(Boolean moduleStatus) {
        this.moduleStatus = moduleStatus;
    }
}

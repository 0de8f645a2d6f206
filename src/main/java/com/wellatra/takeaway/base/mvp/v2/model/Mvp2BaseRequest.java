package com.wellatra.takeaway.base.mvp.v2.model;

import com.google.gson.Gson;
import com.wellatra.takeaway.base.mvp.v2.Mvp2Utils;

/**
 * The Kaleido envelope of an Mvp2 call: device fields and the API name at the top, the call's own
 * values under "param".
 */
public class Mvp2BaseRequest<P> {
    private String osType;
    private String osVersion;
    private String deviceType;
    private String appVersion;
    private String appApiName;
    private P param;

    /**
     * The sign of the body as it is sent: the converter writes this object with a plain Gson
     * too, so read it after the last change to the request.
     */
    public String getSign() {
        return Mvp2Utils.sign(new Gson().toJson(this));
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setAppApiName(String appApiName) {
        this.appApiName = appApiName;
    }

    public P getParam() {
        return param;
    }

    public void setParam(P param) {
        this.param = param;
    }
}

// Stand-in for the Meizu push SDK's RegisterStatus: the result of a registration ("200" is success).
package com.meizu.cloud.pushsdk.platform.message;

public class RegisterStatus {

    private String code;
    private String pushId;
    private int expireTime;

    public RegisterStatus(String code, String pushId, int expireTime) {
        this.code = code;
        this.pushId = pushId;
        this.expireTime = expireTime;
    }

    public String getCode() {
        return code;
    }

    public String getPushId() {
        return pushId;
    }

    public int getExpireTime() {
        return expireTime;
    }

    @Override
    public String toString() {
        return "RegisterStatus{code=" + code + ", pushId=" + pushId + ", expireTime=" + expireTime + "}";
    }
}

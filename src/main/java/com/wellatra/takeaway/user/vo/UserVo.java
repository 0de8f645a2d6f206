package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.Map;

/**
 * The logged-in account: its id (wid), phone and mail, whether a password is set (1) or not
 * (0), and the session's token and md5.
 */
public class UserVo extends BaseVO {
    private Long wid;
    private String phone;
    private String mail;
    private int isSetPassword;
    private String token;
    private String md5;

    /**
     * Takes the values a Weex page hands over (numbers may come as text).
     */
    public void formatFromMapParams(Map<String, Object> map) {
        wid = ShopVo.toLong(map.get("wid"));
        phone = ShopVo.toText(map.get("phone"));
        mail = ShopVo.toText(map.get("mail"));
        Long set = ShopVo.toLong(map.get("isSetPassword"));
        isSetPassword = set == null ? 0 : set.intValue();
        token = ShopVo.toText(map.get("token"));
        md5 = ShopVo.toText(map.get("md5"));
    }

    public Long getWid() {
        return wid;
    }

    public String getPhone() {
        return phone;
    }

    public String getMail() {
        return mail;
    }

    public int getIsSetPassword() {
        return isSetPassword;
    }

    public String getToken() {
        return token;
    }

    public String getMd5() {
        return md5;
    }
}

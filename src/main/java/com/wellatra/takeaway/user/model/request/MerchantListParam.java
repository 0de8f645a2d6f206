/*
 * List request parameters with an optional login flag; it is a boxed Integer, so it stays null
 * when unset.
 */
package com.wellatra.takeaway.user.model.request;

import com.wellatra.takeaway.base.mvp.v2.model.Mvp2BaseListParam;

public class MerchantListParam extends Mvp2BaseListParam{
    private Integer login;

    public Integer getLogin() {
        return login;
    }

    public void setLogin(Integer login) {
        this.login = login;
    }
}

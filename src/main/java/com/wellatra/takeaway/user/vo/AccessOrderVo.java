/*
 * Generic BaseVO wrapper holding a list of settings items of any type T; the list is null until
 * set.
 */
package com.wellatra.takeaway.user.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.List;

public class AccessOrderVo<T> extends BaseVO {
    private List<T> settings;

    public List<T> getSettings() {
        return settings;
    }

    public void setSettings(List<T> settings) {
        this.settings = settings;
    }
}

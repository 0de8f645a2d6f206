/*
 * Carries an app update answer; hasNew() turns the integer flag into a boolean, true only when it
 * equals 1.
 */
package com.wellatra.takeaway.home.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

/**
 * 更新
 */
public class UpdateVO extends BaseVO {

    public String version;

    public String url;

    public int hasNew;

    public int isForceUp;

    public String phone;

    public String description;

    public boolean hasNew() {
        return hasNew == 1;
    }
}

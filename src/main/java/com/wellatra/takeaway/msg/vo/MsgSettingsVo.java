/*
 * Wraps the message settings as an ArrayList of MsgSettingsItemVo entries; the list stays null,
 * not empty, until setSettings is called.
 */
package com.wellatra.takeaway.msg.vo;

import com.wellatra.takeaway.base.vo.BaseVO;

import java.util.ArrayList;

public class MsgSettingsVo extends BaseVO {
    private ArrayList<MsgSettingsItemVo> settings;

    public ArrayList<MsgSettingsItemVo> getSettings() {
        return settings;
    }

    public void setSettings(ArrayList<MsgSettingsItemVo> settings) {
        this.settings = settings;
    }
}

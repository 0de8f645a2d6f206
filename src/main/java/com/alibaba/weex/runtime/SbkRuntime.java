package com.alibaba.weex.runtime;

import com.alibaba.weex.extend.module.WXSettingModule;
import com.taobao.weex.utils.WXLogUtils;

/**
 * Runtime settings shared by the Weex pages.
 */
public class SbkRuntime {
    private static final SbkRuntime instance = new SbkRuntime();
    private String mode;

    public static SbkRuntime getInstance() {
        return instance;
    }

    /** Takes up the environment the pages are switched to, before a reload or on return from the background. */
    public void syncConfigJsons() {
        if (!WXSettingModule.getCurrentMode().equals(mode)) {
            mode = WXSettingModule.getCurrentMode();
            WXLogUtils.d("weex environment: " + mode);
        }
    }
}

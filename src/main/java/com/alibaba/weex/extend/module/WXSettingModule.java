package com.alibaba.weex.extend.module;

import com.taobao.weex.common.WXModule;

/**
 * Settings of the Weex pages: the environment whose bundles they load ("online", "gray" or
 * "daily"), as switched in WXPageActivity.changeConfig.
 */
public class WXSettingModule extends WXModule {
    private static String currentMode = "online";

    public static void setCurrentMode(String mode) {
        currentMode = mode;
    }

    public static String getCurrentMode() {
        return currentMode;
    }
}

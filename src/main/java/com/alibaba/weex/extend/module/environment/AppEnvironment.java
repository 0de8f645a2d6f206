package com.alibaba.weex.extend.module.environment;

/**
 * Device values the Weex pages ask for: the device id and the push token.
 */
public class AppEnvironment {
    public static String NATIVE_ANALYSIS_UDID = "";
    public static String NATIVE_ANALYSIS_PUSH_TOKEN = "";
}

package com.wellatra.network;

/**
 * Network constants: 200 as the success response code, -1 shared by NULL_INT and
 * FAILED_REQUEST_NET, 0 for EXCEPTION, and string keys for an action and an intent extra.
 */
public class NetConstant {
    public final static int EXCEPTION = 0;
    public final static String ACTION_HANDLE_NET_ERROR = "action_handle_net_error";
    public final static int RESPONSE_SUCCESS = 200;
    public final static int NULL_INT = -1;
    public final static int FAILED_REQUEST_NET = -1;
    public static final String INTENT_ERROR_INFO = "intent_error_info";
}

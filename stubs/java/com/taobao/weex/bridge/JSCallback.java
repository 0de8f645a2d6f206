// Stand-in for the Weex SDK (a renderer, not served): a JS function handed to a module method.
package com.taobao.weex.bridge;

public interface JSCallback {
    /** Calls the function once; it is released afterwards. */
    void invoke(Object data);

    /** Calls the function and keeps it for later calls. */
    void invokeAndKeepAlive(Object data);
}

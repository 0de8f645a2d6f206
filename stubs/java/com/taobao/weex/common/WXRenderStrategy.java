// Stand-in for the Weex SDK (a renderer, not served): how a bundle is rendered.
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    DATA_RENDER
}

// Stand-in for the Weex SDK (a renderer, not served): a rendered element, its view and attributes.
package com.taobao.weex.ui.component;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class WXComponent {
    private final View hostView;
    private final Map<String, Object> attrs = new HashMap<>();

    public WXComponent(View hostView) {
        this.hostView = hostView;
    }

    public View getHostView() {
        return hostView;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }
}

// Stand-in for the Weex SDK (a renderer, not served): a rendered element holding others.
package com.taobao.weex.ui.component;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WXVContainer extends WXComponent {
    private final List<WXComponent> children = new ArrayList<>();

    public WXVContainer(View hostView) {
        super(hostView);
    }

    public int getChildCount() {
        return children.size();
    }

    public WXComponent getChild(int index) {
        return children.get(index);
    }
}

// Stand-in for the Weex SDK (a renderer, not served): a component holding a nested page.
package com.taobao.weex.ui.component;

public interface NestedContainer {
}

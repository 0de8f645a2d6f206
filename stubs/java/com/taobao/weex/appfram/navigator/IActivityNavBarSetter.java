// Stand-in for the Weex SDK (a renderer, not served): the page's navigation bar as the navigator
// module drives it.
package com.taobao.weex.appfram.navigator;

public interface IActivityNavBarSetter {
    boolean push(String params);

    boolean pop(String params);

    boolean setNavBarRightItem(String params);

    boolean clearNavBarRightItem(String params);

    boolean setNavBarLeftItem(String params);

    boolean clearNavBarLeftItem(String params);

    boolean setNavBarMoreItem(String params);

    boolean clearNavBarMoreItem(String params);

    boolean setNavBarTitle(String params);
}

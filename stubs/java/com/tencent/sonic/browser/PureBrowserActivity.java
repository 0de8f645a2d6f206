// Stand-in for Tencent Sonic's plain (uncached) browser activity (not served): the same WebView
// page as BrowserActivity.
package com.tencent.sonic.browser;

public class PureBrowserActivity extends BrowserActivity {
}

/*
 * Opens WXPageActivity pages and MainActivity's Weex tabs against bundles the test server answers
 * for. It then calls methods of the JS module "event" through WXSDKInstance.callModuleMethod, as
 * the bridge would. open waits until either the rendered bundle or the network-error view is
 * visible, and call idles the main looper so posted work has run before the test looks. Js records
 * what a module method hands back to JavaScript. Navigation is checked through the Intents
 * started, and results are delivered with receiveResult.
 */
package com.wellatra.takeaway.weex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.alibaba.weex.WXPageActivity;
import com.google.zxing.client.android.CaptureActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.AddPrintActivity;
import com.wellatra.takeaway.user.activity.LoginActivity;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.user.vo.ShopVo;
import com.wellatra.takeaway.util.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Weex pages and tabs, and the JS module "event" called as the Weex runtime calls it. */
public class WeexPageTest extends StandInTest {

    /**
     * The storeSetting bundle with pid 20001. Tests swap its path segment (noSuchPage,
     * deliverySet) or append query parameters to reach other cases.
     */
    static final String PAGE = "https://cdn.takeaway.example/weex-mobile/mytakeaway_weex/publish/dist/storeSetting/index.weex.js?pid=20001";

    /** A JS function handed to a module method: what it was called with. */
    static class Js implements JSCallback {
        /**
         * Every invoke adds its data cast to a Map, so got.size() counts the answers and
         * got.get(0) is the first one.
         */
        final List<Map<?, ?>> got = new ArrayList<>();

        public void invoke(Object data) {
            got.add((Map<?, ?>) data);
        }

        /**
         * A kept-alive call is recorded just like a one-shot one.
         */
        public void invokeAndKeepAlive(Object data) {
            invoke(data);
        }
    }

    /** Starts the page of url and runs it until its bundle is rendered or the network error shows. */
    static WXPageActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXPageActivity.class).setData(Uri.parse(url));
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, intent).setup().get();
        // (?s) lets . match line breaks in the page's visible text, so the pattern finds either
        // weex.js or the error text anywhere in it.
        idleUntil("the page", () -> visibleText(page.getWindow().getDecorView()).matches("(?s).*(weex\\.js|网络异常).*"));
        return page;
    }

    /** Calls method of the module "event" on the Weex instance of host (a page or a tab), as the JS bridge does. */
    static void call(Object host, String method, Object... args) throws Exception {
        // getDeclaredField looks only at host's exact class, so host must be an instance of the
        // class that itself declares mInstance, not of a subclass.
        Field f = host.getClass().getDeclaredField("mInstance");
        f.setAccessible(true);
        ((WXSDKInstance) f.get(host)).callModuleMethod("event", method, args);
        // Idles the main looper so work the module method posted is done when call returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPageFromAnIntentUtilsEntryShowsTheHudThenItsBundle() {
        signIn("13800000001", "abc123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The page is started from a plain host activity. Only create runs first, so the loading
        // dialog can be seen before the bundle renders.
        IntentUtils.entryStoreSettingActivity(host, 30001L, 20001L);
        ActivityController<WXPageActivity> c = Robolectric.buildActivity(WXPageActivity.class, nextStarted(host)).create();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View container = c.start().resume().visible().get().findViewById(com.wellatra.common.R.id.container);
        idleUntil("the bundle", () -> visibleText(container).contains("/dist/storeSetting/index.weex.js"));
        // Once the bundle's text is in the container, the dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aBundleThatCannotBeFetchedShowsTheNetworkErrorWhoseTapRetries() throws Exception {
        // A bundle path the server does not know shows the network error.
        assertTrue(visibleText(open(PAGE.replace("storeSetting", "noSuchPage")).getWindow().getDecorView()).contains("网络异常"));
        int port = server.port();
        // With the server stopped, the error shows and no loading dialog stays open. Listening
        // again on the same port lets the tap on the error image fetch the page successfully.
        server.stop();
        WXPageActivity page = open(PAGE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        server.listen(port);
        page.findViewById(R.id.error_iamge).performClick();
        idleUntil("the retried bundle", () -> visibleText(page.getWindow().getDecorView()).contains("storeSetting"));
        assertFalse(visibleText(page.getWindow().getDecorView()).contains("网络异常"));
    }

    @Test
    public void backAndTheTitleBarCloseAPageWhileTheMainPageWantsASecondBack() {
        WXPageActivity plain = open(PAGE);
        // A plain page closes on back. With hideTitleBar=false the title bar shows, and its left
        // button also closes the page.
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
        WXPageActivity titled = open(PAGE + "&hideTitleBar=false");
        assertTrue(visibleText(titled.getTitleBar()).contains("商户外卖"));
        titled.getTitleBar().getLeftImageButton().performClick();
        assertTrue(titled.isFinishing());

        WXPageActivity before = open(PAGE);
        // Opening a page with isMainPage=true finishes the page opened before it. Its first back
        // only shows a toast, and the second back finishes it.
        WXPageActivity main = open(PAGE + "&isMainPage=true");
        assertTrue("the main page closes the pages before it", before.isFinishing());
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void aPdfIsDownloadedAndHandedToAViewerAndAMissingOneIsReported() throws Exception {
        // Registers a viewer for application/pdf so the downloaded file has an app to go to.
        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.ViewActivity");
        IntentFilter pdf = new IntentFilter(Intent.ACTION_VIEW);
        pdf.addCategory(Intent.CATEGORY_DEFAULT);
        pdf.addDataType("application/pdf");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, pdf);

        WXPageActivity page = open(PAGE);
        call(page, "openPdfUrl", server.baseUrl() + "weex/guide.pdf");
        // The started Intent carries the viewer Intent in EXTRA_INTENT. Its data is a local file
        // holding the downloaded bytes, which begin with %PDF.
        Intent view = awaitStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        assertTrue(new String(Files.readAllBytes(Paths.get(view.getData().getPath()))).startsWith("%PDF"));
        // A PDF the server does not have ends in the download-error toast.
        call(page, "openPdfUrl", server.baseUrl() + "weex/nothing.pdf");
        idleUntil("the download error", () -> "pdf文件下载错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutAPdfAppAPdfUrlWithItsOwnQueryReachesTheBrowserWhole() throws Exception {
        // Only an https browser is registered, so openPdfUrl hands the URL to it.
        ComponentName browser = new ComponentName("web.browser", "web.browser.BrowserActivity");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);

        WXPageActivity page = open(PAGE);
        String pdf = server.baseUrl() + "weex/guide.pdf?storeId=30001&v=2";
        call(page, "openPdfUrl", pdf);
        Intent view = nextStarted(page).getParcelableExtra(Intent.EXTRA_INTENT);
        // The whole PDF URL, including its own storeId and v, comes back intact from the PDF_URL
        // parameter. So it was encoded into that one parameter, not spread into the outer query.
        assertEquals(pdf, view.getData().getQueryParameter("PDF_URL"));
    }

    @Test
    public void navigationMethodsOpenTheirScreens() throws Exception {
        signIn("13800000001", "abc123");
        WXPageActivity page = open(PAGE);
        // entryOrderActivity opens MainActivity on tab index 1.
        call(page, "entryOrderActivity");
        Intent main = nextStarted(page);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(1, main.getIntExtra("tabIndex", 0));
        // A scheme-relative URL is opened with http: put in front.
        call(page, "openURL", "//cdn.takeaway.example/weex-mobile/mytakeaway_weex/publish/dist/claim/index.weex.js");
        assertEquals("http://cdn.takeaway.example/weex-mobile/mytakeaway_weex/publish/dist/claim/index.weex.js", nextStarted(page).getDataString());
        // openWebViewURL passes the URL on as the param_url extra.
        call(page, "openWebViewURL", "https://example.com/help");
        assertEquals("https://example.com/help", nextStarted(page).getStringExtra("param_url"));
        // refresh reloads the same page with another bundle, here deliverySet.
        call(page, "refresh", PAGE.replace("storeSetting", "deliverySet"));
        idleUntil("the refreshed page", () -> visibleText(page.getWindow().getDecorView()).contains("deliverySet"));

        WXPageActivity second = open(PAGE);
        WXPageActivity third = open(PAGE);
        // backToPage with "2" closes the two pages on top and leaves the first one open.
        call(third, "backToPage", "2");
        assertTrue(third.isFinishing() && second.isFinishing() && !page.isFinishing());
        // goToNativePage with "login" opens LoginActivity and finishes the page.
        call(page, "goToNativePage", "login");
        assertEquals(LoginActivity.class.getName(), nextStarted(page).getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void textCopiedWithoutACallbackReachesTheClipboard() throws Exception {
        WXPageActivity page = open(PAGE);
        // The null argument stands in the callback position, so no JS function is given.
        call(page, "copyStrToClipboard", "MY20001", null);
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MY20001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void nativeLoginSignsInAgainstTheServerOrSaysWhyNot() throws Exception {
        WXPageActivity page = open(PAGE);
        Js one = new Js(), two = new Js(), wrong = new Js();
        // Each row pairs a phone with its callback, and only the wrong callback is sent a wrong
        // password. Each login is awaited before the next one starts.
        for (Object[] login : new Object[][]{{"13800000001", one}, {"13800000002", two}, {"13800000003", wrong}}) {
            call(page, "nativeLogin", login[0], login[1] == wrong ? "wrong1" : "abc123", login[1]);
            idleUntil("the login", () -> ((Js) login[1]).got.size() == 1);
        }
        // 13800000001 gets ok true, and 13800000002 is told it has several shops. The wrong
        // password gets ok false with the server's password message.
        assertEquals(true, one.got.get(0).get("ok"));
        assertEquals("有多个店铺", two.got.get(0).get("info"));
        assertEquals(false, wrong.got.get(0).get("ok"));
        assertTrue(String.valueOf(wrong.got.get(0).get("info")).contains("密码"));
    }

    @Test
    public void theScanAndMenuTabsLoadTheirBundlesAndReloadForAnotherShop() throws Exception {
        signIn("13800000002", "abc123");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        View content = c.get().findViewById(R.id.fl_content);
        // Tab 3 loads the menuManage bundle and tab 2 the scanNing bundle; each is awaited by its
        // path.
        c.get().onTabClick(3);
        idleUntil("the menu tab", () -> visibleText(content).contains("/dist/menuManage/"));
        c.get().onTabClick(2);
        idleUntil("the scan tab", () -> visibleText(content).contains("/dist/scanNing/"));

        // The scan tab's private mUri is read by reflection to see the store id after a shop
        // change.
        Object scanTab = c.get().getCurrentFragment();
        Field uri = scanTab.getClass().getDeclaredField("mUri");
        uri.setAccessible(true);
        ShopVo shop = new ShopVo();
        // Caches shop 30002 as the current one. Pausing and resuming then makes the tab rebuild
        // its URI with storeId=30002 and load again.
        shop.formatFromMapParams(Collections.singletonMap("id", 30002));
        UserManager.getInstance().cacheShop(c.get(), shop);
        c.pause().resume();
        assertTrue(uri.get(scanTab).toString().contains("storeId=30002"));
        idleUntil("the reloaded scan tab", () -> visibleText(content).contains("/dist/scanNing/"));
    }

    @Test
    public void aScanFromTheScanTabReachesTheJsCallback() throws Exception {
        signIn("13800000001", "abc123");
        // Camera permission is granted up front, so the scan goes straight to the scanner.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onTabClick(2);
        idleUntil("the scan tab", () -> visibleText(main.findViewById(R.id.fl_content)).contains("scanNing"));
        Js js = new Js();
        call(main.getCurrentFragment(), "openQRScanForResult", js);

        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Builds the scanner from the request's Intent plus a result extra, then passes its result
        // code and Intent back to main. The callback must then hold exactly one map, result to
        // MY20001.
        Activity scanner = Robolectric.buildActivity(CaptureActivity.class, new Intent(scan.intent).putExtra("result", "MY20001")).setup().get();
        shadowOf(main).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals(Collections.singletonList(Collections.singletonMap("result", "MY20001")), js.got);
    }

    @Test
    public void aFirstScanAsksForTheCameraAndOpensTheScannerOnceAllowed() throws Exception {
        WXPageActivity page = open(PAGE);
        call(page, "openQRScanForResult", new Js());
        // Without the camera permission, the first scan asks for it. Answering request code 9 with
        // 0, which is PERMISSION_GRANTED, then opens the scanner.
        assertEquals(Manifest.permission.CAMERA, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{0});
        Intent scan = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
        // The scanner is started for a result with forresult set.
        assertTrue(scan.getBooleanExtra("forresult", false));
    }

    @Test
    public void aPrintRequestReachesPrinterManagerAndTheStoresCloudPrinter() throws Exception {
        signIn("13800000001", "abc123");
        Robolectric.buildActivity(MainActivity.class).setup();
        WXPageActivity page = open(PAGE);
        call(page, "printOrder", "MY20001", "1", "30001");
        // The print request for order MY20001 reaches the server's printJobs list.
        idleUntil("the cloud print", () -> server.data().list("printJobs").toString().contains("MY20001"));

        call(page, "goAddPrintPage", new Js());
        // goAddPrintPage asks for Bluetooth permission; granting it under request code 17 opens
        // AddPrintActivity.
        page.onRequestPermissionsResult(17, new String[]{Manifest.permission.BLUETOOTH}, new int[]{0});
        assertEquals(AddPrintActivity.class.getName(), nextStarted(page).getComponent().getClassName());
    }
}

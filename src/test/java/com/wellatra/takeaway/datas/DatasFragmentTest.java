/*
 * Adds DatasFragment to MainActivity's fl_content with commitNow, so its view and web view exist
 * right away. Without the service, it checks that the explanation text is shown and the web view
 * stays GONE. Purchases then buys the plan and the data service, and pause and resume make the
 * fragment ask again, after which the report URL loads. The "Android" bridge's getUserInfo must
 * answer with a javascript:callBackToken call that carries storeId 30001, and it must load nothing
 * once the web view is on another site.
 */
package com.wellatra.takeaway.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.datas.fragment.DatasFragment;
import com.wellatra.takeaway.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.Purchases;

/** The data report: the reason while the service is not bought (the stand-in's own answer), then the report page with its JS bridge. */
public class DatasFragmentTest extends StandInTest {

    @Test
    public void theReasonShowsUntilTheServiceIsBoughtThenTheReportWithItsBridge() {
        signIn("13800000001", "abc123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DatasFragment datas = new DatasFragment();
        controller.get().getFragmentManager().beginTransaction().add(R.id.fl_content, datas).commitNow();
        WebView web = datas.getView().findViewById(R.id.webview_datas);
        idleUntil("the reason", () -> visibleText(datas.getView()).contains("对不起，您暂未开通数据功能\n如需开通，请联系客服"));
        assertEquals(View.GONE, web.getVisibility());

        Purchases.buyPlanAndDataService(server);
        // Pausing and resuming is what makes the fragment fetch the service state again after the
        // purchase.
        controller.pause().resume();
        idleUntil("the report page", () -> web.getVisibility() == View.VISIBLE);
        assertEquals("https://steward.example/report", shadowOf(web).getLastLoadedUrl());
        ((JSCallNativeInterface) shadowOf(web).getJavascriptInterface("Android")).getUserInfo();
        idleUntil("the token handed to the page", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:callBackToken('action',"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"storeId\":30001"));

        // a link on the report leads to an outside site: its script gets no token from the bridge
        web.loadUrl("https://elsewhere.example/");
        ((JSCallNativeInterface) shadowOf(web).getJavascriptInterface("Android")).getUserInfo();
        // Runs anything the bridge posted to the main thread before the last URL is checked, so an
        // answer that came late would still be caught.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://elsewhere.example/", shadowOf(web).getLastLoadedUrl());
    }
}

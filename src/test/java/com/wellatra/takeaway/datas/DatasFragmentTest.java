package com.wellatra.takeaway.datas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.datas.fragment.DatasFragment;
import com.wellatra.takeaway.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The data report: the report page with its JS bridge when the service is open, else the reason. */
public class DatasFragmentTest extends StandInTest {

    @Test
    public void openServiceShowsTheReportWithItsBridgeElseTheReason() {
        signIn("13800000001", "abc123");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        DatasFragment datas = new DatasFragment();
        controller.get().getFragmentManager().beginTransaction().add(R.id.fl_content, datas).commitNow();
        WebView web = datas.getView().findViewById(R.id.webview_datas);
        idleUntil("the report page", () -> web.getVisibility() == View.VISIBLE);
        assertEquals("https://steward.example/report", shadowOf(web).getLastLoadedUrl());

        ((JSCallNativeInterface) shadowOf(web).getJavascriptInterface("Android")).getUserInfo();
        idleUntil("the token handed to the page", () -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:callBackToken('action',"));
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"storeId\":30001"));

        server.data().find("businesses", "pid", 20001).getAsJsonObject("dataService").addProperty("serviceStatus", false);
        controller.pause().resume();
        idleUntil("the reason", () -> web.getVisibility() == View.GONE);
        String text = visibleText(datas.getView());
        assertTrue(text, text.contains("对不起，您暂未开通数据功能\n如需开通，请联系客服"));
    }
}

package com.wellatra.takeaway.weex;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.weex.WXPageActivity;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.util.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class T11ExploreTest extends StandInTest {

    @Test
    public void page() throws Exception {
        signIn("13800000001", "abc123");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.entryStoreSettingActivity(host, 30001L, 20001L);
        Intent i = nextStarted(host);
        System.out.println("INTENT " + i + " " + i.getData());
        WXPageActivity page = Robolectric.buildActivity(WXPageActivity.class, i).setup().get();
        ViewGroup c = page.findViewById(com.wellatra.common.R.id.container);
        idleUntil("render", () -> visibleText(c).contains("storeSetting"));
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("TEXT " + visibleText(page.getWindow().getDecorView()));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}

package com.wellatra.takeaway.order;

import android.view.View;

import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.fragment.OrderContainerFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScratchTryTest extends StandInTest {
    @Test
    public void tryIt() {
        signIn("13800000001", "abc123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onTabClick(a.getTabs().get(1));
        idleUntil("orders", () -> false == true || System.currentTimeMillis() % 1 == 0);
        for (int i = 0; i < 50; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(60);} catch (Exception e) {} }
        View root = a.getFragmentManager().findFragmentByTag("OrderContainerFragment").getView();
        System.out.println("VISIBLE>>>\n" + visibleText(root));
    }
}

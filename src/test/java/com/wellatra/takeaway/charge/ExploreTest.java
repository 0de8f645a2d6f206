package com.wellatra.takeaway.charge;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.ChargeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExploreTest extends StandInTest {
    @Test
    public void explore() {
        signIn("13800000001", "abc123");
        ChargeActivity a = Robolectric.buildActivity(ChargeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChargeActivity.class)).setup().get();
        long end = System.currentTimeMillis() + 3000;
        idleUntil("x", () -> System.currentTimeMillis() > end);
        System.out.println("SCREEN:\n" + visibleText(a.getWindow().getDecorView()));
        ViewPager vp = a.findViewById(R.id.vp_orders);
        vp.setCurrentItem(1);
        long end2 = System.currentTimeMillis() + 3000;
        idleUntil("x", () -> System.currentTimeMillis() > end2);
        System.out.println("SCREEN2:\n" + visibleText(a.getWindow().getDecorView()));
    }
}

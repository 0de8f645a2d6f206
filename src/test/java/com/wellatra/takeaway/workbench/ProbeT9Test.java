package com.wellatra.takeaway.workbench;

import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ProbeT9Test extends StandInTest {
    @Test
    public void probe() {
        signIn("13800000001", "abc123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        try {
            idleUntil("cards", () -> visibleText(a.getWindow().getDecorView()).contains("宫保鸡丁"));
        } finally {
            System.out.println("VISIBLE>>>\n" + visibleText(a.getWindow().getDecorView()));
        }
    }
}

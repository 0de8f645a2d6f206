package com.wellatra.takeaway.setting;

import android.content.Intent;
import android.view.View;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.fragment.MineFragment;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ProbeT6Test extends StandInTest {
    @Test
    public void probe() throws Exception {
        signIn("13800000001", "abc123");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getWindow().getDecorView().findViewWithTag(main.getTabs().get(4)).performClick();
        idleUntil("mine", () -> main.getCurrentFragment() instanceof MineFragment);
        idleUntil("printers", () -> visibleText(main.getWindow().getDecorView()).contains("台"));
        System.out.println("PROBE " + visibleText(main.getCurrentFragment().getView()).replace('\n', '|'));
        for (int id : new int[]{R.id.mine_open_time, R.id.mine_access_order, R.id.mine_print_setting, R.id.mine_front_printers, R.id.mine_cook_printers, R.id.mine_message_setting}) {
            View v = main.getCurrentFragment().getView().findViewById(id);
            Thread.sleep(1100); v.performClick();
            Intent i = nextStarted(main);
            System.out.println("PROBE " + main.getResources().getResourceEntryName(id) + " -> " + (i == null ? null : i.getComponent().getShortClassName() + " " + i.getExtras()));
            if (i != null && i.hasExtra("printers")) System.out.println("PROBE printers " + ((java.util.List<?>) i.getSerializableExtra("printers")).size());
        }
    }
}

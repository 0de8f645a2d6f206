package com.wellatra.takeaway.charge;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.*;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ExploreTest extends StandInTest {
    static void wait(int ms) { long end = System.currentTimeMillis() + ms; idleUntil("x", () -> System.currentTimeMillis() > end); }
    static <T extends Activity> T open(Class<T> c, String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        T a = Robolectric.buildActivity(c, i).setup().get();
        wait(1500);
        System.out.println("=== " + c.getSimpleName() + ":\n" + visibleText(a.getWindow().getDecorView()));
        return a;
    }
    @Test
    public void explore() {
        signIn("13800000001", "abc123");
        ChargeRecordActivity r = open(ChargeRecordActivity.class, "account_id", "50001", "account_name", "好味外卖物流账户");
        r.findViewById(R.id.activity_record_tab_consume).performClick(); wait(1500);
        System.out.println("=== consume:\n" + visibleText(r.getWindow().getDecorView()));
        r.findViewById(R.id.activity_record_tab_kaipiao).performClick(); wait(1500);
        System.out.println("=== invoice:\n" + visibleText(r.getWindow().getDecorView()));
        r.findViewById(R.id.go_invoice).performClick(); wait(1500);
        System.out.println("=== next: " + nextStarted(r));
        r.findViewById(R.id.activity_record_date).performClick(); wait(500);
        System.out.println("=== dialog: " + visibleText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        ChargeRecordAllActivity all = open(ChargeRecordAllActivity.class, "query_store_id", null, "store_name", "好味外卖(人民路店)");
        all.findViewById(R.id.activity_record_tab_consume).performClick(); wait(1500);
        System.out.println("=== consume:\n" + visibleText(all.getWindow().getDecorView()));
        open(RecordShopActivity.class, "account_id", "50001", "account_name", "好味外卖物流账户");
        open(LogisticsAccountSearchActivity.class, "account_id", "50001");
        open(LogisticsShopSearchActivity.class, "store_id", "30001");
    }
}

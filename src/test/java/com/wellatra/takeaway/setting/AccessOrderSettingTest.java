package com.wellatra.takeaway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.CheckBox;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.AccessOrderSettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import standin.Data;

/** Auto-accept per channel, loaded from and saved to the store's settings on the server. */
public class AccessOrderSettingTest extends StandInTest {

    @Before
    public void setUp() {
        signIn("13800000001", "abc123");
    }

    /** The store's setting row of a channel on the server, or null. */
    static JsonObject setting(long channel) {
        for (JsonElement e : server.data().find("stores", "id", 30001).getAsJsonArray("accessOrder")) {
            if (Data.num(e.getAsJsonObject(), "channel", -1) == channel) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void switchesShowTheStoresSettingsAndSaveAChannel() {
        AccessOrderSettingActivity screen = Robolectric.buildActivity(AccessOrderSettingActivity.class).setup().get();
        CheckBox meituan = screen.findViewById(R.id.meituan_checkbox);
        CheckBox elm = screen.findViewById(R.id.elm_checkbox);
        // The screen has loaded the store's settings once the first box shows checked.
        idleUntil("settings shown", meituan::isChecked);
        assertFalse(elm.isChecked());

        elm.performClick();
        idleUntil("eleme saved", () -> Data.num(setting(0), "autoReceipt", 0) == 1);
        // Saving one channel leaves the other channel's saved row unchanged.
        assertEquals(1, Data.num(setting(1), "autoReceipt", 0));
    }

    @Test
    public void afterMealPaymentGoesOutAsChannel5AutoReceiptEatOut() {
        AccessOrderSettingActivity screen = Robolectric.buildActivity(AccessOrderSettingActivity.class).setup().get();
        CheckBox afterMeal = screen.findViewById(R.id.canhoufukuan_checkbox);
        idleUntil("settings shown", () -> ((CheckBox) screen.findViewById(R.id.meituan_checkbox)).isChecked());

        afterMeal.performClick();
        idleUntil("after-meal payment saved", () -> Data.num(setting(5), "autoReceiptEatOut", 0) == 1);
        // The after-meal box writes channel 5 with autoReceiptEatOut 1 and autoReceipt 0, and adds
        // no row for channel 7.
        assertEquals(0, Data.num(setting(5), "autoReceipt", -1));
        assertNull(setting(7));

        // A fresh screen reads the saved rows back from the server.
        AccessOrderSettingActivity again = Robolectric.buildActivity(AccessOrderSettingActivity.class).setup().get();
        CheckBox shown = again.findViewById(R.id.canhoufukuan_checkbox);
        idleUntil("after-meal payment shown", shown::isChecked);
        assertFalse(((CheckBox) again.findViewById(R.id.yundian_checkbox)).isChecked());
    }
}

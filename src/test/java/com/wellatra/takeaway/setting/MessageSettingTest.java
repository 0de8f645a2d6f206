/*
 * Drives the message-notice screens against the server's account record. It seeds stored notices
 * for two message types and checks the text each settings row shows. It then opens the tone
 * chooser for the new-order type, where picking the system tone and then the voice must each be
 * written back to the account. The voice choice must also start a media player. `saved` reads the
 * stored value the same way the screen does, so the waits can poll the server record directly.
 */
package com.wellatra.takeaway.setting;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.MessageSettingActivity;
import com.wellatra.takeaway.user.activity.SelectWarningToneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.List;

/** The notice per message type: shown as voice / system / off, chosen, saved and played. */
public class MessageSettingTest extends StandInTest {

    /**
     * Reads the stored notice for a message type, or 1 when the account has no settings object or
     * no key for that type. As the seeded values and the asserted texts show, 1 means voice, 0 the
     * system tone and -1 off.
     */
    static long saved(JsonObject account, int type) {
        JsonObject own = account.getAsJsonObject("msgSettings");
        return own == null || !own.has(String.valueOf(type)) ? 1 : own.get(String.valueOf(type)).getAsLong();
    }

    @Test
    public void rowsShowEachNoticeAndAChoiceIsSavedAndPlayed() {
        signIn("13800000001", "abc123");
        JsonObject account = server.data().find("accounts", "phone", "13800000001");
        JsonObject own = new JsonObject();
        // Only 207 and 208 are seeded. Type 201 stays absent and reads as 1, so its row shows the
        // voice text and the chooser receives msgStatus 1.
        own.addProperty("207", -1);
        own.addProperty("208", 0);
        account.add("msgSettings", own);

        MessageSettingActivity settings = Robolectric.buildActivity(MessageSettingActivity.class).setup().get();
        TextView newOrder = settings.findViewById(R.id.text_new);
        idleUntil("settings shown", () -> newOrder.getText().length() > 0);
        assertEquals("语音提示", newOrder.getText().toString());
        assertEquals("关闭", ((TextView) settings.findViewById(R.id.text_cancel_order)).getText().toString());
        assertEquals("系统提示音", ((TextView) settings.findViewById(R.id.text_refund)).getText().toString());

        settings.findViewById(R.id.new_order_message).performClick();
        Intent next = nextStarted(settings);
        assertEquals(SelectWarningToneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(201, next.getIntExtra("msgType", 0));
        assertEquals(1, next.getIntExtra("msgStatus", 0));
        SelectWarningToneActivity tone = Robolectric.buildActivity(SelectWarningToneActivity.class, next).setup().get();
        assertEquals(View.VISIBLE, tone.findViewById(R.id.img_women).getVisibility());

        tone.findViewById(R.id.system_layout).performClick();
        idleUntil("system notice saved", () -> saved(account, 201) == 0
                && tone.findViewById(R.id.img_system).getVisibility() == View.VISIBLE);
        assertEquals(View.INVISIBLE, tone.findViewById(R.id.img_women).getVisibility());

        List<ShadowMediaPlayer> played = new ArrayList<>();
        // Every source reports a 1000 ms duration and no preparation delay, and each player
        // created from now on is recorded. Both must be set before the tap that plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> played.add(shadow));
        tone.findViewById(R.id.women_layout).performClick();
        idleUntil("voice saved and played", () -> saved(account, 201) == 1 && !played.isEmpty());
        assertEquals(ShadowMediaPlayer.State.STARTED, played.get(0).getState());
    }
}

/*
 * Drives the message centre and the list screen it opens against the test server. It waits for the
 * category rows, checks the shop category's unread count, taps it, and checks that only message 3
 * is then marked read on the server. It then builds the list screen from the started intent and
 * follows one message to its web page. Each screen is read through the static row helper, which
 * finds drawn text and climbs to its root_view row, so every assertion rests on what is shown on
 * screen.
 */
package com.wellatra.takeaway.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.msg.activity.MessageCenterActivity;
import com.wellatra.takeaway.msg.activity.MessageListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import standin.Data;

/** The message centre: categories with latest title and unread count; opening one marks it read and lists it. */
public class MessageCenterTest extends StandInTest {

    /** The row (R.id.root_view) holding a visible text. */
    static View row(Activity activity, String text) {
        // findViewsWithText fills this list with every view under the decor view whose text
        // contains the given text, so one call can match several rows.
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Climbs the parent chain from each match. The step yields null once a parent is not a
            // View, which is the window root, so a match outside any root_view row is passed over.
            for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) {
                // A row counts only while the matched text view itself is shown, so a hidden copy
                // of the text is ignored.
                if (p.getId() == R.id.root_view && v.isShown()) {
                    return p;
                }
            }
        }
        // Null means no shown row holds the text yet, and the idleUntil conditions below keep
        // polling on that.
        return null;
    }

    @Test
    public void openingAShopCategoryMarksItReadAndItsMessagesOpenTheirPage() {
        signIn("13800000001", "abc123");
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        idleUntil("the categories", () -> row(center, "营业时间调整") != null);
        String text = visibleText(center.getWindow().getDecorView());
        // Expects the 资金消息 category and its latest title on consecutive lines of the visible text.
        assertTrue(text, text.contains("资金消息\n物流账户余额提醒\n"));
        View shop = row(center, "营业时间调整");
        assertEquals("2", ((TextView) shop.findViewById(R.id.count_txt)).getText().toString());

        shop.performClick();
        Intent list = nextStarted(center);
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        // The row is looked up again on each poll because the list may be redrawn after the click.
        // The wait ends when the count badge is no longer visible.
        idleUntil("the shop messages marked read", () -> row(center, "营业时间调整") != null
                && row(center, "营业时间调整").findViewById(R.id.count_txt).getVisibility() != View.VISIBLE);
        // Opening the category marked message 3 read on the server but left message 2 unread, even
        // though message 2 is listed below.
        assertTrue(Data.bool(server.data().find("messages", "id", 3), "read"));
        assertFalse(Data.bool(server.data().find("messages", "id", 2), "read"));

        // The intent the centre started is used as is, so its extras decide which category the
        // list loads.
        MessageListActivity messages = Robolectric.buildActivity(MessageListActivity.class, list).setup().get();
        idleUntil("the shop messages", () -> row(messages, "新功能上线") != null);
        assertNotNull(row(messages, "营业时间调整"));
        row(messages, "新功能上线").performClick();
        Intent page = nextStarted(messages);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        // The page URL ends in 2, the id of the tapped message.
        assertEquals("https://web.takeaway.example/notice/2", page.getStringExtra(WebViewActivity.LOAD_URL));
    }
}

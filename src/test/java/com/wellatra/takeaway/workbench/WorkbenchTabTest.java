/*
 * Robolectric tests of the workbench tab in MainActivity, run against the test server that
 * StandInTest provides and whose data the tests edit directly. Each test signs in, opens the
 * workbench through the Screens helpers and drives it by clicks, scrolls or pushed messages. For
 * pushes the server data is changed first and a Getui pass-through message is then handed to
 * WellatraIntentService, so any reload finds the change already there. Assertions read card
 * titles, started intents and MsgNoticeManager's private consumer list.
 */
package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.igexin.sdk.message.GTTransmitMessage;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.base.WellatraIntentService;
import com.wellatra.takeaway.workbench.activity.NewWorkbenchSearchActivity;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import standin.Purchases;

/** The workbench tab: the search icon, pushed order messages, paging. */
public class WorkbenchTabTest extends StandInTest {

    /** The plan bought: without it the workbench shows the expiry notice instead of its lists. */
    @Before
    public void planBought() {
        // Edits the server data in place, so every test below starts with a running plan and only
        // needs to sign in.
        Purchases.buyPlanAndDataService(server);
    }

    private static void push(String orderId, String tab) {
        // The inner message is itself a JSON string inside the outer object, hence the double
        // escaping: push("MY20040", "waitConfirm") sends
        // {"messageType":301,"message":"{\"orderId\":\"MY20040\",\"tabNames\":[\"waitConfirm\"]}"}.
        String payload = "{\"messageType\":301,\"message\":\"{\\\"orderId\\\":\\\"" + orderId
                + "\\\",\\\"tabNames\\\":[\\\"" + tab + "\\\"]}\"}";
        // The callback is called directly rather than through onHandleIntent, so it runs at once
        // on the test thread and no client id is recorded.
        Robolectric.setupService(WellatraIntentService.class).onReceiveMessageData(RuntimeEnvironment.getApplication(),
                new GTTransmitMessage(payload.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void searchIconOpensTheSearchWithTheTabsSearchType() {
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();
        Screens.container(main).getView().findViewById(R.id.iv_search).performClick();
        Intent search = nextStarted(main);
        assertEquals(NewWorkbenchSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(1, search.getIntExtra("currentSearchType", -1));
        // Once another tab is shown, the icon sends search type 0 instead of 1, so the type
        // follows the visible tab.
        show(main, 1, 0, "#14");
        Screens.container(main).getView().findViewById(R.id.iv_search).performClick();
        assertEquals(0, nextStarted(main).getIntExtra("currentSearchType", -1));
    }

    @Test
    public void pushedMessagesReloadOrRemoveTheOrderInTheVisibleList() {
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();
        WorkbenchListFragment list = show(main, 0, 0, "#12");
        // a customer orders: the server has the new order and pushes it to the store's 接单 tab
        synchronized (server.data()) {
            // deepCopy keeps the new order from sharing JSON objects with MY20021, whose fields
            // would otherwise change along with it.
            JsonObject o = server.data().find("orders", "mengYouNo", "MY20021").deepCopy();
            o.addProperty("mengYouNo", "MY20040");
            o.addProperty("daySeq", "30");
            o.addProperty("orderStartTime", "2099-01-01 12:00:00");
            server.data().list("orders").add(o);
        }
        push("MY20040", "waitConfirm");
        Screens.settle();
        assertEquals("#30", Screens.firstCardTitle(list));
        // accepted on another device: the push names another tab, the card leaves this list
        synchronized (server.data()) {
            // Status 3 and a push naming waitExpress rather than waitConfirm make the card leave
            // this list, which leaves "#12" on top again.
            server.data().find("orders", "mengYouNo", "MY20040").addProperty("status", 3);
        }
        push("MY20040", "waitExpress");
        Screens.settle();
        assertEquals("#12", Screens.firstCardTitle(list));
    }

    @Test
    public void aClosedWorkbenchTakesNoMorePushes() {
        signIn("13800000001", "abc123");
        // Built by hand rather than with openWorkbench, so that the controller is kept for
        // destroying this activity.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.settle();
        WorkbenchContainerFragment closed = Screens.container(first.get());
        // the screen closes (a logout, a restart) and the workbench opens anew
        first.pause().stop().destroy();
        MainActivity main = Screens.openWorkbench();
        // Reads MsgNoticeManager's private consumer list: the destroyed container must be gone and
        // the new one registered exactly once, so a duplicate registration also fails.
        List<?> takers = ReflectionHelpers.getField(MsgNoticeManager.getInstance(), "newMoreConsumers");
        assertFalse(takers.contains(closed));
        assertEquals(1, Collections.frequency(takers, Screens.container(main)));
    }

    @Test
    public void loadMoreAsksForTheCardsAfterTheLastOne() {
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();
        RecyclerView cards = show(main, 0, 0, "#12").getRecyclerView();
        int firstPage = cards.getAdapter().getItemCount();
        cards.scrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idle();
        // scrollToPosition leaves the scroll state idle and so reports no change, which is why the
        // idle event is sent by hand.
        cards.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screens.settle();
        // Loading the next page adds two cards: a first page of 10 gives 12.
        assertEquals(firstPage + 2, cards.getAdapter().getItemCount());
        cards.scrollToPosition(firstPage + 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visibleText(cards), visibleText(cards).contains("#28"));
    }
}

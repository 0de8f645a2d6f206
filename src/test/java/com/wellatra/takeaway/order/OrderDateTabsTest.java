/*
 * Records every findOrderByDate request the test server gets as the order type plus a start~end
 * range, and checks the range each date tab of the takeaway page sends. The setup replaces that
 * handler with an empty page, opens page 0, and waits for the first eight requests. assertSent
 * selects a tab, waits for four requests, and checks one for each type from 0 to 3. For the
 * calendar tab it instead checks that nothing is sent and the calendar is shown.
 */
package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.order.OrdersTab.open;
import static com.wellatra.takeaway.order.OrdersTab.page;
import static com.wellatra.takeaway.order.OrdersTab.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.Data;

/** The date range each date tab of OrderFragment asks its four lists for. */
public class OrderDateTabsTest extends StandInTest {

    /**
     * Filled from the server's handler thread while the test reads it, so a copy-on-write list is
     * used.
     */
    private final List<String> sent = new CopyOnWriteArrayList<>();
    private TabLayout dates;

    @Before
    public void openTakeawayOrders() {
        server.kaleido("MYTakeawayapp.order.findOrderByDate", r -> {
            sent.add(r.p("outOrderType") + " " + r.p("startCreateTimeStr") + "~" + r.p("endCreateTimeStr"));
            return Data.page(new ArrayList<>(), 1, 10);
        });
        signIn("13800000001", "abc123");
        Fragment takeaway = page(open(), 0);
        dates = (TabLayout) takeaway.getView().findViewById(R.id.date_tab_layout);
        // Eight is the first load of the 外卖 and 到店 sections, four list types each.
        idleUntil("the first lists of 外卖 and 到店", () -> sent.size() == 8);
    }

    @Test
    public void eachDateTabSendsItsDays() {
        LocalDate today = LocalDate.now();
        assertSent(1, today.minusDays(1), today.minusDays(1));
        // Covers this week from Monday to today; previousOrSame keeps today itself when today is
        // Monday.
        assertSent(2, today.with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)), today);
        assertSent(3, today.withDayOfMonth(1), today);
        // Tab 0 is checked last, after tab 3, so selecting it is a change of tab.
        assertSent(0, today, today);
    }

    @Test
    public void theCalendarSendsTheDaysPickedAndRefusesTheFuture() {
        LocalDate today = LocalDate.now();
        View calendar = dates.getRootView().findViewById(R.id.calendar_select);
        // Selecting tab 4 only opens the calendar.
        assertSent(4, null, null);
        tap(calendar, "1");
        tap(calendar, String.valueOf(today.getDayOfMonth()));
        // Taps on 1 and on today's date pick the month so far. The -1 tab checks the requests
        // without selecting a tab.
        assertSent(-1, today.withDayOfMonth(1), today);
        // The custom tab label shows the picked range as from:to.
        assertEquals(today.withDayOfMonth(1) + ":" + today,
                ((TextView) dates.getTabAt(4).getCustomView().findViewById(R.id.text1)).getText().toString());
        assertEquals(View.GONE, dates.getRootView().findViewById(R.id.calendar_select_layout).getVisibility());

        assertSent(0, today, today);
        // Tab 0 comes first, so selecting tab 4 again is a change and reopens the calendar.
        assertSent(4, null, null);
        // The > tap moves to the next month, so tapping 1 twice picks a range wholly in the
        // future, which must be refused with a toast.
        tap(calendar, ">");
        tap(calendar, "1");
        tap(calendar, "1");
        idleUntil("the refusal", () -> "当前时间还未到".equals(ShadowToast.getTextOfLatestToast()));
        // Nothing is sent after the refusal, since the assertSent(4, null, null) call above left
        // the list empty.
        assertTrue(sent.isEmpty());
    }

    /** Selects tab (-1: none, the range comes from the calendar) and checks what the four lists ask for. */
    private void assertSent(int tab, LocalDate from, LocalDate to) {
        if (tab >= 0) {
            sent.clear();
            dates.getTabAt(tab).select();
        }
        if (from == null) {
            // One synchronous drain of the main looper. Anything sent by the tab change before it
            // returns would already be in sent.
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            assertTrue("the calendar asks first", sent.isEmpty());
            assertEquals(View.VISIBLE, dates.getRootView().findViewById(R.id.calendar_select_layout).getVisibility());
            return;
        }
        idleUntil("the four lists", () -> sent.size() == 4);
        for (int type = 0; type < 4; type++) {
            // Each list type must ask from the first day at 00:00:00 to the last at 23:59:59. For
            // example, yesterday gives the same date at both ends.
            assertTrue(sent.toString(), sent.contains(type + " " + from + " 00:00:00~" + to + " 23:59:59"));
        }
        // Cleared so the next call starts from an empty record.
        sent.clear();
    }
}

package com.wellatra.takeaway.order;

import static com.wellatra.takeaway.StandInTest.idleUntil;
import static org.junit.Assert.assertNotNull;

import android.app.Dialog;
import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.fragment.OrderListFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import standin.StandInServer;

/** Finding and tapping things on the orders tab as a user sees them. */
final class OrdersTab {

    static MainActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the account's rights arrive before the user turns to the tab (its lists ask only with them)
        idleUntil("the rights", () -> main.getSharedPreferences("SP_FILE_USER", 0)
                .contains(com.wellatra.takeaway.util.SpUserUtils.SP_KEY_CACHE_USER_BUSINESS_PERMISSION));
        main.onTabClick(main.getTabs().get(1));
        idleUntil("the orders tab", () -> main.getCurrentFragment().getView() != null);
        return main;
    }

    /** The page shown at index: 0 外卖 and 1 到店 (OrderFragment), 2 堂食. */
    static Fragment page(MainActivity main, int index) {
        Fragment container = main.getCurrentFragment();
        ((ViewPager) container.getView().findViewById(R.id.vp_order_container)).setCurrentItem(index);
        String name = new String[]{"waimai", "daodian", null}[index];
        Fragment[] found = new Fragment[1];
        idleUntil("page " + index, () -> {
            for (Fragment f : container.getChildFragmentManager().getFragments()) {
                String tab = f.getArguments() == null ? null : f.getArguments().getString(OrderFragment.EX_KEY_TAB_NAME);
                if (f.getView() != null && java.util.Objects.equals(tab, name)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** An OrderFragment's list of type (0 全部, 1 进行中, 2 已完成, 3 退款), once it shows order no. */
    static OrderListFragment list(Fragment page, int type, String no) {
        OrderListFragment[] found = new OrderListFragment[1];
        idleUntil(no + " in list " + type, () -> {
            for (Fragment f : page.getChildFragmentManager().getFragments()) {
                if (f.getArguments().getInt("type") == type && index((OrderListFragment) f, no, 0) >= 0) {
                    found[0] = (OrderListFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The first row of order no of uiType (0 title, 1 buttons, 2 courier, 4 foods, 8 log, 10 food, 14 refunded). */
    static int index(OrderListFragment list, String no, int uiType) {
        for (int i = 0; i < list.getItems().size(); i++) {
            if (no.equals(list.getItems().get(i).getOrderNo()) && list.getItems().get(i).getUiType() == uiType) {
                return i;
            }
        }
        return -1;
    }

    /** That row's view, scrolled into sight. */
    static View row(OrderListFragment list, String no, int uiType) {
        PullRecyclerView rv = (PullRecyclerView) list.getView().findViewById(R.id.recycler_view);
        int at = index(list, no, uiType);
        rv.scrollToPosition(at + 2);
        View[] found = new View[1];
        idleUntil("row " + no + " " + uiType, () -> {
            for (int i = 0; i < rv.getChildCount(); i++) {
                found[0] = rv.getContentPosition(rv.getChildAt(i)) == at ? rv.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String buttons(OrderListFragment list, String no) {
        return StandInTest.visibleText(row(list, no, 1)).trim().replace('\n', '|');
    }

    static void tap(View root, String text) {
        View v = StandInTest.find(root, text);
        assertNotNull("no \"" + text + "\" in " + StandInTest.visibleText(root), v);
        v.performClick();
    }

    /** Taps choice in the dialog showing it. */
    static void choose(String choice) {
        idleUntil("a dialog with " + choice, () -> {
            for (Dialog d : new ArrayList<>(ShadowDialog.getShownDialogs())) {
                View v = d.isShowing() ? StandInTest.find(d.getWindow().getDecorView(), choice) : null;
                if (v != null) {
                    return v.performClick();
                }
            }
            return false;
        });
    }

    /** The server's orders (list "orders" or "dineInOrders") placed just now, the first newest. */
    static void justPlaced(StandInServer server, String list, String... nos) {
        synchronized (server.data()) {
            for (int i = 0; i < nos.length; i++) {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - i * 1000L));
                server.data().find(list, "mengYouNo", nos[i]).addProperty(list.equals("orders") ? "orderStartTime" : "orderTime", time);
            }
        }
    }

    static int printJobs(StandInServer server) {
        synchronized (server.data()) {
            return server.data().list("printJobs").size();
        }
    }

    /** Waits for the cloud printer's next job after jobs, and that it prints text. */
    static void printed(StandInServer server, int jobs, String text) {
        idleUntil("a ticket with " + text, () -> printJobs(server) > jobs
                && server.data().list("printJobs").get(jobs).toString().contains(text));
    }

    private OrdersTab() {
    }
}

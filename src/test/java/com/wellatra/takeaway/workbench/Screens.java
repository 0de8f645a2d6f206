package com.wellatra.takeaway.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.workbench.fragment.WorkbenchBaseFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Data;
import standin.StandInServer;

/** Finding and tapping things on the workbench screens the way a user sees them. */
final class Screens {

    static MainActivity openWorkbench() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static WorkbenchContainerFragment container(MainActivity main) {
        return (WorkbenchContainerFragment) main.getCurrentFragment();
    }

    /** Shows tab outer (外卖, 堂食, 异常处理) and its sub-tab inner; waits until the list's first card is firstCard. */
    static WorkbenchListFragment show(MainActivity main, int outer, int inner, String firstCard) {
        WorkbenchContainerFragment c = container(main);
        ((ViewPager) c.getView().findViewById(R.id.vp_order_container)).setCurrentItem(outer);
        StandInTest.idleUntil("tab " + outer, () -> c.getChildFragmentManager().getFragments().size() > outer);
        ((WorkbenchBaseFragment) c.getChildFragmentManager().getFragments().get(outer)).getViewPager().setCurrentItem(inner);
        WorkbenchListFragment list = c.getCurrentShowingFragment();
        StandInTest.idleUntil(firstCard + " first in " + list.getTabType(), () -> firstCard.equals(firstCardTitle(list)));
        return list;
    }

    static String firstCardTitle(WorkbenchListFragment list) {
        View card = list.getRecyclerView() == null ? null : list.getRecyclerView().findViewById(R.id.text_title);
        return card == null ? null : ((TextView) card).getText().toString();
    }

    /** The texts of the first card's buttons, "grey|blue". */
    static String buttons(WorkbenchListFragment list) {
        View grey = list.getRecyclerView().findViewById(R.id.btn_grey);
        View blue = list.getRecyclerView().findViewById(R.id.button_blue);
        return ((TextView) grey).getText() + (blue.getVisibility() == View.VISIBLE ? "|" + ((TextView) blue).getText() : "");
    }

    /** The first visible view under root showing exactly text. */
    static View find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("no \"" + text + "\" in " + StandInTest.visibleText(root), v);
        v.performClick();
    }

    /** Taps choice in the dialog that shows up. */
    static void choose(String choice) {
        StandInTest.idleUntil("dialog with " + choice, () -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice).performClick();
    }

    /** Taps button on the list's first card (titled firstCard, showing buttons "grey|blue") and choice in its dialog, if any. */
    static void act(WorkbenchListFragment list, String firstCard, String buttons, String button, String choice) {
        StandInTest.idleUntil(firstCard + " first", () -> firstCard.equals(firstCardTitle(list)));
        assertEquals(buttons, buttons(list));
        tap(list.getRecyclerView(), button);
        if (choice != null) {
            choose(choice);
        }
    }

    /** Waits until the server's order no has value in field. */
    static void await(StandInServer server, String no, String field, String value) {
        StandInTest.idleUntil(no + " " + field + " " + value, () -> value.equals(field(server, no, field)));
    }

    static String field(StandInServer server, String no, String field) {
        synchronized (server.data()) {
            return Data.str(server.data().find("orders", "mengYouNo", no), field);
        }
    }

    private Screens() {
    }
}

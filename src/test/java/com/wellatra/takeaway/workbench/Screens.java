package com.wellatra.takeaway.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.view.tablayout.adapter.FragmentStatePagerAdapter;
import com.wellatra.takeaway.workbench.fragment.WorkbenchBaseFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.plugins.RxJavaPlugins;
import standin.Data;
import standin.StandInServer;

/** Finding and tapping things on the workbench screens the way a user sees them. */
final class Screens {

    /** Background tasks (the app's calls run on RxJava schedulers) not finished yet, with the test's application. */
    private static final Map<Object, Application> BUSY = new ConcurrentHashMap<>();

    static {
        RxJavaPlugins.setScheduleHandler(task -> {
            Object key = new Object();
            BUSY.put(key, RuntimeEnvironment.getApplication());
            return () -> {
                try {
                    task.run();
                } finally {
                    BUSY.remove(key);
                }
            };
        });
    }

    /** Waits until this test's calls have come back and the main thread has handled what they posted. */
    static void settle() {
        StandInTest.idleUntil("the app's calls", () -> !BUSY.containsValue(RuntimeEnvironment.getApplication())
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** Builds a screen and waits for its first calls (called through Screens, the tracking above is set up before it starts). */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return page;
    }

    static MainActivity openWorkbench() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle();
        return main;
    }

    static WorkbenchContainerFragment container(MainActivity main) {
        return (WorkbenchContainerFragment) main.getCurrentFragment();
    }

    /** Shows tab outer (外卖, 堂食, 异常处理) and its sub-tab inner, whose first card must be firstCard. */
    static WorkbenchListFragment show(MainActivity main, int outer, int inner, String firstCard) {
        WorkbenchContainerFragment c = container(main);
        ViewPager tabs = c.getView().findViewById(R.id.vp_order_container);
        tabs.setCurrentItem(outer);
        settle();
        ((WorkbenchBaseFragment) ((FragmentStatePagerAdapter) tabs.getAdapter()).getItem(outer)).getViewPager().setCurrentItem(inner);
        settle();
        WorkbenchListFragment list = c.getCurrentShowingFragment();
        assertEquals(list.getTabType(), firstCard, firstCardTitle(list));
        return list;
    }

    static String firstCardTitle(WorkbenchListFragment list) {
        View card = list.getRecyclerView().findViewById(R.id.text_title);
        return card == null ? null : ((TextView) card).getText().toString();
    }

    /** The texts of the first card's buttons, "grey|blue". */
    static String buttons(WorkbenchListFragment list) {
        View grey = list.getRecyclerView().findViewById(R.id.btn_grey);
        View blue = list.getRecyclerView().findViewById(R.id.button_blue);
        return ((TextView) grey).getText() + (blue.getVisibility() == View.VISIBLE ? "|" + ((TextView) blue).getText() : "");
    }

    static void tap(View root, String text) {
        View v = StandInTest.find(root, text);
        assertNotNull("no \"" + text + "\" in " + StandInTest.visibleText(root), v);
        v.performClick();
        settle();
    }

    /** Taps choice in the dialog showing. */
    static void choose(String choice) {
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), choice);
    }

    /** Taps button on the list's first card (titled firstCard, showing buttons "grey|blue") and choice in its dialog, if any. */
    static void act(WorkbenchListFragment list, String firstCard, String buttons, String button, String choice) {
        assertEquals(firstCard, firstCardTitle(list));
        assertEquals(buttons, buttons(list));
        tap(list.getRecyclerView(), button);
        if (choice != null) {
            choose(choice);
        }
    }

    static String field(StandInServer server, String no, String field) {
        synchronized (server.data()) {
            return Data.str(server.data().find("orders", "mengYouNo", no), field);
        }
    }

    private Screens() {
    }
}

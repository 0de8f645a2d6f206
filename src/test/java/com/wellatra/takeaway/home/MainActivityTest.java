/*
 * Exercises MainActivity under Robolectric with an account signed in before each test: switching
 * tabs in the bottom bar, the unread-count dot on the mine tab, the two-press back exit, and what
 * the launch extras tabIndex, source and messageType select or start. Tab views are found through
 * the tab helper, which looks them up by the tab objects the activity returns. Fragment switches
 * are awaited with idleUntil rather than asserted at once. Intents the activity starts are read
 * one at a time with nextStarted, so each assertion consumes the intent it checks.
 */
package com.wellatra.takeaway.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.msg.activity.MessageListActivity;
import com.wellatra.takeaway.order.fragment.OrderContainerFragment;
import com.wellatra.takeaway.user.activity.PrintSettingActivity;
import com.wellatra.takeaway.user.fragment.MineFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The main screen: its tabs, the mine tab's dot, back to exit, the tabIndex extra, a tapped notice. */
public class MainActivityTest extends StandInTest {

    @Before
    public void logIn() {
        // Runs before every test, so each one builds the main screen with this account signed in.
        signIn("13800000001", "abc123");
    }

    /** The bottom bar's view of a tab of initTab (a fragment has its own view with the bar's id). */
    static View tab(MainActivity main, int index) {
        // Looks the view up by tag, with the tab object itself as the tag, because an id lookup
        // could reach a fragment's view that shares the bar's id first.
        return main.getWindow().getDecorView().findViewWithTag(main.getTabs().get(index));
    }

    @Test
    public void bottomBarShowsAndHidesTheTabsAndTheUnreadCountDotsTheMineTab() {
        // The count is a static field, so a value left by an earlier test in the same JVM would
        // satisfy the wait below at once; clearing it makes the wait see this activity's own
        // fetch.
        MainActivity.notDealMessage = 0;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("the unread count", () -> MainActivity.notDealMessage > 0);
        // Three is the unread count this account's server data yields.
        assertEquals(3, MainActivity.notDealMessage);
        ImageView mine = tab(main, 4).findViewById(R.id.iv_tabImg);
        // The mine icon is checked by the resource it was inflated from before its pixels are
        // checked.
        assertEquals(R.drawable.home_icon_my_selector_new, shadowOf(mine.getDrawable()).getCreatedFromResId());
        // A fresh copy is drawn so that setBounds does not resize the drawable the ImageView is
        // showing.
        Drawable icon = mine.getDrawable().getConstantState().newDrawable();
        Bitmap drawn = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, drawn.getWidth(), drawn.getHeight());
        icon.draw(new Canvas(drawn));
        // Samples five sixths across and one sixth down, e.g. (50, 10) on a 60 by 60 icon, where
        // the dot is drawn.
        assertEquals("the red dot at the icon's top right", 0xFFF5222D, drawn.getPixel(drawn.getWidth() * 5 / 6, drawn.getHeight() / 6));

        // Kept so the test can later show that switching tabs hides and re-shows this same
        // instance instead of creating a new one.
        android.app.Fragment workbench = main.getCurrentFragment();
        assertTrue(workbench instanceof WorkbenchContainerFragment);
        tab(main, 1).performClick();
        idleUntil("orders", () -> main.getCurrentFragment() instanceof OrderContainerFragment);
        // Leaving a tab hides its fragment instead of removing it.
        assertTrue(workbench.isHidden());
        tab(main, 4).performClick();
        idleUntil("mine", () -> main.getCurrentFragment() instanceof MineFragment);
        tab(main, 0).performClick();
        // Comparing by identity shows that tab 0 brings back the fragment kept above.
        idleUntil("workbench again", () -> main.getCurrentFragment() == workbench);
        assertFalse(workbench.isHidden());
    }

    @Test
    public void backExitsOnlyWhenPressedTwiceWithinTwoSeconds() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first press only opens the exit window.
        main.onBackPressed();
        // Waiting 2.1 s lets the window lapse, so the next press counts as a first press again and
        // the activity stays open.
        Thread.sleep(2100);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        // Coming right after the previous press, well inside two seconds, this press finishes the
        // activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabIndexSelectsATabAndATappedNoticeOpensItsScreen() {
        // tabIndex 1 picks the orders tab; source 1 with messageType 102 is handled as a tapped
        // notice that opens the message list for that type.
        Intent intent = new Intent().putExtra("tabIndex", 1).putExtra("source", 1).putExtra("messageType", 102);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity main = controller.get();
        assertTrue(main.getCurrentFragment() instanceof OrderContainerFragment);
        // Consumes the first intent the activity started during setup.
        Intent list = nextStarted(main);
        assertEquals(MessageListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(102, list.getIntExtra(MessageListActivity.EXTRA_MESSAGE_TYPE, 0));

        // a notice tapped while the app runs comes to this main screen (singleTask), not to a new one
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, manifestEntry(MainActivity.class).launchMode);
        // Delivers the intent to the running activity through onNewIntent, as singleTask routing
        // would; type 214 with source 1 opens the print settings.
        controller.newIntent(new Intent().putExtra("source", 1).putExtra("messageType", 214));
        assertEquals(PrintSettingActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        controller.newIntent(new Intent().putExtra("source", 0).putExtra("messageType", 214));
        // With source 0 the same type starts nothing, so only source 1 is treated as a tapped
        // notice.
        assertNull(nextStarted(main));
    }
}

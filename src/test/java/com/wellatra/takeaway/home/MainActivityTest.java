package com.wellatra.takeaway.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.fragment.OrderContainerFragment;
import com.wellatra.takeaway.user.fragment.MineFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

/** The main screen: its tabs, the mine tab's dot, back to exit, the tabIndex extra, a tapped notice. */
public class MainActivityTest extends StandInTest {

    @Before
    public void logIn() {
        signIn("13800000001", "abc123");
    }

    @Test
    public void bottomBarShowsAndHidesTheTabsAndTheUnreadCountDotsTheMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil("the unread count", () -> MainActivity.notDealMessage > 0);
        assertEquals(3, MainActivity.notDealMessage);
        ImageView mine = main.findViewById(R.id.tabLayout).findViewWithTag(main.getTabs().get(4)).findViewById(R.id.iv_tabImg);
        assertEquals(R.drawable.home_icon_my_selector_new, shadowOf(mine.getDrawable()).getCreatedFromResId());

        android.app.Fragment workbench = main.getCurrentFragment();
        assertTrue(workbench instanceof WorkbenchContainerFragment);
        ((android.view.ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(1).performClick();
        idleUntil("orders", () -> main.getCurrentFragment() instanceof OrderContainerFragment);
        assertTrue(workbench.isHidden());
        ((android.view.ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(4).performClick();
        idleUntil("mine", () -> main.getCurrentFragment() instanceof MineFragment);
        ((android.view.ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0).performClick();
        idleUntil("workbench again", () -> main.getCurrentFragment() == workbench);
        assertFalse(workbench.isHidden());
    }
}

/*
 * Checks the panel that hides the workbench lists: with nothing bought the expiry notice shows,
 * and after buying, account 13800000003 gets the no-permission notice.
 */
package com.wellatra.takeaway.workbench;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;

import org.junit.Test;

import standin.Purchases;

/** The warning panel that takes the orders' place without a running plan (the stand-in's own answer) or the workbench right. */
public class WorkbenchWarningTest extends StandInTest {

    private static String warning(MainActivity main) {
        View root = Screens.container(main).getView();
        // Each check also requires the real-data layout to be gone, so a warning shown beside the
        // lists fails.
        assertEquals(View.GONE, root.findViewById(R.id.ll_real_datas).getVisibility());
        return visibleText(root.findViewById(R.id.warnLayout));
    }

    @Test
    public void withoutAPlanOrTheWorkbenchRightTheWarningShows() {
        signIn("13800000001", "abc123");
        assertEquals("对不起，您的套餐已到期\n请联系客服订购套餐\n", warning(Screens.openWorkbench()));

        Purchases.buyPlanAndDataService(server);
        signIn("13800000003", "abc123");
        assertEquals("对不起，您暂无该权限\n如有需要请联系管理员!\n", warning(Screens.openWorkbench()));
    }
}

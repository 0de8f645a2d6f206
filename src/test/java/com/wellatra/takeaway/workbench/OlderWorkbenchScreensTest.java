/*
 * Starts older workbench screens directly and checks what they show and what they change on the
 * server. The workbench is reached by clicking a tab built for WorkbenchFragment on the main
 * screen. The delivery handling, delivery search and tip dialog are started on their own. Visible
 * text is matched as a substring, with its lines joined by line breaks. Server effects are read
 * back by order number through Screens.field, and any started screen through nextStarted.
 */
package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.field;
import static com.wellatra.takeaway.workbench.Screens.settle;
import static com.wellatra.takeaway.workbench.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.widget.TabLayout;
import com.wellatra.takeaway.widget.dialog.FreeDP;
import com.wellatra.takeaway.workbench.activity.DeliveryDealActivity;
import com.wellatra.takeaway.workbench.activity.DeliveryDealSearchActivity;
import com.wellatra.takeaway.workbench.dialog.TipDialog;
import com.wellatra.takeaway.workbench.fragment.DeliveryDealFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.Purchases;

/** The older workbench and its delivery handling screens, which nothing opens now, run when started. */
public class OlderWorkbenchScreensTest extends StandInTest {

    /**
     * A failure prints the whole visible text, so a mismatch shows what the screen did hold.
     */
    private static void contains(View root, String text) {
        assertTrue(text + " in " + visibleText(root), visibleText(root).contains(text));
    }

    /**
     * Clicks the view with this id in the latest dialog shown, then waits for the calls the click
     * starts.
     */
    private static void tapInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        settle();
    }

    @Test
    public void olderWorkbenchShowsTheCountsAndOpensTheDeliveryHandling() {
        // The plan is bought first, because without it the workbench shows an expiry notice in
        // place of its lists.
        Purchases.buyPlanAndDataService(server);
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();
        // A tab made for WorkbenchFragment swaps the main screen to the older workbench, whose
        // view getCurrentFragment then returns.
        main.onTabClick(new TabLayout.TabView.Tab(R.string.home_workbench, R.drawable.home_icon_workbench_selector, 0,
                WorkbenchFragment.class));
        settle();
        View root = main.getCurrentFragment().getView();
        contains(root, "新订单(12)");
        contains(root, "退款(2)");
        contains(root, "#12尽快送达");
        root.findViewById(R.id.tvEnter).performClick();
        // nextStarted gives the intent the tvEnter click started, which must target
        // DeliveryDealActivity.
        assertEquals(DeliveryDealActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void deliveryHandlingCancelsOrHandsOverAndShowsDetails() {
        signIn("13800000001", "abc123");
        DeliveryDealActivity deal = Screens.open(DeliveryDealActivity.class, null);
        // The status tabs sum up: 5 in all = 1 + 1 + 1 + 2.
        contains(deal.getWindow().getDecorView(), "全部(5)\n物流下单(1)\n分配骑手(1)\n骑手到店(1)\n配送中(2)");
        View all = null;
        // Keeps the view of the DeliveryDealFragment whose distributionStatusId argument is -1,
        // the 全部 list; a later match would replace an earlier one.
        for (Fragment f : deal.getFragmentManager().getFragments()) {
            all = f instanceof DeliveryDealFragment && f.getArguments().getInt("distributionStatusId") == -1 ? f.getView() : all;
        }
        contains(all, "#8尽快送达");
        tap(all, "取消配送");
        // Cancelling #8's delivery (MY20005) sets its logisticsCode to 5 and drops the 全部 count
        // from 5 to 4.
        tapInDialog(R.id.view_cancel);
        assertEquals("5", field(server, "MY20005", "logisticsCode"));
        contains(deal.getWindow().getDecorView(), "全部(4)");
        contains(all, "#7尽快送达");
        tap(all, "取消配送");
        // With #8 gone, #7 shows; view_change turns it into self-delivery, logisticsType 1.
        tapInDialog(R.id.view_change);
        assertEquals("1", field(server, "MY20006", "logisticsType"));
        contains(all, "#6尽快送达");
        tap(all, "配送详情");
        // 配送详情 on #6 opens a dialog that names the order MY20007.
        contains(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "云管家单号：MY20007");
    }

    @Test
    public void deliverySearchFindsTheOrderByPhone() {
        signIn("13800000001", "abc123");
        DeliveryDealSearchActivity search = Screens.open(DeliveryDealSearchActivity.class, null);
        ((EditText) search.findViewById(R.id.et_text)).setText("13900000008");
        search.findViewById(R.id.tv_search).performClick();
        settle();
        // Name and phone are separated by three spaces in the shown result.
        contains(search.getWindow().getDecorView(), "陈先生   13900000008");
    }

    @Test
    public void olderTipDialogShowsAndClosesOnATap() {
        // The tip dialog is built through FreeDP on a bare activity, with no workbench screen
        // behind it.
        new FreeDP.Builder(Robolectric.buildActivity(Activity.class).setup().get()).setDialog(new TipDialog()).create().show();
        Dialog tip = ShadowDialog.getLatestDialog();
        contains(tip.getWindow().getDecorView(), "加小费");
        tip.findViewById(R.id.ll_root).performClick();
        assertFalse(tip.isShowing());
    }
}

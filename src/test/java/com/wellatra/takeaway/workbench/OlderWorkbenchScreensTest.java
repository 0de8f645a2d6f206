package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.await;
import static com.wellatra.takeaway.workbench.Screens.find;
import static com.wellatra.takeaway.workbench.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The older workbench and its delivery handling screens, which nothing opens now, run when started. */
public class OlderWorkbenchScreensTest extends StandInTest {

    private static View dialogWith(int id) {
        idleUntil("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(id) != null);
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    private static void waitFor(View root, String text) {
        idleUntil(text, () -> visibleText(root).contains(text));
    }

    @Test
    public void olderWorkbenchShowsTheCountsAndOpensTheDeliveryHandling() {
        signIn("13800000001", "abc123");
        MainActivity main = Screens.openWorkbench();
        main.onTabClick(new TabLayout.TabView.Tab(R.string.home_workbench, R.drawable.home_icon_workbench_selector, 0,
                WorkbenchFragment.class));
        idleUntil("older workbench", () -> main.getCurrentFragment().getView() != null);
        View root = main.getCurrentFragment().getView();
        waitFor(root, "新订单(12)");
        waitFor(root, "退款(2)");
        waitFor(root, "#12尽快送达");
        root.findViewById(R.id.tvEnter).performClick();
        assertEquals(DeliveryDealActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void deliveryHandlingCancelsOrHandsOverAndShowsDetails() {
        signIn("13800000001", "abc123");
        DeliveryDealActivity deal = Robolectric.buildActivity(DeliveryDealActivity.class).setup().get();
        View root = deal.getWindow().getDecorView();
        waitFor(root, "全部(5)\n物流下单(1)\n分配骑手(1)\n骑手到店(1)\n配送中(2)");
        waitFor(root, "#8尽快送达");
        tap(root, "取消配送");
        dialogWith(R.id.view_cancel).performClick();
        await(server, "MY20005", "logisticsCode", "5");
        waitFor(root, "全部(4)");
        waitFor(root, "#7尽快送达");
        tap(root, "取消配送");
        dialogWith(R.id.view_change).performClick();
        await(server, "MY20006", "logisticsType", "1");
        waitFor(root, "#6尽快送达");
        tap(root, "配送详情");
        idleUntil("detail", () -> visibleText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("云管家单号：MY20007"));
    }

    @Test
    public void deliverySearchFindsTheOrderByPhone() {
        signIn("13800000001", "abc123");
        DeliveryDealSearchActivity search = Robolectric.buildActivity(DeliveryDealSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.et_text)).setText("13900000008");
        search.findViewById(R.id.tv_search).performClick();
        waitFor(search.getWindow().getDecorView(), "陈先生   13900000008");
    }

    @Test
    public void olderTipDialogShowsAndClosesOnATap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        new FreeDP.Builder(main).setDialog(new TipDialog()).create().show();
        Dialog tip = ShadowDialog.getLatestDialog();
        find(tip.getWindow().getDecorView(), "加小费");
        tip.findViewById(R.id.ll_root).performClick();
        assertFalse(tip.isShowing());
    }
}

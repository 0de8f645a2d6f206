package com.wellatra.takeaway.workbench;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.workbench.fragment.WorkbenchBaseFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchContainerFragment;
import com.wellatra.takeaway.workbench.fragment.WorkbenchListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import com.google.gson.JsonObject;

public class ProbeT9Test extends StandInTest {

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    static WorkbenchListFragment show(MainActivity a, int outer, int inner) {
        WorkbenchContainerFragment c = (WorkbenchContainerFragment) a.getFragmentManager().findFragmentByTag("WorkbenchContainerFragment");
        ((android.support.v4.view.ViewPager) c.getView().findViewById(com.wellatra.takeaway.R.id.vp_order_container)).setCurrentItem(outer);
        idleUntil("outer", () -> c.getCurrentShowingFragment() != null);
        WorkbenchBaseFragment b = (WorkbenchBaseFragment) c.getChildFragmentManager().getFragments().get(outer);
        b.getViewPager().setCurrentItem(inner);
        WorkbenchListFragment l = c.getCurrentShowingFragment();
        idleUntil("list " + l.getTabType(), () -> l.getRecyclerView() != null && l.getRecyclerView().getChildCount() > 1);
        return l;
    }

    static JsonObject order(String no) { return server.data().find("orders", "mengYouNo", no); }

    void act(MainActivity a, int outer, int inner, String button, String dialogButton, String no) {
        WorkbenchListFragment l = show(a, outer, inner);
        System.out.println("CARD>>> " + visibleText(l.getRecyclerView()).replace('\n', '|'));
        View b = find(l.getRecyclerView(), button);
        b.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        if (dialogButton != null) {
            idleUntil("dialog", () -> find(lastDialog(a), dialogButton) != null);
            find(lastDialog(a), dialogButton).performClick();
        }
        try { Thread.sleep(500); } catch (Exception e) {}
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("AFTER " + button + " >>> " + order(no));
        Intent next = nextStarted(a);
        System.out.println("STARTED >>> " + next + " " + (next == null ? "" : next.getExtras()));
    }

    static View lastDialog(Activity a) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null ? new View(a) : d.getWindow().getDecorView();
    }

    @Test
    public void probe() {
        signIn("13800000001", "abc123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        act(a, 0, 0, "接单", null, "MY20001");
        act(a, 0, 0, "拒单", null, "MY20002");
        act(a, 0, 1, "自配送", null, "MY20018");
        act(a, 0, 1, "发起配送", null, "MY20003");
        act(a, 0, 1, "发起配送", null, "MY20004");
        act(a, 0, 2, "加小费", null, "MY20005");
        act(a, 0, 2, "取消配送", "取消物流", "MY20005");
        act(a, 0, 3, "取消配送", "转自配送", "MY20006");
        act(a, 0, 6, "重发配送", null, "MY20009");
        act(a, 2, 0, "我知道了", null, "MY20010");
        act(a, 2, 1, "同意退款", "仅退款", "MY20031");
        act(a, 1, 0, "确认加菜", null, "MY20016");
        act(a, 1, 1, "完成结账", "确定", "MY20017");
    }
}

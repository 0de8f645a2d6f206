package com.wellatra.takeaway.order;

import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.order.fragment.OrderListFragment;
import com.wellatra.takeaway.workbench.vo.OrderItemVo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ScratchTryTest extends StandInTest {
    static void settle() { for (int i = 0; i < 30; i++) { shadowOf(android.os.Looper.getMainLooper()).idle(); try { Thread.sleep(50);} catch (Exception e) {} } }
    static View row(PullRecyclerView rv, int index) {
        rv.scrollToPosition(index + 2);
        settle();
        for (int i = 0; i < rv.getChildCount(); i++) if (rv.getContentPosition(rv.getChildAt(i)) == index) return rv.getChildAt(i);
        return null;
    }
    static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) { View f = find(((ViewGroup) v).getChildAt(i), text); if (f != null) return f; }
        return null;
    }
    static int idx(OrderListFragment f, String no, int ui) {
        for (int i = 0; i < f.getItems().size(); i++) { OrderItemVo v = f.getItems().get(i); if (no.equals(v.getOrderNo()) && v.getUiType() == ui) return i; }
        return -1;
    }
    @Test
    public void tryIt() {
        signIn("13800000001", "abc123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onTabClick(a.getTabs().get(1));
        settle();
        Fragment c = a.getFragmentManager().findFragmentByTag("OrderContainerFragment");
        OrderFragment waimai = (OrderFragment) c.getChildFragmentManager().getFragments().get(0);
        OrderListFragment all = (OrderListFragment) waimai.getChildFragmentManager().getFragments().get(0);
        PullRecyclerView rv = all.getView().findViewById(R.id.recycler_view);
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1); settle(); rv.onScrollStateChanged(0); settle();
        for (String no : new String[]{"MY20012", "MY20008", "MY20011", "MY20001"}) {
            int b = idx(all, no, 1);
            View r = row(rv, b);
            System.out.println(no + " BUTTONS>>> " + (r == null ? null : visibleText(r).replace('\n', '|')));
        }
        int b = idx(all, "MY20012", 1);
        find(row(rv, b), "打印小票").performClick();
        settle();
        System.out.println("JOBS " + server.data().list("printJobs"));
        find(row(rv, b), "部分退款").performClick();
        settle();
        Intent next = nextStarted(a);
        System.out.println("NEXT " + next + " " + (next == null ? "" : next.getExtras()));
        com.wellatra.takeaway.order.activity.PartRefundActivity pr = Robolectric.buildActivity(com.wellatra.takeaway.order.activity.PartRefundActivity.class, next).setup().get();
        settle();
        System.out.println("PR>>> " + visibleText(pr.getWindow().getDecorView()).replace('\n','|'));
        pr.findViewById(R.id.add_count_img).performClick();
        ((android.widget.EditText) pr.findViewById(R.id.refund_edit)).setText("少送一份");
        pr.findViewById(R.id.confirm_refund_btn).performClick();
        settle();
        System.out.println("PR finishing " + pr.isFinishing() + " toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("ORDER " + standin.Data.str(server.data().find("orders","mengYouNo","MY20012"), "partFoods"));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        find(row(rv, idx(all, "MY20012", 1)), "补发物流").performClick();
        settle();
        System.out.println("DIALOG " + org.robolectric.shadows.ShadowDialog.getLatestDialog());
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) { View ok = find(d.getWindow().getDecorView(), "确定"); System.out.println("DLG " + d + " " + visibleText(d.getWindow().getDecorView()).replace('\n','|')); if (ok != null && d.isShowing()) ok.performClick(); }
        System.out.println("BUFA " + nextStarted(a));
        find(row(rv, idx(all, "MY20012", 1)), "发起索赔").performClick();
        System.out.println("CLAIM " + nextStarted(a));
        find(row(rv, idx(all, "MY20004", 1)), "退款").performClick();
        System.out.println("REFUND " + nextStarted(a));
        int f = idx(all, "MY20012", 4);
        row(rv, f).findViewById(R.id.img_show_more).performClick();
        settle();
        System.out.println("FOODS>>> " + visibleText(row(rv, f + 1)).replace('\n','|') + " size " + all.getItems().size());
        int cr = idx(all, "MY20008", 2);
        System.out.println("courier idx " + cr);
        if (cr >= 0) { row(rv, cr).findViewById(R.id.img_show_more).performClick(); settle();
        System.out.println("LOGS>>> " + visibleText(row(rv, cr + 1)).replace('\n','|')); }
    }

    @Test
    public void tryTwo() {
        signIn("13800000001", "abc123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.onTabClick(a.getTabs().get(1));
        settle();
        Fragment c = a.getFragmentManager().findFragmentByTag("OrderContainerFragment");
        ((android.support.v4.view.ViewPager) c.getView().findViewById(R.id.vp_order_container)).setCurrentItem(1);
        settle();
        OrderFragment daodian = (OrderFragment) c.getChildFragmentManager().getFragments().get(1);
        OrderListFragment all = (OrderListFragment) daodian.getChildFragmentManager().getFragments().get(0);
        PullRecyclerView rv = all.getView().findViewById(R.id.recycler_view);
        java.util.LinkedHashMap<String,Integer> m = new java.util.LinkedHashMap<>();
        for (OrderItemVo v : all.getItems()) m.merge(v.getOrderNo(), 1, Integer::sum);
        System.out.println("DAODIAN " + m);
        int t = idx(all, "MY20016", 0);
        System.out.println("T " + t);
        if (t >= 0) { View r = row(rv, t); System.out.println("ROW " + visibleText(r).replace('\n','|')); r.performClick(); settle();
        Intent n = nextStarted(a); System.out.println("TAP201 " + n + " " + (n == null ? "" : n.getData())); }
        try { View last = row(rv, all.getItems().size() - 1); last.performClick(); System.out.println("LAST TAP OK"); } catch (Throwable e) { System.out.println("LAST TAP " + e); }
        ((android.support.v4.view.ViewPager) c.getView().findViewById(R.id.vp_order_container)).setCurrentItem(2);
        settle();
        System.out.println("FRAGS " + c.getChildFragmentManager().getFragments());
        Fragment dine = null; for (Fragment x : c.getChildFragmentManager().getFragments()) if (x instanceof com.wellatra.takeaway.order.fragment.DineInOrdersFragment) dine = x;
        for (Fragment x : dine.getChildFragmentManager().getFragments()) System.out.println("DPAGE " + x + " " + x.getArguments());
        Fragment page0 = dine.getChildFragmentManager().getFragments().get(0);
        System.out.println("DINE>>> " + visibleText(dine.getView()).replace('\n','|'));
        c.getView().findViewById(R.id.search_img).performClick();
        System.out.println("SEARCH " + nextStarted(a));
        View det = page0.getView().findViewById(R.id.tv_detail);
        System.out.println("DET " + det);
        if (det != null) { det.performClick(); Intent n = nextStarted(a); System.out.println("DETAIL " + n + " " + n.getExtras());
          com.wellatra.takeaway.order.activity.DineInOrderDetailActivity d = Robolectric.buildActivity(com.wellatra.takeaway.order.activity.DineInOrderDetailActivity.class, n).setup().get();
          settle();
          System.out.println("DD>>> " + visibleText(d.getWindow().getDecorView()).replace('\n','|'));
          d.findViewById(R.id.tv_print).performClick(); settle();
          System.out.println("JOBS " + server.data().list("printJobs").size());
        }
    }

    @Test
    public void tryThree() {
        signIn("13800000001", "abc123");
        com.wellatra.takeaway.order.activity.SearchActivity sa = Robolectric.buildActivity(com.wellatra.takeaway.order.activity.SearchActivity.class).setup().get();
        android.widget.EditText in = sa.findViewById(R.id.search_input);
        in.setText("13900000011");
        System.out.println("CHIPS>>> " + visibleText(sa.findViewById(R.id.search_type_view)).replace('\n','|'));
        find(sa.findViewById(R.id.search_type_view), "手机号").performClick();
        sa.findViewById(R.id.search_type_confirm).performClick();
        settle();
        System.out.println("RESULTS>>> " + visibleText(sa.findViewById(R.id.recycler_view)).replace('\n','|'));
        View warn = sa.findViewById(R.id.text_warn);
        warn.performClick();
        Intent n = nextStarted(sa);
        System.out.println("OPEN " + n);
        com.wellatra.takeaway.workbench.OrdersActivity oa = Robolectric.buildActivity(com.wellatra.takeaway.workbench.OrdersActivity.class, n).setup().get();
        settle();
        System.out.println("OA>>> " + visibleText(oa.getWindow().getDecorView()).replace('\n','|'));
        PullRecyclerView rv = oa.findViewById(R.id.recycler_view);
        for (int i = 0; i < rv.getChildCount(); i++) { View m = rv.getChildAt(i).findViewById(R.id.img_show_more); if (m != null && m.getVisibility()==View.VISIBLE) { m.performClick(); break; } }
        settle();
        System.out.println("OA2>>> " + visibleText(oa.getWindow().getDecorView()).replace('\n','|'));
        in.setText("");
        in.setText("幸福");
        System.out.println("CHIPS2>>> " + visibleText(sa.findViewById(R.id.search_type_view)).replace('\n','|'));
        in.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        System.out.println("RESULTS2 count " + ((PullRecyclerView) sa.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        com.wellatra.takeaway.order.activity.DineInOrderSearchActivity da = Robolectric.buildActivity(com.wellatra.takeaway.order.activity.DineInOrderSearchActivity.class).setup().get();
        android.widget.EditText din = da.findViewById(R.id.search_input);
        din.setText("002");
        din.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        settle();
        System.out.println("DSEARCH>>> " + visibleText(da.findViewById(R.id.recycler_view)).replace('\n','|'));
    }

    static OrderListFragment host(int type) {
        com.wellatra.takeaway.workbench.OrdersActivity oa = Robolectric.buildActivity(com.wellatra.takeaway.workbench.OrdersActivity.class).setup().get();
        com.wellatra.takeaway.user.base.UserManager.getInstance().initPermission(oa, null); settle();
        OrderListFragment f = new OrderListFragment();
        android.os.Bundle b = new android.os.Bundle(); b.putInt("type", type); b.putBoolean("fromOrder", false); f.setArguments(b);
        f.setListener(new OrderListFragment.RefreshListener() { public void onRefreshFinish() {} public void onOpearte() {} public void onItemNumChange() {} public void onEntryOrderTab() {} });
        oa.getFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        settle();
        return f;
    }
    static String rows(OrderListFragment f) {
        StringBuilder sb = new StringBuilder();
        for (OrderItemVo v : f.getItems()) if (v.getUiType() == 1) { sb.append(v.getOrderNo()).append(':'); for (com.wellatra.takeaway.workbench.vo.OrderButtonVo b : v.getButtons()) sb.append(b.getName()).append(','); sb.append(' '); }
        return sb.toString();
    }
    static void tapBtn(OrderListFragment f, String no, String name) {
        PullRecyclerView rv = f.getView().findViewById(R.id.recycler_view);
        View r = row(rv, idx(f, no, 1));
        find(r, name).performClick();
        settle();
        for (android.app.Dialog d : new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs())) if (d.isShowing()) System.out.println("DLG " + visibleText(d.getWindow().getDecorView()).replace('\n','|'));
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
    static String st(String no) { return standin.Data.str(server.data().find("orders","mengYouNo",no), "status") + "/" + standin.Data.str(server.data().find("orders","mengYouNo",no), "logisticsCode") + "/" + standin.Data.str(server.data().find("orders","mengYouNo",no), "logisticsType"); }
    @Test
    public void tryFour() {
        signIn("13800000001", "abc123");
        OrderListFragment n = host(2);
        System.out.println("NEW " + rows(n));
        tapBtn(n, "MY20001", "接单"); System.out.println("MY20001 " + st("MY20001") + " rows " + rows(n));
        tapBtn(n, "MY20021", "取消订单"); System.out.println("MY20021 " + st("MY20021") + " rows " + rows(n));
        OrderListFragment p = host(3);
        System.out.println("PENDING " + rows(p));
        tapBtn(p, "MY20003", "发起配送"); System.out.println("MY20003 " + st("MY20003") + " rows " + rows(p));
        tapBtn(p, "MY20009", "转为自配送"); System.out.println("MY20009 " + st("MY20009") + " rows " + rows(p));
        tapBtn(p, "MY20010", "重发配送"); System.out.println("MY20010 " + st("MY20010") + " rows " + rows(p));
        OrderListFragment r = host(7);
        System.out.println("REFUND " + rows(r));
        tapBtn(r, "MY20011", "同意");
        for (android.app.Dialog d : new java.util.ArrayList<>(org.robolectric.shadows.ShadowDialog.getShownDialogs())) { View o = find(d.getWindow().getDecorView(), "仅退款"); if (o != null && d.isShowing()) o.performClick(); }
        settle();
        System.out.println("MY20011 " + st("MY20011") + " rows " + rows(r));
        System.out.println("R>>> " + visibleText(row((PullRecyclerView) r.getView().findViewById(R.id.recycler_view), idx(r, "MY20011", 0))).replace('\n','|'));
        tapBtn(r, "MY20031", "拒绝"); System.out.println("MY20031 " + st("MY20031") + " rows " + rows(r));
    }
}

/*
 * Exercises the store's platform bindings screen and the third-party store list it opens, using
 * the server's store records. openPlatforms must run before any tap: it fetches the account's
 * rights and waits until the Meituan row exists. row and tap then locate a platform row by its
 * exact text and click its content area. The tests cover several paths: unbinding and
 * re-authorising Meituan, choosing a merchant, paging, searching and binding a cloud-shop store,
 * Eleme asking for authorisation before listing stores, and an account without the bind right,
 * which opens nothing.
 */
package com.wellatra.takeaway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.wellatra.common.widget.SearchLayout;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.base.activity.WebViewActivity;
import com.wellatra.takeaway.user.activity.BindingStoreActivity;
import com.wellatra.takeaway.user.activity.OpenTimeActivity;
import com.wellatra.takeaway.user.base.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Data;

/** The store's platform bindings: shown with their state and hours, unbound, bound. */
public class OpenTimeTest extends StandInTest {

    /**
     * Returns the first binding of the store whose channel equals the given one, or null if none
     * matches. A binding with no channel reads as -1, so it never matches a real channel.
     */
    static JsonObject binding(long storeId, long channel) {
        for (JsonElement e : server.data().find("stores", "id", storeId).getAsJsonArray("bindings")) {
            if (Data.num(e.getAsJsonObject(), "channel", -1) == channel) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The list row (a child of the list) that shows the text. */
    static View row(View list, String text) {
        // find matches the whole text exactly, so "好味小店" does not match "好味小店(东门)". The loop then
        // climbs from the matching TextView to the ancestor whose parent is the RecyclerView,
        // which is the row itself. The result is null when no TextView shows that text.
        View v = PrinterSettingsTest.find(list, TextView.class, text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Opens the platforms with the account's rights fetched, as after logging in. */
    static OpenTimeActivity openPlatforms() {
        OpenTimeActivity screen = Robolectric.buildActivity(OpenTimeActivity.class).setup().get();
        // The callback flag sits in an array because a lambda can only capture an effectively
        // final variable. Without these rights, a tap only shows the no-permission toast, as the
        // last test shows.
        boolean[] rights = {false};
        UserManager.getInstance().initPermission(screen, () -> rights[0] = true);
        idleUntil("rights", () -> rights[0]);
        idleUntil("platforms", () -> row(screen.findViewById(R.id.recycler_view), "美团") != null);
        return screen;
    }

    static void tap(OpenTimeActivity screen, String platform) {
        row(screen.findViewById(R.id.recycler_view), platform).findViewById(R.id.ll_content).performClick();
    }

    @Test
    public void platformsShowStateAndHoursAndMeituanIsUnboundThenAuthorisedAgain() {
        signIn("13800000001", "abc123");
        OpenTimeActivity screen = openPlatforms();
        String shown = visibleText(screen.findViewById(R.id.recycler_view));
        assertTrue(shown, shown.contains("营业时间：09:00 - 14:00") && shown.contains("饿了么") && shown.contains("云小店"));
        assertFalse(shown, shown.contains("云店"));

        tap(screen, "美团");
        // Confirms the unbind dialog that the tap on a bound platform opens.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        idleUntil("unbound", () -> "解绑成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, Data.num(binding(30001, 1), "bindingStatus", -1));

        // The list reloads after unbinding. Until it does, the Meituan row still shows the open
        // state, and tapping it would open the unbind dialog again rather than the authorisation
        // one.
        idleUntil("list reloaded", () -> !visibleText(row(screen.findViewById(R.id.recycler_view), "美团")).contains("营业中"));
        tap(screen, "美团");
        // The DialogFragment is committed through the main looper, so the looper is run before the
        // fragment is looked up by its "meituan" tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) screen.getFragmentManager().findFragmentByTag("meituan");
        dialog.getView().findViewById(R.id.tv_confirm).performClick();
        idleUntil("authorisation page", () -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent page = nextStarted(screen);
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra(WebViewActivity.LOAD_URL);
        assertTrue(url, url.startsWith(server.baseUrl()) && url.contains("storeId=30001&channel=1&orderType=2"));
    }

    @Test
    public void cloudShopStoresArePagedSearchedAndBound() throws InterruptedException {
        signIn("13800000001", "abc123");
        OpenTimeActivity platforms = openPlatforms();
        tap(platforms, "云小店");
        Intent next = nextStarted(platforms);
        assertEquals(2, next.getIntExtra(BindingStoreActivity.CHANNEL, -1));
        BindingStoreActivity screen = Robolectric.buildActivity(BindingStoreActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        idleUntil("first page", () -> row(list, "好味小店(东门)") != null);
        assertEquals("云小店商户·好味", ((TextView) screen.findViewById(R.id.tv_type_two)).getText().toString());
        screen.findViewById(R.id.tv_type_two).performClick();
        PopupWindow merchants = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Lets the popup finish laying out its list, so the merchant row can be found and clicked.
        // Choosing a merchant closes the popup and starts a refresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        row(merchants.getContentView(), "云小店商户·好味").performClick();
        assertFalse(merchants.isShowing());
        // the old rows stay until the answer: wait for the refresh to end (load-more waits for it too)
        idleUntil("reloaded", () -> row(list, "好味小店(东门)") != null && !visibleText(list).contains("正在刷新"));
        int firstPage = list.getAdapter().getItemCount();
        // Load-more is triggered by the list coming to rest at its last item. The test scrolls
        // there, lets the layout settle, and then reports the idle scroll state itself, which the
        // test setup does not do on its own.
        list.scrollToPosition(firstPage - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        idleUntil("second page", () -> list.getAdapter().getItemCount() > firstPage);

        ((SearchLayout) screen.findViewById(R.id.layout_search_two)).getSearchInputView().setText("甜品");
        // The search must both bring in the dessert store and drop the exact name "好味小店", so the
        // list holds only search results.
        idleUntil("search", () -> row(list, "好味甜品小店") != null && row(list, "好味小店") == null);
        row(list, "好味甜品小店").performClick();
        Thread.sleep(310); // taps closer than 300 ms apart (here 商户 and 绑定) count as one
        screen.findViewById(R.id.tv_binding).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        idleUntil("bound", screen::isFinishing);
        // Binding writes the chosen third-party store 900004 back with store 30001, and marks that
        // store's cloud-shop binding (channel 2) as bound (status 1).
        assertEquals(30001, Data.num(server.data().find("thirdStores", "storeId", 900004), "boundStoreId", 0));
        assertEquals(1, Data.num(binding(30001, 2), "bindingStatus", 0));
    }

    @Test
    public void elemeAsksToAuthoriseFirstThenListsTheBusinessesStores() {
        signIn("13800000001", "abc123");
        OpenTimeActivity platforms = openPlatforms();
        tap(platforms, "饿了么");
        // Before authorisation, the first tap asks to authorise. Confirming opens the web page for
        // channel 0.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvSure).performClick();
        Intent page = nextStarted(platforms);
        assertTrue(page.getStringExtra(WebViewActivity.LOAD_URL).contains("channel=0"));

        tap(platforms, "饿了么");
        Intent next = nextStarted(platforms);
        BindingStoreActivity screen = Robolectric.buildActivity(BindingStoreActivity.class, next).setup().get();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        idleUntil("stores", () -> row(list, "好味外卖(解放路店)") != null);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_two).getVisibility());
    }

    @Test
    public void withoutTheBindRightNothingOpens() {
        signIn("13800000003", "abc123");
        OpenTimeActivity screen = openPlatforms();
        tap(screen, "美团");
        // The rights check stops the tap before any dialog fragment is added or any activity is
        // started.
        assertEquals("您暂无此权限", ShadowToast.getTextOfLatestToast());
        assertNull(screen.getFragmentManager().findFragmentByTag("meituan"));
        assertNull(nextStarted(screen));
    }
}

/*
 * Walks the business and store choosers and two small pages opened through IntentUtils. rows
 * collects only the list children that contain a name view, and click taps a row's root view.
 * Together they make each test read and act on the rows currently laid out. The first test chains
 * the screens: a business row starts the store chooser, and a store row starts the main screen and
 * sets UserManager's current business and store. The other tests cover the current-store mark,
 * search highlighting and empty results, the create and switch buttons, and the store and hint
 * pages.
 */
package com.wellatra.takeaway.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.alibaba.weex.WXPageActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.wellatra.common.widget.SearchLayout;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.home.activity.MainActivity;
import com.wellatra.takeaway.user.activity.ChooseServiceActivity;
import com.wellatra.takeaway.user.activity.ChooseShopActivity;
import com.wellatra.takeaway.user.activity.ChooseStoreActivity;
import com.wellatra.takeaway.user.activity.HintActivity;
import com.wellatra.takeaway.user.base.UserManager;
import com.wellatra.takeaway.util.IntentUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Choosing the business and the store, and the two small pages beside them. */
public class ChooseJobsTest extends StandInTest {

    /** The rows a list screen shows. */
    private static List<View> rows(Activity a) {
        PullRecyclerView list = a.findViewById(R.id.recycler_view);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only children that contain a name view count as rows. Other children of the pull
            // list, such as its refresh indicator, are left out, and only rows currently laid out
            // are seen.
            if (list.getChildAt(i).findViewById(R.id.text_name) != null) {
                out.add(list.getChildAt(i));
            }
        }
        return out;
    }

    private static void click(View row) {
        row.findViewById(R.id.root_view).performClick();
    }

    private static String className(Intent i) {
        return i.getComponent().getClassName();
    }

    @Test
    public void theChosenBusinessLeadsToItsStoresAndTheChosenStoreToMain() {
        signIn("13800000002", "abc123");
        ChooseServiceActivity services = Robolectric.buildActivity(ChooseServiceActivity.class).setup().get();
        idleUntil("the businesses", () -> rows(services).size() == 2);
        PullRecyclerView list = services.findViewById(R.id.recycler_view);
        list.refresh();
        // Waits for the refresh indicator text to go and for the rows to come back. The count
        // asserted next shows that a refresh replaces the rows and does not append them.
        idleUntil("the refresh", () -> !visibleText(list).contains("正在刷新") && rows(services).size() >= 2);
        assertEquals(2, rows(services).size());
        click(rows(services).get(1));
        Intent toShops = awaitStarted(services);
        assertEquals(ChooseShopActivity.class.getName(), className(toShops));
        ChooseShopActivity shops = Robolectric.buildActivity(ChooseShopActivity.class, toShops).setup().get();
        idleUntil("the stores", () -> rows(shops).size() == 2);
        click(rows(shops).get(1));
        assertEquals(MainActivity.class.getName(), className(awaitStarted(shops)));
        // Choosing the second business and then its second store sets UserManager's current
        // business to pid 20002 and current store to id 30003.
        assertEquals(20002L, (long) UserManager.getInstance().getBusiness().getPid());
        assertEquals(30003L, (long) UserManager.getInstance().getShop().getId());
    }

    @Test
    public void storeChooserMarksTheCurrentStoreHighlightsTheSearchAndCreatesOrSwitches() {
        signIn("13800000003", "abc123");
        ChooseShopActivity a = Robolectric.buildActivity(ChooseShopActivity.class,
                new Intent().putExtra("autoRun", false)).setup().get();
        idleUntil("the stores", () -> rows(a).size() == 2);
        // The first store is the account's current one, so only its check mark is visible.
        assertEquals(View.VISIBLE, rows(a).get(0).findViewById(R.id.checkMark).getVisibility());
        assertEquals(View.INVISIBLE, rows(a).get(1).findViewById(R.id.checkMark).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.tv_search).getVisibility());
        ((SearchLayout) a.findViewById(R.id.layout_search)).getSearchInputView().setText("西门");
        idleUntil("the search", () -> rows(a).size() == 1);
        CharSequence name = ((TextView) rows(a).get(0).findViewById(R.id.text_name)).getText();
        assertEquals("小馆(西门店)", name.toString());
        // The matched part of the name is coloured by exactly one ForegroundColorSpan.
        assertEquals(1, ((Spanned) name).getSpans(0, name.length(), ForegroundColorSpan.class).length);

        a.findViewById(R.id.create_new_shop).performClick();
        Intent create = nextStarted(a);
        assertEquals(WXPageActivity.class.getName(), className(create));
        assertTrue(create.getDataString().contains("business=shopCreate"));
        assertEquals("切换店铺", ((TextView) a.findViewById(R.id.tvRight)).getText().toString());
        a.findViewById(R.id.llRight).performClick();
        assertEquals(ChooseServiceActivity.class.getName(), className(nextStarted(a)));
    }

    @Test
    public void aStoreCreatedAfterAnEmptyResultShowsOnReturn() {
        signIn("13800000003", "abc123");
        ActivityController<ChooseShopActivity> controller = Robolectric.buildActivity(ChooseShopActivity.class,
                new Intent().putExtra("autoRun", false)).setup();
        ChooseShopActivity a = controller.get();
        idleUntil("the stores", () -> rows(a).size() == 2);
        View list = a.findViewById(R.id.recycler_view);
        ((SearchLayout) a.findViewById(R.id.layout_search)).getSearchInputView().setText("南门");
        idleUntil("no store found", () -> list.getVisibility() == View.GONE);
        // Gson's parseString is lenient, which is why unquoted keys and single-quoted strings
        // parse here.
        JsonElement store = JsonParser.parseString("{id:30009,pid:20002,storeName:'小馆',storeSubName:'南门店'}");
        server.data().list("stores").add(store);
        // The added store is removed even if the wait fails, so it does not stay in the server
        // data after this test.
        try {
            // Pausing and resuming reloads the list with the search text still set. The new store
            // matches "南门", so the list shows again with one row.
            controller.pause().resume();
            idleUntil("the new store", () -> list.getVisibility() == View.VISIBLE && rows(a).size() == 1);
        } finally {
            server.data().list("stores").remove(store);
        }
    }

    @Test
    public void storePageLeadsToTheStoreChooser() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.entryChooseStoreActivity(from, false);
        ChooseStoreActivity a = Robolectric.buildActivity(ChooseStoreActivity.class, nextStarted(from)).setup().get();
        TextView right = a.findViewById(R.id.tvRight);
        assertEquals(View.VISIBLE, right.getVisibility());
        assertEquals("切换门店", right.getText().toString());
        a.findViewById(R.id.llRight).performClick();
        Intent next = nextStarted(a);
        assertEquals(ChooseShopActivity.class.getName(), className(next));
        // The default passed here is true, so the assertion fails unless the intent explicitly
        // carries false.
        assertEquals(false, next.getBooleanExtra("autoRun", true));
    }

    @Test
    public void hintPageShowsItsTitleAndText() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.entryHintActivity(from, "暂无门店", R.mipmap.hint_no_message, "请先创建门店");
        HintActivity a = Robolectric.buildActivity(HintActivity.class, nextStarted(from)).setup().get();
        String text = visibleText(a.getWindow().getDecorView());
        // The page shows both the title and the text passed to entryHintActivity.
        assertTrue(text, text.contains("暂无门店") && text.contains("请先创建门店"));
    }
}

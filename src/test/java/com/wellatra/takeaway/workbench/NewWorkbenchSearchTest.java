/*
 * Tests the new workbench search screen after signing in. Each test opens the search activity with
 * a search type in its intent, types text, and may pick a type and confirm it. It then compares
 * the first result card's title with the expected order. Screens.settle runs between the steps so
 * that each check sees the answers of the app's calls and not a screen still loading.
 */
package com.wellatra.takeaway.workbench;

import static com.wellatra.takeaway.workbench.Screens.tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.workbench.activity.NewWorkbenchSearchActivity;

import org.junit.Test;

/** Searching the workbench's orders by number, phone, address or goods. */
public class NewWorkbenchSearchTest extends StandInTest {

    /**
     * The "currentSearchType" extra picks the tab the search starts from; the dine-in test opens
     * with 0.
     */
    private static NewWorkbenchSearchActivity open(int searchType) {
        return Screens.open(NewWorkbenchSearchActivity.class, new Intent().putExtra("currentSearchType", searchType));
    }

    /** Types text, picks the search type offered for it and confirms; the first card found must be firstCard. */
    private static void search(NewWorkbenchSearchActivity page, String text, String type, String firstCard) {
        View root = page.getWindow().getDecorView();
        ((EditText) page.findViewById(R.id.search_input)).setText(text);
        // Settling after the text changes lets the screen offer its type choices before one is
        // tapped.
        Screens.settle();
        // With a null type nothing is picked or confirmed, so the typed text alone has to trigger
        // the search.
        if (type != null) {
            tap(root, type);
            tap(root, "确定");
        }
        Screens.settle();
        View title = page.findViewById(R.id.onef).findViewById(R.id.text_title);
        // The typed text is the failure message, and a title view missing under onef is compared
        // as null.
        assertEquals(text, firstCard, title == null ? null : ((TextView) title).getText().toString());
    }

    @Test
    public void searchesByTheTypePickedForTheText() {
        signIn("13800000001", "abc123");
        NewWorkbenchSearchActivity page = open(1);
        // The phone number 13900000010, searched as 手机号, must bring order #10 first; each later
        // search reuses the same open screen.
        search(page, "13900000010", "手机号", "#10");
        search(page, "酸辣汤", "商品", "#22");
        search(page, "建设路", "地址", "#18");
        search(page, "P200318", "流水号", "#29");
    }

    @Test
    public void fromTheDineInTabEveryKeystrokeSearches() {
        signIn("13800000001", "abc123");
        search(open(0), "可乐", null, "#12");
    }
}

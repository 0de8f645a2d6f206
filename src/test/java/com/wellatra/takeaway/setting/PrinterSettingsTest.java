/*
 * Checks the printer settings on three kinds of screen. The first is the per-channel auto-print
 * switches saved on the server. The second is the ticket settings of the Bluetooth printer and the
 * Sunmi printer, which PrinterManager keeps in preferences. The third is the cloud printer list,
 * switched on the server. restart throws away the PrinterManager singleton and re-initialises it,
 * so what a screen saved is read back as after a new process. The before-each step signs in and
 * calls restart, so every test begins from freshly read settings. pick and find operate on
 * whatever dialog or view tree a tap has just produced.
 */
package com.wellatra.takeaway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.user.activity.PrintListActivity;
import com.wellatra.takeaway.user.activity.PrintSettingActivity;
import com.wellatra.takeaway.user.activity.SeePrintActivity;
import com.wellatra.takeaway.user.activity.SunmiPrintActivity;
import com.wellatra.takeaway.user.model.PrintListModel;
import com.wellatra.takeaway.user.presenter.PrintListPresenter;
import com.wellatra.takeaway.user.vo.PrintItemVo;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintParam;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Data;

/** The print settings: auto-print per channel, the ticket settings of both printers, the cloud printers. */
public class PrinterSettingsTest extends StandInTest {

    /**
     * Every test starts from settings freshly read from the preferences, not from state held by
     * the singleton.
     */
    @Before
    public void setUp() throws Exception {
        signIn("13800000001", "abc123");
        restart();
    }

    /** As after the app's process ended: the printer settings are read again from the preferences. */
    static void restart() throws Exception {
        // Clears the private static Instance field through reflection. The following getInstance
        // and init calls then build the manager again from the stored preferences.
        Field instance = PrinterManager.class.getDeclaredField("Instance");
        instance.setAccessible(true);
        instance.set(null, null);
        PrinterManager.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /** Picks the option at the given position in the picker the activity just opened. */
    static void pick(int position) {
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) picker.findViewById(android.R.id.content);
        NumberPicker wheel = find(root, NumberPicker.class, null);
        // Sets the wheel's value, not an index into its labels. In the tests, value 2 on the
        // kitchen picker is later read back as 3 copies, shown as "3联", and value 1 as 2 copies.
        // The confirm button is found by its exact text "确定".
        wheel.setValue(position);
        find(root, TextView.class, "确定").performClick();
    }

    static <T extends View> T find(View view, Class<T> cls, String text) {
        // Depth-first, pre-order search that returns the first match. A null text matches any view
        // of the class. A non-null text is compared against the view's exact text, so it is only
        // meaningful when cls is a TextView type.
        if (cls.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return cls.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), cls, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void autoPrintSwitchesShowAndSaveTakeawayAndDineInPerChannel() {
        PrintSettingActivity screen = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        // The Meituan auto-print switch comes from the server's channel settings, so its checked
        // state shows that loading has finished.
        idleUntil("settings shown", () -> ((CheckBox) screen.findViewById(R.id.meituan_checkbox)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tangshi_meituan_layout).getVisibility());
        assertTrue(((CheckBox) screen.findViewById(R.id.tangshi_meituan_checkbox)).isChecked());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tangshi_elm_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.tangshi_yunxiaodian_layout).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_sunmi_printer).getVisibility());

        screen.findViewById(R.id.tangshi_elm_checkbox).performClick();
        screen.findViewById(R.id.yunxiaodian_checkbox).performClick();
        // The dine-in flag is stored as the string "1", while autoPrint is numeric. Both saves
        // must reach the server before the test goes on.
        idleUntil("saved", () -> "1".equals(Data.str(AccessOrderSettingTest.setting(0), "autoPrintEatIn"))
                && Data.num(AccessOrderSettingTest.setting(2), "autoPrint", 0) == 1);
        assertEquals(1, Data.num(AccessOrderSettingTest.setting(0), "autoPrint", 0));
    }

    @Test
    public void ticketSettingsAndNoteTypeAreKeptAcrossARestart() throws Exception {
        SeePrintActivity screen = Robolectric.buildActivity(SeePrintActivity.class).setup().get();
        screen.findViewById(R.id.cb_tangshi).performClick();
        screen.findViewById(R.id.ll_houchu).performClick();
        // Copies for the kitchen ticket: value 2 becomes 3 copies in entry 3 of the print type
        // list. Clicking the one-dish-one-ticket box then sets that entry's print type to 1.
        pick(2);
        screen.findViewById(R.id.cg_yicaiyida).performClick();
        screen.findViewById(R.id.print_note_type).performClick();
        pick(1);
        assertEquals(View.GONE, screen.findViewById(R.id.ll_content).getVisibility());

        restart();
        // Read back from preferences after the restart. The clicks made on the first screen must
        // survive a fresh init, and a second screen must show them again.
        List<PrintParam> kept = PrinterManager.getInstance().getPrintTypeList();
        assertTrue(kept.get(1).isOpen());
        assertFalse(kept.get(2).isOpen());
        assertEquals(3, (int) kept.get(3).getPrintCouplet());
        assertEquals(1, (int) kept.get(3).getPrintType());
        assertEquals(1, PrinterManager.getInstance().getNoteType());
        SeePrintActivity again = Robolectric.buildActivity(SeePrintActivity.class).setup().get();
        assertEquals("标签", ((TextView) again.findViewById(R.id.txt_note_type)).getText().toString());
        assertEquals("3联", ((TextView) again.findViewById(R.id.tv_houchu_num)).getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.cb_tangshi)).isChecked());
    }

    @Test
    public void sunmiTicketsAreKeptApartAndItsTestPrintReachesTheInnerPrinter() throws Exception {
        // Clears previously created shadow devices, then enables the adapter and registers the
        // paired InnerPrinter, so the Sunmi screen has a Bluetooth target to print to.
        ShadowBluetoothDevice.reset();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice inner = BluetoothPrinterTest.printer(adapter, "00:11:22:33:44:66", "InnerPrinter", 0x0680);
        shadowOf(adapter).setBondedDevices(Collections.singleton(inner));

        SunmiPrintActivity screen = Robolectric.buildActivity(SunmiPrintActivity.class).setup().get();
        screen.findViewById(R.id.cb_waimai).performClick();
        screen.findViewById(R.id.ll_waimai).performClick();
        pick(1);
        restart();
        PrintParam kept = PrinterManager.getInstance().getSunmiPrintTypeList().get(0);
        assertTrue(kept.isOpen());
        assertEquals(2, (int) kept.getPrintCouplet());
        // Value 1 on the Sunmi picker gives 2 copies in the Sunmi list. The ordinary list's entry
        // 0 stays at 1 copy, so the two lists are stored apart.
        assertEquals(1, (int) PrinterManager.getInstance().getPrintTypeList().get(0).getPrintCouplet());

        screen.findViewById(R.id.print_test).performClick();
        assertTrue(BluetoothPrinterTest.printed(inner, "GB18030").startsWith("打印测试"));
        // a ticket from the server comes URL-encoded, in chunks
        PrinterManager.getInstance().onBlueToothPrintInfoNew(java.util.Arrays.asList("**+%E5%A4", "%96%E5%8D%96+**"), true);
        // The chunks are joined and URL-decoded together, with '+' becoming a space, and printed
        // as the single expected line.
        assertEquals("** 外卖 **", BluetoothPrinterTest.printed(inner, "GB18030"));
    }

    @Test
    public void cloudPrintersListAndSwitchOnTheServer() {
        // Fetches the cloud printers synchronously and splits them into groups. Group 0 is the one
        // that contains the front-desk and bar printers and not the kitchen one.
        List<ArrayList<PrintItemVo>> printers = new PrintListPresenter().splitPrint(new PrintListModel().getPrintList().blockingFirst());
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        IntentUtils.entryPrintListActivity(from, 0, printers.get(0));
        Intent next = nextStarted(from);
        PrintListActivity screen = Robolectric.buildActivity(PrintListActivity.class, next).setup().get();
        idleUntil("list", () -> visibleText(screen.getWindow().getDecorView()).contains("吧台打印机"));
        String shown = visibleText(screen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("前台打印机") && !shown.contains("后厨打印机"));

        JsonObject front = server.data().find("printers", "id", 1);
        CheckBox on = find(screen.findViewById(R.id.recycler_view), CheckBox.class, null);
        assertTrue(on.isChecked());
        on.performClick();
        // Switching off is stored on the server as appStatus 1.
        idleUntil("switched off", () -> Data.num(front, "appStatus", 0) == 1);

        // Marks the printer with onlineStatus 1, which the app refuses to switch: the checkbox
        // falls back to unchecked and appStatus stays 1.
        front.addProperty("onlineStatus", 1);
        on.performClick();
        idleUntil("refused while offline", () -> !on.isChecked());
        assertEquals(1, Data.num(front, "appStatus", 0));
    }
}

package com.wellatra.takeaway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;
import android.widget.TextView;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.user.activity.AddPrintActivity;
import com.wellatra.takeaway.user.activity.PrintSettingActivity;
import com.wellatra.takeaway.user.activity.SeePrintActivity;
import com.wellatra.takeaway.workbench.PrinterManager;
import com.wellatra.takeaway.workbench.model.request.PrintFatherParamMvp2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The Bluetooth printer (Robolectric's Bluetooth shadows): found by a scan, connected, shown,
 * test-printed and disconnected; a failed connect and a lost link.
 */
public class BluetoothPrinterTest extends StandInTest {

    private Application app;
    private BluetoothAdapter adapter;
    private BluetoothDevice device;
    private final List<ActivityController<AddPrintActivity>> scans = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        ShadowBluetoothDevice.reset(); // every device shares one socket: a fresh one for each test
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        device = printer(adapter, "00:11:22:33:44:55", "XP-58", 0x0680);
        signIn("13800000001", "abc123");
        PrinterSettingsTest.restart();
    }

    @After
    public void disconnect() {
        // Stopping the service means the next test starts unconnected.
        service().stop();
        for (ActivityController<AddPrintActivity> scan : scans) {
            scan.destroy(); // its receivers are kept by tag until it is destroyed
        }
    }

    static BluetoothService service() {
        return LocalBluetoothManager.getInstance().getmBlueToothService();
    }

    static BluetoothDevice printer(BluetoothAdapter adapter, String mac, String name, int deviceClass) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        // BluetoothClass is built by writing the int into a Parcel and reading it through CREATOR;
        // the rewind to position 0 is needed, or the read starts after the written int.
        Parcel p = Parcel.obtain();
        p.writeInt(deviceClass);
        p.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        return device;
    }

    /** The printer's end of the link (all devices share the shadow's one socket). */
    static ShadowBluetoothSocket socket(BluetoothDevice device) throws IOException {
        // The random UUID does not matter, since every call returns the shadow's one shared
        // socket.
        return shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
    }

    /** What reached the printer so far. */
    static String printed(BluetoothDevice device, String charset) throws IOException {
        InputStream in = socket(device).getOutputStreamSink();
        // available() counts only the bytes written so far. Reading consumes them, so each call
        // returns only the output since the previous call.
        byte[] bytes = new byte[in.available()];
        in.read(bytes);
        return new String(bytes, Charset.forName(charset));
    }

    /** The add-printer screen after its scan found the printer. */
    private AddPrintActivity scan(Intent intent) {
        ActivityController<AddPrintActivity> scan = Robolectric.buildActivity(AddPrintActivity.class, intent).setup();
        scans.add(scan);
        AddPrintActivity add = scan.get();
        // Posted work due within 600 ms runs first; discovery is asserted as started after that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertTrue(adapter.isDiscovering());
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Idling delivers the found broadcast, so the screen lists the device.
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    @Test
    public void scanConnectTestPrintAndDisconnect() throws Exception {
        PrintSettingActivity settings = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        settings.findViewById(R.id.add_print).performClick();
        Intent next = nextStarted(settings);
        assertEquals(AddPrintActivity.class.getName(), next.getComponent().getClassName());
        AddPrintActivity add = scan(next);
        assertTrue(visibleText(add.getWindow().getDecorView()).contains("XP-58"));
        // Tapping the listed device row connects to it; the screen finishes once connected.
        add.findViewById(R.id.root_view).performClick();
        idleUntil("connected", add::isFinishing);
        assertEquals(BluetoothService.STATE_CONNECTED, service().getState());
        assertEquals("00:11:22:33:44:55", SharedPreferencesUtils.getString("device_mac_name"));
        // The result is delivered by hand, so the settings screen then shows the connected
        // printer's name.
        shadowOf(settings).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("XP-58", ((TextView) settings.findViewById(R.id.add_print_state)).getText().toString());
        settings.findViewById(R.id.add_print).performClick();
        // Once a printer is connected, the same button opens the printer page instead of the scan.
        assertEquals(SeePrintActivity.class.getName(), nextStarted(settings).getComponent().getClassName());

        SeePrintActivity page = Robolectric.buildActivity(SeePrintActivity.class, nextStarted(add)).setup().get();
        assertTrue(visibleText(page.getWindow().getDecorView()).contains("XP-58"));
        page.findViewById(R.id.print_test).performClick();
        assertTrue(printed(device, "GBK").startsWith("打印测试"));
        page.findViewById(R.id.print_note_type).performClick();
        PrinterSettingsTest.pick(1);
        page.findViewById(R.id.print_test).performClick();
        // Only the bytes since the first test print are read, so this output starts with the label
        // test.
        assertTrue(printed(device, "GBK").startsWith("标签打印测试"));

        page.findViewById(R.id.text_disconnect).performClick();
        assertTrue(page.isFinishing());
        assertEquals(BluetoothService.STATE_NONE, service().getState());
        assertTrue(TextUtils.isEmpty(SharedPreferencesUtils.getString("device_mac_name")));
    }

    @Test
    public void aFailedConnectStaysUnconnectedAndALostLinkIsAnnounced() throws Exception {
        // Closing the shared socket first makes the next connect fail.
        device.createRfcommSocketToServiceRecord(UUID.randomUUID()).close(); // the printer does not answer
        AddPrintActivity add = scan(new Intent(app, AddPrintActivity.class));
        add.findViewById(R.id.root_view).performClick();
        idleUntil("failure shown", () -> "蓝牙打印机连接失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.isFinishing());
        // The failed connect leaves the service listening and with no device.
        assertEquals(BluetoothService.STATE_LISTEN, service().getState());
        assertNull(service().getConnectBluetoothDevice());

        ShadowBluetoothDevice.reset(); // the failed attempt closed the shared socket
        add.findViewById(R.id.root_view).performClick();
        idleUntil("connected", add::isFinishing);
        List<ShadowMediaPlayer> voices = new ArrayList<>();
        // Created players get media info, so they can prepare, and each one is collected into
        // voices.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> voices.add(shadow));
        // Closing the input feeder ends the app's read side, which the service treats as a lost
        // link.
        socket(device).getInputStreamFeeder().close(); // the printer goes away
        idleUntil("link lost", () -> service().getState() == BluetoothService.STATE_NONE && !voices.isEmpty());
    }

    @Test
    public void anOrderPrintsTheOpenTicketsWithTheirCopies() throws Exception {
        SeePrintActivity page = Robolectric.buildActivity(SeePrintActivity.class).setup().get();
        page.findViewById(R.id.cb_waimai).performClick();
        page.findViewById(R.id.ll_waimai).performClick();
        PrinterSettingsTest.pick(1);
        page.findViewById(R.id.cb_houchu).performClick();
        // A kitchen ticket is printed for each dish.
        page.findViewById(R.id.cg_yicaiyida).performClick(); // 一菜一打: a kitchen ticket a dish
        AddPrintActivity add = scan(new Intent(app, AddPrintActivity.class));
        add.findViewById(R.id.root_view).performClick();
        idleUntil("connected", add::isFinishing);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream sink = socket(device).getOutputStreamSink();
        // The sink is drained on its own thread while printing runs, and the bytes gather in out,
        // which both threads lock.
        Thread reader = new Thread(() -> {
            byte[] buf = new byte[4096];
            try {
                // The loop ends when read returns -1 at end of stream, or throws once the socket
                // closes.
                for (int n; (n = sink.read(buf)) > 0; ) {
                    synchronized (out) {
                        out.write(buf, 0, n);
                    }
                }
            } catch (IOException ignored) {
                // the test ended
            }
        });
        // As a daemon the reader does not keep the JVM alive after the tests.
        reader.setDaemon(true);
        reader.start();
        PrinterManager.getInstance().startOnlyBluePrint(new PrintFatherParamMvp2("MY20012", 1, 2, null, null));
        idleUntil("the tickets printed", () -> {
            synchronized (out) {
                // The wait ends once two kitchen headers and the rice line have arrived.
                return new String(out.toByteArray(), Charset.forName("GBK")).matches("(?s).*后厨单.*后厨单.*米饭 x2.*");
            }
        });
        String text = new String(out.toByteArray(), Charset.forName("GBK"));
        // The -1 limit keeps empty trailing parts, so two kitchen headers always give three parts.
        String[] kitchen = text.split("后厨单", -1);
        // Before the first kitchen header come two takeaway tickets (three parts on their header),
        // one for each copy. Each kitchen ticket then holds only its own dish.
        assertTrue(text, kitchen.length == 3 && kitchen[0].split("\\*\\* 外卖单 \\*\\*", -1).length == 3 && kitchen[0].contains("宫保鸡丁 x2")
                && kitchen[1].contains("宫保鸡丁 x2") && !kitchen[1].contains("米饭") && !kitchen[2].contains("宫保鸡丁"));
    }
}

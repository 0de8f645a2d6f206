package com.wellatra.takeaway.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;

import com.wellatra.takeaway.R;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.user.activity.AddPrintActivity;
import com.wellatra.takeaway.user.activity.PrintSettingActivity;
import com.wellatra.takeaway.user.activity.SeePrintActivity;
import com.wellatra.takeaway.workbench.PrinterManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.UUID;

/** The Bluetooth printer: found by a scan, connected, shown, test-printed and disconnected. */
public class BluetoothPrinterTest extends StandInTest {

    private Application app;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() {
        ShadowBluetoothDevice.reset();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN);
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        signIn("13800000001", "abc123");
        PrinterManager.getInstance().init(app);
    }

    static BluetoothDevice printer(BluetoothAdapter adapter, String mac, String name, int deviceClass) {
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setName(name);
        Parcel p = Parcel.obtain();
        p.writeInt(deviceClass);
        p.setDataPosition(0);
        shadowOf(device).setBluetoothClass(BluetoothClass.CREATOR.createFromParcel(p));
        return device;
    }

    @Test
    public void scanConnectAndTestPrintReachTheSocket() throws Exception {
        PrintSettingActivity settings = Robolectric.buildActivity(PrintSettingActivity.class).setup().get();
        settings.findViewById(R.id.add_print).performClick();
        Intent next = nextStarted(settings);
        assertEquals(AddPrintActivity.class.getName(), next.getComponent().getClassName());
        AddPrintActivity add = Robolectric.buildActivity(AddPrintActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        BluetoothDevice device = printer(adapter, "00:11:22:33:44:55", "XP-58", 0x0680);
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        shadowOf(Looper.getMainLooper()).idle();
        View root = add.getWindow().getDecorView();
        assertTrue(visibleText(root), visibleText(root).contains("XP-58"));
        add.findViewById(R.id.root_view).performClick();
        idleUntil("connected", add::isFinishing);

        Intent see = nextStarted(add);
        assertEquals(SeePrintActivity.class.getName(), see.getComponent().getClassName());
        SeePrintActivity page = Robolectric.buildActivity(SeePrintActivity.class, see).setup().get();
        assertTrue(visibleText(page.getWindow().getDecorView()).contains("XP-58"));
        page.findViewById(R.id.print_test).performClick();
        ShadowBluetoothSocket socket = shadowOf(device.createRfcommSocketToServiceRecord(UUID.randomUUID()));
        InputStream printed = socket.getOutputStreamSink();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        String text = new String(bytes, Charset.forName("GBK"));
        assertTrue(text, text.contains("打印测试"));
    }
}

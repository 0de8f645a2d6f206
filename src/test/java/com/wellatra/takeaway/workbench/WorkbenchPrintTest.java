/*
 * Prints one order through both printer paths and checks each. It grants Bluetooth permissions and
 * enables the shadow adapter, then connects a printer device through the app's Bluetooth service.
 * With the first print type switched on, it calls printOrder on the Weex event module. It then
 * checks the server's printJobs list and the bytes written to the printer socket, decoded as GBK.
 */
package com.wellatra.takeaway.workbench;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.alibaba.weex.extend.module.WXEventModule;
import com.wellatra.takeaway.StandInTest;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/** Printing an order from its workbench page: the store's cloud printers and the connected Bluetooth printer print it. */
public class WorkbenchPrintTest extends StandInTest {

    @Test
    public void printReachesTheCloudPrintersAndTheBluetoothPrinter() throws Exception {
        // Resetting the shadow devices keeps sockets and sinks from earlier tests out of this one.
        ShadowBluetoothDevice.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH,
                Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        signIn("13800000001", "abc123");
        Screens.openWorkbench();
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:66");
        LocalBluetoothManager.getInstance().getmBlueToothService().connect(printer);
        // Connecting completes in the background, so the test waits until PrinterManager reports
        // the printer connected.
        idleUntil("printer connected", PrinterManager.getInstance()::isConnectBluePrinter);
        // the 外卖单 ticket switched on in the Bluetooth printer's settings
        PrinterManager.getInstance().getPrintTypeList().get(0).setOpen(true);
        try {
            new WXEventModule().printOrder("MY20001", "1", "30001");
            Screens.settle();
        } finally {
            // The print type is switched off and the service stopped even on failure, so later
            // tests do not print.
            PrinterManager.getInstance().getPrintTypeList().get(0).setOpen(false);
            LocalBluetoothManager.getInstance().getmBlueToothService().stop();
        }
        synchronized (server.data()) {
            // The print job list is read under the server data's lock and matched as text.
            assertTrue(server.data().list("printJobs").toString().contains("订单号：MY20001"));
        }
        // The shadow socket's output sink holds what was written, and available() gives its byte
        // count.
        InputStream printed = shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).getOutputStreamSink();
        byte[] bytes = new byte[printed.available()];
        printed.read(bytes);
        // Decoding as GBK turns the ticket back into Chinese text for the order number and dish
        // checks.
        String ticket = new String(bytes, Charset.forName("GBK"));
        assertTrue(ticket, ticket.contains("订单号：MY20001") && ticket.contains("宫保鸡丁"));
    }
}

package com.wellatra.takeaway.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The Sunmi built-in printer shows up as a bonded virtual Bluetooth device named "InnerPrinter";
 * print bytes go to it over an RFCOMM (serial port) socket, which is kept open between prints.
 */
public class SunmiVirtualBluetoothUtils {
    private static final String INNER_PRINTER = "InnerPrinter";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static BluetoothSocket socket;
    private static BluetoothDevice socketDevice;

    public static BluetoothAdapter getBTAdapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * The bonded InnerPrinter, or null when there is none.
     */
    public static BluetoothDevice getDevice(BluetoothAdapter adapter) {
        if (adapter == null || adapter.getBondedDevices() == null) {
            return null;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            if (INNER_PRINTER.equals(device.getName())) {
                return device;
            }
        }
        return null;
    }

    public static synchronized BluetoothSocket getSocket(BluetoothDevice device) throws IOException {
        if (device == null) {
            throw new IOException(INNER_PRINTER + " not found");
        }
        if (socket == null || !socket.isConnected() || !device.equals(socketDevice)) {
            close();
            socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            socketDevice = device;
        }
        return socket;
    }

    /**
     * A failed write drops the socket, so the next print connects again.
     */
    public static synchronized void sendData(byte[] bytes, BluetoothSocket socket) throws IOException {
        try {
            OutputStream out = socket.getOutputStream();
            out.write(bytes, 0, bytes.length);
            out.flush();
        } catch (IOException e) {
            close();
            throw e;
        }
    }

    private static void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            socket = null;
        }
    }
}

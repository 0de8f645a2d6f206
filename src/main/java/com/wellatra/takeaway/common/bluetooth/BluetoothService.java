/*
 * Keeps at most one printer link: connect starts a ConnectThread, which on success passes the
 * socket to connected, which starts a ConnectedThread that reads until the socket fails. Each
 * state change goes out as a state-change message with the new state in arg1. Identity checks
 * under the service lock make replaced or cancelled threads drop their late callbacks, so only the
 * current thread moves the state. Name and address reach the preferences only when
 * cacheConnectedBleDevice is called.
 */
package com.wellatra.takeaway.common.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.wellatra.common.utils.SharedPreferencesUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Connection to one Bluetooth printer over an RFCOMM (serial port) socket. A thread connects, a
 * second one holds the link and reads from it; state changes, writes, failures and a lost link are
 * reported to the Handler with LocalBluetoothManager's MESSAGE_* codes. The connected printer is
 * remembered in the preferences "device_name" and "device_mac_name" so it can be reconnected.
 */
public class BluetoothService {
    private static final String TAG = "BluetoothService";
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public static final int STATE_NONE = 0;       // 未连接
    public static final int STATE_LISTEN = 1;     // 空闲, 等待连接
    public static final int STATE_CONNECTING = 2; // 正在连接
    public static final int STATE_CONNECTED = 3;  // 已连接

    private static final String PREF_DEVICE_NAME = "device_name";
    private static final String PREF_DEVICE_MAC = "device_mac_name";

    private final Handler handler;
    private ConnectThread connectThread;
    private ConnectedThread connectedThread;
    private BluetoothDevice connectedDevice;
    /**
     * Read and written only under this object's lock, like the two thread fields and
     * connectedDevice.
     */
    private int state = STATE_NONE;

    public BluetoothService(Context context, Handler handler) {
        this.handler = handler;
    }

    public synchronized int getState() {
        return state;
    }

    private synchronized void setState(int newState) {
        Log.d(TAG, "setState " + state + " -> " + newState);
        state = newState;
        // arg1 carries the new state and arg2 is -1; the device-name bundle is attached only for
        // STATE_CONNECTED, so other states carry no data.
        Message msg = handler.obtainMessage(LocalBluetoothManager.MESSAGE_STATE_CHANGE, newState, -1);
        if (newState == STATE_CONNECTED && connectedDevice != null) {
            Bundle bundle = new Bundle();
            bundle.putString("device_name", connectedDevice.getName());
            msg.setData(bundle);
        }
        msg.sendToTarget();
    }

    /**
     * Drops any connection and waits for the next connect.
     */
    public synchronized void start() {
        cancelThreads();
        setState(STATE_LISTEN);
    }

    public synchronized void connect(BluetoothDevice device) {
        // Any earlier attempt or link is closed first, so a second connect replaces the first; the
        // thread cannot report back before CONNECTING is set, because its callbacks need this
        // lock.
        cancelThreads();
        connectThread = new ConnectThread(device);
        connectThread.start();
        setState(STATE_CONNECTING);
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        // Called from ConnectThread while it holds the lock; clearing connectThread keeps a later
        // cancelThreads from closing the socket now owned by ConnectedThread.
        connectThread = null;
        if (connectedThread != null) {
            connectedThread.cancel();
        }
        connectedDevice = device;
        connectedThread = new ConnectedThread(socket);
        connectedThread.start();
        setState(STATE_CONNECTED);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /**
     * Not synchronized itself; every caller already holds the lock. Nulling the fields makes the
     * cancelled threads' later connectionFailed or connectionLost calls fail their identity check.
     */
    private void cancelThreads() {
        if (connectThread != null) {
            connectThread.cancel();
            connectThread = null;
        }
        if (connectedThread != null) {
            connectedThread.cancel();
            connectedThread = null;
        }
        connectedDevice = null;
    }

    /**
     * Writes to the connected printer; does nothing when not connected.
     */
    public void write(byte[] out) {
        ConnectedThread thread;
        // The thread is taken under the lock but written to outside it, so a slow write does not
        // block getState or connect; a failed write reports loss through connectionLost.
        synchronized (this) {
            if (state != STATE_CONNECTED) {
                return;
            }
            thread = connectedThread;
        }
        thread.write(out);
    }

    private synchronized void connectionFailed(ConnectThread thread) {
        // A thread replaced by connect or cleared by stop returns here without messages, so its
        // failure cannot undo the newer state.
        if (thread != connectThread) {
            return;
        }
        connectThread = null;
        handler.obtainMessage(LocalBluetoothManager.MESSAGE_UNABLE_CONNECT).sendToTarget();
        setState(STATE_LISTEN);
    }

    private synchronized void connectionLost(ConnectedThread thread) {
        // Example: stop closes the socket, the blocked read throws, run calls this, but
        // connectedThread is already null, so no CONNECTION_LOST message follows the NONE state.
        if (thread != connectedThread) {
            return;
        }
        thread.cancel();
        connectedThread = null;
        connectedDevice = null;
        handler.obtainMessage(LocalBluetoothManager.MESSAGE_CONNECTION_LOST).sendToTarget();
        setState(STATE_LISTEN);
    }

    public synchronized BluetoothDevice getConnectBluetoothDevice() {
        return state == STATE_CONNECTED ? connectedDevice : null;
    }

    /**
     * The connected printer's name, else the one last cached.
     */
    public synchronized String getConnectBleDeviceName() {
        if (state == STATE_CONNECTED && connectedDevice != null) {
            return connectedDevice.getName();
        }
        // Falls back, while not connected, to what the last cacheConnectedBleDevice stored.
        return SharedPreferencesUtils.getString(PREF_DEVICE_NAME);
    }

    public synchronized String getConnectBleDeviceAddress() {
        if (state == STATE_CONNECTED && connectedDevice != null) {
            return connectedDevice.getAddress();
        }
        return getCacheBleDeviceMac();
    }

    public synchronized void cacheConnectedBleDevice() {
        if (connectedDevice != null) {
            SharedPreferencesUtils.insertString(PREF_DEVICE_NAME, connectedDevice.getName());
            SharedPreferencesUtils.insertString(PREF_DEVICE_MAC, connectedDevice.getAddress());
        }
    }

    public String getCacheBleDeviceMac() {
        return SharedPreferencesUtils.getString(PREF_DEVICE_MAC);
    }

    public void clearConnectedBleDevice() {
        SharedPreferencesUtils.insertString(PREF_DEVICE_NAME, null);
        SharedPreferencesUtils.insertString(PREF_DEVICE_MAC, null);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice device;
        private BluetoothSocket socket;

        ConnectThread(BluetoothDevice device) {
            this.device = device;
        }

        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                // Discovery is stopped first because a running scan slows the RFCOMM connect.
                adapter.cancelDiscovery();
            }
            try {
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (IOException e) {
                Log.e(TAG, "connect failed", e);
                // Closes the half-made socket before reporting, so a failed attempt leaves no
                // socket open.
                cancel();
                connectionFailed(this);
                return;
            }
            synchronized (BluetoothService.this) {
                // stop or a newer connect may have run during the blocking connect; then this
                // socket is closed instead of handed over.
                if (connectThread != this) {
                    cancel();
                    return;
                }
                connected(socket, device);
            }
        }

        void cancel() {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket socket;
        private InputStream in;
        private OutputStream out;

        ConnectedThread(BluetoothSocket socket) {
            this.socket = socket;
            // If getInputStream fails, in stays null, so run skips its loop and reports the link
            // lost at once; if only getOutputStream fails, the first write reports it.
            try {
                in = socket.getInputStream();
                out = socket.getOutputStream();
            } catch (IOException e) {
                Log.e(TAG, "streams not available", e);
            }
        }

        @Override
        public void run() {
            byte[] buffer = new byte[1024];
            while (in != null) {
                try {
                    int n = in.read(buffer);
                    if (n < 0) {
                        throw new IOException("stream closed");
                    }
                    // The buffer is copied because the next read overwrites it; arg1 tells how
                    // many of its 1024 bytes are valid, e.g. a 5-byte reply arrives with n = 5 and
                    // the rest stale.
                    handler.obtainMessage(LocalBluetoothManager.MESSAGE_READ, n, -1, buffer.clone()).sendToTarget();
                } catch (IOException e) {
                    break;
                }
            }
            // Reached on end of stream or any read error, including the one caused by cancel
            // closing the socket.
            connectionLost(this);
        }

        void write(byte[] bytes) {
            try {
                if (out == null) {
                    throw new IOException("no output stream");
                }
                out.write(bytes);
                out.flush();
                handler.obtainMessage(LocalBluetoothManager.MESSAGE_WRITE, -1, -1, bytes).sendToTarget();
            } catch (IOException e) {
                Log.e(TAG, "write failed", e);
                connectionLost(this);
            }
        }

        void cancel() {
            try {
                socket.close();
            } catch (IOException e) {
                Log.e(TAG, "close failed", e);
            }
        }
    }
}

/*
 * Shared Bluetooth printing keys: a broadcast action string, integer handler message codes, and
 * string keys for message data.
 */
package com.wellatra.takeaway.common.bluetooth;

public class BluetoothConstant {
    private static final String TAG = "Main_Activity";
    private static final boolean DEBUG = true;
    /**
     * Broadcast action for BLE connection state changes; the sender and the receiver must use this
     * exact string.
     */
    public static final String ACTION_BLE_CONNECT_STATE_CHANGE = "action.ble.connect.state.change";
    // Intent request codes
    private static final int REQUEST_CODE_CHOOSE_DEVICE = 10010;
    // Handler message types
    public static final int MESSAGE_STATE_CHANGE = 1;
    /**
     * Together with MESSAGE_STATE_CHANGE, the codes run from 1 to 7 with no repeats, so a switch
     * on the message type never merges two cases.
     */
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;

    // Key names for Handler message data
    public static final String DEVICE_NAME = "device_name";
    public static final String DEVICE_MAC_NAME = "device_mac_name";//保存mac地址
    public static final String TOAST = "toast";
    public static final String DEVICE_AUTO_PRINT = "device_auto_print";//保存自动校验谁打印的地址
}

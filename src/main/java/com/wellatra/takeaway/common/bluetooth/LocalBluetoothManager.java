/*
 * Wraps the platform Bluetooth adapter and a BluetoothService as a process-wide singleton for
 * connecting to a receipt printer, sending it data and reconnecting to it. init must run first: it
 * stores the Context used for broadcasts and creates the service with mHandler, which turns
 * service messages into "action.ble.connect.state.change" broadcasts and disconnect notices.
 * isOpenBluetooth refreshes mBluetoothAdapter, which the reconnect, discovery and lookup methods
 * then use. Reconnects use the MAC address cached by the service. Name-based search loads the last
 * printer name from preferences, registers scan and pairing receivers and restarts discovery;
 * unregisterBlueToothReceiver undoes this.
 */
package com.wellatra.takeaway.common.bluetooth;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.wellatra.common.utils.LogUtils;
import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.takeaway.common.receiver.BaseBroadcastReceiver;
import com.wellatra.takeaway.common.receiver.BlueToothConnectReceiver;
import com.wellatra.takeaway.common.receiver.ReceiverUtils;
import com.wellatra.takeaway.msg.base.MsgNoticeManager;
import com.wellatra.takeaway.msg.base.PushConsumerCallback;

import java.io.UnsupportedEncodingException;

@TargetApi(18)
public final class LocalBluetoothManager {
    private static final String TAG = "LocalBluetoothManager";
    private static final boolean DEBUG = true;
    private static LocalBluetoothManager INSTANCE = null;
    private BluetoothService mBlueToothService;
    /**
     * Activity from the most recent autoConnectBleDevice(Activity) call; the delayed reconnect
     * clears it, and MESSAGE_UNABLE_CONNECT returns early when it is null or finishing.
     */
    private Activity mAct;
    /**
     * Set only as a side effect of isOpenBluetooth, so getBleDevice, startDiscovery and
     * cancelDiscovery depend on that method having run earlier.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private Context context;



    public interface BlueCallBack{

        void onCallback();
    }


    /**
     * 获取连接的设备名称
     */
    public String getDeviceName(){

        // Before init has created the service, falls back to the name stored in preferences under
        // "device_name".
        if (mBlueToothService != null){
            return mBlueToothService.getConnectBleDeviceName();
        }else {
            return SharedPreferencesUtils.getString("device_name");
        }

    }

    public String getDeviceAddress(){
        // Same fallback as getDeviceName, reading the preference key "device_mac_name" instead.
        if (mBlueToothService != null){
            return mBlueToothService.getConnectBleDeviceAddress();
        }else {
            return SharedPreferencesUtils.getString("device_mac_name");
        }

    }

    /**
     * Receives onGetBlueToothDisconnect when the handler gets MESSAGE_CONNECTION_LOST; null means
     * nobody is told.
     */
    private PushConsumerCallback mPushCallback;

    /**
     * Printer name that discovery matches against; null means no search is active, and
     * startBlueToothSearch reloads it from preferences only while it is null.
     */
    private String mBlueToothName;

    /**
     * Kept so unregisterBlueToothReceiver can unregister the same receiver instance that was
     * registered.
     */
    private BlueToothConnectReceiver blueToothConnectReceiver;


    public PushConsumerCallback getPushCallback() {
        return mPushCallback;
    }

    public void setPushCallback(PushConsumerCallback pushCallback) {
        this.mPushCallback = pushCallback;
    }

    // Message types sent from the BluetoothService Handler
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
    public static final int MESSAGE_CONNECTION_LOST = 6;
    public static final int MESSAGE_UNABLE_CONNECT = 7;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_STATE_CHANGE:
                    if (DEBUG) {Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);}
                    // 3: 已连接, 2: 连接中, 1/0: 未连接
                    switch (msg.arg1) {
                        // On connect, caches the device first so later reconnects can find its
                        // address, then broadcasts the device name taken from the message's data
                        // bundle.
                        case BluetoothService.STATE_CONNECTED:
                            if (mBlueToothService != null){
                                mBlueToothService.cacheConnectedBleDevice();
                            }
                            sendmessage(msg.getData().getString("device_name"));
                            break;
                        case BluetoothService.STATE_CONNECTING:
                            sendmessage("正在链接..");
                            break;
                        case BluetoothService.STATE_LISTEN:
                        case BluetoothService.STATE_NONE:
                            // Listening and idle states both broadcast the same "not connected"
                            // text, which the scan receiver compares against as a literal string.
                            sendmessage("未连接");
                            break;
                    }
                    break;

                case MESSAGE_CONNECTION_LOST:
                    if (DEBUG) {
                        LogUtils.w(TAG, "MESSAGE_CONNECTION_LOST Device connection was lost");
                    }
                    if (mBlueToothService != null){
                        // Stops the service before notifying anyone, so listeners see it in a
                        // stopped state; the same number is passed to both notice calls to pair
                        // the voice with the status-bar message.
                        mBlueToothService.stop();
                        if (mPushCallback != null){

                            mPushCallback.onGetBlueToothDisconnect();
                        }
                        MsgNoticeManager.getInstance().playVoice(214,"blue_print_disconnect");
                        MsgNoticeManager.getInstance().sendToStatusBar("蓝牙打印机连接已断开，请检查",214);
                    }

                    break;
                case MESSAGE_UNABLE_CONNECT:
                    if (mAct == null || mAct.isFinishing()) {
                        return;
                    }
                    break;
                case MESSAGE_TOAST:

                    if (DEBUG) {
                        LogUtils.w(TAG, "MESSAGE_TOAST Device connection was lost");
                    }
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * The state string is the whole payload: the device name, "connecting" or "not connected"
     * text; context is null until init runs.
     */
    private void sendmessage(String msg){
        Intent intent = new Intent("action.ble.connect.state.change");
        intent.putExtra("state",msg);
        context.sendBroadcast(intent);
    }



    public BluetoothService getmBlueToothService() {
        return mBlueToothService;
    }

    public static final LocalBluetoothManager getInstance() {
        // Double-checked locking: the outer check skips the lock once created, the inner check
        // keeps two racing threads from each building an instance.
        if (null == INSTANCE) {
            synchronized (LocalBluetoothManager.class) {
                if (null == INSTANCE) {
                    INSTANCE = new LocalBluetoothManager();
                }
            }
        }
        return INSTANCE;
    }

    private LocalBluetoothManager() {
    }

    public void init(Context context) {
        if (context == null) {
            throw new NullPointerException("LocalBluetoothManager init context == null");
        }
        // Replaced on every call, but the manager and service are created only once; if the
        // Bluetooth classes are missing they stay null and isOpenBluetooth returns false.
        this.context = context;
        try {
            if (mBluetoothManager == null) {
                mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            }
            if (mBlueToothService == null) {
                mBlueToothService = new BluetoothService(context, mHandler);
            }
        } catch(NoClassDefFoundError e) {

        }
    }



    /**
     * 自动重连蓝牙设备
     */
    public void autoConnectBleDevice(final Activity act) {
        // Remembers the newest activity, matched by hashCode, until the delayed reconnect has run,
        // so that reconnect tracks the screen currently calling.
        if (mAct != null) {
            // Replaces the stored activity only when the hash codes differ, so repeated calls from
            // the same screen keep it.
            if (mAct.hashCode() != act.hashCode()) {
                mAct = null;
                mAct = act;
                if (DEBUG) {LogUtils.w(TAG, "mAct.hashCode != act.hashCode");}
            }
        } else {
            mAct = act;
        }
        if (isOpenBluetooth()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Clears the field only if no newer activity replaced it during the 500 ms
                    // delay.
                    if (mAct == act) {
                        mAct = null;
                    }
                    try {
                        // Skips reconnecting while the service is connected or mid-connect, so the
                        // cached device is not dialled twice.
                        if (LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED ||
                                LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTING) {
                            return;
                        }
                        if (act == null || act.isFinishing() ) {
                            return;
                        }
                        String cacheBleDeviceMac = mBlueToothService.getCacheBleDeviceMac();
                        if (StringUtils.isEmpty(cacheBleDeviceMac)) {
                            return;
                        }
                        // getRemoteDevice throws IllegalArgumentException for a malformed cached
                        // address; the catch below turns that into a logged no-op.
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(cacheBleDeviceMac);
                        mBlueToothService.connect(device);
                        if (DEBUG) {
                            LogUtils.w(TAG, "蓝牙设备重连");
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }, 500);
        } else {
            // With Bluetooth off, nothing is scheduled; the stored activity is dropped and the
            // adapter is asked to turn on, with no reconnect once it does.
            mAct = null;
            if (LocalBluetoothManager.getInstance().getBluttoothAdapter() != null) {
                LocalBluetoothManager.getInstance().getBluttoothAdapter().enable();
            }
        }
    }



    /**
     * 自动重连蓝牙设备
     *
     */
    public void autoConnectBleDevice() {
        // Same reconnect as the Activity variant, but waits 2000 ms, has no screen to check and
        // does nothing when Bluetooth is off.
        if (isOpenBluetooth()) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED ||
                                LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTING) {
                            return;
                        }
                        String cacheBleDeviceMac = mBlueToothService.getCacheBleDeviceMac();
                        if (StringUtils.isEmpty(cacheBleDeviceMac)) {
                            return;
                        }
                        BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(cacheBleDeviceMac);
                        mBlueToothService.connect(device);
                        if (DEBUG) {
                            LogUtils.w(TAG, "蓝牙设备重连");
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }, 2000);
        }
    }

    /**
     * 是否开启蓝牙
     */
    public boolean isOpenBluetooth() {
        if (mBluetoothManager == null) {
            return false;
        }
        // Re-reads the adapter each call, keeping the shared field current for the methods that
        // use it.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            return false;
        }

        return true;
    }

    /**
     * 打开蓝牙
     */
    public void openBluetooth(Activity activity, int requestCode) {
        if (mBluetoothManager == null) {
            return;
        }
        // A null adapter means the device has no Bluetooth hardware; otherwise the system enable
        // dialog's result comes back to the activity's onActivityResult with requestCode.
        if (mBluetoothManager.getAdapter() == null) {
            Toast.makeText(activity, "该设备不支持蓝牙通讯", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            activity.startActivityForResult(enableBtIntent, requestCode);
        }
    }
    /**
     * 打开蓝牙
     */
    public void openBluetooth(Activity activity, Fragment fragment, int requestCode) {
        if (mBluetoothManager == null) {
            return;
        }
        if (mBluetoothManager.getAdapter() == null) {
            Toast.makeText(activity, "该设备不支持蓝牙通讯", Toast.LENGTH_SHORT).show();
            return;
        } else {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // Starts from the fragment so the result goes to the fragment's onActivityResult; the
            // activity is used only for the toast.
            fragment.startActivityForResult(enableBtIntent, requestCode);
        }
    }


    /**
     * 通过物理地址获取设备
     */
    public BluetoothDevice getBleDevice(String macAdd) {
        // Throws rather than returning null when Bluetooth is off, so callers can tell that apart
        // from a malformed address, which returns null.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            throw new BluetoothUnOpenException("蓝牙功能未打开!");
        }
        try {
            return mBluetoothAdapter.getRemoteDevice(macAdd);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }


    public BluetoothAdapter getBluttoothAdapter() {
        return mBluetoothAdapter;
    }

    public BluetoothManager getmBluetoothManager() {
        return mBluetoothManager;
    }

    /**
     * 开始搜索
     */
    public void startDiscovery() {
        mBluetoothAdapter.startDiscovery();
    }

    /**
     * 取消搜索
     */
    public void cancelDiscovery() {
        // Cancels only while a scan is running; startBlueToothSearch calls this before
        // startDiscovery to restart scanning.
        if (mBluetoothAdapter.isDiscovering()) {
            mBluetoothAdapter.cancelDiscovery();
        }
    }



    /**
     * 发送string类型的数据
     */
    public void sendDataString(Context context, String content) {
        // Drops data silently when not connected; only empty content shows a toast.
        if (mBlueToothService.getState() != BluetoothService.STATE_CONNECTED) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(context, "没有相应的小票数据，请联系后台工作人员", Toast.LENGTH_SHORT).show();
            return;
        }
        if (content != null && content.length() > 0) {
            try {
                // Text is encoded as GBK before writing, the same charset PrintUtils measures
                // column widths in.
                mBlueToothService.write(content.getBytes("GBK"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 发送byte数组
     */
    public void sendDataByte(byte[] data) {
        if (mBlueToothService.getState() != BluetoothService.STATE_CONNECTED) {
            return;
        }
        mBlueToothService.write(data);
    }


    public void startBlueToothSearch(Context context){
        // Does nothing while connected. An empty stored name is kept in the field, so later calls
        // skip reloading it and only restart discovery.
        if (getInstance().getmBlueToothService().getState() != BluetoothService.STATE_CONNECTED) {
            if (mBlueToothName == null){
                mBlueToothName = SharedPreferencesUtils.getString("blue_print_connect_last");
                Log.e("bletrace","-----上次访问的蓝牙名称--------->" + mBlueToothName);
                if (!TextUtils.isEmpty(mBlueToothName)) {
                    //开始搜索连接
                    registerScanDeviceReceiver(context);
                    registerBlePrinterConnectReceiver(context);
                    Log.e("bletrace","-------------开始搜索设备---------->");
                }
            }
            getInstance().cancelDiscovery();
            getInstance().startDiscovery();

        }

    }
    /**
     * 注册扫描设备广播
     */
    private void registerScanDeviceReceiver(final Context context) {

        // Registered through ReceiverUtils under TAG for found-device and state-change broadcasts;
        // unregisterBlueToothReceiver removes it with that same key.
        ReceiverUtils.registerReceiver(context, TAG, new BaseBroadcastReceiver.ReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // When discovery finds a device

                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (device != null){
                        // Ignores a found device whose address matches the one already connected.
                        if (LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED) {
                            BluetoothDevice device2 =
                                    LocalBluetoothManager.getInstance().getmBlueToothService().getConnectBluetoothDevice();
                            if (device2 != null) {
                                if (device2.getAddress().equals(device.getAddress())) {
                                    return;
                                }
                            }
                        }
                        BluetoothClass cls = device.getBluetoothClass();
                        int device_type = cls.getMajorDeviceClass();
                        // Only imaging or audio/video major classes are considered, then the name
                        // must equal the stored printer name exactly.
                        if (device_type == BluetoothClass.Device.Major.IMAGING || device_type == BluetoothClass.Device.Major.AUDIO_VIDEO){
                            if (mBlueToothName.equals(device.getName())) {
                                Log.e("bletrace","------找到设备，开始连接------------>");
                                LocalBluetoothManager.getInstance().getmBlueToothService().connect(device);
                            }
                        }
                    }

                } else if ("action.ble.connect.state.change".equals(action)) {
                    String state = intent.getStringExtra("state");
                    // These literals must match the strings sendmessage broadcasts; any other
                    // value, such as a device name, counts as connected.
                    if ("未连接".equals(state)){
                        Log.e("bletrace","------连接失败------------>");
                    }else if ("正在链接..".equals(state)) {
                        Log.e("bletrace", "------连接中------------>");
                    }else {
                        Log.e("bletrace", "------连接成功------------>");
                    }
                }else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                    int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.e("bletrace","onReceive---------STATE_OFF");
                            break;

                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e("bletrace","onReceive---------STATE_TURNING_OFF");
                            break;

                        case BluetoothAdapter.STATE_ON:
                            Log.e("bletrace","onReceive---------STATE_ON");
                            // When the adapter reports on, registers the scan listener again under
                            // the same TAG.
                            registerScanDeviceReceiver(context);
                            break;

                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e("bletrace","onReceive---------STATE_TURNING_ON");
                            break;
                    }
                }
            }
        }, BluetoothDevice.ACTION_FOUND, "action.ble.connect.state.change");


    }


    /**
     * 注册连接蓝牙广播
     */
    private void registerBlePrinterConnectReceiver(Context context) {
        // Listens only for pairing requests, letting BlueToothConnectReceiver handle pairing while
        // discovery connects.
        blueToothConnectReceiver = new BlueToothConnectReceiver();
        IntentFilter filter = new IntentFilter();
        //pairing request broadcast
        filter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        //register receiver for pairing processing
        context.registerReceiver(blueToothConnectReceiver, filter);
    }

    /**
     * 停止搜索,并注销广播
     */
    public void unregisterBlueToothReceiver(Context context) {

        // Returns early when no search name is loaded, so receivers are unregistered only after
        // startBlueToothSearch found a non-empty name.
        if (TextUtils.isEmpty(mBlueToothName)){
            return;
        }
        if (blueToothConnectReceiver != null){
            context.unregisterReceiver(blueToothConnectReceiver);
            blueToothConnectReceiver = null;
        }

        // Clearing the name lets the next startBlueToothSearch reread it from preferences and
        // register the receivers again.
        mBlueToothName = null;
        ReceiverUtils.unRegisterReceiver(context, TAG);
        getInstance().cancelDiscovery();
    }

}

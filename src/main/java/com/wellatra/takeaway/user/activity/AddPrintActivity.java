/*
 * Searches for Bluetooth printers, lists them and connects to the one the user taps. onCreate
 * registers a receiver for discovery and connection-state broadcasts, then builds the list, whose
 * refresh restarts discovery, then registers a second receiver for pairing requests; onDestroy
 * unregisters both and stops discovery. Each found device goes from the broadcast into the
 * adapter, and the list then replaces the hint view. A tap hands the device to the shared
 * Bluetooth service. A successful connection saves the device name, opens the print view screen
 * and finishes with RESULT_OK; a failure shows a toast and notifies the optional
 * ConnectFinishListener.
 */
package com.wellatra.takeaway.user.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.wellatra.common.utils.SharedPreferencesUtils;
import com.wellatra.common.widget.helper.PullListViewHelper;
import com.wellatra.common.widget.refresh.PullRecyclerView;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.mvp.MvpBaseActivity;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.common.receiver.BaseBroadcastReceiver;
import com.wellatra.takeaway.common.receiver.BlueToothConnectReceiver;
import com.wellatra.takeaway.common.receiver.ReceiverUtils;
import com.wellatra.takeaway.user.adapter.AddPrintAdapter;
import com.wellatra.takeaway.util.IntentUtils;
import com.wellatra.takeaway.view.HintView;

import java.util.ArrayList;
import java.util.List;

public class AddPrintActivity extends MvpBaseActivity {

    /**
     * Passed to AddPrintAdapter and only ever cleared in place, never reassigned.
     */
    private List<BluetoothDevice> items = new ArrayList<>();
    private HintView hintView;
    private PullRecyclerView pullRecyclerView;
    private AddPrintAdapter adapter;
    private BlueToothConnectReceiver blueToothConnectReceiver;
    /**
     * Set from outside through setListener and may stay null, so it is null-checked before use.
     */
    private ConnectFinishListener listener;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mNaviBarHelper.setNaviTitle("添加打印机");
        setContentView(R.layout.activity_recyclerview);

        // The device receiver is registered before initRecyclerView starts the first search, so
        // devices found by that search are not missed.
        registerScanDeviceReceiver();
        initRecyclerView();
        registerBlePrinterConnectReceiver();
        initHintView();
    }

    private void initHintView() {
        hintView = findViewById(R.id.hint_view);
        hintView.setDate(R.mipmap.hint_print, getResources().getString(R.string.no_blue_print));
        hintView.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the list starts empty. On each return to
        // this screen, devices found earlier are dropped until a search reports them again.
        items.clear();
        adapter.notifyDataSetChanged();
    }

    private void initRecyclerView() {
        pullRecyclerView = findViewById(R.id.recycler_view);

        adapter = new AddPrintAdapter(this, items);
        // If Bluetooth is off, it is only switched on here and the service is not started;
        // otherwise the shared service is started before the first search.
        if (!LocalBluetoothManager.getInstance().isOpenBluetooth()) {
            LocalBluetoothManager.getInstance().getBluttoothAdapter().enable();
        } else {
            LocalBluetoothManager.getInstance().getmBlueToothService().start();
        }
        PullListViewHelper.newInstance(this).initListView(pullRecyclerView, false)
                .setRefreshEnabled(true)
                .setLoadMoreEnable(false)
                .setHideNoLoadMoreHint(true)
                .setAdapter(adapter)
                .setLoadListener(new PullRecyclerView.LoadingListener() {
                    @Override
                    public void onRefresh() {
                        Log.d("PrintLog", "addPrintActivity.pullRecyclerView.onRefresh()");
                        LocalBluetoothManager.getInstance().cancelDiscovery();
                        // Discovery is cancelled first and restarted 500 ms later through a
                        // Handler on this thread's looper. After the delay the list is emptied and
                        // hidden behind the hint until a found device shows it again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.d("PrintLog", "addPrintActivity.pullRecyclerView.onRefresh().run()");
                                items.clear();
                                adapter.notifyDataSetChanged();
                                pullRecyclerView.refreshComplete();
                                pullRecyclerView.loadMoreComplete(true);
                                hintView.setVisibility(View.VISIBLE);
                                pullRecyclerView.setVisibility(View.GONE);
                                LocalBluetoothManager.getInstance().startDiscovery();
                            }
                        }, 500);
                    }

                    @Override
                    public void onLoadMore() {

                    }
                });
        adapter.setListener(new AddPrintAdapter.BlueItemClickListener() {
            @Override
            public void onClick(int pos) {
                // A tap connects only when Bluetooth is on and the position still exists in items,
                // because a refresh may have cleared the list between display and tap.
                if (LocalBluetoothManager.getInstance().isOpenBluetooth()) {
                    if (items.size() > pos) {
                        BluetoothDevice device = items.get(pos);
                        LocalBluetoothManager.getInstance().getmBlueToothService().connect(device);
                    }
                }
            }
        });
        // The list stays hidden until the first device arrives; refresh() runs the onRefresh
        // above.
        pullRecyclerView.setVisibility(View.GONE);
        pullRecyclerView.refresh(); // 开始搜索设备
    }

    private void registerBlePrinterConnectReceiver() {
        Log.e("PrintLog","----------------------registerBlePrinterConnectReceiver--------------->");
        blueToothConnectReceiver = new BlueToothConnectReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only pairing requests reach this receiver; how they are handled is up to
        // BlueToothConnectReceiver.
        intentFilter.addAction("android.bluetooth.device.action.PAIRING_REQUEST");
        registerReceiver(blueToothConnectReceiver, intentFilter);
    }

    /**
     * 注册扫描到设备接收器
     */
    private void registerScanDeviceReceiver() {
        Log.e("PrintLog","-------------registerScanDeviceReceiver-------------->");
        // Registered through ReceiverUtils under TAG, which onDestroy uses to unregister it; the
        // actions passed at the end are ACTION_FOUND and the connection-state action.
        ReceiverUtils.registerReceiver(this, TAG, new BaseBroadcastReceiver.ReceiverListener() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    Log.e("PrintLog","-------------registerScanDeviceReceiver------ACTION_FOUND-------->");
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    // 已经连接上了,并且给带过来的蓝牙设备是已经连接上的,不再接收
                    if (LocalBluetoothManager.getInstance().getmBlueToothService()
                            .getState() == BluetoothService.STATE_CONNECTED) {
                        BluetoothDevice blueDevice = LocalBluetoothManager.getInstance()
                                .getmBlueToothService().getConnectBluetoothDevice();
                        if (device != null && blueDevice != null
                                && blueDevice.getAddress().equals(device.getAddress())) {
                            Log.e("PrintLog","-------------registerScanDeviceReceiver------return-------->");
                            return;
                        }
                    }
                    // The list is redrawn and shown in place of the hint only when addDevice
                    // reports that the device was added.
                    boolean isAddSuccess = adapter.addDevice(device);
                    if(isAddSuccess){
                        Log.e("PrintLog","------添加设备------------>");
                        adapter.notifyDataSetChanged();
                        pullRecyclerView.setVisibility(View.VISIBLE);
                        hintView.setVisibility(View.GONE);
                    }
                } else if("action.ble.connect.state.change".equals(action)){
                    Log.e("PrintLog","-------------registerScanDeviceReceiver------ACTION_BLE_CONNECT_STATE_CHANGE-------->");
                    // States are matched as literal strings: "未连接" means failure, "正在链接.." means
                    // still connecting, and any other value, including a missing extra, is taken
                    // as success.
                    String state = intent.getStringExtra("state");
                  if("未连接".equals(state)||"正在链接..".equals(state)){
                      if("未连接".equals(state)){
                          Log.e("PrintLog","------连接失败------------>");
                          // The failure toast and the listener call happen only while the adapter
                          // marks a connection attempt, and the mark is then cleared, so one
                          // failed attempt is reported once.
                          if(adapter.isConnecting()){
                              Toast.makeText(AddPrintActivity.this, getResources().getString(R.string.blue_print_fail), Toast.LENGTH_SHORT).show();
                              adapter.setConnecting(false);
                              if(listener != null){
                                  listener.onConnectFail();
                              }
                          }
                      } else{
                          Log.e("PrintLog","------连接中------------>");
                      }
                  }else {
                      Log.e("PrintLog","------连接成功------------>");
                      // The name stored under blue_print_connect_last is the device name
                      // LocalBluetoothManager reports once the connection succeeds.
                      SharedPreferencesUtils.insertString("blue_print_connect_last", LocalBluetoothManager.getInstance().getDeviceName());
                      IntentUtils.entrySeePrintActivity(AddPrintActivity.this);
                      AddPrintActivity.this.setResult(RESULT_OK);
                      AddPrintActivity.this.finish();
                  }
                }else if(BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                    Log.e("PrintLog","-------------registerScanDeviceReceiver------ACTION_STATE_CHANGED-------->");
                    // A missing EXTRA_STATE reads as 0, which matches none of the cases.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0)) {
                        case BluetoothAdapter.STATE_ON:
                            Log.e("PrintLog","onReceive---------STATE_ON");
                            registerScanDeviceReceiver();
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            Log.e("PrintLog","onReceive---------STATE_OFF");
                            break;
                        case BluetoothAdapter.STATE_TURNING_ON:
                            Log.e("PrintLog","onReceive---------STATE_TURNING_ON");
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Log.e("PrintLog","onReceive---------STATE_TURNING_OFF");
                            break;
                        default:
                            break;
                    }
                }
            }
        }, BluetoothDevice.ACTION_FOUND, "action.ble.connect.state.change");
    }

    @Override
    protected void onDestroy() {
        // The field is nulled after unregistering, so a second pass through onDestroy does not
        // unregister it again.
        if (blueToothConnectReceiver != null) {
            unregisterReceiver(blueToothConnectReceiver);
            blueToothConnectReceiver = null;
        }
        ReceiverUtils.unRegisterReceiver(this, TAG);
        // 取消扫描
        LocalBluetoothManager.getInstance().cancelDiscovery();
        super.onDestroy();
    }

    public void setListener(ConnectFinishListener listener){
        this.listener = listener;
    }

    @Override
    protected boolean isDarkStatusBar() {
        return true;
    }

    @Override
    protected boolean includeTitleBar() {
        return true;
    }

    /**
     * Implemented by callers that need to know when a connection attempt fails; success finishes
     * this activity instead.
     */
    public interface ConnectFinishListener{
        void onConnectFail();
    }
}

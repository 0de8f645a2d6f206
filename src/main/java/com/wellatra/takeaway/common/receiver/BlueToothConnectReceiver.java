/*
 * Answers Bluetooth pairing requests by picking a pairing code from the device name and setting it
 * through BluetoothUtils.setPin. When the code is set, the broadcast is aborted. In every other
 * case, bonding is started through BluetoothUtils.createBond. Exceptions from either call are
 * caught and printed.
 */
package com.wellatra.takeaway.common.receiver;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.wellatra.common.utils.LogUtils;
import com.wellatra.common.utils.StringUtils;
import com.wellatra.common.utils.BluetoothUtils;

public class BlueToothConnectReceiver extends BroadcastReceiver {
	
	//广播接收器，收到蓝牙配对请求时自动为已知打印机设置配对码
	private final String TAG 			= "BlePrinterConnectReceiver";
	private final String GPRINTER 		= "Gprinter";
	private final String ZJPRINTER 		= "BlueTooth Printer";
	@Override
	public void onReceive(Context context, Intent intent) {     
		if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(intent.getAction())) {     
			BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			String deviceName = btDevice.getName();
			LogUtils.i(TAG, "deviceName:" + btDevice.getName());
			String pin = "";
			try {
				if (StringUtils.isNotEmpty(deviceName)) {
					// A name that contains the Gprinter text anywhere, such as "My Gprinter", gets
					// 0000. The other name must match exactly to get 1234, so "BlueTooth Printer
					// 2" gets no code and goes to the manual branch.
					if (deviceName.contains(GPRINTER)) {
						pin = "0000";
					} else if(deviceName.equals(ZJPRINTER) ) {
						pin = "1234";
					}
					
					LogUtils.i(TAG, "pin:" + pin);
					if (StringUtils.isNotEmpty(pin)) {
						boolean pinResult = BluetoothUtils.setPin(btDevice.getClass(), btDevice, pin);
						LogUtils.i(TAG, "pinResult:" + pinResult);
						if (!pinResult) { //设置失败需要手动操作
							showConnectBlePrinterDialog(btDevice);
						} else {
							// Aborting the ordered broadcast keeps receivers of lower priority
							// from getting this pairing request.
							abortBroadcast();
						}
					} else {//没有固定配对码，需要手动操作
						showConnectBlePrinterDialog(btDevice);
					}
				} else {
					showConnectBlePrinterDialog(btDevice);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}    
		}         
	}

	/**
	 * Shows no dialog: it only starts bonding through BluetoothUtils.createBond, and any exception
	 * goes up to the catch in onReceive.
	 */
	private void showConnectBlePrinterDialog(BluetoothDevice btDevice) throws Exception{
		BluetoothUtils.createBond(btDevice.getClass(), btDevice);
	}
}

/*
 * Lists discovered Bluetooth devices for choosing a printer and allows one connection attempt at a
 * time. addDevice filters each incoming device by major class, skips the device the local
 * Bluetooth manager reports as connected, and drops duplicate addresses before appending. Tapping
 * a row passes its position to the BlueItemClickListener, swaps the state label for a progress bar
 * and sets the adapter-wide isConnecting flag. The host AddPrintActivity reports a failed attempt
 * back to whichever holder is registered as its ConnectFinishListener.
 */
package com.wellatra.takeaway.user.adapter;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellatra.common.utils.DisplayUtils;
import com.wellatra.takeaway.R;
import com.wellatra.takeaway.base.adapter.BaseHolder;
import com.wellatra.takeaway.base.adapter.BaseListAdapter;
import com.wellatra.takeaway.common.bluetooth.BluetoothService;
import com.wellatra.takeaway.common.bluetooth.LocalBluetoothManager;
import com.wellatra.takeaway.user.activity.AddPrintActivity;

import java.util.ArrayList;
import java.util.List;

public class AddPrintAdapter extends BaseListAdapter<BluetoothDevice> {
    private BlueItemClickListener listener;
    /**
     * Shared by every holder. A tap sets it to true, and only setConnecting clears it, so the
     * owner must reset it when an attempt ends or every later tap is refused.
     */
    private boolean isConnecting = false;

    public AddPrintAdapter(Context ctx, List<BluetoothDevice> datas) {
        super(ctx, datas);
    }

    public void setListener(AddPrintAdapter.BlueItemClickListener listener) {
        this.listener = listener;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setConnecting(boolean connecting) {
        isConnecting = connecting;
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(ctx, R.layout.adapter_add_print, null);
        // The holder gets the adapter's own backing list rather than a copy, so the last-row check
        // in bindData sees the current size.
        return new AddPrintItemHolder(ctx, view, (ArrayList) mData);
    }

    /**
     * Serves both as the row view holder and as the activity's callback target for a failed
     * connection.
     */
    class AddPrintItemHolder extends BaseHolder<BluetoothDevice> implements View.OnClickListener, AddPrintActivity.ConnectFinishListener {
        private RelativeLayout rootView;
        private TextView name, state;
        private ProgressBar progress;


        public AddPrintItemHolder(Context context, View itemView, ArrayList<BluetoothDevice> items) {
            super(context, itemView, items);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.root_view) {
                // While an attempt is running, a tap only shows a short toast and changes nothing.
                if (isConnecting) {
                    Toast.makeText(context,"\u6b63\u5728\u8fde\u63a5, \u8bf7\u7a0d\u540e\uff01",Toast.LENGTH_SHORT).show();
                    return;
                }
                // With no listener set, a tap does nothing at all, and isConnecting stays false.
                if (listener != null) {
                    // The tapped holder receives onConnectFail for this attempt.
                    if (context instanceof AddPrintActivity) {
                        ((AddPrintActivity) context).setListener(this);
                    }
                    // The position comes from the tag that bindData stores on the root view.
                    listener.onClick((Integer) view.getTag());
                    state.setVisibility(View.INVISIBLE);
                    progress.setVisibility(View.VISIBLE);
                    isConnecting = true;
                }
            }
        }

        @Override
        public void init() {
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            name = (TextView) itemView.findViewById(R.id.text_name);
            state = (TextView) itemView.findViewById(R.id.text_state);
            progress = (ProgressBar) itemView.findViewById(R.id.progress);
        }

        @Override
        public void bindData(BluetoothDevice data, int position) {
            // The cast assumes the row's root sits inside a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rootView.getLayoutParams();
            // Only the first row gets a 10dp top margin. The else branch resets the margin because
            // recycled views keep their old params.
            if (position == 0) {
                params.topMargin = DisplayUtils.dp2px(ctx, 10);
            } else {
                params.topMargin = 0;
            }
            name.setText(data.getName());
            // Every bind resets the label to the same fixed text, whatever state the device is in.
            state.setText("\u672a\u8fde\u63a5");
            // The last row gets plain white without a divider. With 3 items that is position 2.
            // Other rows get the divider background and 15dp/25dp padding.
            if ((position + 1) == items.size()) {
                rootView.setBackgroundColor(Color.WHITE);
            } else {
                rootView.setBackgroundResource(R.drawable.white_background_has_viewline);
                rootView.setPadding(DisplayUtils.dp2px(ctx, 15), DisplayUtils.dp2px(ctx, 25),
                        DisplayUtils.dp2px(ctx, 15), DisplayUtils.dp2px(ctx, 25));
            }
            rootView.setOnClickListener(this);
            rootView.setTag(position);

            // A bind registers this holder with the activity only while no connection runs, so the
            // tapped holder keeps receiving onConnectFail during an attempt.
            if (!isConnecting && context instanceof AddPrintActivity) {
                ((AddPrintActivity) context).setListener(this);
            }
        }

        @Override
        public void onConnectFail() {
            // Restores the state label but leaves isConnecting unchanged. The owner clears the
            // flag through setConnecting.
            progress.setVisibility(View.GONE);
            state.setVisibility(View.VISIBLE);
        }


    }


    public interface BlueItemClickListener {
        void onClick(int position);
    }

    /**
     * 添加设备
     *
     * @param device
     */
    public boolean addDevice(BluetoothDevice device) {
        // Returns true only when the device is appended. The caller must notify the adapter to
        // show the new row.
        if (device == null) {
            return false;
        }
        // Only devices whose major class is imaging or audio/video are accepted. Every other class
        // is rejected.
        int deviceClass = device.getBluetoothClass().getMajorDeviceClass();
        if (deviceClass != BluetoothClass.Device.Major.IMAGING &&
                deviceClass != BluetoothClass.Device.Major.AUDIO_VIDEO) {
            return false;
        }
        // skip the printer that is already connected (service state 3)
        if (!TextUtils.isEmpty(device.getName()) &&
                device.getAddress().trim().equals(LocalBluetoothManager.getInstance().getDeviceAddress()) &&
                LocalBluetoothManager.getInstance().getmBlueToothService().getState() == BluetoothService.STATE_CONNECTED) {
            return false;
        }
        // Duplicates are detected by exact address string, so a repeated scan result is added only
        // once.
        for (int i = 0; i < mData.size(); i++) {
            if (device.getAddress().equals(mData.get(i).getAddress()))
                return false;
        }
        mData.add(device);
        return true;
    }
}

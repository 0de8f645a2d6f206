/*
 * A broadcast receiver that carries a tag and passes every broadcast to a listener set from
 * outside; ReceiverUtils compares these tags to skip duplicate registrations.
 */
package com.wellatra.takeaway.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BaseBroadcastReceiver extends BroadcastReceiver {

	public interface ReceiverListener{
		void onReceive(Context context, Intent intent);
	}

	private String tag;

	private ReceiverListener receiverListener;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setReceiverListener(ReceiverListener receiverListener) {
		this.receiverListener = receiverListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// When no listener is set, broadcasts are dropped without notice.
		if (receiverListener != null){
			receiverListener.onReceive(context, intent);
		}
	}
}

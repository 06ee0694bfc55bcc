/*
 * Turns Android connectivity broadcasts into a numeric state and forwards it as JSON to
 * MyController.vrPlugin. A single static receiver is registered and unregistered against a
 * caller-supplied context, so both calls should use the same context. When vrPlugin is null the
 * state is only logged and then dropped.
 */
package com.valrotra.lib.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;

public class NetStateHelper {
	
	/**
	 * The numeric state is sent as a string, so 0, 1 and 2 become "0", "1" and "2".
	 */
	private final static int NETWORK_TYPE_NOT_AVAILABLE = 0;
	private final static int NETWORK_TYPE_WIFI = 1;
	private final static int NETWORK_TYPE_NOT_WIFI = 2;



	/**
	 * One shared receiver instance; registering it with two contexts makes both deliver to the
	 * same object.
	 */
	public static BroadcastReceiver netStateReceiver = new BroadcastReceiver() {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			final ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// getActiveNetworkInfo returns null when there is no active network, which counts as
			// not available.
			if (info == null || !info.isAvailable()) {
				sendNetState2Unity(NETWORK_TYPE_NOT_AVAILABLE);
				Log.e("rgbvrlib", "======断网了");
			} else {
				// Any connected type other than Wi-Fi, such as mobile data, is reported as 2.
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					sendNetState2Unity(NETWORK_TYPE_WIFI);
				} else {
					sendNetState2Unity(NETWORK_TYPE_NOT_WIFI);
				}
				Log.e("rgbvrlib", "======联网了");
			}
		}
	}
};
	

	public static void registerNetStateReceiver(Context context) {
		if (context != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(netStateReceiver, filter);
			Log.e("rgbvrlib", "registNetStateReceiver:");
		}
	}
	public static void unregisterNetStateReceiver(Context context) {
		// Android throws IllegalArgumentException if this receiver was never registered with this
		// context.
		if (netStateReceiver != null && context != null) {
			context.unregisterReceiver(netStateReceiver);
		}
	}

	

	/**
	 * Wraps the state in a NativeCallbackResult named "NetSwitch". For example, Wi-Fi sends "1" to
	 * the "Scene" target's onNativeCallback. Throwable is caught so a failure cannot escape
	 * onReceive.
	 */
	public static void sendNetState2Unity(int netState) {
		try {
			String jsonString = JSON.toJSONString(new NativeCallbackResult(
					"NetSwitch", "", netState + ""));
			Log.e("rgbvrlib", "NetStateHelper sendNetState2Unity vrPlugin----->" + MyController.vrPlugin);
			if (MyController.vrPlugin != null) {// 网络状态的回调
				MyController.vrPlugin.sendMessage("Scene", "onNativeCallback",
						jsonString);
				Log.e("rgbvrlib", "===send NetState to unity:" + jsonString);
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}

	}

}

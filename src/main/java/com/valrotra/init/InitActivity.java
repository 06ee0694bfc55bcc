/*
 * Handles the app's custom "open" intent, arriving either at first launch or at an already running
 * instance. For that action it runs the one-time platform setup, tells the VR plugin to go to the
 * live-room scene, stores the room id from the extras and then replaces itself with the start
 * screen.
 */
package com.valrotra.init;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.valrotra.lib.modules.MyController;
import com.valrotra.show.activities.StartActivity;
import com.valrotra.show.modules.DataManager;

import unnamed.SimpleLog;
import unnamed.PushHandleController;

public class InitActivity extends Activity {

	private final String tag = "InitActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		handleOpenIntent(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SimpleLog.info(tag, "InitActivity----onNewIntent---");
		handleOpenIntent(intent);
	}


	/**
	 * 处理打开的Intent
	 *
	 * @param intent
	 */
	private void handleOpenIntent(Intent intent) {
		String action = intent.getAction();
		Log.i(tag, "getRoomIdFromExternal action--->" + action);

		// Any other action falls through with nothing started and the activity left open.
		if ("valrotra.intent.action.OPEN".equals(action)) {
			// InitHelper.init only does work on its first call in the process, so a second open
			// intent reuses the earlier setup.
			InitHelper.init(this, new PushHandleController());
			MyController.vrPlugin.setNextScene("LiveRoom");

			// With no "roomId" extra this is null, and null is stored as is.
			String roomId = intent.getStringExtra("roomId");
			DataManager.getInstance().setRoomIdOpenFromBaofengExternal(roomId);
			startActivity(new Intent(this, StartActivity.class));
			finish();
		}
	}

}

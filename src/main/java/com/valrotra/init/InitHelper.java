/*
 * Builds one process-wide ShowSetting and runs the platform startup once per process. init copies
 * the host constants into those settings and passes them to the listener through onResult before
 * ShowPlatform.init gets the same object. It calls onInit afterwards and installs a proxy that
 * forwards VR plugin messages to Unity. Because of the inited flag, later init calls do nothing,
 * so only the first caller's listener is ever used. The remaining static methods read config and
 * resource state from their managers.
 */
package com.valrotra.init;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.VrHelper;
import com.valrotra.lib.modules.VrPlugin;
import com.valrotra.show.modules.ConfigsManager;
import com.valrotra.show.modules.Constants;
import com.valrotra.show.modules.ResourceManager;
import com.unity3d.player.UnityPlayer;

import unnamed.InitListener;
import unnamed.LoggingPlatformInitializer;
import unnamed.ShowPlatform;
import unnamed.ShowSetting;

public class InitHelper {

	/**
	 * Set before any setup step runs, so a throw part-way still leaves it true and later calls
	 * skip setup.
	 */
	public static boolean inited = false;
	private static ShowSetting showSetting = null;

	public static ShowSetting getShowSetting() {

		// Created on the first call only; later calls return the same object, carrying any changes
		// made by init or its listener.
		if (showSetting == null) {
			showSetting = new ShowSetting();

			showSetting.setClientId("YOUR_CLIENT_ID");
			showSetting.setClientSecret("YOUR_CLIENT_SECRET");
			showSetting.setAccessKeyId("YOUR_ACCESS_KEY_ID");
			showSetting.setAccessKeySecret("YOUR_ACCESS_KEY_SECRET");
			showSetting.setServerPort(":8080");
			showSetting.setResourcePort("");
			// $0 is replaced by the host, $1 by the port
			showSetting.setServerUrlTemplate("https://$0$1/showserver/");
			showSetting.setResourceUrlTemplate("https://$0$1/resources");

			showSetting.setAppKey("YOUR_APP_KEY");
			showSetting.setAppSecret("YOUR_APP_SECRET");
			showSetting.setServiceKey("YOUR_SERVICE_KEY");
			showSetting.setServiceSecret("YOUR_SERVICE_SECRET");
			showSetting.setWechatAppId("YOUR_WECHAT_APP_ID");

			showSetting.setPushStreamSupported(true);
			showSetting.setPushStreamEnabled(true);

			showSetting.setPackageName("com.valrotra.show");

			showSetting.setDebug(Constants.DEBUG);
		}

		return showSetting;
	}

	public static void init(Context context, InitListener initializer) {

		if (!inited) {
			inited = true;

			ShowSetting showSetting = getShowSetting();
			// The hosts are read here, so Constants set before the first init are the ones used.
			showSetting.setDebugIp(Constants.DEBUG_IP);
			showSetting.setNormalIp(Constants.NORMAL_IP);
			showSetting.setDebugResourceIp(Constants.DEBUG_RESOURCE_IP);
			showSetting.setNormalResourceIp(Constants.NORMAL_RESOURCE_IP);
			// The null checks let a caller skip both callbacks; the ShowPlatform.init call between
			// them is still made.
			if (initializer != null) {
				initializer.onResult(showSetting);
			}
			ShowPlatform.init(context, showSetting, initializer);
			if (initializer != null) {
				initializer.onInit(context);
			}

			// Replaced on every first-time init. Any Throwable from the Unity call, for example
			// when the player is not running, is printed and passed to VrHelper.onEvent instead of
			// reaching the plugin.
			MyController.vrPlugin.setUnityPlayerProxy(new VrPlugin.UnityPlayerProxy() {
				@Override
				public void sendMessage(String gameObject, String methodName, String message) {
					try {
						UnityPlayer.UnitySendMessage(gameObject, methodName, message);
					} catch (Throwable e) {
						e.printStackTrace();
						VrHelper.onEvent(e);
					}
				}
			});

		}

	}

	public static void init(Context context) {
		Log.e(Constants.TAG, "init 1");
		InitHelper.init(context, new LoggingPlatformInitializer());
	}

	public static String getGlobalConfigJson() {
		return JSON.toJSONString(ConfigsManager.getInstance().getGlobalConfig());
	}

	public static boolean isResDone() {
		return ResourceManager.getInstance().isResDone();
	}

	public static boolean isResCopyEnd() {
		return ResourceManager.getInstance().copyEnd();
	}

}

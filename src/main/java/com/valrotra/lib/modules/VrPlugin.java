/*
 * Holds the VR state, that is the mode, the headset connection and the current and next scene
 * names. It forwards messages to Unity through a UnityPlayerProxy that the caller supplies.
 * Messages sent before a proxy is set are dropped without error.
 */
package com.valrotra.lib.modules;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;

public class VrPlugin {
	// unity插件(主要用于通知unity)
	private UnityPlayerProxy unityPlayerProxy;

	// 是否是vr模式
	private boolean isVrMode = true;

	private boolean isHeadSetPlugConnected;

	// 记录当前场景名
	private String currentScene;
	// 记录下一个场景名
	private String nextScene;

	public boolean isVrMode() {
		return isVrMode;
	}

	public void setVrMode(boolean flag) {
		isVrMode = flag;
	}

	public boolean isHeadSetPlugConnected() {
		return isHeadSetPlugConnected;
	}

	public void setHeadSetPlugConnected(boolean headSetPlugConnected) {
		synchronized (VrPlugin.class) {
			isHeadSetPlugConnected = headSetPlugConnected;
		}
	}

	public String getCurrentScene() {
		return currentScene;
	}

	public void setCurrentScene(String currentScene) {
		this.currentScene = currentScene;
	}

	public String getNextScene() {
		return nextScene;
	}

	public void setNextScene(String nextScene) {
		this.nextScene = nextScene;
	}

	public UnityPlayerProxy getUnityPlayerProxy() {
		return unityPlayerProxy;
	}

	public void setUnityPlayerProxy(UnityPlayerProxy unityPlayerProxy) {
		this.unityPlayerProxy = unityPlayerProxy;
	}

	/*
	 * 向unity发送消息
	 */
	public void sendMessage(String gameObject, String methodName, String message) {
		// With no proxy set, the message is discarded.
		if (unityPlayerProxy != null) {
			unityPlayerProxy.sendMessage(gameObject, methodName, message);
		}
	}


	/*
	 * 向unity传递数据的方法
	 */
	public void sendSceneMessage(NativeCallbackResult result) {
		// The result is serialized to JSON and always sent to the "Scene" object's
		// onNativeCallback method.
		String message = JSON.toJSONString(result);
		sendMessage("Scene", "onNativeCallback", message);
	}

	/* 这个接口主要用于消息传递 */
	public interface UnityPlayerProxy {
		/**
		 * Receives the target game object name, the method to call on it and a string payload.
		 */
		void sendMessage(String gameObject, String methodName, String message);
	}

}

/*
 * Listens for headset plug and audio-becoming-noisy broadcasts through one static receiver. On a
 * plug event it updates the headset flag on MyController.vrPlugin and sends a JSON payload through
 * vrPlugin.sendMessage to the "Scene" object's onNativeCallback. registerHeadsetPlugReceiver and
 * unregisterReceiver have to be paired on the same context, because they share that receiver.
 */
package com.valrotra.lib.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.valrotra.lib.model.NativeCallbackResult;

public class HeadsetHelper {

    public static void registerHeadsetPlugReceiver(Context context) {
        // A null context is ignored, so nothing is registered.
        if (context == null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
        context.registerReceiver(headsetPlugReceiver, intentFilter);
        Log.e("rgbvrlib", "registerHeadsetPlugReceiver:");
    }

    public static void unregisterReceiver(Context context) {
        // Android throws IllegalArgumentException if this receiver is not registered on the
        // context, and there is no null check here, unlike in the register method.
        context.unregisterReceiver(headsetPlugReceiver);
    }

    public static BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("rgbvrlib", "action:" + intent.getAction());
            // Becoming-noisy broadcasts pass the filter but are only logged, and nothing is done
            // at all while vrPlugin is null.
            if (MyController.vrPlugin != null
                && intent.getAction().equals(AudioManager.ACTION_HEADSET_PLUG)) {
                // A missing "state" extra yields -1, which goes to the default branch; 0 means
                // unplugged and 1 means plugged.
                int state = intent.getIntExtra("state", -1);
                switch (state) {
                    case 0:
                        Log.e("rgbvrlib", "拔出耳机"
                            + "state:" + state);
                        MyController.vrPlugin.setHeadSetPlugConnected(false);
                        sendHeadSetState2Unity(0);
                        break;
                    case 1:
                        Log.e("rgbvrlib", "插耳机"
                            + "state:" + state);
                        MyController.vrPlugin.setHeadSetPlugConnected(true);
                        sendHeadSetState2Unity(1);
                        break;
                    default:
                        Log.e("rgbvrlib", "未知状态");
                }
            }
        }
    };


    public static void sendHeadSetState2Unity(int state){
        try{
            // For example, state 1 becomes a result of "Headset", "" and "1", which fastjson then
            // serialises.
            NativeCallbackResult ncItem = new NativeCallbackResult("Headset","",state+"");
            String pushMsg = JSON.toJSONString(ncItem);
            MyController.vrPlugin.sendMessage("Scene", "onNativeCallback", pushMsg);
            Log.e("rgbvrlib", "===send pushmsg to unity:" + pushMsg);
        }catch (Throwable th){
            th.printStackTrace();
        }
    }

}

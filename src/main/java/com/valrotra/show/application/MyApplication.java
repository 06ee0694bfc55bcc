/*
 * Sets up app-wide services when an application process starts and unregisters receivers when it
 * ends. onCreate stores the singleton, then finds the current process name through getProcessName.
 * It skips all setup in a process whose name contains pushservice or cannot be found. Otherwise it
 * sets the platform context and channel, registers headset and network receivers, and copies
 * resource files off the main thread. onTerminate repeats the same process-name check before
 * unregistering the headset receiver.
 */
package com.valrotra.show.application;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.valrotra.init.InitHelper;
import com.valrotra.lib.modules.HeadsetHelper;
import com.valrotra.lib.modules.NetStateHelper;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.utils.Utility;
import com.valrotra.show.modules.ResourceManager;

import java.util.List;

import unnamed.ShowPlatform;

public class MyApplication extends Application {

    private static MyApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        String processName = getProcessName(this, android.os.Process.myPid());
        Log.e("rgbvrlib", "MyApplication onCreate..." + processName);
        // Any process whose name contains pushservice, or whose name is not found, returns here.
        // SDK init and receiver registration therefore happen only in other processes.
        if (processName == null || processName.contains("pushservice")) {
            return;
        }

        Platform.getInstance().setApplicationContext(this);

        String channel = Utility.getChannel(this);
        // The channel is stored in the show setting before the two ShowPlatform init calls, so
        // both receive a setting that already carries it.
        InitHelper.getShowSetting().setChannelId(channel);
        ShowPlatform.initTalkingData(this, InitHelper.getShowSetting());
        ShowPlatform.initTalkingDataGA(this, InitHelper.getShowSetting());
        HeadsetHelper.registerHeadsetPlugReceiver(this);
        NetStateHelper.registerNetStateReceiver(this);
        // copyFiles runs on a new thread, so onCreate returns without waiting for the copy.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ResourceManager.getInstance().copyFiles();
            }
        }).start();

    }

    /**
     * 作用：应用程序终止
     **/
    @Override
    public void onTerminate() {
        Log.d("rgbvrlib", "MyApplication onTerminate");
        String processName = getProcessName(this, android.os.Process.myPid());
        Log.e("rgbvrlib", "MyApplication onCreate..." + processName);
        if (processName != null && !processName.contains("pushservice")) {
            HeadsetHelper.unregisterReceiver(this);
        }
        // The network receiver is unregistered in every process, unlike the headset receiver,
        // which is only touched outside pushservice.
        NetStateHelper.unregisterNetStateReceiver(this);
        super.onTerminate();
    }

    /**
     * Scans the running processes for the entry with the given pid and returns its name. Returns
     * null when the list is null or no entry matches.
     */
    public static String getProcessName(Context cxt, int pid) {
        ActivityManager am = (ActivityManager) cxt.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
            if (procInfo.pid == pid) {
                return procInfo.processName;
            }
        }
        return null;
    }

    /**
     * Returns the object stored by onCreate. If called before that, a plain MyApplication is
     * constructed and cached instead.
     */
    public static MyApplication getInstance() {
        if(instance==null){
            instance = new MyApplication();
        }
        return instance;
    }
}

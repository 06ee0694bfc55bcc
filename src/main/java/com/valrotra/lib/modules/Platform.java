/*
 * A process-wide singleton module that acts as its own kernel, tracks lifecycle and builds server
 * addresses. initialize runs at most once until release. It stores the context, settings and
 * listener, then adds an EventManager, then MyController with the given parameters, then each
 * module class listed in ShowSetting. Last, it registers the event manager with the context.
 * Activity callbacks update the top activity, post page events to the event manager and, when
 * asked, report page analytics through TCAgent. release dumps every added module and resets the
 * flag so initialize can run again. The address getters pick debug or release values from
 * ShowSetting.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventManager;
import unnamed.InitListener;
import unnamed.ResourceUtils;
import unnamed.ShowSetting;
import unnamed.DestroyedPage;
import unnamed.PausedPage;
import unnamed.ResultPage;
import unnamed.ResumedPage;
import unnamed.StartedPage;
import unnamed.StoppedPage;

/**
 * 平台框架
 * 提供生命周期管理
 * 消息通知
 * <p>
 */
@SuppressWarnings("rawtypes")
public final class Platform extends Module {
    private static final String TAG = "Platform";

    /**
     * 平台单例
     */
    public static final Platform getInstance() {
        // The holder class is only initialized on the first call, so the JVM creates the instance
        // lazily and exactly once.
        return KernelHolder.instance;
    }

    // 单例类
    static class KernelHolder {
        private static final Platform instance = new Platform();

        private KernelHolder() {
        }
    }

    private Platform() {
        // The platform is its own kernel, so modules it extends reach the same context through it.
        this.kernel = this;
    }

    // 当前的上下文
    private Context context;

    /**
     * Only stored and returned here; nothing else in this class reads it.
     */
    private Activity startActivityInstance;// 启动页面实例

    private Context applicationContext;

    public void setStartActivityInstance(Activity instance) {
        startActivityInstance = instance;
    }

    /**
     * 获取启动页面实例
     */
    public Activity getStartActivityInstance(){
        return this.startActivityInstance;
    }

    // 当前的UI线程的上下文
    private Activity topActivity;

    private EventManager eventManager;

    private InitListener initListener;

    /**
     * Set at the start of initialize and cleared by release; while true, further initialize calls
     * do nothing.
     */
    private boolean initialized; // 是否已经初始化

    private ShowSetting showSetting;

    /**
     * The contains checks keep entries unique; the list is not synchronized.
     */
    private List<Activity> activities = new ArrayList<>();

    public void addActivity(Activity a) {
        if (!activities.contains(a)) {
            activities.add(a);
        }
    }

    public void removeActivity(Activity a) {
        if (activities.contains(a)) {
            activities.remove(a);
        }
    }

    public void closeAllActivity() {
        for (Activity a : activities) {
            a.finish();
        }
        activities.clear();
    }

    public ShowSetting getShowSetting() {
        return this.showSetting;
    }


    @Override
    protected void onLoad(Parameter param) {

    }

    @Override
    protected void onDump() {

    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context applicationContext) {
        this.applicationContext = applicationContext;
    }

    public InitListener getInitListener() {
        return initListener;
    }

    /**
     * 释放所有的模块
     */
    public synchronized void release() {
        // 卸载所有指定模块
        if (subModules != null) {
            // Each module's dump runs before the list is dropped. topActivity, showSetting,
            // initListener and applicationContext keep their values after release.
            for (Module module : subModules) {
                module.onDumpInternal();
            }
            subModules.clear();
            subModules = null;
        }
        // 清除框架变量
        this.context = null;
        this.eventManager = null;
        this.initialized = false;
    }

    /**
     * 初始化平台
     * 设置一些参数
     *
     * @param context  上下文
     * @param param    其它参数
     * @param ss       显示设置
     * @param listener 回调监听
     */
    public synchronized void initialize(Context context, Parameter param, ShowSetting ss, InitListener listener) {
        // A second call before release is ignored even with different arguments.
        if (!initialized) {
            initialized = true;
            this.context = context;
            this.showSetting = ss;
            this.initListener = listener;
            // topActivity is seeded only when the context is an Activity; otherwise it waits for a
            // resume or start callback.
            if (this.context instanceof Activity) {
                this.topActivity = (Activity) context;
            }

            // 初始化事件管理器
            this.eventManager = new EventManager();
            // The event manager is added first and MyController second. MyController's onLoad
            // reads showSetting and isDebug from this instance, which is why those fields are
            // assigned above.
            this.extend(eventManager);

            // 初始化默认的模块
            this.extend(new MyController(), param);

            List<Class> modulesList = ss.getModules();
            if (modulesList != null) {
                for(int i = 0; i < modulesList.size(); i++){
                    // The raw list is not type-checked, so each class is created through its
                    // public no-arg constructor. Creation failures are printed and skipped, and
                    // instances that are not Modules are ignored.
                    Class<Module> module = modulesList.get(i);
                    try {
                        Object m = module.newInstance();
                        if(m instanceof Module){
                            this.extend((Module) m);
                        }
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Registration comes last, after every module has been added.
            eventManager.register(context);

        }
    }


    /**
     * 当Activity重获焦点以后调用
     */
    public void onActivityResume(Activity activity) {
        onActivityResume(activity, true);
    }

    /**
     * 当Activity重获焦点以后调用
     */
    public void onActivityResume(Activity activity, boolean isTalkData) {
        Log.e("rgbvrlib","Platform onActivityResume");
        // topActivity is updated before the event is posted, so listeners see the resumed activity
        // as top.
        this.topActivity = activity;
        if (eventManager != null) {
            eventManager.post(new ResumedPage(activity));
        }


        // Analytics failures are caught, including a null showSetting before initialize.
        if (isTalkData) {
            try {
                Log.e("rgbvrlib", activity.getClass().getName());
                TCAgent.onPageStart(activity, activity.getClass().getSimpleName());

                if(showSetting.isTalkingDataGAEnabled()){
                    TalkingDataGA.onResume(activity);
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当Activity失去焦点以后调用
     */
    public void onActivityPause(Activity activity) {
        onActivityPause(activity, true);
    }

    /**
     * 当Activity失去焦点以后调用
     */
    public void onActivityPause(Activity activity, boolean isTalkData) {
        Log.e("rgbvrlib","Platform onActivityPause");
        if (eventManager != null)
            eventManager.post(new PausedPage(activity));

        if (isTalkData) {
            try {
                TCAgent.onPageEnd(activity, activity.getClass().getSimpleName());
                if(showSetting.isTalkingDataGAEnabled()){
                    TalkingDataGA.onPause(activity);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 当Activity销毁以后调用
     */
    public void onActivityDestory(Activity activity) {
        if (eventManager != null)
            eventManager.post(new DestroyedPage(activity));
    }

    /**
     * 当Activity开始显示时调用
     */
    public void onActivityStart(Activity activity) {
        // Starting an activity also makes it top, as resume does.
        this.topActivity = activity;
        if (eventManager != null)
            eventManager.post(new StartedPage(activity));
    }

    /**
     * 当Activity停止显示时调用
     */
    public void onActivityStop(Activity activity) {
        if (eventManager != null)
            eventManager.post(new StoppedPage(activity));
    }

    /**
     * 当Activity关闭以后返回结果时调用
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (eventManager != null)
            eventManager.post(new ResultPage(activity, requestCode, resultCode, data));
    }

    public Context getContext() {
        return context;
    }

    public Activity getTopActivity() {
        return topActivity;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public EventManager getEventManager() {
        return eventManager;
    }

    /**
     * With debug on, the debug server IP is returned; otherwise the release IP.
     */
    public String getServerIp() {
        return showSetting.isDebug() ? showSetting.getDebugServerIp() : showSetting.getReleaseServerIp();
    }

    public String getResourceIp() {
        return showSetting.isDebug() ? showSetting.getDebugResourceIp() : showSetting.getReleaseResourceIp();
    }

    public String getPort() {
        return showSetting.isDebug() ? showSetting.getDebugPort() : showSetting.getReleasePort();
    }

    public String getHostAddress() {
        // Fills the host template using the server IP and port chosen by the debug flag.
        return ResourceUtils.replaceArgs(showSetting.getHostAddressTemplate(), getServerIp(), getPort());
    }

    public boolean isDebug() {
        return showSetting.isDebug();
    }

    public String getResourcesHostAddress() {
        // Resource addresses get an empty port argument.
        return ResourceUtils.replaceArgs(showSetting.getResourcesHostAddressTemplate(), getResourceIp(), "");
    }

    public String getNetPublicKey() {
        return showSetting.isDebug() ? showSetting.getDebugNetPublicKey() : showSetting.getReleaseNetPublicKey();
    }
}

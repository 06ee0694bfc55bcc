/*
 * Sets up the library's shared static state when loaded as a module. On load it reads the app
 * version, channel, language and package name, and chooses the storage user directory. It also
 * loads a saved JSON config into localCache and may override the debug IP from it. It then builds
 * the two network clients, a DeviceInfo wrapped in a fresh BasicData, the optional voice manager,
 * the VrPlugin, the preference store and the push queue, and records whether a wired headset is
 * plugged in. Other classes reach these objects through the public static fields, so they stay
 * null until onLoad has run. onDump releases the image loader and clears part of that state.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.valrotra.lib.config.ServerConfig;
import com.valrotra.lib.model.BasicData;
import com.valrotra.lib.model.DeviceInfo;
import com.valrotra.lib.utils.Utility;

import unnamed.BaseNetworkClient;
import unnamed.NetworkClientFactory;
import unnamed.Preferences;
import unnamed.PushMessageQueue;
import unnamed.SharedPreferenceStore;
import unnamed.ShowSetting;
import unnamed.ViewCallback;
import unnamed.AppLog;
import unnamed.IoUtils;
import unnamed.StorageUtils;
import unnamed.VoiceChannelManager;

public final class MyController extends Module {
    /**
     * Set from the context's package name in onLoad, and used as the user directory when
     * ShowSetting gives none.
     */
    public static String packageName;
    public static int versionCode;
    public static String versionName;
    public static String channelId;
    /**
     * Taken from the "language" parameter, or else the device locale's language code such as "en";
     * it is also stored as DeviceInfo's country code.
     */
    public static String appLanguage;

    /**
     * Both clients are built in onLoad after the config is read, and stay null until then.
     */
    public static BaseNetworkClient jsonClient;
    public static BaseNetworkClient defaultClient;

    public static Preferences preferences;

    @IM
    public static UserCenter userCenter;
    @IM
    public static HCache hcache;
    @IM(ExceptionManagerImpl.class)
    public static IExceptionManager exceptionManager;
    @IM
    public static UIHelper uiHelper;
    @IM
    public static DevicePrivacy devicePrivacy;
    @IM
    public static LocalCache localCache;
    @IM
    public static UserInfoCache userInfoCache;
    @IM
    public static NfcHelper nfcHelper;
    public static VoiceChannelManager voiceRecognition;// 语音判断
    public static DebugManager debugManager;
    /**
     * Created inside a try in onLoad, so it can stay null; onDump unregisters it and clears it.
     */
    public static PushMessageQueue pushHandler;
    // 基本参数类
    public static BasicData baiscData;

    /**
     * A plain static holder: the last controller set replaces any earlier one.
     */
    public static ViewCallback nativeUIController;

    public static void setNativeUIController(ViewCallback updateUIController) {
        MyController.nativeUIController = updateUIController;
    }

    public static ViewCallback getNativeUIController() {
        return MyController.nativeUIController;
    }

    // VR插件
    public static VrPlugin vrPlugin;
    /**
     * Used only for the wired-headset check at the end of onLoad.
     */
    AudioManager audioManager;

    /**
     * Needs kernel's context to be ready. localCache, uiHelper and devicePrivacy are dereferenced
     * here without null checks, so they must already hold instances.
     */
    @Override
    protected void onLoad(Parameter param) {
        // If the package lookup fails, versionName stays null and versionCode stays 0.
        versionName = getVersionName();
        versionCode = getVersionCode();
        channelId = Utility.getChannel(kernel.getContext());
        String language = param.optString("language");
        // isEmpty treats both a missing (null) and an empty language as absent, so the device
        // locale is used.
        if (TextUtils.isEmpty(language)) {
            appLanguage = kernel.getContext().getResources().getConfiguration().locale.getLanguage();
        } else {
            appLanguage = language;
        }

        packageName = kernel.getContext().getPackageName();

        // 应用数据存储目录
        Platform platform = Platform.getInstance();
        ShowSetting showSetting = platform.getShowSetting();
        try{
            // A null or empty directory falls back to packageName, so "" never becomes the
            // directory.
            if(showSetting.getUserDirectory() == null || showSetting.getUserDirectory().equals("")){
                StorageUtils.setUserDirectory(packageName);
            }else{
                StorageUtils.setUserDirectory(showSetting.getUserDirectory());
            }

            // The config is read from a file first; if that gives null or "", a second load path
            // is tried.
            String configString = IoUtils.readObjectFromFile(kernel.getContext(), Constants.VALROTRA_CONFIG_NAME, true);
            if(configString == null || configString.equals("")){
                configString = IoUtils.loadObject(kernel.getContext(), Constants.VALROTRA_CONFIG_NAME, true);
            }
            // The config is parsed only when some text was found. A malformed string throws
            // JSONException, which jumps to the catch and skips the debug-IP step; the user
            // directory is already set by then.
            if(configString != null && !configString.equals("")){
                JSONObject config = JSON.parseObject(configString);
                localCache.loadConfig(config);
            }
            // Runs even when no config text was found, so a ServerConfig that localCache already
            // holds can still supply the debug IP.
            ServerConfig serverConfig = localCache.getServerConfig();
            if(serverConfig != null){
                String debugIp = serverConfig.getDebugIp();
                if(debugIp != null && !debugIp.equals("")){
                    // A non-empty debug IP from the config overrides the one in ShowSetting.
                    showSetting.setDebugIp(debugIp);
                }
            }
        }catch(JSONException e){
            e.printStackTrace();
        }

        if(platform.isDebug()){
            SharedPreferences prefs = kernel.getContext().getSharedPreferences("DEBUG_EXCEPTION_CACHE", Context.MODE_PRIVATE);
            boolean showException = prefs.getBoolean("exception", false);
            // In debug builds a stored exception flag is cleared once per load; the message is
            // shown and then reset to empty.
            if(showException){
                String message = prefs.getString("msg", "");
                uiHelper.showToast(message);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean("exception", false);
                editor.putString("msg", "");
                // commit writes synchronously, so the cleared flag is stored before loading goes
                // on.
                editor.commit();
            }
        }
        defaultClient = NetworkClientFactory.createClient(5);
        jsonClient = NetworkClientFactory.createFallbackClient(5);



        // 设置channelID
        DeviceInfo deviceInfo = new DeviceInfo();
        // DeviceInfo gathers version, channel, language and devicePrivacy's identifiers; it is
        // logged as JSON and stored in the new BasicData.
        deviceInfo.setChannel(channelId);
        deviceInfo.setCountryCode(appLanguage);
        deviceInfo.setDeviceId(devicePrivacy.udid);
        deviceInfo.setVersion(versionName);
        deviceInfo.setVersionCode(versionCode);
        deviceInfo.setModel(devicePrivacy.model);
        deviceInfo.setOsName(devicePrivacy.osName);
        deviceInfo.setOsVersion(devicePrivacy.osVersion);
        Log.i("rgbvrlib", getClass().getSimpleName() + " onLoad " + packageName);
        Log.i("rgbvrlib", getClass().getSimpleName() + " onLoad " + JSON.toJSONString(deviceInfo));
        baiscData = new BasicData();
        baiscData.setDeviceInfo(deviceInfo);
        // The voice manager is built only when ShowSetting enables voice. Catching Throwable means
        // a failing constructor just leaves voiceRecognition null.
        if (platform.getShowSetting().isVoiceEnabled()) {
            try {
                voiceRecognition = new VoiceChannelManager();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        // Created unconditionally before the headset check; NetStateHelper drops network messages
        // while this is null.
        vrPlugin = new VrPlugin();
        // 初始化preference接口
        preferences = new SharedPreferenceStore();

        // If PushMessageQueue's constructor throws, the headset check is skipped and vrPlugin
        // keeps its default headset state.
        try {
            pushHandler = new PushMessageQueue();
            // 检测耳机
            audioManager = (AudioManager) kernel.getContext().getSystemService(Context.AUDIO_SERVICE);
            boolean isHeadsetOn = audioManager.isWiredHeadsetOn();
            Log.e("rgbvrlib", "isHeadsetOn " + isHeadsetOn);
            vrPlugin.setHeadSetPlugConnected(isHeadsetOn);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Creates the store on demand when called before onLoad has set it; onLoad later replaces it
     * with a new instance.
     */
    public static Preferences getPreferences() {
        if (preferences == null) {
            preferences = new SharedPreferenceStore();
        }
        return preferences;
    }

    // 获取版本名
    private String getVersionName() {
        // Returns null when the package lookup throws.
        String versionName = null;
        try {
            versionName = kernel.getContext().getPackageManager()
                    .getPackageInfo(kernel.getContext().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    // 获取版本号
    private int getVersionCode() {
        // Returns 0 when the package lookup throws.
        int versionCode = 0;
        try {
            versionCode = kernel.getContext().getPackageManager()
                    .getPackageInfo(kernel.getContext().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    @Override
    protected void onDump() {
        Log.e("xxoo", "MyController--onDump");
        ImageLoader.getInstance().destroy();
        userCenter = null;
        devicePrivacy = null;
        exceptionManager = null;
        userInfoCache = null;
        // The null check covers a load where creating the push queue failed, or a second dump.
        if (pushHandler != null) {
            pushHandler.unregister();
        }
        pushHandler = null;
    }


    public static void startDownloadService(String url, String tempFileName, String apkName,
                                            String title, String contentContent, boolean isNotification) {
    }

    /**
     * 关闭activity
     */
    public static void requestExitContext() {
        // Uses Platform's stored context, not the top activity. It finishes that context only when
        // it is an Activity; otherwise it just logs a warning.
        if (Platform.getInstance().getContext() == null) {
            AppLog.warn("requestExitContext Failed , context is null.");
        } else {
            if (!(Platform.getInstance().getContext() instanceof Activity)) {
                AppLog.warn("requestExitContext Failed , context is not Activity.");
            } else {
                ((Activity) Platform.getInstance().getContext()).finish();
            }
        }
    }

}

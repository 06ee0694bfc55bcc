/*
 * Gathers device, config, scene, volume, brightness, voice, analytics, push and native-UI calls
 * behind static methods. Each method reads the shared fields of MyController or
 * Platform.getInstance(). Several of them return a default (null, 0 or false) when the shared
 * object they need is not set yet. The analytics wrappers catch Throwable, so a failure inside
 * TalkingData only prints a stack trace and never reaches the caller.
 */
package com.valrotra.lib.modules;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;
import android.util.Log;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.config.VrConfig;
import com.valrotra.lib.model.User;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TDGAAccount;
import com.tendcloud.tenddata.TDGAItem;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.DataModel;
import unnamed.IoUtils;
import unnamed.SimpleLog;
import unnamed.NetworkUtils;
import unnamed.SystemSettingsUtils;

public class VrHelper implements DataModel {
    /**
     * Returns null while no vrPlugin has been set.
     */
    public static String getNextScene() {
        return MyController.vrPlugin == null ? null : MyController.vrPlugin.getNextScene();
    }

    public static void setCurrentScene(String name) {
        if (MyController.vrPlugin != null) {
            MyController.vrPlugin.setCurrentScene(name);
        }
    }

    /**
     * Falls back to 0 when either the local cache or its VrConfig is missing.
     */
    public static int getFov() {
        int fov = 0;
        VrConfig vrConfig = null;
        if (MyController.localCache != null) {
            vrConfig = MyController.localCache.getVrConfig();
        }
        if (vrConfig != null) {
            fov = vrConfig.getFov();
        }
        return fov;
    }

    /**
     * Falls back to false under the same two conditions as getFov.
     */
    public static boolean isGaze() {
        boolean ret = false;
        if (MyController.localCache != null) {
            VrConfig vrConfig = MyController.localCache.getVrConfig();
            if (vrConfig != null) {
                ret = vrConfig.isGaze();
            }
        }
        return ret;
    }

    public static String getMobileModel() {
        return MyController.devicePrivacy.model;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory().getPath();
    }

    public static String getExternalFilesDir() {
        // A trailing separator is appended so a caller can join a file name directly, as in dir +
        // "a.txt".
        return Platform.getInstance().getContext().getExternalFilesDir(null).getPath() + File.separator;
    }


    public static void setAudioValue(int value) {// 设置音量
        SystemSettingsUtils.setMusicVolume(Platform.getInstance().getContext(), value);
    }

    public static int getAudioValue() {// 得到音量
        return SystemSettingsUtils.getMusicVolume(Platform.getInstance().getContext());
    }

    public static int getMaxAudioValue() {// 得到最大音量
        return SystemSettingsUtils.getMaxMusicVolume(Platform.getInstance().getContext());
    }

    public static int getScreenBrightness() {
        return SystemSettingsUtils.getBrightness(Platform.getInstance().getContext());
    }

    public static void setScreenBrightness(int value) {
        SystemSettingsUtils.setWindowBrightness(Platform.getInstance().getContext(), value);
    }

    public static String getDeviceInfoJson() {
        return JSON.toJSONString(MyController.baiscData.getDeviceInfo());
    }

    public static boolean isDebug() {
        return Platform.getInstance().isDebug();
    }

    public static String getServerIp() {
        return Platform.getInstance().getServerIp();
    }

    public static String getPort() {
        return Platform.getInstance().getPort();
    }

    public static String getHostAddress() {
        return Platform.getInstance().getHostAddress();
    }

    /**
     * Spaces become "+" and reserved characters become percent escapes, so "a b&c" turns into
     * "a+b%26c". If the charset error is thrown, the input is returned unchanged.
     */
    public static String URLEncoder(String message){
        try{
            message = URLEncoder.encode(message,"UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return message;
    }
    /**
     * This reverses URLEncoder, so "a+b%26c" becomes "a b&c". A malformed percent sequence throws
     * IllegalArgumentException, which this catch does not handle.
     */
    public static String URLDecoder(String message){
        try{
            message = URLDecoder.decode(message,"UTF-8");
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }
        return message;
    }

    /**
     * 开启语音识别
     *
     * @return Whether starts successfully.
     */
    public static boolean startRecognizer() {
        return MyController.voiceRecognition.startRecognition();
    }

    public static String getVoiceChannel() {
        // The channel is returned as its toString text.
        return MyController.voiceRecognition.getVoiceChannel().toString();
    }

    public static void stopVoiceRecognition() {
        MyController.voiceRecognition.stopRecognition();
    }

    public static void stopListening() {
        MyController.voiceRecognition.stopListening();
    }

    /**
     * The account id is the user id as text, and a null user type counts as NORMAL. An unknown
     * type name makes valueOf throw. A wealth level such as "3" becomes level 3, but a non-numeric
     * level throws after the id, type and name are already set, so only the level is skipped.
     * Every such error is caught and printed.
     */
    public static void SetTDGAAccount(String userJson) {
        try {
            User user = JSON.parseObject(userJson, User.class);
            TDGAAccount tdgaAccount = TDGAAccount.setAccount(String.valueOf(user.getUserId()));
            tdgaAccount.setAccountType(getAccountTypeByUserType(user.getUserType() == null
                    ? User.UserTypeDef.NORMAL : User.UserTypeDef.valueOf(user.getUserType())));
            tdgaAccount.setAccountName(user.getNickName());
            int level = Integer.parseInt(user.getWealthLevel());
            tdgaAccount.setLevel(level);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public static void onPageStart(String name) {
        try {
            // Each TalkingData call is wrapped in a Throwable catch, so errors such as a missing
            // top activity never reach the caller.
            TCAgent.onPageStart(Platform.getInstance().getTopActivity(), name);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void onPageEnd(String name) {
        try {
            TCAgent.onPageEnd(Platform.getInstance().getTopActivity(), name);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void onEvent(String eventId) {
        try {
            TCAgent.onEvent(Platform.getInstance().getTopActivity(), eventId);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void onEvent(String eventId, String label) {
        try {
            TCAgent.onEvent(Platform.getInstance().getTopActivity(), eventId, label);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void onEvent(String eventId, String label, Map<String, String> params) {
        try {
            TCAgent.onEvent(Platform.getInstance().getTopActivity(), eventId, label, params);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The event id is always "2D_EXCEPTION" and the label is the exception's simple class name,
     * for example "NullPointerException". The message is always included, and the device fields
     * are added only when devicePrivacy is set.
     */
    public static void onEvent(Throwable throwable) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("message", throwable.getMessage());
        DevicePrivacy devicePrivacy = MyController.devicePrivacy;
        if (devicePrivacy != null) {
            params.put("appVersion", devicePrivacy.appVersion);
            params.put("model", devicePrivacy.model);
            params.put("osName", devicePrivacy.osName);
            params.put("osVersion", devicePrivacy.osVersion);
            params.put("udid", devicePrivacy.udid);
        }
        onEvent("2D_EXCEPTION", throwable.getClass().getSimpleName(), params);
    }

    public static void onPurchase(String item, int itemNumber, double priceInVirtualCurrency) {
        try {
            // Purchase and use events are sent only while TalkingData GA is enabled in the show
            // setting.
            if (Platform.getInstance().getShowSetting().isTalkingDataGAEnabled()) {
                TDGAItem.onPurchase(item, itemNumber, priceInVirtualCurrency);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static void onUse(String item, int itemNumber) {
        try {
            if (Platform.getInstance().getShowSetting().isTalkingDataGAEnabled()) {
                TDGAItem.onUse(item, itemNumber);
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
    }

    public static boolean isHeadSetPlugConnected() {
        // Returns false while no vrPlugin has been set.
        return MyController.vrPlugin != null && MyController.vrPlugin.isHeadSetPlugConnected();
    }

    /**
     * NORMAL maps to REGISTERED, QQ to QQ, WECHAT to TYPE1 and CHENZIVR to TYPE2. Any other value,
     * including null, maps to ANONYMOUS.
     */
    public static TDGAAccount.AccountType getAccountTypeByUserType(User.UserTypeDef type) {
        if (type == User.UserTypeDef.NORMAL) {
            return TDGAAccount.AccountType.REGISTERED;
        } else if (type == User.UserTypeDef.QQ) {
            return TDGAAccount.AccountType.QQ;
        } else if (type == User.UserTypeDef.WECHAT) {
            return TDGAAccount.AccountType.TYPE1;
        } else if (type == User.UserTypeDef.CHENZIVR) {
            return TDGAAccount.AccountType.TYPE2;
        } else {
            return TDGAAccount.AccountType.ANONYMOUS;
        }

    }

    public static String getNetWorkType() {
        return NetworkUtils.getNetworkType(Platform.getInstance().getTopActivity());
    }

    public static String getGTCid(Context context) {
        // The push client id is logged and then returned as given by PushManager.
        String clientId = PushManager.getInstance().getClientid(context);
        SimpleLog.info("tag", "android getGTCid cid------" + clientId);
        return clientId;
    }


    public static void bindAlias(Context context, String alias) {
        // The binding result is only logged and not returned to the caller.
        boolean isTrue = PushManager.getInstance().bindAlias(context, alias);
        SimpleLog.info("tag", "android bindAlias isTrue------" + isTrue);
    }

    public static void showNativeUI() {
        // Each native-UI call does nothing while nativeUIController is null.
        if(MyController.nativeUIController!=null){
            MyController.nativeUIController.onShow();
        }
    }

    public static void dissMissNativeUI() {
        if(MyController.nativeUIController!=null){
            MyController.nativeUIController.onHide();
        }
    }

    public static void turn2RechargePage(){
        if(MyController.nativeUIController!=null){
            MyController.nativeUIController.openRechargePage();
        }
    }


    public static void showRoomContributionRankList(String roomID){
        if(MyController.nativeUIController!=null){
            MyController.nativeUIController.showRankList(roomID);
        }
    }

    /**
     * 获取外部存储路径
     */
    public static String getSDCardPath() {
        // Returns "" if reading the external storage path throws.
        String path = "";
        try {
            path = Environment.getExternalStorageDirectory().getPath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    public static void saveLogToSDOrContext(String msg) {
        Log.e("saveLogToSDOrContext", msg);
        // The message is logged first and then handed to IoUtils.saveObject, which writes it to
        // Constants.VALROTRA_LOG_FILE using the top activity as context.
        IoUtils.saveObject(Platform.getInstance().getTopActivity(), msg, Constants.VALROTRA_LOG_FILE, false);
    }

    public static void keepScreenOn(final Context context, final boolean on) {
        try {
            // Window flags are changed inside a runnable posted through uiHelper to the main
            // thread. The try covers only the posting step, so a context that is not an Activity
            // fails later inside the runnable, with a ClassCastException.
            MyController.uiHelper.post2MainThread(new Runnable() {
                @Override
                public void run() {
                    if (on) {
                        ((Activity) context).getWindow()
                                .addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    } else {
                        ((Activity) context).getWindow()
                                .clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}

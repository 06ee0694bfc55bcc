/*
 * Static facade over the shared Platform and several SDKs. init passes the context, a new
 * Parameter, the settings and the listener to Platform. It then builds the single ShowPlatform
 * instance holding the settings and payment manager, configures BeeCloud, starts a thread and
 * registers push. The Activity lifecycle methods forward straight to Platform, and pay and
 * submitPayment go through the instance's payment manager. release tears down Platform and clears
 * the instance. TalkingData setup is not part of init; those static methods are called on their
 * own.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.beecloud.BeeCloud;

import com.alibaba.fastjson.JSON;
import com.igexin.sdk.PushManager;
import com.valrotra.lib.model.PayOrderRequest;
import com.valrotra.lib.modules.IProguardFree;
import com.valrotra.lib.modules.IResponse;
import com.valrotra.lib.modules.MyController;
import com.valrotra.lib.modules.Parameter;
import com.valrotra.lib.modules.Platform;
import com.valrotra.lib.pay.IPaymentManager;
import com.tendcloud.tenddata.TCAgent;
import com.tendcloud.tenddata.TalkingDataGA;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * ShowPlatform.
 */
public class ShowPlatform implements IProguardFree {

    /**
     * Set by init and cleared by release; getInstance throws while this is null.
     */
    protected static ShowPlatform instance;

    // 三方库的配置文件
    private ShowSetting config;
    
    // 支付管理器
    protected IPaymentManager paymentManager;

    /**
     * Every instance starts with DefaultPaymentManager; the field is protected, so a subclass can
     * swap it before payments run.
     */
    protected ShowPlatform(ShowSetting config) {
        this.config = config;
        paymentManager = new DefaultPaymentManager();
    }

    /**
     * 初始化 BeeCloud.
     */
    private void initBeeCloud() {
        // Test mode enables the sandbox and uses the test id and secret, otherwise the production
        // pair is used. Any throwable is printed and swallowed, so init continues without payment
        // setup.
        try {
            if (config.isTestMode()) {
                BeeCloud.setSandbox(true);
                BeeCloud.setAppIdAndSecret(config.getBeeCloudTestAppId(), config.getBeeCloudTestAppSecret());
            } else {
                BeeCloud.setAppIdAndSecret(config.getBeeCloudAppId(), config.getBeeCloudAppSecret());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化个推
     */
    private void initPush(Context activity) {
        // Push registration is the last step of init and runs after the instance is assigned.
        PushManager.getInstance().initialize(activity);

    }



    /**
     * 初始化 {@link TCAgent}
     *
     * @param context 应用的主 context
     * @param config 三方库的配置文件
     */
    public static void initTalkingData(Context context, ShowSetting config) {
        Log.i("rgbvrlib", "ShowPlatform initTalkingData " + config.getChannelId());
        String appKey;
        // Test mode picks the test app id, otherwise the production one; the channel id is passed
        // in both cases.
        if (config.isTestMode()) {
            appKey = config.getTalkingDataTestAppId();
        } else {
            appKey = config.getTalkingDataAppId();
        }
        // A null or empty key skips initialization entirely and raises no error.
        if (appKey != null && !appKey.equals("")) {
            try {
                // SDK logging follows test mode, and uncaught-exception reporting is switched on
                // only if init returned normally; any failure is printed and ignored.
                TCAgent.LOG_ON = config.isTestMode();
                TCAgent.init(context, appKey, config.getChannelId());
                TCAgent.setReportUncaughtExceptions(true);
            }
            catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * 初始化 {@link TalkingDataGA}
     *
     * @param context 应用的主 context
     * @param config 三方库的配置文件
     */
    public static void initTalkingDataGA(Context context, ShowSetting config) {
        Log.i("rgbvrlib", "ShowPlatform initTalkingDataGA " + config.getChannelId());
        String appKey;
        if (config.isTestMode()) {
            appKey = config.getTalkingDataGaTestAppId();
        } else {
            appKey = config.getTalkingDataGaAppId();
        }
        if (appKey != null && !appKey.equals("")) {
            try {
                TalkingDataGA.init(context, appKey, config.getChannelId());
                // The settings object records whether GA started: true on success, false after a
                // thrown failure. It is left untouched when the key was null or empty.
                config.setTalkingDataGaInited(true);
            }
            catch (Throwable tr) {
                tr.printStackTrace();
                config.setTalkingDataGaInited(false);
            }
        }
    }


    /**
     * Private gate for pay and submitPayment: before init or after release it throws instead of
     * returning null.
     */
    private static ShowPlatform getInstance() {
        if (instance == null) {
            throw new RuntimeException("ShowPlatform has not init.");
        }
        return instance;
    }

    /**
     * 初始化平台.
     *
     * 包含了两个过程
     *  1> 初始化 {@link Platform}
     *  2> 初始化三方库
     *
     * @param context 应用的主 context
     * @param config 三方库的配置文件
     * @param listener 初始化回调
     */
    public static void init(Context context, ShowSetting config, InitListener listener) {
        Log.i("rgbvrlib", "init " + JSON.toJSONString(config));
        // Platform is initialized before the instance is assigned. If the listener runs during
        // this call, pay and submitPayment would still throw.
        Platform.getInstance().initialize(context, new Parameter(), config, listener);

        // A repeat call replaces the previous instance and reruns every setup step below.
        instance = new ShowPlatform(config);
        instance.initBeeCloud();
        instance.startKeepAlive(true);
        instance.initPush(context);
    }

    /**
     * 释放平台.
     */
    public static void release() {
        // Platform is released before the instance is cleared; afterwards pay and submitPayment
        // throw until init runs again.
        Platform.getInstance().release();
        if(instance != null){
            instance = null ;
        }
    }

    /*----------------- Activity的生命周期事件 -----------------*/

    /**
     * 在 Activity 的 onStart 中调用.
     */
    public static void onStart(Activity activity) {
        Platform.getInstance().onActivityStart(activity);
        // When the VR plugin is present, it is switched out of VR mode each time an activity
        // starts.
        if (MyController.vrPlugin != null) {
            MyController.vrPlugin.setVrMode(false);
        }
    }

    /**
     * 在 Activity 的 onStop 中调用.
     */
    public static void onStop(Activity activity) {
        if (Platform.getInstance() == null) {
            Log.e("ShowPlatform onStop", "Platform.getInstance is null");
        }
        Platform.getInstance().onActivityStop(activity);
    }

    /**
     * 在 Activity 的 onPause 中调用.
     */
    public static void onPause(Activity activity) {
        Platform.getInstance().onActivityPause(activity);
    }

    /**
     * 在 Activity 的 onResume 中调用.
     */
    public static void onResume(Activity activity) {
        Platform.getInstance().onActivityResume(activity);
    }

    /**
     * 在 Activity 的 onPause 中调用.
     */
    public static void onPause(Activity activity, boolean isVirtual) {
        // The isVirtual flag is passed to Platform unchanged.
        Platform.getInstance().onActivityPause(activity, isVirtual);
    }

    /**
     * 在 Activity 的 onResume 中调用.
     */
    public static void onResume(Activity activity, boolean isVirtual) {
        Platform.getInstance().onActivityResume(activity, isVirtual);
    }

    /**
     * 在 Activity 的 onDestory 中调用.
     */
    public static void onDestroy(Activity activity) {
        Platform.getInstance().onActivityDestory(activity);
    }

    /**
     * 在 Activity 的 onActivityResult 中调用.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Platform.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }
    
    // 启动一个后台线程，其 run 方法为空
    protected void startKeepAlive(boolean force) {
        if (force) {
            new Thread() {
                @Override
                public void run() {
                }
            }.start();
        }
    }
    
    /**
     * 付款.
     */
    public static void pay(Activity activity, PayOrderRequest payOrder, IResponse<TaggedText> response) {
        // Throws RuntimeException if init has not run or release has cleared the instance.
        getInstance().paymentManager.pay(activity, payOrder, response);
    }

    /**
     * 提交订单，交给支付管理器处理.
     **/
    public static void submitPayment(PayOrderRequest payOrder) {
        // Like pay, this goes through getInstance and throws when no instance is set.
        getInstance().paymentManager.submitOrder(payOrder);
    }

    /**
     * Reads ShowConfig.xml from assets and copies every attribute of each RunConfig element into a
     * Parameter. Any parse or I/O failure is logged through AppLog and rethrown as
     * RuntimeException.
     */
    private static Parameter readRunConfig(Context context) {
        try {
            // 获取 XMLPullParser 对象
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // 设置输入流，并设置编码方式
            xmlPullParser.setInput(context.getAssets().open("ShowConfig.xml"), "UTF-8");
            
            Parameter runConfig = new Parameter();

            // 读取行为 pullParser.getEventType() 获取状态
            int eventType = xmlPullParser.getEventType();
            // Each pass reads the current event, handles start tags only, then advances with
            // next(); other event types fall through the switch.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                eventType = xmlPullParser.getEventType();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String tag = xmlPullParser.getName();
                        if (tag.equals("RunConfig")) {
                            int count = xmlPullParser.getAttributeCount();
                            for (int i = 0; i < count; i++) {
                                // Attributes are stored by name as raw strings, in document order.
                                runConfig.put(xmlPullParser.getAttributeName(i), xmlPullParser.getAttributeValue(i));
                            }
                        }
                        break;
                }
                xmlPullParser.next();
            }
            return runConfig;
        } catch (Exception e) {
            AppLog.info(e);
            throw new RuntimeException("Cannot init RunConfig from XML.");
        }
    }

}

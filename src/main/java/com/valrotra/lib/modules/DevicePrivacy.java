/*
 * Collects device, network and app details into the public String fields of one module once it is
 * loaded. onLoad passes the kernel's context to init, which reads system services, Build
 * constants, the default locale, network interfaces and a stored client id. udid is an MD5 of
 * imei, androidId and the serial, so it is only computed after those fields are filled.
 * getTotaldevicePrivacy turns every public String field into a map entry through reflection.
 * getSimpledevicePrivacy returns only udid and a connection type it queries again at call time.
 */
package com.valrotra.lib.modules;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.conn.util.InetAddressUtils;

import unnamed.AppLog;
import unnamed.Md5Utils;
import unnamed.SdkConfigStore;

/**
 * 设备信息类
 */
public class DevicePrivacy extends Module implements IProguardFree {
    public String appVersion;
    public String osName;
    public String osVersion;
    public String osLang; // 设备系统语言
    public String ip; // ip地址
    public String mac; // 设备mac
    public String connectionType; // 连接类型
    public String screenResolution;// 设备屏幕高度宽度和密度
    public String simOperator; // SIM卡运营商标示
    public String networkOperator; // 网络运营商标示
    public String brand; // 品牌
    public String manufacturer; // 制造商名称
    public String model; // 设备型号
    public String imei; // 设备IMEI
    public String imsi; // 运营商提供的标示
    public String androidId; // 设备系统提供的标示
    public String deviceSerial; // 设备的串号
    public String country; // 国家
    public String udid; // 由imei、android id和串号的md5组成
    public String getuiClientId; // 个推的ClientId
    private static final String ATTRIBUTION_ID_COLUMN_NAME = "aid";

    @Override
    public String toString() {
        return "DevicePrivacy [appVersion=" + appVersion + ", osName=" + osName + ", osVersion=" + osVersion
            + ", osLang=" + osLang + ", ip=" + ip + ", mac=" + mac + ", connectionType=" + connectionType
            + ", screenResolution=" + screenResolution + ", simOperator=" + simOperator + ", network_operator="
            + networkOperator + ", brand=" + brand + ", manufacturer=" + manufacturer + ", model=" + model + ", imei="
            + imei + ", imsi=" + imsi + ", androidId=" + androidId + ", deviceSerial=" + deviceSerial + ", country="
            + country + ", udid=" + udid + ", getuiClientId=" + getuiClientId + "]";
    }

    /**
     * 简单的PrivacyMap
     */
    public Map<String, String> getSimpledevicePrivacy() {
        // Connection type is queried again here rather than taken from the connectionType field,
        // so the map reflects the network at call time; it relies on Platform.getInstance() having
        // a context.
        Map<String, String> map = new HashMap<>();
        map.put("udid", udid);
        map.put("connection_type", getConnectionType());
        return map;
    }

    /**
     * 复杂的PrivacyMap
     */
    public Map<String, String> getTotaldevicePrivacy() {
        Map<String, String> map = new HashMap<>();
        try {
            // getFields returns only public fields, inherited ones included, so the private
            // ATTRIBUTION_ID_COLUMN_NAME is left out; keys are field names such as "osLang".
            Field fields[] = getClass().getFields();
            for (Field field : fields) {
                Object object = field.get(this);
                // Fields of any other type are skipped, and a null String is stored as "" so that
                // every value in the map is non-null.
                if (field.getType() == String.class) {
                    map.put(field.getName(), object == null ? "" : (String)object);
                }
            }
        } catch (Exception e) {
            AppLog.debug(e);
            AppLog.info("devicePrivacy", "Make devicePrivacyMap Failed.");
        }
        return map;
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        TelephonyManager telephonyManager =
            (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        ConnectivityManager connectMgr =
            (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This is null when there is no active network, which becomes "NO_NETWORK" below.
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager =
            (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // Only densityDpi is read from the filled metrics; height and width come from the display
        // itself.
        windowManager.getDefaultDisplay().getMetrics(dm);

        osName = "Android";
        osVersion = android.os.Build.VERSION.RELEASE;
        osLang = Locale.getDefault().getLanguage();
        ip = getLocalIpAddress();
        mac = wifiManager.getConnectionInfo().getMacAddress();
        connectionType = networkInfo == null ? "NO_NETWORK" : networkInfo.getTypeName();
        // The format is height, width and dpi, for example a 1920 by 1080 screen at 480 dpi gives
        // "1920x1080x480".
        screenResolution =
            windowManager.getDefaultDisplay().getHeight() + "x"
                + windowManager.getDefaultDisplay().getWidth() + "x" + dm.densityDpi;
        simOperator = telephonyManager.getSimOperatorName();
        networkOperator = telephonyManager.getNetworkOperatorName();
        brand = android.os.Build.BRAND;
        manufacturer = android.os.Build.MANUFACTURER;
        model = android.os.Build.MODEL;
        imei = telephonyManager.getDeviceId();
        imsi = telephonyManager.getSubscriberId();
        androidId =
            Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceSerial = android.os.Build.VERSION.SDK_INT >= 9 ? android.os.Build.SERIAL : "NO_SERIAL";
        country = telephonyManager.getSimCountryIso();
        // generateUDID reads imei and androidId, so this line has to stay after they are assigned
        // above.
        udid = generateUDID();
        // A missing or empty stored client id is normalised to "".
        getuiClientId = TextUtils.isEmpty(SdkConfigStore.getString(Constants.KEY_GETUI_CLIENT_ID)) ? "" : SdkConfigStore.getString(Constants.KEY_GETUI_CLIENT_ID);

        // If the package lookup fails, appVersion keeps its previous value (null on the first
        // load); otherwise it has the form versionName_versionCode, for example "1.2.0_12".
        try {
            PackageInfo pinfo =
                context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appVersion = pinfo.versionName + "_" + pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.debug(e);
        }
    }

    private String getConnectionType() {
        ConnectivityManager connectMgr =
            (ConnectivityManager)Platform.getInstance()
                .getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectMgr.getActiveNetworkInfo();
        return networkInfo == null ? "NO_NETWORK" : networkInfo.getTypeName();
    }

    /**
     * Returns the first non-loopback IPv4 address in the order the interfaces are enumerated, so
     * IPv6 addresses are skipped; it falls back to "UNKNOWN_IP" when none is found or the
     * enumeration throws.
     */
    private String getLocalIpAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface
                .getNetworkInterfaces())) {
                for (InetAddress inetAddress : Collections.list(networkInterface.getInetAddresses())) {
                    if (!inetAddress.isLoopbackAddress()) {
                        String ip = inetAddress.getHostAddress();
                        if (InetAddressUtils.isIPv4Address(ip)) {

                            return ip;
                        }
                    }
                }
            }
        } catch (SocketException ex) {

        }
        return "UNKNOWN_IP";
    }

    @SuppressLint("NewApi")
    protected String generateUDID() {
        // String concatenation turns a null imei or androidId into the text "null", so the hash
        // input is still a well-defined string.
        return Md5Utils.md5(imei + androidId
            + (android.os.Build.VERSION.SDK_INT >= 9 ? android.os.Build.SERIAL : "NO_SERIAL"));
    }

    @Override
    protected void onLoad(Parameter parameter) {
        // kernel is assigned in Module.onLoadInternal before onLoad runs, so its context is
        // available here.
        init(kernel.getContext());
    }

    @Override
    protected void onDump() {

    }
}

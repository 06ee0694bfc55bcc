/*
 * Holds configuration values that are set one at a time through setters and read back through
 * getters, with no other logic. Several getters share one field. The debug port, release port and
 * both path getters all return serverPort, and each host getter pair reads a single IP field, so
 * setting one value changes every getter built on it. Every getter from isTestMode onward returns
 * a constant rather than a field, so no setter can change what those getters return. Until set,
 * strings are null and flags are false.
 */
package unnamed;

import java.util.List;

/**
 * Show and SDK settings, filled by InitHelper.getShowSetting() and read through Platform.
 * The debug/normal hosts and the server port feed both URL builders (Platform.getHostAddress()
 * and ApiUrls), so both give the same server.
 */
public class ShowSetting {

    private String clientId;
    private String clientSecret;
    private String accessKeyId;
    private String accessKeySecret;
    /**
     * Read by both getDebugServerIp and getDevShowHost, so those two getters always agree.
     */
    private String debugIp;
    /**
     * Read by both getReleaseServerIp and getShowHost.
     */
    private String normalIp;
    /**
     * Read by both getDebugResourceIp and getDevWebHost.
     */
    private String debugResourceIp;
    /**
     * Read by both getReleaseResourceIp and getWebHost.
     */
    private String normalResourceIp;
    /**
     * Returned by four getters: the debug port, the release port and both show-path getters. The
     * account tests set it to ":1" so that requests find no server.
     */
    private String serverPort;
    private String resourcePort;
    /**
     * Only getHostAddressTemplate returns this; getResourcesHostAddressTemplate reads
     * resourceUrlTemplate.
     */
    private String serverUrlTemplate;
    private String resourceUrlTemplate;
    private String appKey;
    private String appSecret;
    private String serviceKey;
    private String serviceSecret;
    private String wechatAppId;
    private String packageName;
    private boolean pushStreamSupported;
    private boolean pushStreamEnabled;
    /**
     * Backs both isDebug and isDevServer, so there is no separate dev-server flag.
     */
    private boolean debug;
    private String channelId;
    /**
     * The only value behind isTalkingDataGAEnabled; no id getter depends on it.
     */
    private boolean talkingDataGaInited;

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setClientSecret(String clientSecret) {
        this.clientSecret = clientSecret;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setDebugIp(String debugIp) {
        this.debugIp = debugIp;
    }

    public void setNormalIp(String normalIp) {
        this.normalIp = normalIp;
    }

    public void setDebugResourceIp(String debugResourceIp) {
        this.debugResourceIp = debugResourceIp;
    }

    public void setNormalResourceIp(String normalResourceIp) {
        this.normalResourceIp = normalResourceIp;
    }

    public void setServerPort(String serverPort) {
        this.serverPort = serverPort;
    }

    public void setResourcePort(String resourcePort) {
        this.resourcePort = resourcePort;
    }

    public void setServerUrlTemplate(String serverUrlTemplate) {
        this.serverUrlTemplate = serverUrlTemplate;
    }

    public void setResourceUrlTemplate(String resourceUrlTemplate) {
        this.resourceUrlTemplate = resourceUrlTemplate;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setServiceSecret(String serviceSecret) {
        this.serviceSecret = serviceSecret;
    }

    public void setWechatAppId(String wechatAppId) {
        this.wechatAppId = wechatAppId;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setPushStreamSupported(boolean pushStreamSupported) {
        this.pushStreamSupported = pushStreamSupported;
    }

    public void setPushStreamEnabled(boolean pushStreamEnabled) {
        this.pushStreamEnabled = pushStreamEnabled;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setTalkingDataGaInited(boolean talkingDataGaInited) {
        this.talkingDataGaInited = talkingDataGaInited;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isDevServer() {
        return debug;
    }

    public String getDebugServerIp() {
        return debugIp;
    }

    public String getDevShowHost() {
        return debugIp;
    }

    public String getReleaseServerIp() {
        return normalIp;
    }

    public String getShowHost() {
        return normalIp;
    }

    public String getDebugResourceIp() {
        return debugResourceIp;
    }

    public String getDevWebHost() {
        return debugResourceIp;
    }

    public String getReleaseResourceIp() {
        return normalResourceIp;
    }

    public String getWebHost() {
        return normalResourceIp;
    }

    /**
     * The debug and release ports are the same field, so either build mode reaches the same port.
     */
    public String getDebugPort() {
        return serverPort;
    }

    public String getReleasePort() {
        return serverPort;
    }

    /**
     * Despite its name, this returns the server port field, just as getShowPath below does.
     */
    public String getDevShowPath() {
        return serverPort;
    }

    public String getShowPath() {
        return serverPort;
    }

    public String getHostAddressTemplate() {
        return serverUrlTemplate;
    }

    public String getResourcesHostAddressTemplate() {
        return resourceUrlTemplate;
    }

    public String getWechatAppId() {
        return wechatAppId;
    }

    public String getChannelId() {
        return channelId;
    }

    public boolean isTalkingDataGAEnabled() {
        return talkingDataGaInited;
    }

    /**
     * Each getter from here to the end returns a constant. The id, secret, key, directory and
     * module-list getters all return null, so callers must handle null.
     */
    public boolean isTestMode() {
        return false;
    }

    public boolean allowsSingleCoinPurchase() {
        return false;
    }

    public String getTalkingDataAppId() {
        return null;
    }

    public String getTalkingDataTestAppId() {
        return null;
    }

    public String getTalkingDataGaAppId() {
        return null;
    }

    public String getTalkingDataGaTestAppId() {
        return null;
    }

    public String getBeeCloudAppId() {
        return null;
    }

    public String getBeeCloudAppSecret() {
        return null;
    }

    public String getBeeCloudTestAppId() {
        return null;
    }

    public String getBeeCloudTestAppSecret() {
        return null;
    }

    /**
     * Voice and voice recognition are fixed on, and NFC is fixed off.
     */
    public boolean isVoiceEnabled() {
        return true;
    }

    public boolean isVoiceRecognitionEnabled() {
        return true;
    }

    public boolean isNfcEnabled() {
        return false;
    }

    public String getUserDirectory() {
        return null;
    }

    public List<Class> getModules() {
        return null;
    }

    public String getDebugNetPublicKey() {
        return null;
    }

    public String getReleaseNetPublicKey() {
        return null;
    }

    public boolean usePrimaryHost() {
        return true;
    }
}

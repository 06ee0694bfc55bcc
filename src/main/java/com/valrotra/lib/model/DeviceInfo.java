/*
 * Mutable bean for the running app and device: distribution channel, country, device id, version
 * name and number, model and operating system. Each field has a plain getter and setter with no
 * validation. A field left unset stays null, or 0 for versionCode.
 */
package com.valrotra.lib.model;

/**
 * Device description sent with the basic data and handed to Unity as JSON.
 */
public class DeviceInfo {

    private String channel;
    private String countryCode;
    private String deviceId;
    private String version;
    /**
     * The integer version number, kept apart from the display string in version; 0 until set.
     */
    private int versionCode;
    private String model;
    /**
     * osName and osVersion are free strings; no format is enforced.
     */
    private String osName;
    private String osVersion;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }
}

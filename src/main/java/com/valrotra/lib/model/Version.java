/*
 * Bean for the newest app version on offer: display name, numeric code, force-update flag, file
 * checksum and a content text.
 */
package com.valrotra.lib.model;

/**
 * Latest app version; forceUpdate is the string "true" or "false".
 */
public class Version {

    private String version;
    /**
     * 0 when the reply carries no code.
     */
    private int versionCode;
    /**
     * This is a string, not a boolean. Test it with "true".equals(...) or Boolean.parseBoolean,
     * either of which gives false for null.
     */
    private String forceUpdate;
    private String fileMd5;
    private String content;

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

    public String getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}

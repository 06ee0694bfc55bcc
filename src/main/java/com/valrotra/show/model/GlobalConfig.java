/*
 * Holds one set of configuration values in plain fields with getters and setters. These cover
 * contact addresses, two timeouts, two lists of socket host strings and pay-tip text. There are
 * also view angles, gear and petal numbers, three page links, a loading flag and a
 * string-to-string map. Nothing is checked or derived here, so every value is exactly what was
 * set, and missing values stay at their defaults.
 */
package com.valrotra.show.model;

import java.util.List;
import java.util.Map;

public class GlobalConfig {

    /**
     * The contact fields come in email and QQ pairs for several roles, all stored as plain strings
     * with no format check.
     */
    private String bdEmail;
    private String bdQQ;
    private String marketEmail;
    private String marketQQ;
    private String anchorEmail;
    private String anchorQQ;
    /**
     * Both timeouts are stored as plain ints with no unit fixed in this class; unset, they are 0.
     */
    private int httpTimeout;
    private int playerTimeout;
    /**
     * Each list holds host entries as strings. The getters return the stored lists themselves, and
     * an unset list is null.
     */
    private List<String> dbWsIps;
    private List<String> nbWsIps;
    private String busiMail;
    private String busiQq;
    private String techMail;
    private String techQq;
    /**
     * payTip is a single string, while showPayTip is a list of strings; the two are set
     * independently.
     */
    private String payTip;
    private List<String> showPayTip;
    /**
     * hFov and vFov are ints, so fractional angles are not kept.
     */
    private int hFov;
    private int vFov;
    private int gearMax;
    private int petal;

    /**
     * The help, terms and privacy links are stored as strings and are not validated.
     */
    private String helpUrl;
    private String termsUrl;
    private String privacyUrl;
    /**
     * It defaults to false, so leaving it unset reads as not showing.
     */
    private boolean showLoading;

    /**
     * Maps string keys to string values; it is null until set.
     */
    private Map<String,String> jump2Store;

    public boolean isShowLoading() {
        return showLoading;
    }

    public void setShowLoading(boolean showLoading) {
        this.showLoading = showLoading;
    }

    public String getBdEmail() {
        return bdEmail;
    }

    public void setBdEmail(String bdEmail) {
        this.bdEmail = bdEmail;
    }

    public String getBdQQ() {
        return bdQQ;
    }

    public void setBdQQ(String bdQQ) {
        this.bdQQ = bdQQ;
    }

    public String getMarketEmail() {
        return marketEmail;
    }

    public void setMarketEmail(String marketEmail) {
        this.marketEmail = marketEmail;
    }

    public String getMarketQQ() {
        return marketQQ;
    }

    public void setMarketQQ(String marketQQ) {
        this.marketQQ = marketQQ;
    }

    public String getAnchorEmail() {
        return anchorEmail;
    }

    public void setAnchorEmail(String anchorEmail) {
        this.anchorEmail = anchorEmail;
    }

    public String getAnchorQQ() {
        return anchorQQ;
    }

    public void setAnchorQQ(String anchorQQ) {
        this.anchorQQ = anchorQQ;
    }

    public int getHttpTimeout() {
        return httpTimeout;
    }

    public void setHttpTimeout(int httpTimeout) {
        this.httpTimeout = httpTimeout;
    }

    public int getPlayerTimeout() {
        return playerTimeout;
    }

    public void setPlayerTimeout(int playerTimeout) {
        this.playerTimeout = playerTimeout;
    }

    public List<String> getDbWsIps() {
        return dbWsIps;
    }

    public void setDbWsIps(List<String> dbWsIps) {
        this.dbWsIps = dbWsIps;
    }

    public List<String> getNbWsIps() {
        return nbWsIps;
    }

    public void setNbWsIps(List<String> nbWsIps) {
        this.nbWsIps = nbWsIps;
    }

    public String getBusiMail() {
        return busiMail;
    }

    public void setBusiMail(String busiMail) {
        this.busiMail = busiMail;
    }

    public String getBusiQq() {
        return busiQq;
    }

    public void setBusiQq(String busiQq) {
        this.busiQq = busiQq;
    }

    public String getTechMail() {
        return techMail;
    }

    public void setTechMail(String techMail) {
        this.techMail = techMail;
    }

    public String getTechQq() {
        return techQq;
    }

    public void setTechQq(String techQq) {
        this.techQq = techQq;
    }

    public String getPayTip() {
        return payTip;
    }

    public void setPayTip(String payTip) {
        this.payTip = payTip;
    }

    public List<String> getShowPayTip() {
        return showPayTip;
    }

    public void setShowPayTip(List<String> showPayTip) {
        this.showPayTip = showPayTip;
    }

    /**
     * The lowercase letter after get/set is kept on purpose. JavaBean rules derive the property
     * "hFov" from gethFov. A getter named getHFov would derive "HFov", since its first two letters
     * are capitals, and would stop matching the field.
     */
    public int gethFov() {
        return hFov;
    }

    public void sethFov(int hFov) {
        this.hFov = hFov;
    }

    /**
     * The lowercase v follows the same JavaBean naming rule as gethFov.
     */
    public int getvFov() {
        return vFov;
    }

    public void setvFov(int vFov) {
        this.vFov = vFov;
    }

    public int getGearMax() {
        return gearMax;
    }

    public void setGearMax(int gearMax) {
        this.gearMax = gearMax;
    }

    public int getPetal() {
        return petal;
    }

    public void setPetal(int petal) {
        this.petal = petal;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public String getTermsUrl() {
        return termsUrl;
    }

    public void setTermsUrl(String termsUrl) {
        this.termsUrl = termsUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }

    public void setPrivacyUrl(String privacyUrl) {
        this.privacyUrl = privacyUrl;
    }

    public Map<String, String> getJump2Store() {
        return jump2Store;
    }

    public void setJump2Store(Map<String, String> jump2Store) {
        this.jump2Store = jump2Store;
    }
}

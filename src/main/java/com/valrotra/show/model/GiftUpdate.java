/*
 * Describes one gift entry: its id, name, price, unit, status and version. It also holds resource
 * fields for effects: a URL, a total time, an audio map, a sprite name, a count-trigger setting
 * and 2D position and scale. Each field has a plain getter and setter, and boolean getters use the
 * is prefix. A bean-style JSON parser can therefore fill it by the names the accessors imply.
 */
package com.valrotra.show.model;

import java.util.Map;

public class GiftUpdate {

    /**
     * giftId, price, status and version are int; any that are unset read as 0.
     */
    private int giftId;
    private String giftName;
    private int price;
    private String giftUnit;
    private int status;
    private boolean hasEffect;
    /**
     * This version is per gift and is separate from the version fields on the containing update
     * data.
     */
    private int version;
    private String url;
    /**
     * totalTime is a double, so fractional values survive parsing.
     */
    private double totalTime;
    /**
     * Maps string keys to string values. It stays null unless set, so callers must check before
     * looking up a key.
     */
    private Map<String,String> audioDic;
    private String spriteName;

    /**
     * triggerEffectCount pairs with the hasCountTriggerEffect flag. The count is kept even when
     * the flag is false, and it defaults to 0.
     */
    private int triggerEffectCount;
    private boolean hasCountTriggerEffect;

    /**
     * position2d is kept as one String, not as separate coordinates; any splitting happens outside
     * this class.
     */
    private String position2d;
    private double scale2d;
    /**
     * The 2D flag is kept apart from hasEffect, so the two can differ.
     */
    private boolean has2dEffect;

    public int getGiftId() {
        return giftId;
    }

    public void setGiftId(int giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        this.giftUnit = giftUnit;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Under JavaBean naming, the is-prefixed getter makes the property name "hasEffect". Renaming
     * this getter changes the name a bean-based parser maps.
     */
    public boolean isHasEffect() {
        return hasEffect;
    }

    public void setHasEffect(boolean hasEffect) {
        this.hasEffect = hasEffect;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public double getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(double totalTime) {
        this.totalTime = totalTime;
    }

    /**
     * Returns the stored map itself, so changes a caller makes through it change this object.
     */
    public Map<String, String> getAudioDic() {
        return audioDic;
    }

    public void setAudioDic(Map<String, String> audioDic) {
        this.audioDic = audioDic;
    }

    public String getSpriteName() {
        return spriteName;
    }

    public void setSpriteName(String spriteName) {
        this.spriteName = spriteName;
    }

    public int getTriggerEffectCount() {
        return triggerEffectCount;
    }

    public void setTriggerEffectCount(int triggerEffectCount) {
        this.triggerEffectCount = triggerEffectCount;
    }

    public boolean isHasCountTriggerEffect() {
        return hasCountTriggerEffect;
    }

    public void setHasCountTriggerEffect(boolean hasCountTriggerEffect) {
        this.hasCountTriggerEffect = hasCountTriggerEffect;
    }

    public String getPosition2d() {
        return position2d;
    }

    public void setPosition2d(String position2d) {
        this.position2d = position2d;
    }

    public double getScale2d() {
        return scale2d;
    }

    public void setScale2d(double scale2d) {
        this.scale2d = scale2d;
    }

    public boolean isHas2dEffect() {
        return has2dEffect;
    }

    public void setHas2dEffect(boolean has2dEffect) {
        this.has2dEffect = has2dEffect;
    }
}

/*
 * Data holder for one gift record: who (nick name, avatar), what (gift name, picture URL, unit),
 * how many, and when. It has only getters and setters, and createTime stays a String, so no date
 * parsing happens here.
 */
package com.valrotra.show.model;

public class SendGiftRecord {

    private String createTime;
    private String giftUrl;
    private String nickName;
    /**
     * Count of gifts; an unset record reads 0, and the value is limited to int range.
     */
    private int giftNumber;
    private String giftUnit;
    private String giftName;
    private String avatar;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getGiftNumber() {
        return giftNumber;
    }

    public void setGiftNumber(int giftNumber) {
        this.giftNumber = giftNumber;
    }

    public String getGiftUnit() {
        return giftUnit;
    }

    public void setGiftUnit(String giftUnit) {
        this.giftUnit = giftUnit;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}

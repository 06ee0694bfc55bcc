/*
 * Mutable bean for the logged-in account: ids, names, picture, password, login type, bound phone,
 * the balances (wealth, coins, petals), a room id and two unread counters. Every field has a plain
 * accessor pair with no checks. Numbers default to 0 and strings to null until set.
 */
package com.valrotra.lib.model;

/**
 * The logged-in user. userType holds a UserTypeDef name; cellPhone is null while no phone is bound.
 */
public class User {

    /**
     * userType stores one of these names as a plain string. Read it back with UserTypeDef.valueOf,
     * which throws IllegalArgumentException for any other text and NullPointerException for null.
     */
    public enum UserTypeDef {
        NORMAL, QQ, WECHAT, CHENZIVR, GUEST
    }

    /**
     * This is a long, while UserConfig keeps userId as a string, so moving a value between them
     * needs a conversion such as Long.parseLong.
     */
    private long userId;
    private String uuid;
    private String userName;
    private String nickName;
    private String pic;
    private String password;
    /**
     * Kept as a String, so any text can be stored, including a name outside UserTypeDef.
     */
    private String userType;
    private String cellPhone;
    private String wealthLevel;
    private long needWealth;
    private long remainCoins;
    private long petalNumber;
    /**
     * 0 until set.
     */
    private long roomId;
    /**
     * The unread counts default to 0; the setters accept any int.
     */
    private int messageUnReadCount;
    private int taskUnreadCount;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getWealthLevel() {
        return wealthLevel;
    }

    public void setWealthLevel(String wealthLevel) {
        this.wealthLevel = wealthLevel;
    }

    public long getNeedWealth() {
        return needWealth;
    }

    public void setNeedWealth(long needWealth) {
        this.needWealth = needWealth;
    }

    public long getRemainCoins() {
        return remainCoins;
    }

    public void setRemainCoins(long remainCoins) {
        this.remainCoins = remainCoins;
    }

    public long getPetalNumber() {
        return petalNumber;
    }

    public void setPetalNumber(long petalNumber) {
        this.petalNumber = petalNumber;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public int getMessageUnReadCount() {
        return messageUnReadCount;
    }

    public void setMessageUnReadCount(int messageUnReadCount) {
        this.messageUnReadCount = messageUnReadCount;
    }

    public int getTaskUnreadCount() {
        return taskUnreadCount;
    }

    public void setTaskUnreadCount(int taskUnreadCount) {
        this.taskUnreadCount = taskUnreadCount;
    }
}

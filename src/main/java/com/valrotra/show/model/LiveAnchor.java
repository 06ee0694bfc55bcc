/*
 * Describes one live entry: user and room ids, follower and online counts, display text and
 * images, and time strings. It also holds an int free marker, three boolean flags, a password
 * flag, a local file path and a status int. Two fields start at values other than the Java
 * defaults. A parser that calls only the setters for keys present therefore leaves password set to
 * true and status at -1.
 */
package com.valrotra.show.model;

public class LiveAnchor {

    /**
     * userId, followerNumber and roomId are long; onlineUsers is int, and each reads as 0 when
     * unset.
     */
    private long userId;
    private long followerNumber;
    private String publicNotice;
    private String avatar;
    private String picPath;
    private String nickName;
    private String level;
    /**
     * liveTime and duringTime are kept as strings, so no time arithmetic is done on them here.
     */
    private String liveTime;
    private int onlineUsers;
    private long roomId;
    private String duringTime;
    /**
     * isFree is an int, not a boolean, so callers compare it with a number.
     */
    private int isFree;
    /**
     * These three flags are fields named with an is prefix, and their getters are getIsFake,
     * getIsCustomer and getIsStream. JavaBean naming then gives the properties "isFake",
     * "isCustomer" and "isStream".
     */
    private boolean isFake;
    private boolean isCustomer;
    private boolean isStream;



    /**
     * Starts as true, so an entry is treated as having a password unless a setter clears it.
     */
    private boolean havePassWord = true;
    /**
     * localFilePath has no default and stays null until something sets it.
     */
    private String localFilePath;
    /**
     * Starts at -1 rather than 0, so it can be told apart from a real 0 that was set.
     */
    private int secretGradenStatus = -1;


    public boolean isHavePassWord() {
        return havePassWord;
    }

    public void setHavePassWord(boolean havePassWord) {
        this.havePassWord = havePassWord;
    }

    public int getSecretGradenStatus() {
        return secretGradenStatus;
    }

    public void setSecretGradenStatus(int secretGradenStatus) {
        this.secretGradenStatus = secretGradenStatus;
    }

    public String getLocalFilePath() {
        return localFilePath;
    }

    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getFollowerNumber() {
        return followerNumber;
    }

    public void setFollowerNumber(long followerNumber) {
        this.followerNumber = followerNumber;
    }

    public String getPublicNotice() {
        return publicNotice;
    }

    public void setPublicNotice(String publicNotice) {
        this.publicNotice = publicNotice;
    }

    public String getLiveTime() {
        return liveTime;
    }

    public void setLiveTime(String liveTime) {
        this.liveTime = liveTime;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getOnlineUsers() {
        return onlineUsers;
    }

    public void setOnlineUsers(int onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getDuringTime() {
        return duringTime;
    }

    public void setDuringTime(String duringTime) {
        this.duringTime = duringTime;
    }

    public boolean getIsFake() {
        return isFake;
    }

    public void setIsFake(boolean isFake) {
        this.isFake = isFake;
    }

    public boolean getIsCustomer() {
        return isCustomer;
    }

    public void setIsCustomer(boolean isCustomer) {
        this.isCustomer = isCustomer;
    }

    public boolean getIsStream() {
        return isStream;
    }

    /**
     * The parameter is named stream, but it still assigns the isStream field read by getIsStream.
     */
    public void setIsStream(boolean stream) {
        isStream = stream;
    }
}

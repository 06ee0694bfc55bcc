/*
 * A bean for a room's SecretGraden state that extends RoomMessage, so it also carries op, status
 * and both time fields. Its own fields are plain values with one-line accessors and no checks. A
 * Room holds one of these through setSecretGraden, and nothing links the two objects beyond that
 * reference.
 */
package com.valrotra.show.model;

/**
 * <P>
 * 密放的model
 */
public class SecretGradenInfo extends RoomMessage {

    /**
     * Independent of Room.roomId: attaching this object to a Room neither copies nor compares the
     * id, so the two values can differ.
     */
    private long roomId;

    private long toUserId;

    /**
     * 密放状态
     */
    private int secretGradenStatus;

    /**
     * 最低价格
     */
    private long maxCoin;

    /**
     * 当前物品价格，主播已使用的云币
     */
    private long currentAmount;

    /**
     * 用户观看状态
     * <p/>
     * //1 没有密放在直播，2密放直播中，3开始密放，4充值，5我的密放
     */
    private int userWatchStatus;

    /**
     * 用户最少的云币
     */
    private long userMinCoin;

    /**
     * 结束时间
     */
    private String endTime;

    /**
     * 开始时间
     */
    private String beginTime;


    public void setRoomId(long roomId) {
        this.roomId = roomId;

    }

    public long getRoomId() {
        return roomId;
    }

    public void setToUserId(long toUserId) {
        this.toUserId = toUserId;
    }

    public long getToUserId() {
        return toUserId;
    }

    public void setSecretGradenStatus(int secretGradenStatus) {
        this.secretGradenStatus = secretGradenStatus;
    }

    public int getSecretGradenStatus() {
        return secretGradenStatus;
    }

    /**
     * Coin amounts in this class are long, while Room.cost is an int, so large values read from
     * here may not fit if they are copied into Room.
     */
    public void setMaxCoin(long maxCoin) {
        this.maxCoin = maxCoin;
    }

    public long getMaxCoin() {
        return maxCoin;
    }

    public void setCurrentAmount(long currentAmount) {
        this.currentAmount = currentAmount;
    }

    public long getCurrentAmount() {

        return currentAmount;
    }

    /**
     * Stored as given; nothing restricts the value to the five listed codes, and an object whose
     * status was never set returns 0.
     */
    public void setUserWatchStatus(int userWatchStatus) {
        this.userWatchStatus = userWatchStatus;
    }

    public int getUserWatchStatus() {
        return userWatchStatus;
    }

    public void setUserMinCoin(long userMinCoin) {
        this.userMinCoin = userMinCoin;
    }

    public long getUserMinCoin() {
        return userMinCoin;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getEndTime() {
        return endTime;
    }

    /**
     * The begin and end times are unparsed strings, separate from the inherited dateTime, so
     * nothing here checks that begin comes before end.
     */
    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public String getBeginTime() {
        return beginTime;
    }

}

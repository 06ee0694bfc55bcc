/*
 * Holds the data for one followed entry: ids, follow start and end times, the user's name,
 * picture, notice, level and two counts. Each value sits in a private field with a public getter
 * and setter, the shape a bean-style JSON parser fills by property name.
 */
package com.valrotra.show.model;

public class DynamicFollow {

    /**
     * The ids, times and counts are long, so values beyond the int range fit. Any of them left
     * unset reads as 0.
     */
    private long highlightsId;
    private long roomId;
    /**
     * The start and end times are raw long values; no unit or conversion is applied here.
     */
    private long followStartTime;
    private long followEndTime;
    /**
     * The string fields stay null when unset, so callers showing them must allow for null.
     */
    private String nickName;
    private long userId;
    private String pic;
    private long followerNumber;
    private String publicNotice;
    /**
     * level is kept as a String, unlike the numeric counts, so it is shown as given rather than
     * compared as a number.
     */
    private String level;
    /**
     * Unset, it reads as 0, the same as a true zero.
     */
    private long receivePollen;

    public long getHighlightsId() {
        return highlightsId;
    }

    public void setHighlightsId(long highlightsId) {
        this.highlightsId = highlightsId;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getFollowStartTime() {
        return followStartTime;
    }

    public void setFollowStartTime(long followStartTime) {
        this.followStartTime = followStartTime;
    }

    public long getFollowEndTime() {
        return followEndTime;
    }

    public void setFollowEndTime(long followEndTime) {
        this.followEndTime = followEndTime;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public long getReceivePollen() {
        return receivePollen;
    }

    public void setReceivePollen(long receivePollen) {
        this.receivePollen = receivePollen;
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
}

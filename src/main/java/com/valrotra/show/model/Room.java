/*
 * Holds the state of one live room as a plain mutable bean. It covers room identity and the
 * password flag, chat and ranking settings, the owner's profile and levels, stream URLs and video
 * geometry, pricing and counters. Every getter and setter only reads or assigns its field, with no
 * validation, so any value passed in is kept as given, including null references, negative numbers
 * and out-of-range codes. A SecretGradenInfo and a list of DynamicFollow items are attached by
 * reference. toString is the only method that does more than a single return or assignment; it
 * renders most fields on one line.
 */
package com.valrotra.show.model;

import java.util.List;

/**
 * <p>
 * 房间model
 *
 */

public class Room {

    /**
     * Primitive long, so a Room whose id was never set reads as 0 rather than null; nothing here
     * rejects 0 or negative ids.
     */
    private long roomId;

    /**
     * Starts false and changes only through setHavePassWord; the is-prefixed getter follows the
     * JavaBeans boolean convention, so bean tools see a property named havePassWord.
     */
    private boolean havePassWord;

    /**
     * The only field with an initializer, so a new Room reports "hw" until setDecodeMethod is
     * called.
     */
    private String decodeMethod = "hw";

    /**
     * 贡献值
     */
    private int contribution;

    /**
     * 角色
     */
    private int role;

    /**
     * 观众主播等级
     */
    private int audienceAnchorLevel;

    /**
     * 观众的富豪等级
     */
    private int audienceFortuneLevel;

    /**
     * 公屏公告
     */
    private String publicChatNotice;

    /**
     * 私屏公告
     */
    private String privateChatNotice;


    /**
     * 发言权限
     */
    private int chatAuthority;

    /**
     * 禁止发图等级
     */
    private int chatPicSet;

    /**
     * 粉丝排行可见范围
     */
    private int fansRankSet;

    /**
     * 本场贡献排行可见范围
     */
    private int audienceRankSet;

    /**
     * 开播类型
     */
    private int openType;

    /**
     * 房间头像前缀dir
     */
    private String roomAvatarDir;

    /**
     * 直播状态
     */
    private int liveStatus;

    /**
     * 最近一场直播开播时间
     */
    private String startTime;


    /**
     * 房主用户Id
     */
    private long roomOwnerUserId;

    /**
     * 房主用户名称
     */
    private String roomOwnerUserName;

    /**
     * 房主昵称
     */
    private String roomOwnerNickName;

    /**
     * 房主头像
     */
    private String roomOwnerPic;

    /**
     * 房主的主播等级
     */
    private int roomOwnerAnchorLevel;

    /**
     * 房主的富豪等级
     */
    private int roomOwnerFortuneLevel;

    /**
     * 轮询时长(需要主播等级)
     */
    private int needAnchor;

    /**
     * 轮询时长(需要富豪等级)
     */
     private int needFortune;

    /**
     * 播放的流
     */
    private String streamUrl;


    /**
     * 单路流url
     */
    private String singleStreamUrl;

    /**
     * 视频宽度
     */
    private int width;

    /**
     * 视频高度
     */
    private int height;

    /**
     * 水平
     */
    private int hfov;

    /**
     * 垂直
     */
    private int vfov;

    /**
     * 直播类型
     * 1	2D普通全屏
     * 2	2D普通小窗
     * 3	2D魔镜
     * 4	2D 180° 左右结构
     * 5	2D 360° 左右结构
     * 6	3D 180° 左右结构
     * 7	3D 180° 上下结构
     * 8	3D 360° 左右结构
     * 9	3D 360° 上下结构
     */
    private int leftRight;

    /**
     * 云币
     */
    private int cost;

    /**
     * 是否免费
     */
    private int isFree;


    /**
     * Declared long while the other counters such as contribution, followerNumber and onlineUsers
     * are int, so it can hold totals above 2,147,483,647.
     */
    private long receivePollen;

    /**
     * Stores the passed reference itself rather than a copy, so later changes made through that
     * SecretGradenInfo object are visible from this Room; passing null detaches it.
     */
    public void setSecretGraden(SecretGradenInfo secretGradenInfo){
        this.secretGraden = secretGradenInfo;
    }

    /**
     * Returns null until setSecretGraden has been given an object, so callers must check before
     * reading its fields.
     */
    public SecretGradenInfo getSecretGraden(){
        return this.secretGraden;
    }

    /**
     * Declared after its accessors, which Java allows because field order only matters for
     * initializers and this field has none; toString does not print it.
     */
    private SecretGradenInfo secretGraden;
    /**
     * 动态列表
     */
    private List<DynamicFollow> dynamicFollowData;

    /**
     * 是否正在直播
     */
    private boolean isStream;

    /**
     * 粉丝数
     */
    private int followerNumber;

    /**
     * 在线人数
     */
    private int onlineUsers;

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public boolean isHavePassWord() {
        return havePassWord;
    }

    public void setHavePassWord(boolean havePassWord) {
        this.havePassWord = havePassWord;
    }

    public String getDecodeMethod() {
        return decodeMethod;
    }

    /**
     * Takes any string without a check, so null or an empty string replaces the "hw" default just
     * like any other value.
     */
    public void setDecodeMethod(String decodeMethod) {
        this.decodeMethod = decodeMethod;
    }

    public int getContribution() {
        return contribution;
    }

    public void setContribution(int contribution) {
        this.contribution = contribution;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getAudienceAnchorLevel() {
        return audienceAnchorLevel;
    }

    public void setAudienceAnchorLevel(int audienceAnchorLevel) {
        this.audienceAnchorLevel = audienceAnchorLevel;
    }

    public int getAudienceFortuneLevel() {
        return audienceFortuneLevel;
    }

    public void setAudienceFortuneLevel(int audienceFortuneLevel) {
        this.audienceFortuneLevel = audienceFortuneLevel;
    }

    public String getPublicChatNotice() {
        return publicChatNotice;
    }

    public void setPublicChatNotice(String publicChatNotice) {
        this.publicChatNotice = publicChatNotice;
    }

    public String getPrivateChatNotice() {
        return privateChatNotice;
    }

    public void setPrivateChatNotice(String privateChatNotice) {
        this.privateChatNotice = privateChatNotice;
    }

    public int getChatAuthority() {
        return chatAuthority;
    }

    public void setChatAuthority(int chatAuthority) {
        this.chatAuthority = chatAuthority;
    }

    public int getChatPicSet() {
        return chatPicSet;
    }

    public void setChatPicSet(int chatPicSet) {
        this.chatPicSet = chatPicSet;
    }

    public int getFansRankSet() {
        return fansRankSet;
    }

    public void setFansRankSet(int fansRankSet) {
        this.fansRankSet = fansRankSet;
    }

    public int getAudienceRankSet() {
        return audienceRankSet;
    }

    public void setAudienceRankSet(int audienceRankSet) {
        this.audienceRankSet = audienceRankSet;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getRoomAvatarDir() {
        return roomAvatarDir;
    }

    public void setRoomAvatarDir(String roomAvatarDir) {
        this.roomAvatarDir = roomAvatarDir;
    }

    public int getLiveStatus() {
        return liveStatus;
    }

    public void setLiveStatus(int liveStatus) {
        this.liveStatus = liveStatus;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * The start time is kept as text and never parsed here, so its format and time zone are
     * whatever the caller supplied.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public long getRoomOwnerUserId() {
        return roomOwnerUserId;
    }

    public void setRoomOwnerUserId(long roomOwnerUserId) {
        this.roomOwnerUserId = roomOwnerUserId;
    }

    public String getRoomOwnerUserName() {
        return roomOwnerUserName;
    }

    public void setRoomOwnerUserName(String roomOwnerUserName) {
        this.roomOwnerUserName = roomOwnerUserName;
    }

    public String getRoomOwnerNickName() {
        return roomOwnerNickName;
    }

    public void setRoomOwnerNickName(String roomOwnerNickName) {
        this.roomOwnerNickName = roomOwnerNickName;
    }

    public String getRoomOwnerPic() {
        return roomOwnerPic;
    }

    public void setRoomOwnerPic(String roomOwnerPic) {
        this.roomOwnerPic = roomOwnerPic;
    }

    public int getRoomOwnerAnchorLevel() {
        return roomOwnerAnchorLevel;
    }

    public void setRoomOwnerAnchorLevel(int roomOwnerAnchorLevel) {
        this.roomOwnerAnchorLevel = roomOwnerAnchorLevel;
    }

    public int getRoomOwnerFortuneLevel() {
        return roomOwnerFortuneLevel;
    }

    public void setRoomOwnerFortuneLevel(int roomOwnerFortuneLevel) {
        this.roomOwnerFortuneLevel = roomOwnerFortuneLevel;
    }

    public int getNeedAnchor() {
        return needAnchor;
    }

    public void setNeedAnchor(int needAnchor) {
        this.needAnchor = needAnchor;
    }

    public int getNeedFortune() {
        return needFortune;
    }

    public void setNeedFortune(int needFortune) {
        this.needFortune = needFortune;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    /**
     * streamUrl and singleStreamUrl are stored independently: setting one never fills or clears
     * the other, and only streamUrl appears in toString.
     */
    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getSingleStreamUrl() {
        return singleStreamUrl;
    }

    public void setSingleStreamUrl(String singleStreamUrl) {
        this.singleStreamUrl = singleStreamUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHfov() {
        return hfov;
    }

    public void setHfov(int hfov) {
        this.hfov = hfov;
    }

    public int getVfov() {
        return vfov;
    }

    public void setVfov(int vfov) {
        this.vfov = vfov;
    }

    /**
     * Returns the raw code with no range check, so a caller mapping it to one of the nine
     * documented layouts must also handle 0, the value of a never-set field, and any other number.
     */
    public int getLeftRight() {
        return leftRight;
    }

    public void setLeftRight(int leftRight) {
        this.leftRight = leftRight;
    }

    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    /**
     * An int rather than a boolean, so its meaning depends on the numeric codes callers agree on;
     * an unset Room returns 0.
     */
    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public long getReceivePollen() {
        return receivePollen;
    }

    /**
     * Assigned as given; it is the only counter here wide enough for long values, and it appears
     * in toString while cost and isFree do not.
     */
    public void setReceivePollen(long receivePollen) {
        this.receivePollen = receivePollen;
    }

    public List<DynamicFollow> getDynamicFollowData() {
        return dynamicFollowData;
    }

    /**
     * Keeps the caller's list object, so adding or removing items through the caller's reference
     * changes what getDynamicFollowData returns; null is accepted and is also the initial value.
     */
    public void setDynamicFollowData(List<DynamicFollow> dynamicFollowData) {
        this.dynamicFollowData = dynamicFollowData;
    }

    /**
     * Tracked separately from liveStatus: neither setter updates the other, so the two can
     * disagree if only one is set.
     */
    public boolean isStream() {
        return isStream;
    }

    public void setIsStream(boolean isStream) {
        this.isStream = isStream;
    }

    public int getFollowerNumber() {
        return followerNumber;
    }

    /**
     * Like onlineUsers, this is a plain int with 0 as the unset value; nothing here increments it
     * or keeps it non-negative.
     */
    public void setFollowerNumber(int followerNumber) {
        this.followerNumber = followerNumber;
    }

    public int getOnlineUsers() {
        return onlineUsers;
    }

    public void setOnlineUsers(int onlineUsers) {
        this.onlineUsers = onlineUsers;
    }

    /**
     * Builds a single line for logging by string concatenation; null strings print as "null", and
     * dynamicFollowData is printed through its list's own toString, which in turn calls each
     * element's toString.
     */
    @Override
    public String toString() {
        // For example, a Room with only roomId set to 42 prints "Room [roomId=42,
        // havePassWord=false, contribution=0, ..." and ends ", receivePollen=0, decodeMethod=hw,
        // dynamicFollowData=null]". The fields secretGraden, singleStreamUrl, cost, isFree,
        // isStream, followerNumber and onlineUsers are not included.
        return "Room [roomId=" + roomId + ", havePassWord=" + havePassWord + ", contribution=" + contribution
                + ", role=" + role + ", audienceAnchorLevel=" + audienceAnchorLevel + ", audienceFortuneLevel="
                + audienceFortuneLevel + ", publicChatNotice=" + publicChatNotice + ", privateChatNotice="
                + privateChatNotice + ", chatAuthority=" + chatAuthority + ", chatPicSet=" + chatPicSet
                + ", fansRankSet=" + fansRankSet + ", audienceRankSet=" + audienceRankSet + ", openType=" + openType
                + ", roomAvatarDir=" + roomAvatarDir + ", liveStatus=" + liveStatus + ", startTime=" + startTime
                + ", roomOwnerUserId=" + roomOwnerUserId + ", roomOwnerUserName=" + roomOwnerUserName
                + ", roomOwnerNickName=" + roomOwnerNickName + ", roomOwnerPic=" + roomOwnerPic
                + ", roomOwnerAnchorLevel=" + roomOwnerAnchorLevel + ", roomOwnerFortuneLevel=" + roomOwnerFortuneLevel
                + ", needAnchor=" + needAnchor + ", needFortune=" + needFortune + ", streamUrl=" + streamUrl
                + ", width=" + width + ", height=" + height + ", hfov=" + hfov + ", vfov=" + vfov + ", leftRight="
                + leftRight + ", receivePollen=" + receivePollen + ", decodeMethod=" + decodeMethod
                + ", dynamicFollowData=" + dynamicFollowData + "]";
    }

}

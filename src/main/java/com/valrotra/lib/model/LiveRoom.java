/*
 * Mutable bean describing one live room: its id, online count, name, picture path and level, its
 * customer and stream flags, and its duration kept as text.
 */
package com.valrotra.lib.model;

public class LiveRoom {
	private long roomId;//房间号
	private int onlineUsers;//在线人数
	private String nickName;//直播名字
	private String picPath;//直播图片路径
	private String level;//等级
	private boolean isCustomer;//是否客户
	private String duringTime;//时长
	private boolean isStream;//是否是流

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

	/**
	 * Named getIsCustomer rather than isCustomer, so getter-based JSON mappers see the property as
	 * isCustomer; renaming the method changes that key.
	 */
	public boolean getIsCustomer() {
		return isCustomer;
	}

	public void setIsCustomer(boolean isCustomer) {
		this.isCustomer = isCustomer;
	}

	/**
	 * Uses the same getIsX naming as getIsCustomer, giving the property name isStream.
	 */
	public boolean getIsStream() {
		return isStream;
	}

	public void setIsStream(boolean isStream) {
		this.isStream = isStream;
	}

}

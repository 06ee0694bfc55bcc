/*
 * Data model pairing the active user with device information; both references start null and
 * change only through their setters.
 */
package com.valrotra.lib.model;

import unnamed.DataModel;

public class BasicData implements DataModel {

	private User activeUser;
	private DeviceInfo deviceInfo;

	public User getActiveUser() {
		return activeUser;
	}

	public void setActiveUser(User activeUser) {
		this.activeUser = activeUser;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

}

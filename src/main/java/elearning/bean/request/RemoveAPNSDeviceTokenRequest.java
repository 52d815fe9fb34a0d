/*
 * Holds a device token and the numeric device type taken from a DeviceBrand.Brand, for a request
 * that removes that token.
 */
package elearning.bean.request;

import common.DeviceBrand;

public class RemoveAPNSDeviceTokenRequest {
	private String deviceToken;
	private Integer deviceType;

	/**
	 * brand is dereferenced here, so it must not be null; its value field becomes deviceType.
	 */
	public RemoveAPNSDeviceTokenRequest(DeviceBrand.Brand brand, String deviceToken) {
		deviceType = brand.value;
		this.deviceToken = deviceToken;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public Integer getDeviceType() {
		return deviceType;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDeviceType(Integer deviceType) {
		this.deviceType = deviceType;
	}

}

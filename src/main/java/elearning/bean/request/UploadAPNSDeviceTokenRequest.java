/*
 * Holds a device token and a numeric device type for registering that token. The constructor reads
 * the type from the brand's value field, so brand must not be null.
 */
package elearning.bean.request;

import common.DeviceBrand;

public class UploadAPNSDeviceTokenRequest {
	private String deviceToken;
	private Integer deviceType;

	public UploadAPNSDeviceTokenRequest(DeviceBrand.Brand brand, String deviceToken) {
		this.deviceType = brand.value;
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

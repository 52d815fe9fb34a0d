/*
 * Body for creating an anonymous account, prefilled with client type 2 and with the device token
 * that LocalCacheUtils returns when the object is created. Both setters can replace the prefilled
 * values.
 */
package elearning.bean.request;

import elearning.qsxt.utils.LocalCacheUtils;

public class CreateAnonymousRequest {
    private Integer clientType = 2;
    private String deviceToken = LocalCacheUtils.getDeviceToken();

    public Integer getClientType() {
        return clientType;
    }

    public String getDeviceToken() {

        return deviceToken;
    }

    public void setClientType(Integer clientType) {
        this.clientType = clientType;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }
}

/*
 * Builds the body of a conversion event. The caller gives only the action; the client type and
 * device token are fixed when the object is created.
 */
package elearning.bean.request;

import elearning.qsxt.utils.LocalCacheUtils;

public class BIConvertRequest {
    /**
     * Fixed client type code, the same value 2 that CreateAnonymousRequest and DeviceInfo send.
     */
    private static final int CLIENT_TYPE = 2;
    private final String action;
    private final Integer clientType = CLIENT_TYPE;
    /**
     * Read once at construction, so a token cached later does not reach an existing request.
     */
    private final String deviceToken = LocalCacheUtils.getDeviceToken();

    public BIConvertRequest(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public Integer getClientType() {
        return clientType;
    }

    public String getDeviceToken() {
        return deviceToken;
    }
}

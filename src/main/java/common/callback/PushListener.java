/*
 * Receives push tokens, flagged when changed, and each delivered push message.
 */
package common.callback;

import common.DeviceBrand;
import common.dispatch.PushMessage;

/**
 * 推送token注册与消息回调
 */
public interface PushListener {
    void registerToken(String tokenKey, DeviceBrand.Brand brand, boolean isNewDevice);

    void deliverMessage(PushMessage message);
}

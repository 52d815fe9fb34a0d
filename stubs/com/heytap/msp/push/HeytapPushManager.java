// Stand-in for the OPPO (HeyTap) push SDK (HeytapPushManager): no OPPO push service on this device, so
// isSupportPush answers false and there is no registration id; registering reports the failure code.
package com.heytap.msp.push;

import android.content.Context;

import com.heytap.msp.push.callback.ICallBackResultService;

public class HeytapPushManager {
    /** The response code passed back when the device has no OPPO push service. */
    public static final int CODE_NOT_SUPPORTED = -2;

    public static void init(Context context, boolean needLog) {
    }

    public static boolean isSupportPush() {
        return false;
    }

    public static void register(Context context, String appKey, String appSecret, ICallBackResultService callback) {
        if (callback != null) {
            callback.onRegister(CODE_NOT_SUPPORTED, null);
        }
    }

    public static String getRegisterID() {
        return null;
    }

    public static void pausePush() {
    }

    public static void resumePush() {
    }
}

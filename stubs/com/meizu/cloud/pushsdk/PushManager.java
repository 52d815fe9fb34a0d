// Stand-in for the Meizu push SDK (PushManager): no Meizu push service on this device, so registering
// does nothing and there is no push id.
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {
    public static void register(Context context, String appId, String appKey) {
    }

    public static void unRegister(Context context, String appId, String appKey) {
    }

    public static String getPushId(Context context) {
        return null;
    }
}

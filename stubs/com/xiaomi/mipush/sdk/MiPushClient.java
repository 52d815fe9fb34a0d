// Stand-in for the Xiaomi MiPush SDK (MiPushClient): no push service here. Registering gives this install
// a local registration id (kept in the app's preferences), which getRegId then returns.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        if (prefs(context).getString("regId", null) == null) {
            prefs(context).edit().putString("regId", "mi-" + UUID.randomUUID()).apply();
        }
        Logger.log("registerPush " + appId);
    }

    public static String getRegId(Context context) {
        return prefs(context).getString("regId", null);
    }
}

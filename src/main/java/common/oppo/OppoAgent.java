/*
 * Sets up push on OPPO devices through the Heytap SDK. It initialises the SDK and returns false
 * when the device does not support push. Otherwise it registers with the app key and secret read
 * from manifest meta-data, passing an OppoCallback for the results. On Android O and above it also
 * creates a notification channel whose id and name come from meta-data. A package-name lookup
 * failure is logged and yields false.
 */
package common.oppo;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

public class OppoAgent {
    public static boolean init(Application application) {
        com.heytap.msp.push.HeytapPushManager.init(application.getApplicationContext(), false);
        // The support check runs after init, and on unsupported devices nothing is registered and
        // no channel is created.
        if (!com.heytap.msp.push.HeytapPushManager.isSupportPush()) {
            Log.d("OppoAgent", "initFail");
            return false;
        }
        try {
            // The key and secret come from manifest meta-data; without GET_META_DATA metaData is
            // null.
            com.heytap.msp.push.HeytapPushManager.register(
                    application,
                    application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.oppo.push.app_key"),
                    application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.oppo.push.app_secret"),
                    new OppoCallback());
            // Notification channels exist only from API 26, so the channel is created only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.oppo.push.app_channel_id"), application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.oppo.push.app_channel_name"), application);
            }
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("OppoAgent", e.toString());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Creates a channel with default importance. Its only caller reaches it on API 26 and above,
     * where NotificationChannel exists.
     */
    private static void createNotificationChannel(String channelId, String channelName, Application application) {
        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT));
    }
}

/*
 * Reads the Meizu app id and key from the application's manifest meta-data. When both are
 * non-empty it registers with the Meizu push service and returns true; otherwise it returns false.
 */
package common.meizu;

import android.app.Application;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

public class MeizuAgent {
    public static String appId;
    public static String appKey;

    public static boolean register(Application application) {
        boolean res = false;
        try {
            // The first character of the stored id is dropped. A missing meta-data entry or an
            // empty string throws here, and the catch below then leaves the result false.
            appId = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.meizu.appid").substring(1);
            appKey = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.meizu.appkey");
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                PushManager.register(application, appId, appKey);
                res = true;
            }
        } catch (Exception ignored){

        }
        return res;
    }
}

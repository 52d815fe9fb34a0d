/*
 * Registers with Xiaomi push when running in the app's main process and both the app id and key
 * are present in manifest meta-data. It also routes the SDK's own log output to Logcat. The return
 * value tells whether registration was requested, and a package-name lookup failure propagates to
 * the caller instead of being caught.
 */
package common.xiaomi;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class XiaomiAgent {
    public static boolean init(Application application) throws PackageManager.NameNotFoundException {

        Boolean needRegister = false;
        String appId = "";
        String appKey = "";

        // Registration happens only in the main process. In other processes init still installs
        // the logger but returns false.
        if (isMainProcess(application)) {
            // Both values drop their first character. A missing entry or an empty string throws
            // here and, with nothing caught in this method, leaves init before the logger is set.
            appId = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.xiaomi.appid").substring(1);
            appKey = application.getPackageManager().getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("com.xiaomi.appkey").substring(1);
            if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
                needRegister = true;
                MiPushClient.registerPush(application, appId, appKey);
            }
        }

        // 打开Log
        Logger.setLogger(application, new LoggerInterface() {
            @Override
            public void log(String message, Throwable throwable) {
                Log.d("MiPushReceiver",message,throwable);
            }

            @Override
            public void log(String message) {
                Log.d("MiPushReceiver",message);
            }
        });
        if (needRegister) {
            return true;
        }else{
            return false;
        }
    }



    /**
     * True only when a running process entry matches both this process id and the package name,
     * which is the default name of the main process.
     */
    private static boolean isMainProcess(Application application) {
        ActivityManager am = ((ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = application.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }
}

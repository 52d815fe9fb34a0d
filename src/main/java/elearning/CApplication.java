/*
 * Sets up the process-wide services when the app starts and exposes a few static accessors to
 * them. onCreate first stores the application context, which getAppContext, getAppComponent,
 * getMetaInt and isAppForeground all read, so those statics see a null context if called before it
 * runs. It then installs error and crash handlers, registers two broadcast receivers, prepares the
 * FBReader library and its temp directory, and runs the version tasks. After that it starts crash
 * reporting and the other SDKs. Only in the main process does it attach the user-session listener
 * that forwards token changes to the AppInitializer, and two reflective changes to platform
 * behaviour run last.
 */
package elearning;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.obrario.libcommon.download.DownloadPlugins;
import com.obrario.libcommon.download.ErrorPlugin;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.swipeback.SwipeBackUtils;
import com.kf5.sdk.system.init.KF5SDKInitializer;
import com.qiniu.droid.rtc.QNRTCEnv;

import elearning.bean.response.GetUserInfoResponse;
import elearning.disposable.AppInitializer;
import elearning.disposable.ErrorLogger;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.account.AccountStorage;
import elearning.qsxt.common.crash.CrashHandler;
import elearning.qsxt.common.utils.NotificationManager2;
import elearning.qsxt.common.utils.PositionTracker;
import elearning.qsxt.common.user.UserInfoListener;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.user.UserStore;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.t.VersionTaskRunner;

import common.PushUtils;
import io.fabric.sdk.android.Fabric;
import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.android.fbreader.FBReaderMainActivity;
import org.geometerplus.android.fbreader.api.FBReaderIntents;
import org.geometerplus.android.fbreader.config.ConfigShadow;
import org.geometerplus.fbreader.Paths;
import org.geometerplus.zlibrary.ui.android.image.ZLAndroidImageManager;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

@SuppressLint("Registered")
public class CApplication extends Application {
    /**
     * Shared AppInitializer. getAppComponent creates it lazily, but onCreate replaces it with a
     * fresh instance built from this Application, so an instance handed out before onCreate is not
     * the one used afterwards.
     */
    private static AppInitializer appComponent;

    @SuppressLint("StaticFieldLeak")
    private static Context appContext;

    static {
        // Runs when the class loads, before attachBaseContext and onCreate, so the reader library
        // already sees this default package before any of its code runs during startup.
        FBReaderIntents.DEFAULT_PACKAGE = "edu.zalteno.qsxt";
    }

    /**
     * Process-wide key/value store behind getExtra and putExtra. A put with an existing key
     * replaces the value, a missing key reads as null, and the map has no synchronization of its
     * own.
     */
    private final HashMap<String, Object> extras = new HashMap<>();
    /**
     * Reader library instance, also handed to FBReaderMainActivity in onCreate.
     */
    private ZLAndroidLibrary library;

    /**
     * Each try block fails on its own: a missing class, method or field only prints a stack trace
     * and lets startup continue.
     */
    private void disableHiddenApiWarning() {
        try {
            Class<?> clsPackage = Class.forName("android.content.pm.PackageParser$Package");
            Constructor<?> ctorPackage = clsPackage.getDeclaredConstructor(String.class);
            ctorPackage.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            Class<?> clsActThread = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clsActThread.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);

            // currentActivityThread is static, so the receiver is null; it returns this process's
            // ActivityThread, whose flag is set below.
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clsActThread.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Marking the hidden-API warning as already shown keeps the framework from displaying
            // it for this process.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void disableFileUriExposure() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads an int from the application's manifest meta-data under the key named by the
     * META_KEY_CONFIG_ENCRYPT_LEVEL string resource. Bundle.getInt returns 0 when the key is
     * absent. It needs appContext, so it only works after onCreate.
     */
    public static int getMetaInt() throws PackageManager.NameNotFoundException {
        //获取 meta-data info
        ApplicationInfo info = getAppContext().getPackageManager().getApplicationInfo(
                getAppContext().getPackageName(),
                PackageManager.GET_META_DATA);
        return info.metaData.getInt(getAppContext().getString(R.string.META_KEY_CONFIG_ENCRYPT_LEVEL));
    }

    /**
     * Builds an instance only when none exists yet, for example on a call before onCreate; it then
     * uses whatever getAppContext returns at that moment.
     */
    public static AppInitializer getAppComponent() {
        if (appComponent == null) {
            appComponent = new AppInitializer(getAppContext());
        }
        return appComponent;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Records whether the developer option that destroys each activity as soon as it is left is
     * on. The global setting is 1 when enabled and falls back to 0 when unset, so the key is false
     * by default.
     */
    private void reportAlwaysFinish() {
        Crashlytics.setBool("always_finish_activity",
                Settings.Global.getInt(getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0) == 1);
    }

    /**
     * Validates the stored session first, then subscribes to later changes. A new token is pushed
     * into the AppInitializer's authorization and into the notification manager as the user key,
     * and new user info triggers another crash-log report.
     */
    private void initUserSession() {
        UserManager.getInstance().validateSession();
        UserManager.getInstance().addListener(new UserInfoListener() {
            @Override
            public void onTokenChanged(String token) {
                getAppComponent().setAuthorization(token);
                NotificationManager2.getInstance().setUserKey(token);

            }

            @Override
            public void onUserInfoChanged(GetUserInfoResponse userInfo) {
                CrashLogger.report();
            }
        });
    }

    /**
     * True only when a running process named exactly after the package has IMPORTANCE_FOREGROUND.
     * Secondary processes with a ":suffix" name never match, and a missing ActivityManager or
     * process list counts as not foreground.
     */
    public static boolean isAppForeground() {
        ActivityManager am = (ActivityManager) getAppContext().getSystemService(ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        String packageName = getAppContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
        if (procInfos == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo proc : procInfos) {
            if (proc.processName.equals(packageName) && proc.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * Requires both this process's pid and the package name as process name, so the app's
     * secondary processes return false.
     */
    private boolean isMainProcess() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procList = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : procList) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registered at runtime for connectivity broadcasts and not unregistered anywhere in this
     * class, so the receiver stays active for the life of the process.
     */
    private void registerNetReceiver() {
        NetReceiver receiver = new NetReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(receiver, filter);
    }

    public Object getExtra(String key) {
        return extras.get(key);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing MultiDex here, before onCreate, loads the secondary dex files on pre-API-21
        // devices before any class in them is needed; on newer runtimes it does nothing.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because the static accessors read it, and later steps in this method, such
        // as initUserSession through getAppComponent, call them.
        appContext = getApplicationContext();
        // Set before any RxJava work starts, so errors that cannot reach a subscriber, including
        // those sent through Functions.ERROR_CONSUMER, go to ErrorLogger instead of the default
        // handler, which passes them to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler(new ErrorLogger());
        AppState.setApp(this);
        registerNetReceiver();
        registerExceptionReceiver();
        appComponent = new AppInitializer(this);
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.setAppVersion(LocalCacheUtils.getAppVersion());
        // From here on, an uncaught exception on any thread goes to CrashHandler, which has
        // already been given the app version.
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);

        ConfigShadow mShadow = new ConfigShadow(this);
        new ZLAndroidImageManager();
        library = new ZLAndroidLibrary(this);
        FBReaderMainActivity.setMyLibrary(library);
        // Runs when the reader config is connected. If no temp directory is saved yet, it defaults
        // to ".FBReader" under the main book directory, but a non-empty external cache path wins.
        // Example: with an empty option and a cache path of /x/cache, the option becomes /x/cache.
        mShadow.runOnConnect(new Runnable() {
            @Override
            public void run() {
                if ("".equals(Paths.TempDirectoryOption.getValue())) {
                    String tmpDir = Paths.mainBookDirectory() + "/.FBReader";
                    String cngDir = LocalCacheUtils.getExternalCacheDirPath();
                    if (!TextUtils.isEmpty(cngDir)) {
                        tmpDir = cngDir;
                    }
                    Paths.TempDirectoryOption.setValue(tmpDir);
                }
            }
        });
        KF5SDKInitializer.init(getApplicationContext());
        SwipeBackUtils.init();

        // Registers the session-restore and login-rule tasks before runTasks is called, so both
        // are included in the run.
        VersionTaskRunner taskRunner = VersionTaskRunner.create();
        taskRunner.addTask(UserStore.sessionRestorer);
        taskRunner.addTask(AccountStorage.loginRule);
        taskRunner.runTasks();

        // Fabric starts here, ahead of the Crashlytics calls in reportAlwaysFinish and CrashLogger
        // that follow.
        Fabric.with(this, new Crashlytics());

        // 上报「不保留活动」开关状态
        reportAlwaysFinish();
        CrashLogger.report();

        EvaluationHelper.saveRecords();
        // Download errors are sent to the crash log as plain messages.
        DownloadPlugins.getInstance().setErrorPlugin(new ErrorPlugin() {
            @Override
            public void onError(String msg) {
                CrashLogger.logMessage(msg);
            }
        });
        PushUtils.initPush(this);
        AppState.initApp(this);
        //七牛云初始化
        QNRTCEnv.init(getApplicationContext());
        PositionTracker.getInstance().setIndex(0);
        CrashHandler.getInstance().uploadCrashLogs();
        NotificationManager2.getInstance().onCleared();
        // Session validation and the token listener run only in the main process; other processes
        // of the app skip them.
        if (isMainProcess()) {
            initUserSession();
        }
        // These two reflective steps run last, so their failures, which are only printed, cannot
        // stop any earlier initialization.
        disableFileUriExposure();
        disableHiddenApiWarning();
    }

    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }

    /**
     * Listens for the app's EXCEPTION_FABRIC action. A broadcast without extras, or with an empty
     * "exception_name_fabric" string, is dropped; otherwise that string becomes the message of a
     * new Throwable passed to CrashLogger.reportError.
     */
    public void registerExceptionReceiver() {
        BroadcastReceiver exceptionBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getExtras() == null) {
                    return;
                }
                String exceptionMsg = intent.getExtras().getString("exception_name_fabric");
                if (TextUtils.isEmpty(exceptionMsg)) {
                    return;
                }
                CrashLogger.reportError(new Throwable(exceptionMsg));
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("edu.zalteno.qsxt.EXCEPTION_FABRIC");
        registerReceiver(exceptionBroadcastReceiver, filter);
    }
}

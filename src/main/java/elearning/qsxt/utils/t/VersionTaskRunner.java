/*
 * Runs registered VersionTasks once each. A task runs only if its cache range matches the version
 * saved under "versionKey", its app range matches the installed versionCode, and GlobalCache holds
 * no done flag for its class name. The task list is static, so tasks added through any runner
 * instance accumulate, and each runTasks call sees them all.
 */
package elearning.qsxt.utils.t;

import android.content.Context;
import android.content.pm.PackageManager;

import elearning.qsxt.common.AppState;
import elearning.qsxt.utils.cache.GlobalCache;

import java.util.ArrayList;
import java.util.List;

public class VersionTaskRunner
{
    /**
     * Created only by addTask, so at least one task must be added before runTasks iterates it.
     */
    private static List<VersionTask> tasks;

    private VersionTaskRunner() {
    }

    private static int getAppVersionCode() {
        try {
            final Context app = AppState.getApp();
            return AppState.getApp().getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // When the package lookup fails, app ranges are matched against -1.
            return -1;
        }
    }

    private static int getCachedVersion() {
        return GlobalCache.getIntValue("versionKey");
    }

    public static VersionTaskRunner create() {
        return new VersionTaskRunner();
    }

    public VersionTaskRunner addTask(final VersionTask task) {
        if (VersionTaskRunner.tasks == null) {
            VersionTaskRunner.tasks = new ArrayList<VersionTask>();
        }
        VersionTaskRunner.tasks.add(task);
        return this;
    }

    private static boolean isNotDone(final VersionTask task) {
        // The done flag is keyed by fully qualified class name, so two tasks of the same class
        // share one flag.
        return !GlobalCache.getFlag(task.getClass().getName());
    }

    /**
     * Runs the matching tasks not done yet; the app version is saved only when all of them succeed.
     */
    public void runTasks() {
        final int cachedVersion = getCachedVersion();
        final int appVersion = getAppVersionCode();
        boolean allDone = true;
        for (final VersionTask task : VersionTaskRunner.tasks) {
            if (task.cacheVersionRange.matches(cachedVersion) && task.appVersionRange.matches(appVersion) && isNotDone(task)) {
                final boolean run = task.run();
                // Example: A succeeds and B fails, so A is marked done but the version is not
                // saved. On the next run A is skipped and B is retried against the same cached
                // version. Tasks whose ranges do not match leave allDone unchanged.
                allDone &= run;
                if (run) {
                    markDone(task);
                }
            }
        }
        if (allDone) {
            saveVersion(appVersion);
        }
    }

    private static void markDone(final VersionTask task) {
        GlobalCache.setBoolean(task.getClass().getName(), true);
    }

    private static void saveVersion(final int version) {
        GlobalCache.setInt("versionKey", version);
    }
}

/*
 * Checks a remote service for a newer build of the app, keeps the answer in one process-wide
 * instance, and drives downloading and installing the package. checkUpdate sends the installed
 * version code, stores the reply in latestVersion and posts a CheckAppUpdatesEvent; callers then
 * ask hasNewVersion, isForceUpdate and the like. startDownload asks for storage permission, then
 * either installs a file already on disk or starts a download. Its progress callbacks pass through
 * a handler into handleMessage, which updates the notification, deletes or installs the file, and
 * forwards each message to registered listeners. A "do later" choice is kept as a single version
 * code in GlobalCache.
 */
package elearning.qsxt.common.base;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import androidx.core.content.FileProvider;

import com.obrario.libbase.bll.ServiceManager;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import com.obrario.libcommon.permissions.Permission;
import com.obrario.libcommon.permissions.RxPermissions;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.event.EventBus;
import elearning.event.CheckAppUpdatesEvent;
import elearning.qsxt.R;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.u.NotificationHelper;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

/**
 * 应用程序更新
 */

public class AppUpdateManager implements Handler.Callback {
    /**
     * volatile is what makes the double-checked locking in getInstance sound: another thread
     * cannot see a reference to a half-constructed instance.
     */
    private static volatile AppUpdateManager instance;
    // 最新的版本信息
    private CheckAppUpdatesResponse latestVersion;
    /**
     * Time in milliseconds of the last progress notification shown; showNotification drops updates
     * that arrive within 200 ms of it.
     */
    private long lastNotifyTime;
    /**
     * Set when the update check request itself errors and cleared when any response arrives; file
     * download errors never change it.
     */
    private boolean downloadFailed = false;
    /**
     * Guarded by locking on the set itself in addListener, removeListener and notifyListeners.
     */
    private final Set<UpdateListener> listeners = new HashSet<>();
    /*** 下载进度百分比*/
    private int downloadProgress = 0;

    /**
     * Wraps each download callback in a Message and posts it to handler, so all notification, file
     * and listener work runs from handleMessage rather than inside the download callback.
     */
    private final IDownloadIndicator downloadIndicator = new IDownloadIndicator() {
        @Override
        public void onProgressChanged(DownloadIndicator indicator) {
            Message message = new Message();
            message.obj = indicator;
            handler.sendMessage(message);
        }
    };
    /**
     * Dispatches to this object's handleMessage; downloadIndicator reads this field only when a
     * callback fires, after construction, so declaring it later is fine.
     */
    private final WeakHandler handler = new WeakHandler(this);

    private AppUpdateManager() {
    }

    public static AppUpdateManager getInstance() {
        if (instance == null) {
            synchronized (AppUpdateManager.class) {
                if (instance == null) {
                    instance = new AppUpdateManager();
                }
            }
        }
        return instance;
    }

    public void checkUpdate() {
        // A null request means the version code could not be read; then nothing is sent and no
        // event is posted.
        CheckAppUpdatesRequest request = buildCheckRequest();
        if (request != null) {
            ServiceManager.getService(ElearningRemoteApi.class)
                    .checkAppUpdates(request)
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                    .subscribe(new Consumer<Response<JsonResult<CheckAppUpdatesResponse>>>() {
                        @Override
                        public void accept(Response<JsonResult<CheckAppUpdatesResponse>> jsonResultResponse) {
                            // Cleared on any response, even one whose body is not ok.
                            downloadFailed = false;
                            JsonResult<CheckAppUpdatesResponse> result = jsonResultResponse.body();
                            // A non-ok body leaves latestVersion at its previous value, while ok
                            // with null data sets it to null; both paths post a null event, so
                            // each completed check posts exactly one event.
                            if (result.isOk()) {
                                latestVersion = result.getData();
                                if (latestVersion != null) {
                                    // Prepares the DownloadTask that startDownload later reads
                                    // through getDownloadTask.
                                    latestVersion.initDownloadTask();
                                    EventBus.post(new CheckAppUpdatesEvent(latestVersion));
                                    return;
                                }
                            }
                            EventBus.post(new CheckAppUpdatesEvent(null));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            downloadFailed = true;
                            EventBus.post(new CheckAppUpdatesEvent(null));
                        }
                    });
        }
    }

    public boolean isForceUpdate() {
        return latestVersion != null && latestVersion.isForceUpdate();
    }

    public boolean hasNewVersion() {
        if (latestVersion == null) {
            return false;
        }
        // Example: installed 41, server 42 gives true. If getVersionCode failed and returned -1,
        // any non-negative server version counts as newer.
        return getVersionCode() < latestVersion.getVersion();
    }

    public boolean isDownloadFailed() {
        return downloadFailed;
    }

    public boolean isDownloading() {
        return latestVersion != null && latestVersion.isDownloading();
    }

    @Override
    public boolean handleMessage(Message msg) {
        Object obj = msg.obj;
        // Messages not carrying a DownloadIndicator are ignored; the method returns false either
        // way.
        if (obj instanceof DownloadIndicator) {
            DownloadIndicator indicator = (DownloadIndicator) obj;
            updateProgress(indicator);
            switch (indicator.state) {
                case ERROR:
                    // Removes whatever file sits at the task path before telling the user that the
                    // download failed.
                    File apkFile = new File(indicator.task.filePath);
                    if (apkFile.exists()) {
                        apkFile.delete();
                    }
                    ToastUtil.toast(CApplication.getAppContext(), R.string.download_error);
                    break;
                case FINISHED:
                    installApk(indicator.task.filePath);
                    break;
            }
            // Listeners receive every progress message, including ERROR and FINISHED, only after
            // the manager has done its own handling.
            notifyListeners(msg);
        }
        return false;
    }

    public void removeListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public CheckAppUpdatesResponse getLatestVersion() {
        return latestVersion;
    }

    public void addListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    private void updateProgress(DownloadIndicator indicator) {
        // Stored in the field because showNotification reads downloadProgress rather than the
        // indicator's task.
        downloadProgress = indicator.task.getProgress();
        showNotification(indicator);
    }

    public void startDownload(final Activity activity, final CheckAppUpdatesResponse response) {
        RxPermissions.getInstance(activity)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // When granted, a file already downloaded is installed directly; otherwise
                        // the download starts under a fixed key and reports through
                        // downloadIndicator.
                        if (permission.granted) {
                            DownloadTask downloadTask = response.getDownloadTask();
                            if (response.hasDownload()) {
                                installApk(downloadTask.filePath);
                            } else {
                                DownloadUtil.getInstance("VERSION_UPDATE_DOWNLOAD_KEY")
                                        .downloadFile(downloadTask, downloadIndicator);
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            // A denial with no rationale to show means the user chose not to be
                            // asked again, so only the system settings can grant it. A plain
                            // denial does nothing here.
                            ToastUtil.toast(CApplication.getAppContext(), R.string.app_storage_permission_rationale);
                            CommonDialogs.showPermissionSettingsDialog(activity, R.string.app_version_update, R.string.app_storage_go_permission_setup, false);
                        }
                    }
                }, Functions.emptyConsumer());
    }

    public int getVersionCode() {
        // -1 is the failure value that buildCheckRequest checks before sending anything.
        int vesionCode = -1;
        try {
            Context context = CApplication.getAppContext();
            vesionCode = CApplication.getAppContext().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vesionCode;
    }

    /**
     * Synchronized so that lastNotifyTime and the builder sequence are not interleaved by
     * concurrent callers.
     */
    private synchronized void showNotification(DownloadIndicator indicator) {
        Notification.Builder builder = new Notification.Builder(CApplication.getAppContext())
                .setSmallIcon(2131231324)
                .setAutoCancel(false);
        // FINISHED skips the 200 ms limit, so the completion notification is always posted and
        // tapping it opens the installer.
        if (indicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
            builder.setContentText(CApplication.getAppContext().getString(R.string.download_completed));
            Intent intent;
            Uri uri = Uri.fromFile(new File(indicator.task.filePath));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent("android.intent.action.INSTALL_PACKAGE");
                intent.setData(FileProvider.getUriForFile(CApplication.getAppContext(), "edu.zalteno.qsxt.fileProvider", new File(indicator.task.filePath)));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            builder.setContentIntent(PendingIntent.getActivity(CApplication.getAppContext(), -1, intent, 0));
            builder.setOngoing(false);
        } else {
            // 限制进度通知的刷新频率
            long currentTime = System.currentTimeMillis();
            // Example: callbacks at 1000, 1150 and 1250 ms. The first is shown, 1150 is dropped
            // because the gap of 150 is at most 200, and 1250 is shown because the gap is 250.
            if (currentTime - lastNotifyTime <= 200) {
                return;
            }
            lastNotifyTime = currentTime;
            builder.setContentText(CApplication.getAppContext().getString(R.string.download_progress, downloadProgress))
                    .setProgress(100, downloadProgress, false);
            // Ongoing while in progress so it cannot be swiped away; the finished notification
            // drops this.
            builder.setOngoing(true);
        }
        NotificationHelper.showNotificationWithBuilder(2, builder, Notification.FLAG_NO_CLEAR);
    }

    /***
     * 返回该版本号是否被用户选择了稍后更新
     * @param versionCode 版本号
     * @return
     */
    public boolean isDoLater(int versionCode) {
        // Only one version is remembered, with -1 as the default, so a later setDoLater replaces
        // the earlier choice.
        return GlobalCache.getInt("doLater", -1) == versionCode;
    }

    private void notifyListeners(Message msg) {
        synchronized (listeners) {
            // The lock is held while listeners run, so a listener must not add or remove listeners
            // from inside handleMessage; that would change the set during iteration.
            for (UpdateListener listener : listeners) {
                listener.handleMessage(msg);
            }
        }
    }

    public CheckAppUpdatesRequest buildCheckRequest() {
        int versionCode = getVersionCode();
        if (versionCode == -1) {
            return null;
        }
        CheckAppUpdatesRequest request = new CheckAppUpdatesRequest();
        request.setName(CApplication.getAppContext().getPackageName());
        request.setVersion(versionCode);
        request.setClientType(2);
        return request;
    }

    public static void installApk(String path) {
        Intent intent1 = new Intent();
        // NEW_TASK is required because the activity is started from the application context, not
        // from an Activity.
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(path);
        // Same split as in showNotification: a content URI with a read grant on N and later, a
        // plain file URI before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent1.setAction("android.intent.action.INSTALL_PACKAGE");
            intent1.setData(FileProvider.getUriForFile(CApplication.getAppContext(), "edu.zalteno.qsxt.fileProvider", apkFile));
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent1.setAction(Intent.ACTION_VIEW);
            intent1.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        CApplication.getAppContext().startActivity(intent1);
    }

    public void setDoLater(int versionCode) {
        // Overwrites any earlier choice; isDoLater compares against this single stored value.
        GlobalCache.setInt("doLater", versionCode);
    }

    /**
     * Receives the same Message objects that the manager's handleMessage processed;
     * notifyListeners ignores the returned value.
     */
    public interface UpdateListener {
        boolean handleMessage(Message msg);
    }
}

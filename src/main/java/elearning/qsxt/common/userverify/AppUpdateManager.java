/*
 * Singleton that asks the remote API whether a newer app build exists, keeps the last answer, and
 * drives downloading and installing the package. checkUpdate builds a request from the installed
 * version code, runs the call on an io scheduler, handles the reply on the main scheduler, and
 * posts an UpdateEvent carrying the response or null. downloadUpdate asks for storage permission,
 * then either installs an already downloaded file or starts a download. Download progress reaches
 * handleMessage through the WeakHandler, which installs on finish, deletes the file on error and
 * forwards every progress message to the registered MessageListeners. isForceUpdate, isDownloading
 * and hasNewVersion read the stored response, so they return false until a check has returned
 * data.
 */
package elearning.qsxt.common.userverify;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import com.obrario.libcommon.permissions.Permission;
import com.obrario.libcommon.permissions.RxPermissions;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bus.EventBus;
import elearning.bus.UpdateEvent;
import elearning.qsxt.common.AppGlobals;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.utils.cache.GlobalCache;

import retrofit2.Response;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

public class AppUpdateManager implements Handler.Callback {

    private static AppUpdateManager instance;
    /**
     * Set only by the error branch of checkUpdate and cleared at the start of the success branch,
     * so a reply with a non-OK body still counts as not failed.
     */
    private boolean checkFailed = false;
    /**
     * Guarded by synchronizing on the set itself in add, remove and notify; adding the same
     * listener twice keeps one entry.
     */
    private final Set<MessageListener> listeners = new HashSet<>();
    /**
     * Replaced only when a check returns OK data; a failed or empty check leaves the previous
     * value in place.
     */
    private CheckAppUpdatesResponse response;

    /**
     * Wraps each progress report in a Message so the state handling runs in handleMessage, not in
     * the download callback. The handler field is declared below but is only read when a callback
     * fires, after construction has assigned it.
     */
    private final IDownloadIndicator downloadIndicator = new IDownloadIndicator() {
        @Override
        public void onProgressChanged(final DownloadIndicator indicator) {
            Message message = new Message();
            message.obj = indicator;
            handler.sendMessage(message);
        }
    };

    private final WeakHandler handler = new WeakHandler(this);

    private AppUpdateManager() {

    }


    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each creating an instance.
     */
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


    public void addListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    public void removeListener(MessageListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    /**
     * Uses the response passed in, not the stored one. If permission is granted, a file that
     * hasDownload reports as present is installed from the task path; otherwise the download
     * starts under the shared key and reports to downloadIndicator. A denial with "don't ask
     * again" (no rationale to show) gets a toast and a dialog pointing to settings, an ordinary
     * denial does nothing, and stream errors go to an empty consumer.
     */
    public void downloadUpdate(final Activity activity, final CheckAppUpdatesResponse response) {
        RxPermissions.getInstance(activity)
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            DownloadTask task = response.getDownloadTask();
                            if (response.hasDownload()) {
                                AppUpdateManager.installApk(task.filePath);
                            } else {
                                DownloadUtil.getInstance("VERSION_UPDATE_DOWNLOAD_KEY").downloadFile(task, downloadIndicator);
                            }
                        } else if (!permission.shouldShowRequestPermissionRationale) {
                            ToastUtil.toast(CApplication.getAppContext(), R.string.go_to_apply_permission);
                            DialogHelper.showEnablePermissionDialog(activity, R.string.storage_permission_hint, R.string.go_to_setting_page, false);
                        }
                    }
                }, Functions.emptyConsumer());
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Only download indicators are handled; returning false leaves the message unconsumed, so
        // the Handler's own handleMessage also runs.
        if (msg.obj instanceof DownloadIndicator) {
            DownloadIndicator indicator = (DownloadIndicator) msg.obj;

            switch (indicator.state) {
                case FINISHED:
                    installApk(indicator.task.filePath);
                    break;
                case ERROR:
                    // Removes whatever partial file the failed download left at the task path.
                    File file = new File(indicator.task.filePath);
                    if (file.exists()) {
                        file.delete();
                    }
                    ToastUtil.toast(CApplication.getAppContext(), R.string.download_failed);
                    break;
                default:
            }

            // Listeners get every state, including plain progress, after the finish or error
            // handling above.
            notifyListeners(msg);
        }

        return false;
    }

    /**
     * Runs under the set's lock, so a listener must not add or remove listeners from inside
     * onMessage while the loop is iterating; each return value of onMessage is ignored.
     */
    private void notifyListeners(Message msg) {
        synchronized (listeners) {
            for (MessageListener listener : listeners) {
                listener.onMessage(msg);
            }
        }
    }

    public boolean isForceUpdate() {
        return response != null && response.isForceUpdate();
    }

    public void checkUpdate() {
        CheckAppUpdatesRequest request = buildCheckRequest();
        // No network call and no event when the version code cannot be read.
        if (request == null) {
            return;
        }


        InstanceCache.getInstance(ElearningRemoteApi.class)
                .checkAppUpdates(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(
                        new Consumer<Response<JsonResult<CheckAppUpdatesResponse>>>() {
                            @Override
                            public void accept(Response<JsonResult<CheckAppUpdatesResponse>> httpResult) throws Exception {
                                checkFailed = false;
                                JsonResult<CheckAppUpdatesResponse> result = httpResult.body();

                                // A null body, a non-OK result or null data all end in
                                // UpdateEvent(null) without touching the stored response.
                                if (result != null && result.isOk()) {
                                    response = result.getData();
                                    if (response != null) {
                                        // The download task is prepared before the event is
                                        // posted, so subscribers receive a response whose task is
                                        // already set up.
                                        response.initDownloadTask();
                                        EventBus.post(new UpdateEvent(response));
                                        return;
                                    }
                                }

                                EventBus.post(new UpdateEvent(null));
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                checkFailed = true;
                                EventBus.post(new UpdateEvent(null));
                            }
                        }
                );
    }

    /**
     * Sends the package name and installed version code; returns null when the version lookup
     * failed.
     */
    public CheckAppUpdatesRequest buildCheckRequest() {
        int versionCode = getVersionCode();
        if (versionCode == -1) {
            return null;
        }

        CheckAppUpdatesRequest request = new CheckAppUpdatesRequest();
        request.setName(AppGlobals.getApplication().getPackageName());
        request.setVersion(versionCode);
        request.setClientType(2);
        return request;
    }

    public boolean isDownloading() {
        return response != null && response.isDownloading();
    }

    public int getVersionCode() {
        // Stays -1 when the package lookup throws, which buildCheckRequest treats as "no request".
        int versionCode = -1;
        try {
            Context context = AppGlobals.getApplication();
            PackageInfo packageInfo = AppGlobals.getApplication().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public boolean hasNewVersion() {
        // Reads the installed version on every call; with version 12 installed, a server version
        // of 13 gives true and 12 gives false.
        return response != null && getVersionCode() < response.getVersion();
    }

    public CheckAppUpdatesResponse getUpdateInfo() {
        return response;
    }

    public static void installApk(String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(path);
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // FLAG_ACTIVITY_NEW_TASK is required because the installer is started from the application
        // context rather than from an Activity.
        AppGlobals.getApplication().startActivity(intent);
    }

    // 设置稍后更新
    public void setDoLater(int version) {
        // Only one version is kept, so each call replaces the earlier value.
        GlobalCache.setInt("doLater", version);
    }

    // 检测是否稍后更新
    public boolean isDoLater(int serverVersion) {
        // Defaults to -1 when nothing is stored; if version 15 was deferred, server version 15
        // gives true and 16 gives false, so a newer release is offered again.
        int doLaterVersion = GlobalCache.getInt("doLater", -1);
        return doLaterVersion == serverVersion;
    }

    public boolean isCheckFailed() {
        return checkFailed;
    }

    /**
     * notifyListeners ignores the boolean this returns.
     */
    public static interface MessageListener {
        boolean onMessage(Message message);
    }
}

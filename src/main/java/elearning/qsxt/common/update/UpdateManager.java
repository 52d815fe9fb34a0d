/*
 * Checks the server for a newer app build, keeps the latest answer in a process-wide singleton,
 * and drives the download and install of the APK. checkUpdate stores the response and posts a
 * CheckAppUpdatesEvent, which carries null whenever no usable response arrived; hasNewVersion,
 * isForceUpdate and isDownloading read that stored response. checkPermissionAndDownload starts the
 * download with the shared indicator, whose progress callbacks travel as Messages through the
 * WeakHandler into handleMessage. That method refreshes the notification, deletes the file or
 * installs on the final states, and forwards each message to the registered UpdateListeners.
 */
package elearning.qsxt.common.update;

import android.Manifest;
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
import androidx.fragment.app.FragmentActivity;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;
import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.event.CheckAppUpdatesEvent;
import elearning.event.EventBus;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.u.NotificationHelper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import retrofit2.Response;

public class UpdateManager implements Handler.Callback {
    /**
     * Double-checked locking in getInstance relies on volatile so no thread sees a partly built
     * instance.
     */
    private static volatile UpdateManager instance;

    /**
     * Set true only by the error callback of checkUpdate, and reset to false on any received
     * response, even one that is not ok.
     */
    private boolean checkFailed = false;
    /**
     * Stays null until a check succeeds; an ok result without data replaces it with null, while a
     * non-ok result or a failed call leaves the previous value in place.
     */
    private CheckAppUpdatesResponse updateResponse;
    /**
     * A HashSet, so adding the same listener twice registers it once; every access locks on the
     * set itself.
     */
    private final Set<UpdateListener> listeners = new HashSet<>();
    private long lastNotifyTime;
    private int progress = 0;
    private final IDownloadIndicator downloadIndicator = new IDownloadIndicator() {
        @Override
        public void onProgressChanged(DownloadIndicator downloadIndicator) {
            // The download callback only posts the indicator through handler, so notification and
            // listener work happens in handleMessage.
            Message msg = new Message();
            msg.obj = downloadIndicator;
            handler.sendMessage(msg);
        }
    };

    private final WeakHandler handler = new WeakHandler(this);

    private UpdateManager() {

    }

    public static UpdateManager getInstance() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }

        return instance;
    }


    public CheckAppUpdatesResponse getUpdateResponse() {

        return updateResponse;
    }

    public void checkUpdate() {

        CheckAppUpdatesRequest request = buildUpdateRequest();
        if (request == null) {
            return;
        }
        // Both callbacks run on the main-thread scheduler chosen by SchedulerHelper, where the
        // fields are written and the event is posted.
        ServiceManager.getService(ElearningRemoteApi.class).checkAppUpdates(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Response<JsonResult<CheckAppUpdatesResponse>>>() {
                    @Override
                    public void accept(Response<JsonResult<CheckAppUpdatesResponse>> result) {
                        checkFailed = false;
                        JsonResult<CheckAppUpdatesResponse> jsonResult = result.body();
                        if (jsonResult.isOk()) {
                            updateResponse = jsonResult.getData();
                            if (updateResponse != null) {
                                // Runs before the event is posted, so subscribers get a response
                                // whose initDownloadTask has already been called.
                                updateResponse.initDownloadTask();
                                EventBus.post(new CheckAppUpdatesEvent(updateResponse));
                                return;
                            }
                        }

                        EventBus.post(new CheckAppUpdatesEvent(null));
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Separates a failed request from one that answered with no update;
                        // subscribers get a null event in both cases.
                        checkFailed = true;
                        EventBus.post(new CheckAppUpdatesEvent(null));
                    }
                });

    }

    public boolean isForceUpdate() {
        return updateResponse != null && updateResponse.isForceUpdate();
    }

    public boolean hasNewVersion() {
        if (updateResponse == null) {
            return false;
        }
        // Example: installed versionCode 40 and server version 42 gives true; 40 or lower gives
        // false. An unreadable installed version is -1, so any stored response with a higher
        // version counts as new.
        int versionCode = getVersionCode();
        return versionCode < updateResponse.getVersion();
    }

    public boolean isCheckFailed() {
        return checkFailed;
    }

    public boolean isDownloading() {
        return updateResponse != null && updateResponse.isDownloading();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // 防止收到其他消息
        if (!(msg.obj instanceof DownloadIndicator)) {
            return false;
        }

        // 更新进度
        DownloadIndicator indicator = (DownloadIndicator) msg.obj;
        // Runs before the state switch, so the notification for FINISHED or ERROR is built before
        // the toast or the installer appears.
        updateProgress(indicator);
        switch (indicator.state) {
            case ERROR:
                // The partly written APK is removed on failure, so a later attempt does not find a
                // broken file at that path.
                File apkFile = new File(indicator.task.filePath);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                ToastUtil.toast(CApplication.getAppContext(), R.string.app_download_fail);
                break;
            case FINISHED:
                installApk(indicator.task.filePath);
                break;
            default:
                break;
        }

        // 通知所有监听器
        notifyListeners(msg);
        // Listeners receive the same Message for every progress, error and finish state, and the
        // method returns false whatever happened.
        return false;
    }

    public void removeListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void addListener(UpdateListener listener) {
        synchronized (listeners) {
            listeners.add(listener);
        }
    }

    /**
     * 更新内存中的一些数值, 发送通知
     */
    private void updateProgress(DownloadIndicator downloadIndicator) {
        // 更新进度
        progress = downloadIndicator.task.getProgress();
        // progress is stored even when showNotification drops the update inside its 200 ms window,
        // so the next shown percent is current.
        showNotification(downloadIndicator);
    }

    public void checkPermissionAndDownload(FragmentActivity activity, CheckAppUpdatesResponse updateResponse) {
        // Download or install happens only in the callback given to PermissionDialogs for the
        // storage write permission, and uses the updateResponse parameter rather than the stored
        // field.
        PermissionDialogs.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, () -> {
            DownloadTask downloadTask = updateResponse.getDownloadTask();
            if (updateResponse.hasDownload()) {
                installApk(downloadTask.filePath);
            } else {
                // Progress from this named DownloadUtil instance comes back through the shared
                // indicator into handleMessage.
                DownloadUtil.getInstance("VERSION_UPDATE_DOWNLOAD_KEY").downloadFile(downloadTask, downloadIndicator);
            }
        });
    }

    /**
     * 获取本应用当前的版本号
     */
    public int getVersionCode() {
        try {
            Context context = AppState.getApp();
            // On a lookup failure the method returns -1, which buildUpdateRequest treats as unable
            // to check.
            return AppState.getApp().getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * 是我们主动按下「以后再说」, 并且版本号没有变化
     */
    public boolean isDoLater(int lastVersion) {
        //之前可能没有点击稍后重绽，从而返回的-1
        int doLater = GlobalCache.getInt("doLater", -1);
        // Example: after setDoLater(42), isDoLater(42) is true, but a server version of 43 gives
        // false so the prompt returns.
        return doLater == lastVersion;
    }

    /**
     * 显示下载进度的通知
     *
     * @param downloadIndicator 用于更新进度
     */
    private synchronized void showNotification(DownloadIndicator downloadIndicator) {
        Notification.Builder builder = new Notification.Builder(CApplication.getAppContext())
                .setSmallIcon(R.drawable.ic_stat_logo)
                .setAutoCancel(false);
        // Passed as the last argument to NotificationHelper; it stays 32 for the finished and
        // in-progress cases and becomes 0 only on error.
        int flag = 32;

        if (downloadIndicator.state == DownloadIndicator.INDICATOR_STATE.FINISHED) {
            builder.setContentText(CApplication.getAppContext().getString(R.string.app_download_finished));

            // 点击通知安装
            Intent intent = null;
            File apkFile = new File(downloadIndicator.task.filePath);
            Uri uri = Uri.fromFile(apkFile);
            // From Android N a file Uri cannot be handed to another app, so the installer gets a
            // FileProvider content Uri with read permission granted; older versions take the plain
            // file Uri with the APK MIME type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(Intent.ACTION_INSTALL_PACKAGE);
                intent.setData(FileProvider.getUriForFile(CApplication.getAppContext(), "edu.zalteno.qsxt.fileProvider", apkFile));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    CApplication.getAppContext(),
                    -1,
                    intent,
                    0
            );
            builder.setContentIntent(pendingIntent);
            // Finished and error notifications are not ongoing, so the user can dismiss them; only
            // the in-progress one is ongoing.
            builder.setOngoing(false);
        } else if (downloadIndicator.state == DownloadIndicator.INDICATOR_STATE.ERROR) {
            // 下载失败: 显示失败提示, 通知可以清除
            builder.setContentText(CApplication.getAppContext().getString(R.string.app_download_fail));
            builder.setOngoing(false);
            flag = 0;
        } else {
            // 200ms之内的多次进度更新只处理第一次, 避免频繁刷新通知
            long interval = System.currentTimeMillis();
            // Example: updates at 1000 ms and 1150 ms show only the first, and one at 1250 ms
            // shows again since 250 exceeds 200; finished and error states never reach this check,
            // so the final state is always shown.
            if (interval - lastNotifyTime <= 200) {
                return;
            }
            lastNotifyTime = interval;

            // 显示正在下载的部分
            builder.setContentText(CApplication.getAppContext().getString(R.string.app_download_percent, progress)).setProgress(100, progress, false);
            builder.setOngoing(true);
        }

        NotificationHelper.showNotificationWithBuilder(Notification.FLAG_ONGOING_EVENT, builder, flag);
    }

    private void notifyListeners(Message message) {
        // Iteration holds the set's lock, so add and remove calls from other threads wait until
        // every listener has run.
        synchronized (listeners) {
            for (UpdateListener listener : listeners) {
                listener.handleMessage(message);
            }
        }
    }

    public CheckAppUpdatesRequest buildUpdateRequest() {
        int versionCode = getVersionCode();
        // Without a readable installed version no request is built, and checkUpdate returns with
        // neither a network call nor an event.
        if (versionCode == -1) {
            return null;
        }

        CheckAppUpdatesRequest request = new CheckAppUpdatesRequest();
        request.setName(AppState.getApp().getPackageName());
        request.setVersion(versionCode);
        request.setClientType(2);
        return request;
    }

    /**
     * 打开系统安装界面安装下载好的apk
     */
    public static void installApk(String downloadPath) {
        Intent intent = new Intent();
        //注意: FLAG_ACTIVITY_NEW_TASK 必须加，否则调用startActivity会报错
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File apkFile = new File(downloadPath);
        // N and above get ACTION_INSTALL_PACKAGE with a FileProvider Uri, and the read grant is
        // added alongside the new-task flag; older versions use ACTION_VIEW on the file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setAction(Intent.ACTION_INSTALL_PACKAGE);

            Uri apkUri = FileProvider.getUriForFile(CApplication.getAppContext(), "edu.zalteno.qsxt.fileProvider", apkFile);
            intent.setData(apkUri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        } else {
            intent.setAction(Intent.ACTION_VIEW);

            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        }
        AppState.getApp().startActivity(intent);
    }

    /**
     * 记录该版本选择了「以后再说」, 下次不再提醒
     */
    public void setDoLater(int versionId) {
        // Shares the doLater key with isDoLater; a later call overwrites the version stored
        // earlier.
        GlobalCache.setInt("doLater", versionId);
    }

    public interface UpdateListener {
        boolean handleMessage(Message msg);
    }
}

/*
 * Checks the server for a newer build of the app, shows an update dialog, and downloads the new
 * APK and opens the system installer for it. initAppVersion or doAppVersonAction stores the server
 * response in shared state, and showDialog builds the dialog from that response. The update button
 * starts a download. Its progress indicators go either to this class's own handler, which updates
 * the dialog button and opens the installer, or to a handler supplied by the caller. The built-in
 * handler writes to the button captured when the dialog view was inflated, so forced-update
 * progress relies on showDialog having run first.
 */
package elearning.qsxt.common.userverify;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.bean.request.CheckAppUpdatesRequest;
import elearning.bean.response.CheckAppUpdatesResponse;
import elearning.bll.QSXTService;
import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.download.IDownloadIndicator;
import elearning.qsxt.common.App;
import elearning.qsxt.utils.PermissionsUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Arrays;

/**
 * 描述：版本升级提示
 */
public class AppVersionAction {

    /**
     * Lazily created single instance; the response, dialog and handler fields below are shared by
     * every caller of getInstance.
     */
    private static AppVersionAction instance;

    /**
     * Caller-supplied handler that receives progress for non-forced updates; when it is null those
     * updates are dropped.
     */
    private Handler downLoadHandler;

    /**
     * Last update info from the server or from setVersionResponse; the dialog, its click listeners
     * and the progress routing all read it, so it must be non-null before showDialog is called.
     */
    private CheckAppUpdatesResponse checkAppUpdatesResponse;

    /**
     * The dialog's update button, reused by appDownLoadHandler to show the percentage and to
     * re-enable clicking after a failed download.
     */
    private TextView mUpdateTv;

    private Dialog dialog;

    public static AppVersionAction getInstance(){
        if(instance == null){
            instance = new AppVersionAction();
        }
        return instance;
    }

    /**
     * Nothing is sent when no request can be built, which happens when the installed version code
     * cannot be read.
     */
    public void initAppVersion(final Activity activity){

        CheckAppUpdatesRequest request = getAppVersionRequest();
        if (request == null) {
            return;
        }
        // The call runs on an IO thread and the result arrives on the main thread, which
        // showDialog needs because it creates and shows views.
        ServiceManager.getService(QSXTService.class)
                .checkAppUpdates(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonResult<CheckAppUpdatesResponse>>() {
                    @Override
                    public void accept(JsonResult<CheckAppUpdatesResponse> result) throws Exception {
                        // An hr of 0 counts as success; any other value leaves the previously
                        // stored response in place.
                        if (result.getHr()==0){
                            checkAppUpdatesResponse = result.getData();
                            if (checkAppUpdatesResponse != null){
                                // Prepares the download task that the update button later passes
                                // to downloadAppNewVersion.
                                checkAppUpdatesResponse.initDownloadTask();

                                // Only forced updates open the dialog here, and only if the
                                // activity is not finishing. Optional updates are just stored, and
                                // a caller can show them later through doAppVersonAction.
                                if (checkAppUpdatesResponse.isForceUpdate() && !activity.isFinishing()) {
                                    showDialog(activity);
                                }
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // Network errors are ignored here, so the stored response stays as it was and
                    // no dialog appears.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
    /**
     * Returns null when getLocalAppVersion yields -1, its signal that the package lookup failed.
     */
    public CheckAppUpdatesRequest getAppVersionRequest() {
        int version = getLocalAppVersion();
        if (version == -1) {
            return null;
        }
        CheckAppUpdatesRequest request = new CheckAppUpdatesRequest();
        request.setName(App.getApplicationContext().getPackageName());
        request.setVersion(version);
        request.setClientType(2);
        return request;
    }

    /**
     * 获取本地版本号
     */
    private int getLocalAppVersion() {
        // -1 stays the result if the package info cannot be found.
        int versionCode = -1;
        try {
            Context context = App.getApplicationContext();
            PackageInfo pinfo = App.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * True only when a response is stored and its version is strictly greater than the installed
     * code: installed 41 and server 42 gives true, 42 and 42 gives false. A failed lookup returns
     * -1, which is below any non-negative server version.
     */
    public boolean isNeedUpdate(){
        if (checkAppUpdatesResponse != null && getLocalAppVersion() < checkAppUpdatesResponse.getVersion()){
            return true;
        }else {
            return false;
        }
    }

    public CheckAppUpdatesResponse getVersionResponse(){
        return this.checkAppUpdatesResponse;
    }

    public void setVersionResponse(CheckAppUpdatesResponse checkAppUpdatesResponse){
        this.checkAppUpdatesResponse  = checkAppUpdatesResponse;
    }

    public void setDownLoadHandler(Handler downLoadHandler) {
        this.downLoadHandler = downLoadHandler;
    }

    /**
     * The dialog cannot be cancelled by the back button or by outside taps, so only the close icon
     * or the update button's own dismiss can close it.
     */
    public void showDialog(final Activity activity) {
        dialog = new Dialog(activity, R.style.bubble_dialog);
        dialog.setContentView(initAppUpdateView(activity));
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        Window dialogWindow = dialog.getWindow();
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();

        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Width is 70% of the display width with the fraction dropped by the cast, e.g. 1000 px
        // gives 700 px; the height wraps the content.
        lp.width = (int) (display.getWidth() * 0.7);
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    public View initAppUpdateView(final Activity activity){
        // mUpdateTv is replaced every time a dialog view is built, so the progress handler always
        // writes to the button of the most recent dialog.
        final View view = LayoutInflater.from(App.getApplicationContext()).inflate(R.layout.update_view, null);
        mUpdateTv = view.findViewById(R.id.update_function);

        TextView contentTv = view.findViewById(R.id.update_content);
        contentTv.setText(checkAppUpdatesResponse.getDescription());

        view.findViewById(R.id.update_function).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optional updates close the dialog before downloading; forced updates keep it
                // open so the button can show progress.
                if(!checkAppUpdatesResponse.isForceUpdate()){
                    dialog.dismiss();
                }
                downloadAppNewVersion(activity, "VERSION_UPDATE_DOWNLOAD_KEY", checkAppUpdatesResponse.getDownloadTask());
            }
        });

        ImageView close = view.findViewById(R.id.close);
        // Forced updates hide the close icon, leaving no way to dismiss the dialog.
        close.setVisibility(checkAppUpdatesResponse.isForceUpdate() ? View.GONE : View.VISIBLE);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        return view;
    }

    public void downloadAppNewVersion(Activity activity, String key, DownloadTask task) {
        // Without write-storage permission the method returns without starting a download; it does
        // not request the permission itself.
        if (!PermissionsUtil.isHasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)){
            return;
        }
        IDownloadIndicator downloadIndicator = new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator indicator) {
                // The receiving handler casts obj back to DownloadIndicator.
                Message msg = new Message();
                msg.obj = indicator;

                // Forced updates report to the built-in handler that drives the dialog button;
                // otherwise progress goes to the caller's handler, or nowhere if none was set.
                if (checkAppUpdatesResponse.isForceUpdate()) {
                    appDownLoadHandler.sendMessage(msg);
                } else if (downLoadHandler != null) {
                    downLoadHandler.sendMessage(msg);
                }
            }
        };
        DownloadUtil.getInstance(key).downloadFile(task, downloadIndicator);
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first calls getInstance. Because it overrides dispatchMessage, every message is handled here
     * directly.
     */
    private Handler appDownLoadHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            DownloadIndicator indicator = (DownloadIndicator) msg.obj;
            switch (indicator.state) {
                case DOWNLOADING:
                    // A progress of 37 is shown as "37%". The button is made unclickable so a
                    // second download cannot be started meanwhile.
                    int process  = indicator.task.getProgress();
                    mUpdateTv.setText(process + "%");
                    mUpdateTv.setClickable(false);
                    break;
                case ERROR:
                    // After an error the label is reset and clicking is allowed again, so the user
                    // can retry.
                    mUpdateTv.setText("立即更新");
                    mUpdateTv.setClickable(true);
                    break;
                case FINISHED:
                    // The APK is opened only if its package name and signatures match the
                    // installed app; otherwise the button is reset for a retry.
                    if (!isSignedLikeThisApp(indicator.task.filePath)) {
                        mUpdateTv.setText("立即更新");
                        mUpdateTv.setClickable(true);
                        break;
                    }
                    // Opens the installer for the file through a file URI; NEW_TASK is required
                    // because the activity is started from the application context.
                    Intent intent = new Intent("android.intent.action.VIEW");
                    intent.setDataAndType(Uri.fromFile(new File(indicator.task.filePath)), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getApplicationContext().startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns false if the archive cannot be parsed, has another package name or carries no
     * signatures. Otherwise it compares the whole signature arrays with the installed package's,
     * so count and order must match.
     */
    private boolean isSignedLikeThisApp(String apkPath) {
        Context context = App.getApplicationContext();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || !context.getPackageName().equals(archive.packageName)
                    || archive.signatures == null || archive.signatures.length == 0) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(archive.signatures, installed.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Stores the caller's handler and response, then shows the dialog whenever the server version
     * is higher than the installed one, forced or not.
     */
    public void doAppVersonAction(Activity activity, CheckAppUpdatesResponse response, Handler downloadHandler) {
        setDownLoadHandler(downloadHandler);
        setVersionResponse(response);
        if (isNeedUpdate()) {
            showDialog(activity);
        }
    }

}

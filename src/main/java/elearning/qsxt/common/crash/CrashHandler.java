/*
 * Records uncaught exceptions to timestamped log files and uploads them later. uncaughtException
 * writes the full stack trace, with each chained cause, to a new file in the crash directory on
 * external storage and then kills the process. uploadCrashLogs runs only when the network is
 * available. It reads the directory's content on a background scheduler, sends it as one crash-log
 * request tagged with device, app version and school data, and deletes the directory once a result
 * arrives. The single instance holds the version given to setAppVersion; if that is never called,
 * the request carries null.
 */
package elearning.qsxt.common.crash;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.FileUtil;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CrashLogRequest;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String logDir = CacheManager.crashDir;

    private static CrashHandler instance = null;
    private String appVersion;


    private CrashHandler() {

    }

    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        recordException(ex);
        Log.getStackTraceString(ex);
        ex.printStackTrace();
        // Recording runs first and synchronously because killProcess ends the app; the trace is
        // also printed to standard error.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    private CrashLogRequest[] buildCrashRequests(String content) {
        CrashLogRequest crashLogRequest = new CrashLogRequest();
        crashLogRequest.setContent(content);
        crashLogRequest.setAppSdkVersion(Build.VERSION.RELEASE);
        crashLogRequest.setAppVersion(this.appVersion);
        crashLogRequest.setClientType(2);
        crashLogRequest.setCreatedDate(System.currentTimeMillis());
        crashLogRequest.setModelName(Build.MODEL);
        // The school ID comes from the cached course request at upload time, not at crash time.
        crashLogRequest.setSchoolId(LocalCacheUtils.getCourseDetailRequest().getSchoolId());

        // The upload API takes an array, so the combined log content goes in as its single
        // element.
        CrashLogRequest[] crashLogRequests = new CrashLogRequest[1];
        crashLogRequests[0] = crashLogRequest;
        return crashLogRequests;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    private void recordException(Throwable e) {
        final Writer writer = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(writer);
        e.printStackTrace(printWriter);
        Throwable cause = e.getCause();
        // After the top trace, each cause is printed again, giving one full trace per cause; the
        // loop ends when getCause returns null.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        writeLogFile(writer.toString());
    }


    private static void writeLogFile(String log) {

        if (log == null) {
            return;
        }

        try {
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss",
                    Locale.getDefault());
            long timeMillis = System.currentTimeMillis();
            String time = format.format(new Date());
            // The name joins the formatted local time with the epoch milliseconds, as
            // <time>-<millis>.log, so two crashes in the same second still get different files.
            String fileName = time + "-" + timeMillis + ".log";
            // Without mounted external storage the log is dropped, and any I/O exception is
            // swallowed, so the handler never throws while the app is dying.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                String path = CacheManager.crashDir + "/";

                File directory = new File(path);
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                File file = new File(path + fileName);
                FileOutputStream fos = new FileOutputStream(
                        file.getAbsolutePath(), true);
                fos.write(log.getBytes());
                fos.close();
            }
        } catch (Exception e) {

        }
    }

    public void uploadCrashLogs() {
        if (!NetReceiver.isNetworkError(CApplication.getAppContext())) {
            Observable.create(new ObservableOnSubscribe<String>() {
                @Override
                public void subscribe(ObservableEmitter<String> e) {
                    // Nothing is emitted when the content is empty, so no request is sent and no
                    // files are deleted.
                    String logs = FileUtil.getFileContent(logDir);
                    if (!TextUtils.isEmpty(logs)) {
                        e.onNext(logs);
                    }
                }
            })
                    .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                    .flatMap(new Function<String, ObservableSource<JsonResult>>() {

                        @Override
                        public ObservableSource<JsonResult> apply(String content) {
                            return ServiceManager.getService(ElearningRemoteApi.class).uploadCrashLogs(buildCrashRequests(content));
                        }
                    })
                    .subscribe(new Consumer<JsonResult>() {
                        @Override
                        public void accept(JsonResult result) {
                            // The whole crash directory is removed once any result arrives. A
                            // network error goes to the empty error consumer and leaves the files
                            // for the next call.
                            FileUtil.deleteDir(new File(logDir));
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable e) {
                        }
                    });
        }
    }
}

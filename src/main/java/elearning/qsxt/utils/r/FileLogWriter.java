/*
 * Appends formatted log entries to a file under CacheManager.logDir and sends log files to
 * ApiService.submitAndroidLog, deleting each file once the call succeeds. getInstance builds the
 * singleton lazily and calls initLogFiles on every call. Until initLogFiles picks a file and sets
 * logFileReady, writeLog drops entries. Startup keeps the smallest existing file if it is under
 * 20000 bytes and uploads the others. appendLog rolls over to a new UUID-named file when the next
 * entry would pass 20000 bytes, then queues the write on a single-thread executor. Uploads are
 * skipped on a network error or outside production config.
 */
package elearning.qsxt.utils.r;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;

import app.net.ServiceFactory;
import app.config.AppConfig;

import elearning.SchedulerHelper;
import elearning.api2.ApiService;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.account.LoginAccountHelper;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CacheManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileInputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileLogWriter
{
    private static FileLogWriter instance;
    /**
     * Set only by createLogFileIfNeeded, and only when write permission is granted; it gates
     * writeLog and makes initLogFiles return at once.
     */
    private boolean logFileReady = false;
    /**
     * Current target file, replaced on rollover in appendLog and read on the executor thread by
     * writeToFile, hence volatile.
     */
    private volatile File logFile;
    /**
     * A single thread runs queued writes one at a time in the order appendLog submitted them.
     */
    private ExecutorService executor;
    private static String appInfoCache;

    private FileLogWriter() {
    }

    public static FileLogWriter getInstance() {
        if (FileLogWriter.instance == null) {
            synchronized (FileLogWriter.class) {
                if (FileLogWriter.instance == null) {
                    FileLogWriter.instance = new FileLogWriter();
                }
            }
        }
        // Called on every access so that a setup skipped for missing permission or storage is
        // tried again later; once ready it returns immediately.
        FileLogWriter.instance.initLogFiles();
        return FileLogWriter.instance;
    }

    /**
     * Reuses the smallest log file if it still has room and uploads the other ones.
     */
    private synchronized void initLogFiles() {
        if (this.logFileReady) {
            return;
        }
        this.executor = Executors.newSingleThreadExecutor();
        try {
            // When storage is not "mounted" nothing is set, so logFileReady stays false and writes
            // are dropped.
            if (Environment.getExternalStorageState().equals("mounted")) {
                final File dir = new File(CacheManager.logDir);
                if (!dir.exists()) {
                    dir.mkdirs();
                } else {
                    final File[] files = dir.listFiles();
                    final int fileCount = (files == null) ? 0 : files.length;
                    if (fileCount > 0) {
                        final List<File> fileList = new ArrayList<File>(Arrays.asList(files));
                        if (fileList.size() > 1) {
                            // Sorts by ascending size so index 0 is the smallest file; e.g. files
                            // of 5000, 25000 and 12000 bytes give 5000, 12000, 25000.
                            Collections.sort(fileList, new Comparator<File>() {
                                @Override
                                public int compare(final File lhs, final File rhs) {
                                    return (lhs.length() == rhs.length()) ? 0 : ((lhs.length() > rhs.length()) ? 1 : -1);
                                }
                            });
                        }
                        // Same 20000-byte limit as the rollover in appendLog; in the example the
                        // 5000-byte file is kept and the other two go to uploadFiles.
                        if (fileList.get(0).length() < 20000L) {
                            this.logFile = fileList.remove(0);
                        }
                        if (!ListUtil.isEmpty(fileList)) {
                            this.uploadFiles(fileList);
                        }
                    }
                }
                createLogFileIfNeeded();
            }
        }
        catch (Exception e) {
            // Any failure while scanning still falls through to choosing a new file, so logging
            // can start.
            createLogFileIfNeeded();
        }
    }

    /**
     * The file is only named here; RandomAccessFile in "rw" mode creates it on the first write.
     */
    private void createLogFileIfNeeded() {
        // Without permission the ready flag stays false, and the next getInstance call retries.
        if (!this.hasStoragePermission()) {
            return;
        }
        if (this.logFile == null) {
            this.logFile = new File(CacheManager.logDir + UUID.randomUUID().toString() + "log.txt");
        }
        this.logFileReady = true;
    }

    private boolean isUploadBlocked() {
        return NetReceiver.isNetworkError(AppState.getApp()) || !AppConfig.isProd();
    }

    private boolean hasStoragePermission() {
        // Zero is PackageManager.PERMISSION_GRANTED.
        return ContextCompat.checkSelfPermission(AppState.getApp(), "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public void writeLog(final String tag, final String logContent, final int logLevel, final Throwable throwable) {
        if (!this.logFileReady) {
            return;
        }
        // Permission is checked again per entry because it can be revoked after setup; empty
        // content is never written.
        if (!this.hasStoragePermission() || TextUtils.isEmpty(logContent)) {
            return;
        }
        this.appendLog(this.formatLog(tag, logContent, logLevel, throwable));
    }

    public void uploadFiles(final List<File> files) {
        if (this.isUploadBlocked()) {
            return;
        }
        for (final File file : files) {
            this.uploadFile(file);
        }
    }

    /**
     * Synchronized so the size check and the replacement of logFile cannot interleave between
     * callers.
     */
    private synchronized void appendLog(final String logInfo) {
        try {
            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    FileLogWriter.this.writeToFile(logInfo);
                }
            };
            // A full log file is uploaded and replaced by a new one
            if (this.logFile.length() + logInfo.getBytes().length > 20000L) {
                // Example: a 19900-byte file and a 200-byte entry give 20100 > 20000, so the old
                // file is uploaded and the entry goes to a new file.
                this.uploadFile(new File(this.logFile.getPath()));
                this.logFile = new File(CacheManager.logDir + UUID.randomUUID().toString() + "log.txt");
            }
            this.executor.execute(runnable);
        }
        catch (Exception ex) {}
    }

    /**
     * Reads the whole file on the io scheduler and posts it only if non-empty. A successful
     * response deletes the file. Errors are swallowed, so the file stays on disk for a later
     * startup to upload.
     */
    public void uploadFile(final File file) {
        if (this.isUploadBlocked()) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) {
                final String fileContent = FileLogWriter.this.readFileContent(file);
                if (!TextUtils.isEmpty(fileContent)) {
                    emitter.onNext(fileContent);
                }
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(content -> ServiceFactory.getService(ApiService.class).submitAndroidLog(content))
                .subscribe(jsonResult -> FileUtil.deleteDir(file), throwable -> {
                });
    }

    /**
     * Reads logFile when the task runs, not when it was queued, and seeks to the current end so
     * each entry is appended.
     */
    private void writeToFile(final String jsonData) {
        try {
            final File file = this.logFile;
            final RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
            try {
                randomAccessFile.seek(file.length());
                randomAccessFile.write(jsonData.getBytes());
            }
            finally {
                randomAccessFile.close();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the buffer from available() and reads once. Any failure returns null, which uploadFile
     * treats as nothing to send.
     */
    private String readFileContent(final File file) {
        FileInputStream inputStream = null;
        try {
            String str = null;
            try {
                inputStream = new FileInputStream(file);
                final byte[] buffer = new byte[inputStream.available()];
                inputStream.read(buffer);
                str = new String(buffer);
                return str;
            }
            catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        finally {
            FileUtil.close(inputStream);
        }
    }

    /**
     * Example result: "<time> anonymousUserId:42 appVersion:... tag=Net  level=6
     * content=timeout", plus the stack trace when given, ended by "\n\r".
     */
    public String formatLog(final String tag, final String logContent, final int logLevel, final Throwable throwable) {
        StringBuilder builder = new StringBuilder();
        builder.append(this.buildHeader());
        builder.append("  tag=");
        builder.append(tag);
        builder.append("  level=");
        builder.append(logLevel);
        builder.append("  content=");
        builder.append(logContent);
        if (throwable != null) {
            builder.append("   throwable=");
            builder.append(Log.getStackTraceString(throwable));
        }
        builder.append("\n\r");
        return builder.toString();
    }

    private String appInfo() {
        // Cached in a static field and rebuilt only while it is still empty.
        if (TextUtils.isEmpty(FileLogWriter.appInfoCache)) {
            FileLogWriter.appInfoCache = " appVersion:" + LocalCacheUtils.getAppVersion() + " deviceName:" + LocalCacheUtils.getDeviceName() + " osVersion" + Build.VERSION.RELEASE;
        }
        return FileLogWriter.appInfoCache;
    }

    private String buildHeader() {
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtil.getDateTimeFromMillis(System.currentTimeMillis()));
        // Anonymous users get a labelled id only; signed-in users get the id and then the account
        // name after a second label.
        if (UserManager.getInstance().isAnonymous()) {
            builder.append(" anonymousUserId:");
        }
        else {
            builder.append(" userName");
        }
        builder.append(UserManager.getInstance().getUserId());
        if (!UserManager.getInstance().isAnonymous()) {
            builder.append(" userName");
            builder.append(LoginAccountHelper.getAccountName());
        }
        builder.append(this.appInfo());
        return builder.toString();
    }
}

/*
 * Appends formatted log lines to files in CacheManager.logDir and uploads finished files to the
 * server. A lazily created singleton scans the directory once at start, keeping the smallest
 * leftover file if it is under 20000 bytes and uploading the rest. write checks the storage
 * permission and content, format builds a line from time, user, device, tag and level, and append
 * starts a new UUID-named file once the next line would pass 20000 bytes, then queues the write on
 * one background thread. uploadLog reads a file on an IO scheduler, submits its text and deletes
 * the file only after a successful reply.
 */
package elearning.qsxt.utils.log;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.utils.ListUtil;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import elearning.SchedulerHelper;
import elearning.api2.ApiService;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.account.LoginAccountHelper;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.course.model.CacheManager;
import app.net.ServiceFactory;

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

public class LogWriter {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly
     * constructed writer.
     */
    private static volatile LogWriter instance = null;
    /**
     * A single thread runs the queued writes in submission order, so lines from different callers
     * are not interleaved in the file.
     */
    private ExecutorService executor;

    /**
     * 上传后由uuid命名，刚启动时若先前日志文件尺寸较小，则沿用。
     */
    private File logFile;

    public LogWriter(){
        init();
    }

    /**
     * The outer check avoids locking on every log call; the inner check stops two threads that
     * both saw null from each creating a writer with its own executor.
     */
    public static LogWriter getInstance() {
        if (instance == null) {
            synchronized (LogWriter.class) {
                if (instance == null) {
                    instance = new LogWriter();
                }
            }
        }
        return instance;
    }

    private void init() {
        // Created before any storage work, so the executor exists even when the directory scan
        // throws.
        executor =  Executors.newSingleThreadExecutor();

        try {
            // When external storage is not mounted, this block is skipped and logFile is left
            // unset.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                File dir = new File(CacheManager.logDir);
                if(!dir.exists()){
                    dir.mkdirs();
                }else{
                    File[] files = dir.listFiles();
                    if(files!=null && files.length>0){
                        List<File> unUploadFiles = new ArrayList<>(Arrays.asList(files));
                        if(unUploadFiles.size()>1){
                            // 按文件大小升序排列
                            Collections.sort(unUploadFiles, new Comparator<File>() {
                                @Override
                                public int compare(File file, File file2) {
                                    // Compares lengths directly instead of subtracting, so a large
                                    // size difference cannot overflow an int; files of 5000, 30000
                                    // and 12000 bytes sort to 5000, 12000, 30000.
                                    return file.length() == file2.length() ? 0 : file.length() > file2.length() ? 1 : -1;
                                }
                            });
                        }

                        // Index 0 is the smallest file: with 5000, 12000 and 30000 bytes, the
                        // 5000-byte file becomes logFile and the other two are uploaded; if even
                        // the smallest is 20000 bytes or more, all are uploaded.
                        if(unUploadFiles.get(0).length() < 20000L){
                            logFile = unUploadFiles.remove(0);
                        }
                        if(!ListUtil.isEmpty(unUploadFiles)){
                            uploadLogs(unUploadFiles);
                        }
                    }
                }
                ensureLogFile();
            }
        }catch (Exception e){
            // Any failure while scanning still leaves logFile pointing at a fresh name.
            ensureLogFile();
        }
    }

    private void ensureLogFile() {
        if(logFile == null){
            // Only builds the name; the file itself appears on disk with the first writeLine,
            // since RandomAccessFile in "rw" mode creates it.
            logFile = new File(CacheManager.logDir + UUID.randomUUID().toString()+"log.txt");
        }
    }

    private boolean isNetworkError(){
        return NetReceiver.isNetworkError(AppState.getApp());
    }

    private boolean hasWritePermission(){
        return ContextCompat.checkSelfPermission(AppState.getApp(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Lines are dropped when the write permission is missing or content is null or empty.
     */
    public void write(String tag, String content, int level, Throwable t){
        if (!hasWritePermission()) {
            return;
        }
        if(TextUtils.isEmpty(content)){
            return;
        }

        String logInfo = format(tag,content,level,t);
        append(logInfo);
    }

    public void append(final String s){
        try {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    writeLine(s);
                }
            };

            // Counts bytes in the default charset, the same encoding writeLine writes with.
            int size = s.getBytes().length;
            synchronized (this) {
                // Example: a 19900-byte file plus a 150-byte line gives 20050 > 20000, so the
                // current file is uploaded and the line goes to a new file. writeLine reads the
                // logFile field when it runs, so queued lines follow the newest file.
                if (logFile.length() + size > 20000L) {
                    uploadLog(new File(logFile.getPath()));
                    logFile = new File(CacheManager.logDir + UUID.randomUUID().toString() + "log.txt");
                }
            }
            executor.execute(runnable);
        }catch (Exception ignored){}
    }

    private String readFile(File file) {
        String content = null;
        FileInputStream input = null;
        try {
            input = new FileInputStream(file);
            byte[] buffer = new byte[input.available()];
            input.read(buffer);
            content = new String(buffer);
        } catch (Exception error) {
            error.printStackTrace();
        }finally {
            FileUtil.close(input);
        }
        return content;
    }

    private void writeLine(String s){
        try {
            // Seeking to the current length appends instead of overwriting from the start;
            // try-with-resources closes the file even when the write fails.
            try (RandomAccessFile file = new RandomAccessFile(logFile, "rw")) {
                file.seek(logFile.length());
                file.write(s.getBytes());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One network check covers the whole batch; uploadLog checks again for each file.
     */
    public void uploadLogs(List<File> files){
        if(isNetworkError()){
            return;
        }
        for(File f : files){
            uploadLog(f);
        }
    }

    public void uploadLog(final File f) {
        if (isNetworkError()) {
            return;
        }

        // 读取日志内容并上传，成功后删除文件
        Observable.<String>create(emitter -> {
            String logContent = readFile(f);
            if (!TextUtils.isEmpty(logContent)) {
                emitter.onNext(logContent);
            }
        }).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .flatMap(s -> ServiceFactory.getService(ApiService.class).submitAndroidLog(s))
                .subscribe(jsonResult -> FileUtil.deleteDir(f), throwable -> {
                });
    }

    /**
     * Built once on the first getDeviceInfo call and reused for every later line.
     */
    private static String appInfo;

    private String getDeviceInfo(){
        if(TextUtils.isEmpty(appInfo)){
            appInfo = " appVersion:"+ LocalCacheUtils.getAppVersion()+
                    " deviceName:"+LocalCacheUtils.getDeviceName()+
                    " osVersion"+ Build.VERSION.RELEASE;
        }
        return appInfo;
    }

    /**
     * Produces header, then "  tag=... level=... content=...", the stack trace when t is given,
     * and a closing "\n\r"; level is the raw number, for example 3 for Log.DEBUG.
     */
    public String format(String tag, String content, int level, Throwable t ){
        StringBuilder builder = new StringBuilder();
        builder.append(buildHeader());
        builder.append("  tag=").append(tag);
        builder.append("  level=").append(level);
        builder.append("  content=").append(content);

        if ( t != null ) {
            builder.append("   throwable=").append(Log.getStackTraceString(t));
        }
        builder.append("\n\r");
        return builder.toString();
    }

    private String buildHeader(){
        StringBuilder builder = new StringBuilder();
        builder.append(DateUtil.getDateTimeFromMillis(System.currentTimeMillis()));
        // Anonymous users are marked with their id only; signed-in users also get the account name
        // from LoginAccountHelper.
        if(UserManager.getInstance().isAnonymous()){
            builder.append(" anonymousUserId:");
        } else  {
            builder.append(" userName");
        }

        builder.append(UserManager.getInstance().getUserId());
        if(!UserManager.getInstance().isAnonymous()) {
            builder.append(" userName");
            builder.append(LoginAccountHelper.getAccountName());
        }
        builder.append(getDeviceInfo());
        return builder.toString();
    }
}

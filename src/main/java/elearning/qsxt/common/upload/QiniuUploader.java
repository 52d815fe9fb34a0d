/*
 * Uploads a file in two steps: it asks the app's server for a claim (key, token and URL), then
 * hands the file to the Qiniu UploadManager. Each outcome reaches the registered callbacks on the
 * main thread through dispatch. The parent classes' onStatusChanged untracks the task and updates
 * its stored record. startUpload returns a Cancellable whose flag is read both by the Qiniu
 * cancellation signal and by the progress dispatch.
 */
package elearning.qsxt.common.upload;

import com.obrario.libbase.bean.JsonResult;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.KeyGenerator;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.storage.persistent.FileRecorder;
import com.obrario.libbase.bll.ServiceManager;

import app.config.AppConfig;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.response.ClaimResponse;
import elearning.qsxt.common.upload.util.LogUtil2;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.course.model.CacheManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 七牛仓库上传
 */

public class QiniuUploader extends UploadRecorder {
    /**
     * Built once in the constructor and stays null if the resume recorder directory cannot be
     * opened.
     */
    private UploadManager uploadManager;

    public QiniuUploader(Object lock) {
        super(lock);
        try {
            //创建上传对象
            FileRecorder recorder = new FileRecorder(CacheManager.uploadCacheDir);
            // Names each resume record after the upload key plus the reversed absolute path, so
            // the same file under the same key resumes from its saved chunk progress; key k with
            // /sd/a.mp4 gives k_._4pm.a/ds/.
            KeyGenerator keyGen = new KeyGenerator() {
                @Override
                public String gen(String key, File file) {
                    // 记录文件名由key和反转后的文件绝对路径组成
                    return key + "_._" + new StringBuffer(file.getAbsolutePath()).reverse();
                }
            };

            // The upload host is a setting (res/raw/config url.upload, a URL such as http://host:port/path)
            String upHost = AppConfig.getEnvProperties().get("url.upload");
            //设置断点续传文件进度保存目录
            Configuration config = new Configuration.Builder()
                    .chunkSize(512 * 1024)  //分片上传时，每片的大小
                    .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                    .connectTimeout(10) // 链接超时
                    .useHttps(upHost.startsWith("https:")) // 是否使用https上传域名
                    .responseTimeout(60) // 服务器响应超时
                    .recorder(recorder)
                    .recorder(recorder, keyGen)  // 由keyGen生成记录文件名
                    .zone(new FixedZone(new String[]{upHost.substring(upHost.indexOf("//") + 2)}))
                    .build();

            uploadManager = new UploadManager(config);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 构建上传
     *
     * @param task 上传任务
     * @param callbacks 回调
     * @return Cancellable 可取消的上传
     */
    private Cancellable buildUpload(final UploadTask task, final List<WeakReference<UploadCallback>> callbacks) {
        // Tracking happens before any network call, so activeCount is already non-zero and the
        // worker will not start a second task while this claim request is pending.
        track(task);

        // The suffix is the text after the last dot: a/b.mp4 gives mp4, and a path with no dot
        // leaves it empty.
        String[] parts = task.path.split("\\.");
        String suffix = "";
        if( parts.length >= 2 ){
            suffix = parts[parts.length-1];
        }

        File file = new File(task.path);

        // Stays 0 when the file does not exist. It is sent with the claim request and cached under
        // the task key after a successful claim.
        Long mtime = 0L;

        //文件修改时间
        if( file.exists() ){
            mtime =  file.lastModified();
        }

        final Long timestamp = mtime;

        // Created before the request so the upload step and the caller share one cancel flag.
        final DisposableCancellable cancellable = new DisposableCancellable();

        GetClaimRequest request =
                new GetClaimRequest(LocalCacheUtils.getCourseDetailRequest().getSchoolId().intValue(),
                        1, 3, suffix,mtime);

        //获取上传token
        Disposable disposable = ServiceManager.getService(ElearningRemoteApi.class).getClaim(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<ClaimResponse>>() {
                    @Override
                    public void accept(final JsonResult<ClaimResponse> result) {
                        // A claim counts only when the result is OK and carries data. Anything
                        // else is reported with the server message, or with a fixed text when the
                        // result itself is null.
                        if (result != null && result.isOk()
                                && result.getData() != null) {
                            LogUtil2.log("get token successfully. upload key : "
                                    + result.getData().getKey());
                            // The claim's key and token go to Qiniu; the file time is cached only
                            // after the upload has been handed off, under the key's string.
                            doUpload(task, result.getData(), callbacks, cancellable);

                            //将文件修改时间写入缓存
                            GlobalCache.setLong(task.key.key(), timestamp.longValue());
                        } else {
                            // mark fail and invoke callback
                            onStatusChanged(task, UploadListener.Status.FAILURE);
                            // onStatusChanged runs first, so the slot is freed even when no
                            // callback remains; each live callback then gets onFailure once and is
                            // dropped.
                            dispatch(callbacks, new CallbackAction() {
                                @Override
                                public void invoke(List<WeakReference<UploadCallback>> callbacks,
                                                   final WeakReference<UploadCallback> weakRef, UploadCallback callback) {
                                    LogUtil2.log("get token failed");

                                    callback.onFailure(task.key,
                                            result != null ? result.getMessage() : "get token failed");

                                    callbacks.remove(weakRef);
                                }
                            });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A network or parse error on the claim takes the same path as a rejected
                        // claim, with a fixed message.
                        onStatusChanged(task, UploadListener.Status.FAILURE);

                        LogUtil2.log("get token failed");
                        dispatch(callbacks, new CallbackAction() {
                            @Override
                            public void invoke(List<WeakReference<UploadCallback>> callbacks,
                                               final WeakReference<UploadCallback> weakRef, UploadCallback callback) {
                                callback.onFailure(task.key, "get token failed");
                                callbacks.remove(weakRef);
                            }
                        });
                    }
                });

        // Runs before buildUpload returns, so a cancel on the returned handle finds the Disposable
        // already set and does not wait.
        cancellable.setDisposable(disposable);

        return cancellable;
    }

    /**
     * Called by the scheduler's worker; callbacks is null when the task was queued without a
     * listener.
     */
    @Override
    public Cancellable startUpload(UploadTask task, List<WeakReference<UploadCallback>> callbacks) {
        return buildUpload(task, callbacks);
    }

    /**
     * Runs on the main thread from the claim consumer. UploadCompletion receives the final result,
     * the progress handler forwards percentages, and the cancellation signal lets Qiniu stop once
     * the flag is raised.
     */
    private void doUpload(final UploadTask task,
                          ClaimResponse response, final List<WeakReference<UploadCallback>> callbacks,
                          final Cancellable cancellable) {
        this.uploadManager.put(task.path, response.getKey(), response.getToken(),
                new UploadCompletion(this, task, response, callbacks),
                new UploadOptions(null, null, false,
                        new UpProgressHandler() {
                            // percent is a fraction: 0.537 reaches callbacks as 53 after
                            // multiplying by 100 and truncating.
                            public void progress(String key, final double percent) {
                                LogUtil2.log("upload percent " + percent);

                                QiniuUploader.this.dispatch(callbacks, new CallbackAction() {
                                    @Override
                                    public void invoke(List<WeakReference<UploadCallback>> callbacks,
                                                       final WeakReference<UploadCallback> weakRef, UploadCallback callback) {
                                        // Checked when the queued dispatch runs, so progress
                                        // queued before a cancel is dropped.
                                        if (cancellable.cancelled) {
                                            return;
                                        }
                                        callback.onProgress(task.key, (int) (percent * 100));
                                    }
                                });
                            }
                        }, new UpCancellationSignal() {
                    // Qiniu queries this to abort; the resulting Cancelled response is not
                    // reported by CompletionNotifier.
                    @Override
                    public boolean isCancelled() {
                        return cancellable == null || cancellable.cancelled;
                    }
                }));
    }

    /**
     * Receives the list and the callback's own reference, so a final event can remove its
     * callback.
     */
    interface CallbackAction {
        void invoke(List<WeakReference<UploadCallback>> callbacks,
                    WeakReference<UploadCallback> weakRef, UploadCallback callback);
    }

    /**
     * Delivers action asynchronously on the main-thread scheduler to every live callback in a
     * snapshot of the list; cleared references are pruned from the shared list, and a null list
     * sends nothing.
     */
    void dispatch(final List<WeakReference<UploadCallback>> callbacks, final CallbackAction action) {
        if (callbacks == null) {
            return;
        }

        Observable.just(callbacks)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<List<WeakReference<UploadCallback>>>() {
                    @Override
                    public void accept(List<WeakReference<UploadCallback>> weakRefs) {
                        for (WeakReference<UploadCallback> weakRef : new ArrayList<WeakReference<UploadCallback>>(weakRefs)) {
                            // The loop runs over a copy, so entries can be removed from the list
                            // and later callbacks are still reached.
                            if( null == weakRef || null == weakRef.get() ){
                                // A listener that was garbage-collected is dropped for good.
                                weakRefs.remove(weakRef);
                                continue;
                            }
                            final UploadCallback callback = weakRef.get();
                            // The referent can be collected between the earlier check and this
                            // get.
                            if (callback == null) {
                                weakRefs.remove(weakRef);
                                continue;
                            }
                            action.invoke(weakRefs, weakRef, callback);
                        }
                    }
                }, Functions.ERROR_CONSUMER);
    }
}

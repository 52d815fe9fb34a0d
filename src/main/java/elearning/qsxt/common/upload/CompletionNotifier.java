/*
 * Reports a finished upload to one callback. Success passes the task key and the claimed URL, a
 * Cancelled response reports nothing, and any other failure passes the response text. The callback
 * is then removed from the list, so it hears the result once.
 */
package elearning.qsxt.common.upload;

import com.qiniu.android.http.ResponseInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 上传完成通知
 */

class CompletionNotifier implements QiniuUploader.CallbackAction {
    final UploadCompletion completion;
    final ResponseInfo info;

    CompletionNotifier(UploadCompletion completion, ResponseInfo info) {
        this.completion = completion;
        this.info = info;
    }

    @Override
    public void invoke(List<WeakReference<UploadCallback>> callbacks, WeakReference<UploadCallback> weakRef, UploadCallback callback) {
        if (info.isOK()) {
            callback.onSuccess(completion.task.key, completion.response.getUrl());
        } else if (info.statusCode != ResponseInfo.Cancelled) {
            callback.onFailure(completion.task.key, info.toString());
        }

        callbacks.remove(weakRef);
    }
}

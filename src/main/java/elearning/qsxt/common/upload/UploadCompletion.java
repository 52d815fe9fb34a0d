/*
 * Receives Qiniu's final result for one upload, updates the tracker and the record through the
 * uploader, then queues CompletionNotifier to tell the callbacks.
 */
package elearning.qsxt.common.upload;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import elearning.bean.response.ClaimResponse;
import elearning.qsxt.common.upload.util.LogUtil2;

import java.util.List;

import org.json.JSONObject;

/**
 * 上传完成处理
 */
class UploadCompletion implements UpCompletionHandler {
  final QiniuUploader uploader;
  final UploadTask task;
  final ClaimResponse response;
  final List callbacks;

  UploadCompletion(QiniuUploader uploader, UploadTask task, ClaimResponse response, List callbacks) {
    this.uploader = uploader;
    this.task = task;
    this.response = response;
    this.callbacks = callbacks;
  }

  /**
   * task.url is set before onStatusChanged because the success path persists a record built from
   * the task, which must carry the claimed URL. On failure no URL is stored. Either way the active
   * slot is freed before the callbacks run.
   */
  public void complete(String key, ResponseInfo info, JSONObject response) {
    if (info.isOK()) {
      LogUtil2.log("upload file successfully " + info.toString() + " response " + response.toString());

      task.url = this.response.getUrl();
      this.uploader.onStatusChanged(task, UploadListener.Status.SUCCESS);
    } else {
      LogUtil2.log(info.toString());

      this.uploader.onStatusChanged(task, UploadListener.Status.FAILURE);
    }

    this.uploader.dispatch(callbacks, new CompletionNotifier(this, info));
  }
}

/*
 * Resolves an audio URL to something playable and returns it through DownloadCallback. Paths with
 * no http or https scheme are treated as local files and only checked on disk. Remote URLs first
 * look up the UploadRecord stored under the key; its file is reused when the record's URL matches
 * and the file exists. Otherwise the code asks the server for a claim and returns the URL that
 * comes back. isUpload is 0 only for the local-file case. The static helpers build the per-user
 * cache key and the .m4a and .tmp file paths from the same user, path and actId parts.
 */
package elearning.qsxt.course.media;

import android.os.Environment;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.response.ClaimResponse;
import elearning.qsxt.common.upload.UploadKey;
import elearning.qsxt.common.upload.UploadRecordStore;
import elearning.qsxt.common.upload.model.UploadRecord;
import elearning.qsxt.common.user.UserManager;

import com.obrario.libbase.bll.ServiceManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AudioDownloader {

  public interface DownloadCallback {
    void onSuccess(String path, int isUpload);

    void onFailure();
  }

  public static void download(UploadKey uploadKey, final String url, final DownloadCallback callback) {
    // With a null callback or key, or an empty URL, the method returns silently; the callback is
    // not invoked.
    if (callback == null || uploadKey == null || TextUtils.isEmpty(url)) {
      return;
    }

    // 本地文件直接回调，不查询上传记录
    if (!url.contains("https://") && !url.contains("http://")) {
      if (new File(url).exists()) {
        callback.onSuccess(url, 0);
      } else {
        callback.onFailure();
      }
      return;
    }

    ServiceManager.getService(UploadRecordStore.class)
        .load(uploadKey)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<UploadRecord>() {
          @Override
          public void accept(UploadRecord record) throws Exception {
            // The record must belong to this same URL, so a file saved under this key for a
            // different URL is not reused.
            if (record != null && url.equals(record.getUrl())) {
              String path = record.getFilePath();
              if (new File(path).exists()) {
                callback.onSuccess(path, 1);
                return;
              }
            }
            // Any miss (no record, a different URL, or a missing file) falls through to the server
            // claim.
            requestClaimedAudio(url, callback);
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            // A failed record lookup is not reported as a failure; it also falls back to the
            // server claim.
            requestClaimedAudio(url, callback);
          }
        });
  }

  private static void requestClaimedAudio(final String url, final DownloadCallback callback) {
    GetClaimRequest request = new GetClaimRequest(0, 3);
    request.setBucket(3);
    request.setFileType(3);
    request.setDownloadUrl(url);

    ServiceManager.getService(ElearningRemoteApi.class).getClaim(request)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
        .subscribe(new Consumer<JsonResult<ClaimResponse>>() {
          @Override
          public void accept(JsonResult<ClaimResponse> result) throws Exception {
            // Success needs an ok result with non-null data and a non-empty URL; every other
            // outcome, including a thrown error, ends in onFailure.
            if (result != null && result.isOk() && result.getData() != null) {
              ClaimResponse response = result.getData();
              if (!TextUtils.isEmpty(response.getUrl())) {
                callback.onSuccess(response.getUrl(), 1);
                return;
              }
            }
            callback.onFailure();
          }
        }, new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            callback.onFailure();
          }
        });
  }

  public static String getCacheKey(String path, String actId) {
    // With user id "42", path "p" and actId "a" the key is "42_p_a", which matches the file name
    // stem used by the two path helpers below.
    return UserManager.getInstance().getUserId() + "_" + path + "_" + actId;
  }

  public static String getM4aPath(String path, String actId) {
    // The file sits under QingShuCache/audio on external storage and is named with the cache-key
    // pattern plus .m4a.
    return Environment.getExternalStorageDirectory().getAbsolutePath() +
        "/QingShuCache/audio/" +
        UserManager.getInstance().getUserId() +
        "_" +
        path +
        "_" +
        actId +
        ".m4a";
  }

  /**
   * Same name as the .m4a path apart from the .tmp extension, so the two paths differ only in
   * their suffix.
   */
  public static String getTmpPath(String path, String actId) {
    return Environment.getExternalStorageDirectory().getAbsolutePath() +
        "/QingShuCache/audio/" +
        UserManager.getInstance().getUserId() +
        "_" +
        path +
        "_" +
        actId +
        ".tmp";
  }
}

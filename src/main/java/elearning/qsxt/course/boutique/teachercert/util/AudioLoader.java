/*
 * Finds where a question's audio can be read from and builds per-user cache names and paths. For
 * an http or https url, loadAudio looks up the upload record for fileKey and reuses its local file
 * if the record's url matches and the file still exists. Otherwise, or if the lookup fails,
 * fetchAudio asks the claim endpoint for a url. Any other string is treated as a local path.
 * Remote results arrive on the main-thread scheduler, and local checks call back at once.
 */
package elearning.qsxt.course.boutique.teachercert.util;

import android.os.Environment;
import android.text.TextUtils;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libbase.instance.InstanceCache;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetClaimRequest;
import elearning.bean.response.ClaimResponse;
import elearning.qsxt.common.upload.FileKey;
import elearning.qsxt.common.upload.UploadRecordRepository;
import elearning.qsxt.common.upload.model.FileUploadRecord;
import elearning.qsxt.mine.model.UserInfoManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class AudioLoader {

  /**
   * 加载本地或者远程音频文件
   */
  public static void loadAudio(
      FileKey fileKey, final String url, final AudioCallback callback) {
    // A missing callback, key or url returns without any callback.
    if (callback == null || fileKey == null || TextUtils.isEmpty(url)) {
      return;
    }

    // The scheme is matched anywhere in the string, not only as a prefix.
    if (url.contains("https://") || url.contains("http://")) {
      // 远程地址，需要查询
      InstanceCache.getInstance(UploadRecordRepository.class)
              .query(fileKey)
              .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
              .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
              .subscribe(new Consumer<FileUploadRecord>() {
                @Override
                public void accept(FileUploadRecord fileUploadRecord) {
                  // A record for a different url is stale, so the audio is fetched again.
                  if ((fileUploadRecord == null)
                          || !url.equals(fileUploadRecord.getUrl())) {
                    fetchAudio(url, callback);
                    return;
                  }
                  String filePath = fileUploadRecord.getFilePath();
                  // A deleted cache file also falls back to fetching. A found file is reported
                  // with 1, the same value used for a server url.
                  if (new File(filePath).exists()) {
                    callback.onSuccess(filePath, 1);
                  } else {
                    fetchAudio(url, callback);
                  }
                }
              }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                  fetchAudio(url, callback);
                }
              });
    } else {
      File file = new File(url);
      // 本地文件，需要确认一下是否存在
      if (file.exists()) {
        // Local paths are reported with 0, and a missing file fails at once without a network
        // call.
        callback.onSuccess(url, 0);
      } else {
        callback.onFailure();
      }
    }
  }

  public static void fetchAudio(String url, final AudioCallback callback) {
    GetClaimRequest request = new GetClaimRequest(0, 3);
    request.setBucket(3);
    request.setFileType(3);
    request.setDownloadUrl(url);
    InstanceCache.getInstance(ElearningRemoteApi.class)
            .getClaim(request)
            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
            .subscribe(new Consumer<JsonResult<ClaimResponse>>() {
              @Override
              public void accept(JsonResult<ClaimResponse> result) {
                // A null or failed result, missing data or an empty url all end in onFailure.
                if ((result == null) || !result.isOk() || result.getData() == null) {
                  callback.onFailure();
                  return;
                }
                ClaimResponse claimResponse = result.getData();
                if (TextUtils.isEmpty(claimResponse.getUrl())) {
                  callback.onFailure();
                } else {
                  // The first argument here is the url the server returned, not a downloaded file.
                  callback.onSuccess(claimResponse.getUrl(), 1);
                }
              }
            }, new Consumer<Throwable>() {
              @Override
              public void accept(Throwable throwable) {
                callback.onFailure();
              }
            });
  }

  /**
   * Joins user id, quiz id and question id with underscores, so user u1, quiz q9 and question 7
   * give u1_q9_7.
   */
  public static String buildCacheKey(String quizId, String questionId) {
    return UserInfoManager.getInstance().getUserId() + "_" + quizId + "_" + questionId;
  }

  public static String getAudioPath(String quizId, String questionId) {
    // For that example the file is QingShuCache/audio/u1_q9_7.m4a under external storage. The
    // directory is not created here.
    String rootDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/QingShuCache/audio/";
    return rootDir + UserInfoManager.getInstance().getUserId() + "_" + quizId + "_" + questionId + ".m4a";
  }

  public static String getTempPath(String quizId, String questionId) {
    // Uses the same name stem as getAudioPath with a .tmp suffix, so each user, quiz and question
    // has one temp file beside its final one.
    String rootDir = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/QingShuCache/audio/";
    return rootDir + UserInfoManager.getInstance().getUserId() + "_" + quizId + "_" + questionId + ".tmp";
  }

  public interface AudioCallback {
    void onSuccess(String localPath, int success);

    void onFailure();
  }

}

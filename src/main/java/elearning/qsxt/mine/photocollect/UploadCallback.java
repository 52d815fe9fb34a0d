package elearning.qsxt.mine.photocollect;

import android.content.Intent;
import android.net.Uri;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.disposable.R;
import elearning.qsxt.utils.HttpDownloader;

import java.io.File;

/**
 * 下载回调
 */
class UploadCallback implements HttpDownloader.DownloadCallback {
    final UploadStatusActivity activity;

    UploadCallback(UploadStatusActivity activity) {this.activity = activity;}

    @Override
    public void onError(String message) {
        // Both outcomes touch views and toasts, so they are posted to the UI thread. Both also end
        // with hideProgress.
        activity.runOnUiThread(() -> {
            activity.hideProgress();
            ToastUtil.toast(activity.activityContext, R.string.save_fail);
        });
    }

    /**
     * 下载完成
     * 更新底层数据库
     *
     * @param dest 目标文件
     */
    @Override
    public void onDownloaded(File dest) {
        // 即时更新相册
        activity.runOnUiThread(() -> {
            // The scan request carries a file Uri of the saved file, not a content Uri.
            activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(dest)));
            activity.hideProgress();
            ToastUtil.toast(activity.activityContext, R.string.save_success);
        });
    }
}

/*
 * Bridges download progress into the activity: each indicator update is packed into a message and
 * posted to the activity's handler, which then processes it.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.os.Message;

import com.obrario.libcommon.download.DownloadIndicator;
import com.obrario.libcommon.download.DownloadMessage;
import com.obrario.libcommon.download.IDownloadIndicator;

/**
 * 下载进度回调
 */
class DownloadProgressListener implements IDownloadIndicator {
    final MaterialOnlineActivity activity;

    DownloadProgressListener(MaterialOnlineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(DownloadIndicator indicator) {
        Message msg = new Message();
        // The message carries the state, the task's progress and one text made of the state and
        // error strings joined by a space; a null error string is appended as the word null.
        msg.obj = new DownloadMessage(
                indicator.state,
                indicator.task.getProgress(),
                indicator.stateStr+" "+indicator.errorStr
        );
        activity.handler.sendMessage(msg);
    }
}

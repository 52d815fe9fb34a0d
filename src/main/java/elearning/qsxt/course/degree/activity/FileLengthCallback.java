/*
 * Receives the file length reported by DownloadUtil for one item and hands it, together with that
 * item and the row holder it was requested for, to an UpdateProgressTask.
 */
package elearning.qsxt.course.degree.activity;

import com.obrario.libcommon.download.DownloadUtil;

import elearning.qsxt.common.download.DownloadItem;

import io.reactivex.android.schedulers.AndroidSchedulers;

class FileLengthCallback implements DownloadUtil.OnFileLengthHasGet {
    final DownloadItem item;
    final EBookViewHolder holder;

    FileLengthCallback(DownloadItem item, EBookViewHolder holder) {
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onFileLengthHasGet(final long length) {
        // scheduleDirect runs the task on the Android main thread, where the holder's views are
        // updated.
        AndroidSchedulers.mainThread().scheduleDirect(new UpdateProgressTask(this, length));
    }
}

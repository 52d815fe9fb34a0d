/*
 * Passes a download's file length, once DownloadUtil reports it, to the main thread together with
 * the item and the row holder that showed it.
 */
package elearning.qsxt.course.degree.activity;

import com.obrario.libcommon.download.DownloadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import elearning.qsxt.common.download.DownloadItem;

class EBookFileLengthListener implements DownloadUtil.OnFileLengthHasGet {
    final DownloadItem downloadable;
    final EBookViewHolder holder;

    EBookFileLengthListener(EBookAdapter adapter, DownloadItem downloadable, EBookViewHolder holder) {
        this.downloadable = downloadable;
        this.holder = holder;
    }

    @Override
    public void onFileLengthHasGet(long fileLength) {
        // The saving and row update run later in EBookFileLengthTask on the Android main thread.
        AndroidSchedulers.mainThread().scheduleDirect(new EBookFileLengthTask(this, fileLength));
    }
}

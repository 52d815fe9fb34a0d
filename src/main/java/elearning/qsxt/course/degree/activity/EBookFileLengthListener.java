package elearning.qsxt.course.degree.activity;

import com.obrario.libcommon.download.DownloadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import elearning.qsxt.common.download.Downloadable;

class EBookFileLengthListener implements DownloadUtil.OnFileLengthHasGet {
    final Downloadable downloadable;
    final EBookViewHolder holder;

    EBookFileLengthListener(EBookAdapter adapter, Downloadable downloadable, EBookViewHolder holder) {
        this.downloadable = downloadable;
        this.holder = holder;
    }

    @Override
    public void onFileLengthHasGet(long fileLength) {
        AndroidSchedulers.mainThread().scheduleDirect(new EBookFileLengthTask(this, fileLength));
    }
}

/*
 * Connects DownloadHelper's observer callbacks to FileOpener, passing the activity given at
 * construction as the context for opening a finished task's filePath.
 */
package elearning.qsxt.course.download;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.download.DownloadTask;

import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.utils.FileOpener;

/**
 * 下载监听，下载完成之后自动打开文件
 */
public class DownloadProgressListener implements DownloadHelper.DownloadObserver {
    /**
     * Context handed to FileOpener; set once in the constructor and never replaced.
     */
    private final FragmentActivity activity;

    public DownloadProgressListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadEnd(DownloadTask task) {
        // Opens the file only when progress is exactly 100. Nothing happens at the start.
        if (task.getProgress() == 100) {
            FileOpener.openFile(activity, task.filePath);
        }
    }

    @Override
    public void onDownloadStart(DownloadTask task) {

    }
}

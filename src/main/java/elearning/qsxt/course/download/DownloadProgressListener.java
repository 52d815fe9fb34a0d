package elearning.qsxt.course.download;

import lib.core.util.file.FileOpener;

import com.obrario.libcommon.download.DownloadTask;

import elearning.qsxt.common.task.DownloadTaskFactory;

/**
 * 下载监听，下载完成之后自动打开文件
 */
public class DownloadProgressListener implements DownloadTaskFactory.Listener {
    @Override
    public void onDownloadProgress(DownloadTask task) {
        // Opens the file only when progress is exactly 100. Download errors are ignored.
        if (task.getProgress() == 100) {
            FileOpener.open(task.filePath);
        }
    }

    @Override
    public void onDownloadError(DownloadTask task) {

    }
}

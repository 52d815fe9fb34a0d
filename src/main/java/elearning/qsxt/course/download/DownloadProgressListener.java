package elearning.qsxt.course.download;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.download.DownloadTask;

import elearning.qsxt.common.task.DownloadTaskFactory;
import elearning.qsxt.utils.FileOpener;

/**
 * 下载监听，下载完成之后自动打开文件
 */
public class DownloadProgressListener implements DownloadTaskFactory.Listener {
    private final FragmentActivity activity;

    public DownloadProgressListener(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadProgress(DownloadTask task) {
        // Opens the file only when progress is exactly 100. Download errors are ignored.
        if (task.getProgress() == 100) {
            FileOpener.openFile(activity, task.filePath);
        }
    }

    @Override
    public void onDownloadError(DownloadTask task) {

    }
}

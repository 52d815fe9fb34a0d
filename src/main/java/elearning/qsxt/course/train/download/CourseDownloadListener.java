/*
 * Reacts to course download events: it does nothing at the start, and after a download ends it
 * rewrites the file header through FileXorUtils.
 */
package elearning.qsxt.course.train.download;

import com.obrario.libcommon.download.DownloadTask;

import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.utils.FileXorUtils;

public class CourseDownloadListener implements DownloadHelper.DownloadObserver {

    @Override
    public void onDownloadStart(DownloadTask task) {
    }

    /**
     * 下载完成后对文件进行处理
     */
    @Override
    public void onDownloadEnd(DownloadTask task) {
        // Only a task at 100 percent progress is changed; an incomplete download is left as it is.
        if (task.getProgress() == 100)
        {
            FileXorUtils.xorFileHeader(task.filePath);
        }
    }
}

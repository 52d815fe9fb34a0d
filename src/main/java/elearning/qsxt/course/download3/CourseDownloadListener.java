/*
 * Download observer for course files. It does nothing on start, and when a task reports 100
 * percent progress it passes the file's path to FileByteEditor.xorFileBytes to rewrite its bytes.
 */
package elearning.qsxt.course.download3;

import com.obrario.libcommon.download.DownloadTask;

import player.webview.FileByteEditor;

import elearning.qsxt.common.utils.DownloadHelper;

public class CourseDownloadListener implements DownloadHelper.DownloadObserver {
    @Override public void onDownloadStart(DownloadTask task) {}
    @Override public void onDownloadEnd(DownloadTask task) {
        // Only a fully downloaded file is processed
        if (task.getProgress() == 100)
            FileByteEditor.xorFileBytes(task.filePath);
    }
}

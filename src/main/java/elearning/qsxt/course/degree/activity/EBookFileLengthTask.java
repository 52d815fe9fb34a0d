/*
 * Saves a reported file length under the item's download key, then shows it in the row only if
 * that row still holds the item.
 */
package elearning.qsxt.course.degree.activity;

import elearning.qsxt.common.utils.DownloadHelper;

class EBookFileLengthTask implements Runnable {
    final EBookFileLengthListener listener;
    final long fileLength;

    EBookFileLengthTask(EBookFileLengthListener listener, long fileLength) {
        this.listener = listener;
        this.fileLength = fileLength;
    }

    @Override
    public void run() {
        DownloadHelper.saveTotalSize(listener.downloadable.getDownloadKey(), fileLength);
        // Reference comparison: a recycled holder bound to another ebook keeps its own size.
        if (listener.holder.ebook == listener.downloadable) {
            //数据没变化，是对应的holder
            listener.holder.updateSize(fileLength);
        }
    }
}

/*
 * Runs on the main thread after a file length arrives: it saves the total size under the item's
 * download key, then updates the row only if the holder is still bound to that same item instance.
 */
package elearning.qsxt.course.degree.activity;

import elearning.qsxt.common.utils.DownloadHelper;

class UpdateProgressTask implements Runnable {
    final FileLengthCallback cb;
    final long fileLength;

    UpdateProgressTask(FileLengthCallback cb, long fileLength) {
        this.cb = cb;
        this.fileLength = fileLength;
    }

    @Override
    public void run() {
        DownloadHelper.saveTotalSize(cb.item.getDownloadKey(), fileLength);
        if (cb.holder.ebook == cb.item) {
            // 如果当前holder还绑定在该item上
            cb.holder.updateSize(fileLength);
        }
    }
}

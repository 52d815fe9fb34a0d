/*
 * Contract for one download controller: state and progress queries, start, pause, toggle, cancel
 * and release, plus a single attachable progress callback.
 */
package elearning.qsxt.common.download;

import com.obrario.libcommon.download.DownloadIndicator;

public interface DownloadController {

    int getProgress();

    void cancel();

    void toggle();

    DownloadIndicator.INDICATOR_STATE getState();

    void pause();

    void release();

    void start();

    void init();

    void detachListener(DownloadCallback callback);

    long getTotalSize();

    void attachListener(DownloadCallback callback);

    String getPath();
}

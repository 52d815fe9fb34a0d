package elearning.qsxt.common.download;

import com.obrario.libcommon.download.DownloadIndicator;

/**
 * Receives progress for the row that a controller is bound to.
 */
public interface DownloadCallback {

    class DownloadResult {
        public final DownloadIndicator.INDICATOR_STATE state;
        final String errorMessage;

        public DownloadResult(DownloadIndicator.INDICATOR_STATE state, String errorMessage) {
            this.state = state;
            this.errorMessage = errorMessage;
        }
    }

    /**
     * result's state is null and percent is -1 when there is nothing to download.
     */
    void onProgress(DownloadController controller, DownloadResult result, int percent);

    /**
     * DownloadPagedAdapter can pass null here when no controller was created for the group.
     */
    void onControllerReady(DownloadController controller);
}

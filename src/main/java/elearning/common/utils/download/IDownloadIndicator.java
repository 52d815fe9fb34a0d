/*
 * Listener that DownloadUtil registers per task key and gives to that task's DownloadIndicator.
 */
package elearning.common.utils.download;

public interface IDownloadIndicator {
    public void onProgressChanged(DownloadIndicator downloadIndicator);
}

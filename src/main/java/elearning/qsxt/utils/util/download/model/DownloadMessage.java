/*
 * Holder that bundles a DownloadIndicator state with a progress value and an error text. All three
 * fields are public, set by the constructor, and can be overwritten.
 */
package elearning.qsxt.utils.util.download.model;

import elearning.common.utils.download.DownloadIndicator;

/**
 * 下载状态消息的封装
 */
public class DownloadMessage {
    public DownloadIndicator.INDICATOR_STATE state;
    public int progress;
    public String errorMessage;

    public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress, String errorMessage) {
        this.state = state;
        this.progress = progress;
        this.errorMessage = errorMessage;
    }
}

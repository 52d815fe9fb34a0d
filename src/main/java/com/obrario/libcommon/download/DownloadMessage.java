/*
 * Serializable value carrier for a download update: state, percent progress, error text, file
 * path, content length and URL, all public. The constructors fill only state, progress, error text
 * and optionally the path; the other fields keep Java defaults.
 */
package com.obrario.libcommon.download;

import java.io.Serializable;

public class DownloadMessage implements Serializable {

    public String errorMessage;
    public DownloadIndicator.INDICATOR_STATE state;
    public int progress;
    public String filePath;
    public long contentLength;
    public String url;

    public DownloadMessage() {
    }

    public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress, String errorMessage) {
        this.state = state;
        this.progress = progress;
        this.errorMessage = errorMessage;
    }

    public DownloadMessage(DownloadIndicator.INDICATOR_STATE state, int progress, String errorMessage, String filePath) {
        this.state = state;
        this.progress = progress;
        this.errorMessage = errorMessage;
        this.filePath = filePath;
    }
}

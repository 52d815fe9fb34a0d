/*
 * Lazily created process-wide holder for one optional ErrorPlugin, built with double-checked
 * locking. onError, callable within the package, forwards a message only when a plugin is set and
 * otherwise does nothing.
 */
package com.obrario.libcommon.download;

public class DownloadPlugins {
    private static DownloadPlugins instance;

    private ErrorPlugin errorPlugin;

    public static DownloadPlugins getInstance() {
        if (instance == null) {
            synchronized (DownloadPlugins.class) {
                if (instance == null) {
                    instance = new DownloadPlugins();
                }
            }
        }
        return instance;
    }

    private DownloadPlugins() {
    }

    void onError(String message) {
        if (errorPlugin != null) {
            errorPlugin.onError(message);
        }
    }

    public void setErrorPlugin(ErrorPlugin errorPlugin) {
        this.errorPlugin = errorPlugin;
    }
}

package com.zenlevex.lib.sdk;

/**
 * Hands the outcome of InitActivity to the callback that SSAPI.init was given. The callback is
 * told once and then dropped.
 */
public class InitManager {
    private static final InitManager INSTANCE = new InitManager();

    private InitCallback callback;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setCallback(InitCallback callback) {
        this.callback = callback;
    }

    public void notifyComplete(boolean result) {
        InitCallback c;
        synchronized (this) {
            c = callback;
            callback = null;
        }
        if (c != null) {
            c.onComplete(result);
        }
    }
}

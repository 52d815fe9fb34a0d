// Stand-in for NetEase NIM: a pending request. No NIM server is reachable here, so every request ends in onException, on the main thread.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

public class InvocationFuture<T> {

    private final Throwable failure;

    public InvocationFuture(String request) {
        failure = new IllegalStateException("NIM service not available: " + request);
    }

    public void setCallback(final RequestCallback<T> callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(() -> callback.onException(failure));
        }
    }
}

/*
 * Wraps a main-looper Handler whose message handling reaches the callback only through a
 * WeakReference, while this wrapper keeps the strong reference. Queued messages keep the internal
 * handler alive but not the callback once this wrapper is gone; the posting and removal methods
 * pass straight through to that handler.
 */
package com.obrario.libcommon.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 主线程 Handler：消息队列只弱引用回调，回调由本对象持有，持有者释放后不再泄漏
 */
public class WeakHandler {
    /**
     * The strong reference that keeps the callback alive for as long as this wrapper lives; the
     * internal handler sees it only through the weak reference.
     */
    private final Handler.Callback callback;
    private final Handler handler;

    public WeakHandler(Handler.Callback callback) {
        this.callback = callback;
        this.handler = new ExecHandler(new WeakReference<>(callback));
    }

    public final boolean sendEmptyMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final boolean sendMessage(Message msg) {
        return handler.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return handler.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean post(Runnable r) {
        return handler.post(r);
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return handler.postDelayed(r, delayMillis);
    }

    public final void removeMessages(int what) {
        handler.removeMessages(what);
    }

    /**
     * Per the Handler contract, a null token removes every pending callback and message.
     */
    public final void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    /**
     * Static nested class, so it holds no reference to the enclosing WeakHandler either.
     */
    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> callback;

        ExecHandler(WeakReference<Handler.Callback> callback) {
            // Bound to the main looper, so handleMessage runs on the main thread whichever thread
            // sends.
            super(Looper.getMainLooper());
            this.callback = callback;
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback cb = callback.get();
            // Once the callback has been collected, delivered messages are dropped silently.
            // Posted Runnables are run by Handler itself and never reach this method.
            if (cb != null) {
                cb.handleMessage(msg);
            }
        }
    }
}

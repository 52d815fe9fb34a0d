/*
 * Keeps one shared hub that passes a WeChat result code to each added listener, in the order they
 * were added, whenever notifyResult is called.
 */
package edu.zalteno.qsxt.wxapi;

import java.util.ArrayList;
import java.util.List;

public class WxCallbackHub {
    private static WxCallbackHub instance = null;
    private final List<OnWxResultListener> listeners = new ArrayList<>();

    private WxCallbackHub() {
    }

    public static WxCallbackHub getInstance() {
        if (instance == null) {
            instance = new WxCallbackHub();
        }
        return instance;
    }

    /**
     * The next getInstance call then builds a new hub with an empty listener list, so listeners
     * added before this no longer receive results.
     */
    public void release() {
        instance = null;
    }

    public void addListener(OnWxResultListener listener) {
        listeners.add(listener);
    }

    public void notifyResult(int errCode) {
        for (OnWxResultListener listener : listeners) {
            listener.onResult(errCode);
        }
    }

    public interface OnWxResultListener {
        void onResult(int errCode);
    }
}

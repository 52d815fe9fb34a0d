// Stand-in for the Vivo push SDK (PushClient): no Vivo push service on this device, so isSupport answers
// false, there is no registration id, and switching push on or off reports the "not supported" state.
package com.vivo.push;

import android.content.Context;

public class PushClient {
    /** The state passed to listeners when the device has no Vivo push service. */
    public static final int STATE_NOT_SUPPORTED = 101;
    private static PushClient instance;

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public boolean isSupport() {
        return false;
    }

    public void initialize() {
    }

    public String getRegId() {
        return null;
    }

    public void turnOnPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }

    public void turnOffPush(IPushActionListener listener) {
        listener.onStateChanged(STATE_NOT_SUPPORTED);
    }
}

// Stand-in for the Qiniu RTC SDK (setup.WebRtcInitializer): no native library to load here.
package com.qiniu.droid.rtc.setup;

import android.content.Context;

public class WebRtcInitializer {
    private static final WebRtcInitializer INSTANCE = new WebRtcInitializer();

    public static WebRtcInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}

// Stand-in for the Qiniu RTC SDK (util.SystemInitializer): nothing to set up here.
package com.qiniu.droid.rtc.util;

import android.content.Context;

public class SystemInitializer {
    private static final SystemInitializer INSTANCE = new SystemInitializer();

    public static SystemInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}

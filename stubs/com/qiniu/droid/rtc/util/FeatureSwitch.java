// Stand-in for the Qiniu RTC SDK (util.FeatureSwitch): the native beauty filter is absent here; audio
// mixing runs in Java (renderer.audio stand-ins).
package com.qiniu.droid.rtc.util;

public class FeatureSwitch {
    private static final FeatureSwitch INSTANCE = new FeatureSwitch();

    public static FeatureSwitch getInstance() {
        return INSTANCE;
    }

    public static boolean isFeatureEnabled(boolean defaultValue) {
        return false;
    }

    public static boolean isBeautyAvailable(boolean defaultValue) {
        return false;
    }

    public boolean isBuiltInFbEnabled() {
        return false;
    }

    public boolean isAudioMixAvailable() {
        return true;
    }
}

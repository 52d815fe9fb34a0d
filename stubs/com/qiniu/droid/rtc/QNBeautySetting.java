// Stand-in for the Qiniu RTC SDK (QNBeautySetting): beauty levels kept as given.
package com.qiniu.droid.rtc;

public class QNBeautySetting {
    private float beautyLevel;
    private float redden;
    private float whiten;

    public QNBeautySetting(float beautyLevel, float whiten, float redden) {
        this.beautyLevel = beautyLevel;
        this.whiten = whiten;
        this.redden = redden;
    }

    public float getBeautyLevel() {
        return beautyLevel;
    }

    public float getRedden() {
        return redden;
    }

    public float getWhiten() {
        return whiten;
    }

    public boolean isEnabled() {
        return true;
    }
}

/*
 * Identifies the device maker by comparing the upper-cased Build.MANUFACTURER with fixed
 * upper-case strings. Each isXxx method is one such comparison, except is360, which accepts either
 * of two values. getBrand returns Build.BRAND unchanged.
 */
package com.obrario.libcommon.utils;

import android.os.Build;

public class RomUtil {

    public static final String MANUFACTURER_XIAOMI = "XIAOMI";
    public static final String MANUFACTURER_HUAWEI = "HUAWEI";
    public static final String MANUFACTURER_VIVO = "VIVO";
    public static final String MANUFACTURER_OPPO = "OPPO";
    public static final String MANUFACTURER_MEIZU = "MEIZU";
    public static final String MANUFACTURER_SMARTISAN = "SMARTISAN";
    /**
     * The comparison uses this string value, not the constant's name.
     */
    public static final String MANUFACTURER_NOKIA = "HMD GLOBAL";
    public static final String MANUFACTURER_QIKU = "QIKU";
    public static final String MANUFACTURER_360 = "360";
    public static final String MANUFACTURER_SAMSUNG = "SAMSUNG";

    public static boolean isMiui() {
        return check(MANUFACTURER_XIAOMI);
    }

    public static boolean isEmui() {
        return check(MANUFACTURER_HUAWEI);
    }

    public static boolean isVivo() {
        return check(MANUFACTURER_VIVO);
    }

    public static boolean isOppo() {
        return check(MANUFACTURER_OPPO);
    }

    public static boolean isFlyme() {
        return check(MANUFACTURER_MEIZU);
    }

    public static boolean isSamSung() {
        return check(MANUFACTURER_SAMSUNG);
    }

    public static boolean isSmartisan() {
        return check(MANUFACTURER_SMARTISAN);
    }

    public static boolean isNokia() {
        return check(MANUFACTURER_NOKIA);
    }

    /**
     * QIKU 和 360 两种厂商名都检测
     */
    public static boolean is360() {
        return check(MANUFACTURER_QIKU) || check(MANUFACTURER_360);
    }

    /**
     * Only the device value is upper-cased, using the default locale, so an argument containing
     * lower-case letters never matches. Matching is exact, not by prefix.
     */
    public static boolean check(String rom) {
        if (Build.MANUFACTURER.toUpperCase().equals(rom)) {
            return true;
        }
        return false;
    }

    public static String getBrand() {
        return Build.BRAND;
    }
}

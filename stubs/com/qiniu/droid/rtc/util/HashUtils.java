// Stand-in for the Qiniu RTC SDK (util.HashUtils): hash code combining.
package com.qiniu.droid.rtc.util;

public class HashUtils {
    public static int combine(int hash, int value) {
        return 31 * hash + value;
    }
}

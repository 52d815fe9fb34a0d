// Stand-in for the Qiniu RTC SDK (QNFourCC): pixel format codes.
package com.qiniu.droid.rtc;

public class QNFourCC {
    public static final int FOURCC_NV21 = 0x3132564E;
}

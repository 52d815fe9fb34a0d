// Stand-in for the Qiniu RTC SDK (QNTrackKind): the kind of a track.
package com.qiniu.droid.rtc;

public enum QNTrackKind {
    AUDIO,
    VIDEO
}

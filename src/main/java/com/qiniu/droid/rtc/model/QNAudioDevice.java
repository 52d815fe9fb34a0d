/*
 * Maps each audio output route to a fixed integer code, with NONE as -1 for no route.
 */
package com.qiniu.droid.rtc.model;

public enum QNAudioDevice {
    SPEAKER_PHONE(0),
    EARPIECE(1),
    WIRED_HEADSET(2),
    BLUETOOTH(3),
    NONE(-1);

    private final int value;

    QNAudioDevice(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}

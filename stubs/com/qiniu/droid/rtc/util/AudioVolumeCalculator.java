// Stand-in for the Qiniu RTC SDK (util.AudioVolumeCalculator): level of 16-bit little-endian PCM on the
// scale its caller divides by (0 .. 39.1173 for silence .. full scale RMS).
package com.qiniu.droid.rtc.util;

public class AudioVolumeCalculator {
    public static double calculateVolume(byte[] pcm) {
        int samples = pcm.length / 2;
        if (samples == 0) {
            return 0;
        }
        double sum = 0;
        for (int i = 0; i < samples; i++) {
            short s = (short) ((pcm[2 * i] & 0xff) | (pcm[2 * i + 1] << 8));
            sum += (double) s * s;
        }
        return Math.sqrt(sum / samples) / 32768.0 * 39.11730073691797;
    }
}

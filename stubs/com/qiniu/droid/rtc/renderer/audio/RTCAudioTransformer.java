// Stand-in for the Qiniu RTC SDK (renderer.audio.RTCAudioTransformer, native in the SDK): converts 16-bit
// little-endian PCM between sample rates (nearest sample) and channel counts (average / copy), in Java.
package com.qiniu.droid.rtc.renderer.audio;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

class RTCAudioTransformer {
    private final Map<Long, int[]> formats = new HashMap<>();
    private long nextHandle = 1;

    /** Returns a handle, or -1 for a format other than 16-bit. */
    synchronized long init(int srcRate, int srcChannels, int srcBits, int dstRate, int dstChannels, int dstBits) {
        if (srcBits != 16 || dstBits != 16 || srcRate <= 0 || dstRate <= 0 || srcChannels <= 0 || dstChannels <= 0) {
            return -1;
        }
        long handle = nextHandle++;
        formats.put(handle, new int[]{srcRate, srcChannels, dstRate, dstChannels});
        return handle;
    }

    /** Writes the converted frames into out at outOffset and returns the number of bytes written. */
    synchronized int resample(long handle, ByteBuffer in, int inOffset, int inSize, ByteBuffer out, int outOffset) {
        int[] f = formats.get(handle);
        if (f == null) {
            return 0;
        }
        int srcFrames = inSize / (2 * f[1]);
        int dstFrames = (int) ((long) srcFrames * f[2] / f[0]);
        dstFrames = Math.min(dstFrames, (out.capacity() - outOffset) / (2 * f[3]));
        for (int i = 0; i < dstFrames; i++) {
            int src = inOffset + (int) ((long) i * f[0] / f[2]) * 2 * f[1];
            int sum = 0;
            for (int c = 0; c < f[1]; c++) {
                sum += RTCAudioMixer.sample(in, src + 2 * c);
            }
            int value = sum / f[1];
            for (int c = 0; c < f[3]; c++) {
                int at = outOffset + (i * f[3] + c) * 2;
                out.put(at, (byte) value);
                out.put(at + 1, (byte) (value >> 8));
            }
        }
        return dstFrames * 2 * f[3];
    }

    synchronized void destroy(long handle) {
        formats.remove(handle);
    }
}

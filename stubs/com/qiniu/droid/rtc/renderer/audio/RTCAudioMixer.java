// Stand-in for the Qiniu RTC SDK (renderer.audio.RTCAudioMixer, native in the SDK): mixes two 16-bit
// little-endian PCM streams with gains, in Java, clipping to the sample range.
package com.qiniu.droid.rtc.renderer.audio;

import java.nio.ByteBuffer;

class RTCAudioMixer {
    private long nextHandle = 1;

    long init(int frameBytes) {
        return nextHandle++;
    }

    boolean mix(long handle, ByteBuffer a, int aOffset, float aGain, ByteBuffer b, int bOffset, float bGain,
                ByteBuffer out, int outOffset, int bitsPerSample, int size) {
        if (bitsPerSample != 16) {
            return false;
        }
        for (int i = 0; i + 1 < size; i += 2) {
            int mixed = Math.round(sample(a, aOffset + i) * aGain + sample(b, bOffset + i) * bGain);
            mixed = Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, mixed));
            out.put(outOffset + i, (byte) mixed);
            out.put(outOffset + i + 1, (byte) (mixed >> 8));
        }
        return true;
    }

    void destroy(long handle) {
    }

    static short sample(ByteBuffer buffer, int index) {
        return (short) ((buffer.get(index) & 0xff) | (buffer.get(index + 1) << 8));
    }
}

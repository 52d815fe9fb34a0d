/*
 * Delivers a remote user's audio data as a ByteBuffer together with its buffer type, sample rate,
 * channel count and frame count.
 */
package com.qiniu.droid.rtc;

import java.nio.ByteBuffer;

public interface QNRemoteAudioCallback {

    void onRemoteAudioAvailable(String userID,
                                ByteBuffer audioBuffer,
                                int bufferType,
                                int sampleRate,
                                int numberOfChannels,
                                int numberOfFrames);
}

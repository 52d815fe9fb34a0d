// Stand-in for Qiniu's WebRTC fork (org.webrtc.AudioSink): receives decoded remote audio.
package org.webrtc;

import java.nio.ByteBuffer;

public interface AudioSink {
    void onData(ByteBuffer data, long bitsPerSample, long sampleRate, long numberOfChannels, long numberOfFrames);
}

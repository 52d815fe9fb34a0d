// Stand-in for Qiniu's WebRTC fork (org.webrtc.voiceengine.WebRtcAudioRecord): there is no capture
// device; frames pushed in through inputAudioFrame reach the registered microphone callback as if captured.
package org.webrtc.voiceengine;

import java.nio.ByteBuffer;

public class WebRtcAudioRecord {
    public interface WebRtcAudioSourceCallback {
        void onAudioSourceAvailable(ByteBuffer buffer, int size, long presentationTimeUs);
    }

    private static volatile WebRtcAudioSourceCallback microphoneAudioSourceCallback;

    public static void setMicrophoneAudioSourceCallback(WebRtcAudioSourceCallback callback) {
        microphoneAudioSourceCallback = callback;
    }

    public static void inputAudioFrame(byte[] data) {
        WebRtcAudioSourceCallback callback = microphoneAudioSourceCallback;
        if (callback != null && data != null) {
            callback.onAudioSourceAvailable(ByteBuffer.wrap(data), data.length, System.nanoTime() / 1000);
        }
    }
}

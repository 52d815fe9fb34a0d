// Stand-in for Qiniu's WebRTC fork (org.webrtc.voiceengine.WebRtcAudioUtils): the default capture rate,
// never overridden here.
package org.webrtc.voiceengine;

public class WebRtcAudioUtils {
    public static boolean isDefaultSampleRateOverridden() {
        return false;
    }

    public static int getDefaultSampleRateHz() {
        return 48000;
    }
}

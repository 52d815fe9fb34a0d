package com.qiniu.droid.rtc;

import org.webrtc.voiceengine.WebRtcAudioRecord;

/**
 * 麦克风音频源回调
 */
public interface QNMicrophoneAudioSourceCallback extends WebRtcAudioRecord.WebRtcAudioSourceCallback {

}

package com.qiniu.droid.rtc;

import org.webrtc.voiceengine.WebRtcAudioRecord;

/**
 * 音频源回调接口
 */
public interface QNAudioSourceCallback extends  WebRtcAudioRecord.WebRtcAudioSourceCallback {

}

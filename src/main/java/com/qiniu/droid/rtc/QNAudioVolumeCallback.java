package com.qiniu.droid.rtc;

/**
 * 音频音量回调接口
 */
public interface QNAudioVolumeCallback {
    //音轨音量变化回调
    public void onVolumeChanged(QNTrackInfo trackInfo, double volume);
}

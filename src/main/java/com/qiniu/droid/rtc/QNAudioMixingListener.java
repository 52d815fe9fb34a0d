package com.qiniu.droid.rtc;

/**
 * 音频混音的状态和播放进度通过 QNAudioMixingListener 通知给用户
 */
public interface QNAudioMixingListener {
    /**
     * 音频混音准备中的回调
     */
    void onPreparing();

    /**
     * 当音乐进度变化时通过该接口回调
     * @param currentTimeMs 当前进度 ms
     * @param totalTimeMs  音乐总时长 ms
     */
    void onPlaying(long currentTimeMs, long totalTimeMs);

    /**
     * 混音暂停时的回调
     */
    void onPaused();

    /**
     * 混音恢复时的回调
     */
    void onResumed();

    /**
     * 播放停止时的回调
     */
    void onStopped();

    /**
     * 音频混音中的错误回调
     * @param errorCode 错误码
     */
    void onError(int errorCode);
}

package com.qiniu.droid.rtc;

/**
 * 实时音频混音相关接口。
 */
public abstract class QNAudioMixingManager {
    /**
     * 设置混音的音轨是否往本地播放。
     * @param enablePlayBack 表示混音的音轨是否需要往本地播放
     */
    public abstract void enablePlayBack(boolean enablePlayBack);

    /**
     * 开始进行音频混音。
     *
     * @param mixMusicFilePath 需要混音的音频文件的路径。
     * @param loopCount 用来控制该文件的循环次数。
     */
    public abstract void startAudioMixing(String mixMusicFilePath, int loopCount);

    /**
     * 停止播放音频混音
     */
    public abstract void stopAudioMixing();

    /**
     * 暂停播放音频混音
     */
    public abstract void pauseAudioMixing();

    /**
     * 恢复播放音频混音
     */
    public abstract void resumeAudioMixing();

    /**
     * 获取混音的音轨播放时长，单位 ms
     * @return 播放时长
     */
    public abstract long getDuration();

    /**
     * 当前已播放时间进度。单位 ms
     * @return 当前已播放时间进度。
     */
    public abstract long getCurrentTime();

    /**
     * seek 到某个时间进度继续播放。单位 ms
     * @param time 时间进度
     */
    public abstract void seekTo(long time);

    /**
     * 获取混音过程中的麦克风音量大小。
     * @return 当前麦克风音轨音量大小值
     */
    public abstract int getMicrophoneVolume();

    /**
     * 设置混音过程中的麦克风音量大小。
     * @param volume 麦克风音轨需要设置的音量大小值
     */
    public abstract void setMicrophoneVolume(int volume);

    /**
     * 获取混音过程中的混音音轨音量大小。
     * @return 混音音轨当前的音量大小值
     */
    public abstract int getMusicVolume();

    /**
     * 设置混音过程中的混音音轨音量大小
     * @param volume 混音音轨需要设置的音量大小值
     */
    public abstract void setMusicVolume(int volume);

    /**
     * 混音时设置麦克风原始音轨数据（pcm）回调
     * @param sourceCallback 麦克风原始音轨数据回调
     */
    public abstract void setMicrophoneAudioSourceCallback(QNMicrophoneAudioSourceCallback sourceCallback);

    /**
     * 设置混音状态和进度的监听回调
     * @param listener 混音状态及进度监听回调
     */
    public abstract void setAudioMixingListener(QNAudioMixingListener listener);
}

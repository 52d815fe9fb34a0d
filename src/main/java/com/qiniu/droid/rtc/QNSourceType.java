package com.qiniu.droid.rtc;

/**
 * track 的类型
 */
public enum QNSourceType {

    /**
     * 来自默认相机的视频
     */
    VIDEO_CAMERA,

    /**
     * 来自屏幕录制的视频
     */
    VIDEO_SCREEN,

    /**
     * 来自自定义来源的视频
     */
    VIDEO_EXTERNAL,

    /**
     * 来自麦克风的音频
     */
    AUDIO
}

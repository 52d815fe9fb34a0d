package com.qiniu.droid.rtc;

/**
 * The video frame object
 */
public class QNVideoFrame {

    /**
     * The width 宽度
     */
    public int width;

    /**
     * The height 高度
     */
    public int height;

    /**
     * The rotation 旋转
     */
    public int rotation;

    /**
     * The timestampNs 时间戳
     */
    public long timestampNs;

    /**
     * The frame data
     * <br>帧数据
     */
    public byte[] buffer;
}

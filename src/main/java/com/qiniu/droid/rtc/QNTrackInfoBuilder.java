package com.qiniu.droid.rtc;

/**
 * 创建 {@link QNTrackInfo} 的配置类
 */
public abstract class QNTrackInfoBuilder {

    /**
     * 创建一个新的 {@link QNTrackInfo} 实例
     *
     * @return 新的 {@link QNTrackInfo} 实例
     */
    public abstract QNTrackInfo create();

    /**
     * 设置编码码率
     *
     * @param bitrate 码率
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setBitrate(int bitrate);

    /**
     * 设置当前 track 为主 track
     *
     * @param master true 为主 track
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setMaster(boolean master);

    /**
     * 设置预览窗口
     *
     * @param renderWindow 预览窗口
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setRenderWindow(QNSurfaceView renderWindow);

    /**
     * 设置 track 的类型
     *
     * @param sourceType track 类型
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setSourceType(QNSourceType sourceType);

    /**
     * 设置 track 的 Tag
     *
     * @param tag
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setTag(String tag);

    /**
     * 设置视频编码尺寸
     *
     * @param videoEncodeFormat 视频编码尺寸
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setVideoEncodeFormat(QNVideoFormat videoEncodeFormat);

    /**
     * 设置视频预览尺寸
     *
     * @param videoPreviewFormat 视频预览尺寸
     * @return {@link QNTrackInfoBuilder}
     */
    public abstract QNTrackInfoBuilder setVideoPreviewFormat(QNVideoFormat videoPreviewFormat);

}

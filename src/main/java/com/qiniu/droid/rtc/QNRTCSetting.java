/*
 * Mutable configuration passed to engine creation or manager initialization: camera facing,
 * preview and encode video formats, bitrates, hardware codec, audio processing, transport and
 * bandwidth-estimation choices. Each setter stores its argument and returns this, so calls can be
 * chained, and getters return the stored values, including the same QNVideoFormat objects.
 * toJsonObjectForSetting serializes one subset of the fields into a JSONObject, and toString
 * prints another subset for logs. Nothing is validated on input, so a null format or transport
 * policy only fails when it is serialized.
 */
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.util.JsonUtils;

import org.json.JSONObject;

public class QNRTCSetting {

    /**
     * 摄像头位置
     */
    public enum CAMERA_FACING_ID {
        /**
         * 无
         */
        ANY,
        /**
         * 后置
         */
        BACK,
        /**
         * 前置
         */
        FRONT,
    }

    /**
     * 媒体传输模式
     */
    public enum TransportPolicy {
        /**
         * 只使用 udp 传输
         */
        FORCE_UDP,

        /**
         * 只使用 tcp 传输
         */
        FORCE_TCP,

        /**
         * 优先使用 udp 传输
         */
        PREFER_UDP,
    }

    /**
     * RTC 拥塞控制算法模式
     */
    public enum BWEPolicy {

        /**
         * Transport-CC
         */
        TCC,

        /**
         * GoogCC
         */
        GCC,
    }

    private static final String TAG = "QNRTCSetting";
    /**
     * Public static constants naming the default video and audio track ids and the codecs, H264
     * for video and OPUS for audio; no setter touches them.
     */
    public static final String VIDEO_TRACK_ID = "ARDAMSv0";
    public static final String AUDIO_TRACK_ID = "ARDAMSa0";
    public static final String VIDEO_CODEC = "H264";
    public static final String AUDIO_CODEC = "OPUS";

    /**
     * Video Pixels
     */
    public static final int DEFAULT_WIDTH = 640;
    public static final int DEFAULT_HEIGHT = 480;
    public static final int DEFAULT_FPS = 20;

    /**
     * Field initializers set the non-zero defaults: front camera here, and further down hardware
     * codec on, speaker as the default audio route, FORCE_UDP transport and TCC estimation; the
     * deprecated audio and video flags also start true.
     */
    private CAMERA_FACING_ID mCameraID = CAMERA_FACING_ID.FRONT;
    /**
     * Encode and preview start as two separate QNVideoFormat objects built from the same 640x480,
     * 20 fps defaults, so replacing one through its setter leaves the other at the default.
     */
    private QNVideoFormat mVideoEncodeFormat = new QNVideoFormat(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_FPS);
    private QNVideoFormat mVideoPreviewFormat = new QNVideoFormat(DEFAULT_WIDTH, DEFAULT_HEIGHT, DEFAULT_FPS);
    /**
     * Min and max are written together only by setBitrateRange and read back only by the
     * deprecated getters; toJsonObjectForSetting leaves them out.
     */
    @Deprecated
    private int mMinBitrate;
    @Deprecated
    private int mMaxBitrate;
    /**
     * Video and audio bitrates start at 0 as plain Java ints, and their setters accept any value,
     * including negatives.
     */
    private int mVideoBitrate;
    private int mAudioBitrate;
    /**
     * Stays null until setFieldTrials is called, and the string is stored exactly as given.
     */
    private String mFieldTrials;
    private boolean mHWCodecEnabled = true;
    @Deprecated
    private boolean mAudioEnabled = true;
    @Deprecated
    private boolean mVideoEnabled = true;
    @Deprecated
    private boolean mScreenCaptureEnabled = false;
    private boolean mDefaultAudioRouteToSpeakerphone = true;
    @Deprecated
    private boolean mExternalVideoInputEnabled = false;
    private boolean mExternalAudioInputEnabled = false;
    private boolean mMaintainResolution = false;
    /**
     * Both switches default to false and are copied into the JSON under disableBuildInAEC and
     * disableBuildInNS.
     */
    private boolean mDisableBuildInAEC = false;
    private boolean mDisableBuildInNS = false;
    private boolean mIsStereo = false;
    /**
     * Transport and bandwidth policies are stored as enum references; transportPolicy is
     * serialized by name, so a null value makes toJsonObjectForSetting throw NullPointerException.
     */
    private TransportPolicy mTransportPolicy = TransportPolicy.FORCE_UDP;
    private BWEPolicy mBWEPolicy = BWEPolicy.TCC;
    private boolean mEncoderQualityMode = false;

    public int getAudioBitrate() {
        return mAudioBitrate;
    }

    public BWEPolicy getBWEPolicy() {
        return mBWEPolicy;
    }

    public CAMERA_FACING_ID getCameraID() {
        return mCameraID;
    }

    public String getFieldTrials() {
        return mFieldTrials;
    }

    /**
     * @return 设置的媒体编码码率的最大值
     */
    @Deprecated
    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /**
     * @return 设置的媒体编码码率的最小值
     */
    @Deprecated
    public int getMinBitrate() {
        return mMinBitrate;
    }

    public TransportPolicy getTransportPolicy() {
        return mTransportPolicy;
    }

    public int getVideoBitrate() {
        return mVideoBitrate;
    }

    /**
     * @return 设置的视频编码格式
     */
    public QNVideoFormat getVideoEncodeFormat() {
        return mVideoEncodeFormat;
    }

    /**
     * @return 设置的视频预览格式
     */
    public QNVideoFormat getVideoPreviewFormat() {
        return mVideoPreviewFormat;
    }

    @Deprecated
    public boolean isAudioEnabled() {
        return mAudioEnabled;
    }

    public boolean isDefaultAudioRouteToSpeakerphone() {
        return mDefaultAudioRouteToSpeakerphone;
    }

    public boolean isDisableBuildInAEC() {
        return mDisableBuildInAEC;
    }

    public boolean isDisableBuildInNS() {
        return mDisableBuildInNS;
    }

    public boolean isEncoderQualityMode() {
        return mEncoderQualityMode;
    }

    public boolean isExternalAudioInputEnabled() {
        return mExternalAudioInputEnabled;
    }

    @Deprecated
    public boolean isExternalVideoInputEnabled() {
        return mExternalVideoInputEnabled;
    }

    /**
     * @return 当前 Android 设备是否使用硬件编解码功能进行视频处理
     */
    public boolean isHWCodecEnabled() {
        return mHWCodecEnabled;
    }

    /**
     * @return 设置预览视频分辨率适应真实传输的视频分辨率是否开启
     */
    public boolean isMaintainResolution() {
        return mMaintainResolution;
    }

    @Deprecated
    public boolean isScreenCaptureEnabled() {
        return mScreenCaptureEnabled;
    }

    public boolean isStereo() {
        return mIsStereo;
    }

    @Deprecated
    public boolean isVideoEnabled() {
        return mVideoEnabled;
    }

    public QNRTCSetting setAudioBitrate(int audioBitrate) {
        // Stored without a check; the same value later appears as audioBitrate in the JSON, or 0
        // if it was never set.
        mAudioBitrate = audioBitrate;
        return this;
    }

    /**
     * 已弃用
     *
     * @param audioEnabled boolean
     * @return QNRTCSetting QNRTCSetting
     */
    @Deprecated
    public QNRTCSetting setAudioEnabled(boolean audioEnabled) {
        mAudioEnabled = audioEnabled;
        return this;
    }

    public QNRTCSetting setBWEPolicy(BWEPolicy bwePolicy) {
        mBWEPolicy = bwePolicy;
        return this;
    }

    /**
     * 已弃用，设置码率范围
     *
     * @param minBitrate 码率的最小值
     * @param maxBitrate 码率的最大值
     * @return QNRTCSetting
     */
    @Deprecated
    public QNRTCSetting setBitrateRange(int minBitrate, int maxBitrate) {
        // Both bounds are stored as given, with no check that minBitrate is not greater than
        // maxBitrate.
        mMinBitrate = minBitrate;
        mMaxBitrate = maxBitrate;
        return this;
    }

    /**
     * 设置摄像头ID
     *
     * @param id CAMERA_FACING_ID
     * @return QNRTCSetting
     */
    public QNRTCSetting setCameraID(CAMERA_FACING_ID id) {
        mCameraID = id;
        return this;
    }

    /**
     * 设置默认音频路由是否为扬声器
     *
     * @param enabled 是否打开扬声器模式
     * @return QNRTCSetting
     */
    public QNRTCSetting setDefaultAudioRouteToSpeakerphone(boolean enabled) {
        mDefaultAudioRouteToSpeakerphone = enabled;
        return this;
    }

    public QNRTCSetting setDisableBuildInAEC(boolean disableBuildInAEC) {
        mDisableBuildInAEC = disableBuildInAEC;
        return this;
    }

    public QNRTCSetting setDisableBuildInNS(boolean disableBuildInNS) {
        mDisableBuildInNS = disableBuildInNS;
        return this;
    }

    /**
     * 设置是否开启编码画质优先模式，默认为 false
     *
     * @param enabled boolean
     * @return QNRTCSetting
     */
    public QNRTCSetting setEncoderQualityMode(boolean enabled) {
        mEncoderQualityMode = enabled;
        return this;
    }

    /**
     * 设置为自定义音频输入
     *
     * @param enabled 是否打开自定义音频输入
     * @return QNRTCSetting
     */
    public QNRTCSetting setExternalAudioInputEnabled(boolean enabled) {
        // Serialized as externalAudioInputEnabled; setting it changes no other field here.
        mExternalAudioInputEnabled = enabled;
        return this;
    }

    /**
     * 设置为自定义视频输入
     *
     * @param enabled 是否打开自定义视频输入
     * @return QNRTCSetting
     */
    @Deprecated
    public QNRTCSetting setExternalVideoInputEnabled(boolean enabled) {
        mExternalVideoInputEnabled = enabled;
        return this;
    }

    /**
     * @param str 字串 Trial Field
     * @return QNRTCSetting
     */
    public QNRTCSetting setFieldTrials(String str) {
        mFieldTrials = str;
        return this;
    }

    /**
     * 设置为硬编码模式
     *
     * @param enabled 是否使用硬编码模式，默认为 true
     * @return QNRTCSetting
     */
    public QNRTCSetting setHWCodecEnabled(boolean enabled) {
        mHWCodecEnabled = enabled;
        return this;
    }

    /**
     * 设置预览视频分辨率是否要适应真实传输的视频分辨率；true 的话表示自动适应；默认是 false
     *
     * @param enabled boolean
     * @return QNRTCSetting
     */
    public QNRTCSetting setMaintainResolution(boolean enabled) {
        mMaintainResolution = enabled;
        return this;
    }

    /**
     * 设置是否通过屏幕共享的方式视频采集
     *
     * @param enabled boolean
     * @return QNRTCSetting
     */
    @Deprecated
    public QNRTCSetting setScreenCaptureEnabled(boolean enabled) {
        mScreenCaptureEnabled = enabled;
        return this;
    }

    /**
     * Stereo lives only in this object and its getter; it appears neither in the JSON nor in
     * toString.
     */
    public QNRTCSetting setStereo(boolean isStereo) {
        mIsStereo = isStereo;
        return this;
    }

    /**
     * 设置媒体传输时使用的网络传输协议
     *
     * @param transportPolicy 网络传输协议
     * @return QNRTCSetting
     */
    public QNRTCSetting setTransportPolicy(TransportPolicy transportPolicy) {
        mTransportPolicy = transportPolicy;
        return this;
    }

    /**
     * @param bitrate 视频码率
     * @return QNRTCSetting
     */
    public QNRTCSetting setVideoBitrate(int bitrate) {
        mVideoBitrate = bitrate;
        return this;
    }

    /**
     * 已弃用
     *
     * @param enabled boolean
     * @return QNRTCSetting
     */
    @Deprecated
    public QNRTCSetting setVideoEnabled(boolean enabled) {
        mVideoEnabled = enabled;
        return this;
    }

    /**
     * 设置视频编码格式
     *
     * @param format 视频格式
     * @return QNRTCSetting
     */
    public QNRTCSetting setVideoEncodeFormat(QNVideoFormat format) {
        // Stores the caller's object itself, not a copy; passing null makes toJsonObjectForSetting
        // and toString throw NullPointerException when they call toJson or toString on it.
        mVideoEncodeFormat = format;
        return this;
    }

    /**
     * 设置视频预览分辨率
     *
     * @param format 视频预览分辨率
     * @return QNRTCSetting
     */
    public QNRTCSetting setVideoPreviewFormat(QNVideoFormat format) {
        mVideoPreviewFormat = format;
        return this;
    }

    /**
     * Builds the settings JSON key by key through JsonUtils.put: the codec, resolution and
     * audio-route flags, the preview and encode formats as nested objects from their own toJson,
     * both bitrates, external audio input, the AEC and NS switches and the transport policy name.
     * Camera facing, stereo, BWE policy, field trials, encoder quality mode and the deprecated
     * fields are not written.
     */
    public JSONObject toJsonObjectForSetting() {
        JSONObject json = new JSONObject();
        JsonUtils.put(json, "hWCodecEnabled", mHWCodecEnabled);
        JsonUtils.put(json, "maintainResolution", mMaintainResolution);
        JsonUtils.put(json, "defaultAudioRouteToSpeakerphone", mDefaultAudioRouteToSpeakerphone);

        JSONObject videoPreviewFormatJson = mVideoPreviewFormat.toJson();
        JsonUtils.put(json, "previewFormat", videoPreviewFormatJson);
        JSONObject videoEncodeFormatJson = mVideoEncodeFormat.toJson();
        JsonUtils.put(json, "encodeFormat", videoEncodeFormatJson);

        JsonUtils.put(json, "audioBitrate", mAudioBitrate);
        JsonUtils.put(json, "videoBitrate", mVideoBitrate);
        JsonUtils.put(json, "defaultAudioRouteToSpeakerphone", mDefaultAudioRouteToSpeakerphone);

        JsonUtils.put(json, "externalAudioInputEnabled", mExternalAudioInputEnabled);

        JsonUtils.put(json, "disableBuildInAEC", mDisableBuildInAEC);
        JsonUtils.put(json, "disableBuildInNS", mDisableBuildInNS);

        // An enum's toString yields its constant name, so PREFER_UDP becomes the string
        // "PREFER_UDP".
        JsonUtils.put(json, "transportPolicy", mTransportPolicy.toString());
        return json;
    }

    @Override
    public String toString() {
        // Log summary covering the codec, resolution and speaker flags, the camera id and both
        // formats; bitrates and transport are not printed.
        return "{ " +
                "HWCodecEnabled: " + mHWCodecEnabled +
                ", MaintainResolution: " + mMaintainResolution +
                ", DefaultAudioRouteToSpeakerphone: " + mDefaultAudioRouteToSpeakerphone +
                ", cameraId: " + mCameraID +
                ", previewFormat: " + mVideoPreviewFormat.toString() +
                ", encodeFormat: " + mVideoEncodeFormat.toString() +
                "}";
    }
}

/*
 * Holds the settings of one merge job (output size, frame rate, bitrates, stretch mode, image
 * watermarks and the publish address) through plain setters, and turns them into a JSON object
 * with toJsonObject. Bitrates are kept in bits per second but written in thousands. Optional keys
 * are written only when set, and each watermark must pass its own validity check before it is
 * added. The deprecated audio-only flag can be stored and read, but toJsonObject never writes it.
 */
package com.qiniu.droid.rtc.model;

import com.qiniu.droid.rtc.util.JsonUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 合流参数
 */
public class QNMergeJob {
    private String mMergeJobId;
    private String mPublishUrl;
    private int mWidth;
    private int mHeight;
    private int mFps;
    private int mBitrate;
    private int mMaxBitrate;
    private int mMinBitrate;
    /**
     * Serialized only when non-null and non-empty, and each entry must pass QNWatermark.isValidate
     * to appear in the output.
     */
    private List<QNWatermark> mWatermarks;
    private QNStretchMode mStretchMode;
    @Deprecated
    private boolean mAudioOnly;

    /**
     * 获取推流目标码率，单位：bps。
     *
     * @return 推流目标码率
     */
    public int getBitrate() {
        return mBitrate;
    }

    /**
     * 获取推流目标帧率。
     *
     * @return 推流目标帧率
     */
    public int getFps() {
        return mFps;
    }

    /**
     * 获取推流画面的高度。
     *
     * @return 推流画面的高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取推流目标最大码率，单位：bps。
     *
     * @return 推流目标最大码率
     */
    public int getMaxBitrate() {
        return mMaxBitrate;
    }

    /**
     * 获取正在进行的合流任务 ID。
     *
     * @return 正在进行的合流任务 ID
     */
    public String getMergeJobId() {
        return mMergeJobId;
    }

    /**
     * 获取推流目标最小码率，单位：bps。
     *
     * @return 推流目标最小码率
     */
    public int getMinBitrate() {
        return mMinBitrate;
    }

    /**
     * 获取合流定制的直播地址。
     *
     * @return 合流定制的直播地址
     */
    public String getPublishUrl() {
        return mPublishUrl;
    }

    /**
     * 获取合流画面拉伸模式。
     *
     * @return 合流画面拉伸模式
     */
    public QNStretchMode getStretchMode() {
        return mStretchMode;
    }

    /**
     * 获取合流图片水印设置。
     *
     * @return 合流图片水印设置
     */
    public List<QNWatermark> getWatermarks() {
        return mWatermarks;
    }

    /**
     * 获取推流画面的宽度。
     *
     * @return 推流画面的宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 是否仅音频。
     *
     * @return 是否仅音频
     */
    @Deprecated
    public boolean isAudioOnly() {
        return mAudioOnly;
    }

    /**
     * 设置是否仅音频。
     *
     * @param audioOnly 是否仅音频
     */
    @Deprecated
    public void setAudioOnly(boolean audioOnly) {
        mAudioOnly = audioOnly;
    }

    /**
     * 设置推流的目标码率，单位：bps。
     *
     * @param bitrate 目标码率
     */
    public void setBitrate(int bitrate) {
        this.mBitrate = bitrate;
    }

    /**
     * 设置推流的目标帧率。
     *
     * @param fps 目标帧率
     */
    public void setFps(int fps) {
        this.mFps = fps;
    }

    /**
     * 设置推流画面的高度。
     *
     * @param height 设置推流画面的高度
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置推流的目标最大码率。
     *
     * @param maxBitrate 目标最大码率
     */
    public void setMaxBitrate(int maxBitrate) {
        this.mMaxBitrate = maxBitrate;
    }

    /**
     * 设置正在进行的合流任务 ID。
     *
     * @param mergeJobId 正在进行的合流任务 ID
     */
    public void setMergeJobId(String mergeJobId) {
        this.mMergeJobId = mergeJobId;
    }

    /**
     * 设置推流的目标最小码率。
     *
     * @param minBitrate 目标最小码率
     */
    public void setMinBitrate(int minBitrate) {
        this.mMinBitrate = minBitrate;
    }

    /**
     * 设置合流定制的直播地址。
     *
     * @param publishUrl 合流定制的直播地址
     */
    public void setPublishUrl(String publishUrl) {
        this.mPublishUrl = publishUrl;
    }

    /**
     * 设置合流画面拉伸模式。
     *
     * @param stretchMode 合流画面拉伸模式
     */
    public void setStretchMode(QNStretchMode stretchMode) {
        this.mStretchMode = stretchMode;
    }

    /**
     * 设置合流图片水印
     *
     * @param watermarks 要进行合流的图片水印设置
     */
    public void setWatermarks(List<QNWatermark> watermarks) {
        this.mWatermarks = watermarks;
    }

    /**
     * 设置推流画面的宽度。
     *
     * @param width 设置推流画面的宽度
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * Builds the job description: id, publish address, width, height, fps and kbps are written on
     * every call whatever their values, while the remaining keys depend on the checks below.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "id", getMergeJobId());
        JsonUtils.put(object, "publishUrl", getPublishUrl());
        JsonUtils.put(object, "width", getWidth());
        JsonUtils.put(object, "height", getHeight());
        JsonUtils.put(object, "fps", getFps());
        // Integer division to kilobits drops the remainder, so 1500000 bps becomes 1500 and 999
        // bps becomes 0.
        JsonUtils.put(object, "kbps", getBitrate() / 1000);
        // A zero or negative minimum counts as unset and the key is left out; maxRate below
        // follows the same rule. Example: 800000 gives minRate 800.
        if (getMinBitrate() > 0) {
            JsonUtils.put(object, "minRate", getMinBitrate() / 1000);
        }
        if (getMaxBitrate() > 0) {
            JsonUtils.put(object, "maxRate", getMaxBitrate() / 1000);
        }
        // With no stretch mode the key is omitted rather than written empty; otherwise the mode's
        // string from QNStretchMode is used.
        if (getStretchMode() != null) {
            JsonUtils.put(object, "stretchMode", getStretchMode().getMode());
        }
        if (mWatermarks != null && !mWatermarks.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (QNWatermark info : mWatermarks) {
                // Watermarks with a non-positive width or height, or with no file, are skipped
                // silently.
                if (info.isValidate()) {
                    jsonArray.put(info.toJsonObject());
                }
            }
            // If every watermark was skipped, no empty array is written and the key stays absent.
            if (jsonArray.length() > 0) {
                JsonUtils.put(object, "watermarks", jsonArray);
            }
        }
        return object;
    }
}

/*
 * Describes where one track sits in the merged picture, as a position, a stacking layer and a
 * size. It renders that as a compact JSON object, or as a readable string for logs. Values are
 * stored as given, with no range checks.
 */
package com.qiniu.droid.rtc.model;

import com.qiniu.droid.rtc.util.JsonUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 合流布局参数
 */
public class QNMergeTrackOption {
    /**
     * Identifies the track this layout applies to; it is written under the key trackid.
     */
    private String mTrackId;
    private int mX;
    private int mY;
    private int mZ;
    private int mWidth;
    private int mHeight;

    /**
     * 获取合流画面的高度。
     *
     * @return 合流画面的高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取轨道的ID
     *
     * @return 轨道的ID
     */
    public String getTrackId() {
        return mTrackId;
    }

    /**
     * 获取合流画面的宽度。
     *
     * @return 合流画面的宽度
     */
    public int getWidth() {
        return mWidth;
    }

    /**
     * 获取用户画面位置的横坐标。
     *
     * @return 用户画面位置的横坐标
     */
    public int getX() {
        return mX;
    }

    /**
     * 获取用户画面位置的纵坐标。
     *
     * @return 用户画面位置的纵坐标
     */
    public int getY() {
        return mY;
    }

    /**
     * 获取用户画面的层级。
     *
     * @return 用户画面的层级
     */
    public int getZ() {
        return mZ;
    }

    /**
     * 设置合流画面的高度。
     *
     * @param height 合流画面的高度
     */
    public void setHeight(int height) {
        this.mHeight = height;
    }

    /**
     * 设置轨道TrackId。
     *
     * @param trackId 轨道 TrackId
     */
    public void setTrackId(String trackId) {
        this.mTrackId = trackId;
    }

    /**
     * 设置合流画面的宽度。
     *
     * @param width 合流画面的宽度
     */
    public void setWidth(int width) {
        this.mWidth = width;
    }

    /**
     * 设置用户画面位置的横坐标。
     *
     * @param x 用户画面位置的横坐标
     */
    public void setX(int x) {
        this.mX = x;
    }

    /**
     * 设置用户画面位置的纵坐标。
     *
     * @param y 用户画面位置的纵坐标
     */
    public void setY(int y) {
        this.mY = y;
    }

    /**
     * 设置用户画面的层级。
     *
     * @param z 用户画面的层级
     */
    public void setZ(int z) {
        this.mZ = z;
    }


    /**
     * Writes all six fields on every call, including a zero size or position, under the short keys
     * x, y, z, w and h. Example: width 320 and height 240 yield w 320 and h 240.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        // The track id is passed without an emptiness check, unlike QNMergeOption, which leaves
        // out an empty job id.
        JsonUtils.put(object, "trackid", getTrackId());
        JsonUtils.put(object, "x", getX());
        JsonUtils.put(object, "y", getY());
        JsonUtils.put(object, "z", getZ());
        JsonUtils.put(object, "w", getWidth());
        JsonUtils.put(object, "h", getHeight());
        return object;
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the %d numbers in ASCII digits whatever the device locale is.
        return String.format(Locale.ENGLISH, "trackId = %s, x = %d, y = %d, z = %d, w = %d, h = %d",
                getTrackId(),
                getX(),
                getY(),
                getZ(),
                getWidth(),
                getHeight());
    }
}

package com.qiniu.droid.rtc.model;

import android.text.TextUtils;

import com.qiniu.droid.rtc.util.JsonUtils;

import java.util.Locale;

import org.json.JSONObject;

/**
 * 合流布局参数
 */
public class QNMergeOption {
    /**
     * An empty job ID is not serialized. The user ID appears only in toString, never in the JSON.
     */
    private String mMergeJobId;
    private String mUserId;
    private int mX;
    private int mY;
    private int mZ;
    private int mWidth;
    private int mHeight;
    private boolean mIsHidden;
    private boolean mIsMuted;

    /**
     * 获取合流画面的高度。
     *
     * @return 合流画面的高度
     */
    public int getHeight() {
        return mHeight;
    }

    /**
     * 获取合流任务 ID
     *
     * @return 合流任务 ID
     */
    public String getMergeJobId() {
        return mMergeJobId;
    }

    /**
     * 获取连麦用户 id
     *
     * @return 连麦用户 id
     */
    public String getUserId() {
        return mUserId;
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
     * 获取用户的画面是否隐藏。
     *
     * @return 用户的画面是否隐藏
     */
    public boolean isHidden() {
        return mIsHidden;
    }

    /**
     * 获取用户的画面是否被禁推。
     *
     * @return 用户的画面是否被禁推
     */
    public boolean isMuted() {
        return mIsMuted;
    }

    /**
     * 设置合流画面的高度。
     *
     * @param exp_height 合流画面的高度
     */
    public void setHeight(int exp_height) {
        this.mHeight = exp_height;
    }

    /**
     * 设置是否隐藏用户画面。
     *
     * @param exp_hidden 是否隐藏用户画面
     */
    public void setHidden(boolean exp_hidden) {
        this.mIsHidden = exp_hidden;
    }

    /**
     * 设置合流任务 ID。
     *
     * @param mergeJobId 合流任务 ID
     */
    public void setMergeJobId(String mergeJobId) {
        this.mMergeJobId = mergeJobId;
    }

    /**
     * 设置是否禁用用户推流
     *
     * @param muted 是否禁用用户推流
     */
    public void setMuted(boolean muted) {
        this.mIsMuted = muted;
    }

    /**
     * 设置连麦用户 id。
     *
     * @param userId 连麦用户 id
     */
    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    /**
     * 设置合流画面的宽度。
     *
     * @param exp_width 合流画面的宽度
     */
    public void setWidth(int exp_width) {
        this.mWidth = exp_width;
    }

    /**
     * 设置用户画面位置的横坐标。
     *
     * @param exp_x 用户画面位置的横坐标
     */
    public void setX(int exp_x) {
        this.mX = exp_x;
    }

    /**
     * 设置用户画面位置的纵坐标。
     *
     * @param exp_y 用户画面位置的纵坐标
     */
    public void setY(int exp_y) {
        this.mY = exp_y;
    }

    /**
     * 设置用户画面的层级。
     *
     * @param exp_z 用户画面的层级
     */
    public void setZ(int exp_z) {
        this.mZ = exp_z;
    }


    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        // The "id" key is written only when the job ID is non-empty.
        if (!TextUtils.isEmpty(getMergeJobId())) {
            JsonUtils.put(object, "id", getMergeJobId());
        }
        // Position, size and layer are always written, so unset values go out as 0.
        JsonUtils.put(object, "x", getX());
        JsonUtils.put(object, "y", getY());
        JsonUtils.put(object, "z", getZ());
        JsonUtils.put(object, "w", getWidth());
        JsonUtils.put(object, "h", getHeight());
        // Both flags are always written, false included.
        JsonUtils.put(object, "hidden", isHidden());
        JsonUtils.put(object, "muted", isMuted());
        return object;
    }

    /**
     * Locale.ENGLISH keeps the %d output as ASCII digits regardless of the device locale.
     */
    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "userId = %s, x = %d, y = %d, z = %d, w = %d, h = %d, hidden = %s, muted = %s",
                getUserId(),
                getX(),
                getY(),
                getZ(),
                getWidth(),
                getHeight(),
                isHidden(),
                isMuted());
    }
}

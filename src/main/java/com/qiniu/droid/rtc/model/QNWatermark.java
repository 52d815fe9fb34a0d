/*
 * Holds one image watermark, a file path plus a size and a position, which QNMergeJob serializes
 * only when isValidate accepts it.
 */
package com.qiniu.droid.rtc.model;

import android.text.TextUtils;

import com.qiniu.droid.rtc.util.JsonUtils;

import org.json.JSONObject;

public class QNWatermark {
    private int w;
    private int h;
    private int x;
    private int y;
    /**
     * Path to the image; both null and empty fail isValidate.
     */
    private String file;

    public String getFile() {
        return file;
    }

    public int getH() {
        return h;
    }

    public int getW() {
        return w;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    /**
     * Requires a positive width and height and a non-empty file path. Position is not checked, so
     * x and y may be zero or negative. Example: w 100 with h 0 is rejected.
     */
    public boolean isValidate() {
        return (getW() > 0 && getH() > 0 && !TextUtils.isEmpty(getFile()));
    }

    /**
     * 设置图片水印文件路径
     *
     * @param file 图片水印文件路径
     */
    public void setFile(String file) {
        this.file = file;
    }

    /**
     * 设置图片水印高度
     *
     * @param h 图片水印高度
     */
    public void setH(int h) {
        this.h = h;
    }

    /**
     * 设置图片水印宽度
     *
     * @param w 图片水印宽度
     */
    public void setW(int w) {
        this.w = w;
    }

    /**
     * 设置图片水印 x 坐标
     *
     * @param x x 坐标
     */
    public void setX(int x) {
        this.x = x;
    }

    /**
     * 设置图片水印 y 坐标
     *
     * @param y y 坐标
     */
    public void setY(int y) {
        this.y = y;
    }

    /**
     * Writes every field without a validity check, so callers filter with isValidate first.
     */
    public JSONObject toJsonObject() {
        JSONObject object = new JSONObject();
        JsonUtils.put(object, "w", getW());
        JsonUtils.put(object, "h", getH());
        JsonUtils.put(object, "x", getX());
        JsonUtils.put(object, "y", getY());
        JsonUtils.put(object, "file", getFile());
        return object;
    }
}

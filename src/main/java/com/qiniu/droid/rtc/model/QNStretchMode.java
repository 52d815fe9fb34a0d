/*
 * Lists the three ways a picture can be scaled into its merge slot, each carrying the string that
 * is sent in JSON.
 */
package com.qiniu.droid.rtc.model;

/**
 * 合流画面拉伸模式
 */
public enum QNStretchMode {
    /**
     * 裁剪模式：视频内容会被等比例缩放，充满限定的视频窗口区域，同时超出部分会被窗口裁剪
     */
    ASPECT_FILL("aspectFill"),

    /**
     * 适应模式：视频内容会被等比例缩放，充满限定的视频窗口区域，但可能会有上下/两侧留白
     */
    ASPECT_FIT("aspectFit"),

    /**
     * 保真模式：视频内容高 / 宽与限定的视频窗口保持一致，可能会出现视频内容变形
     */
    SCALE_TO_FIT("scaleToFit");

    private final String mode;

    QNStretchMode(String mode) {
        this.mode = mode;
    }

    /**
     * Returns the value that QNMergeJob writes under stretchMode.
     */
    public String getMode() {
        return mode;
    }
}

package com.qiniu.droid.rtc;

/**
 * 摄像头切换回调接口
 */
public interface QNCameraSwitchResultCallback {
    /**
     * 切换成功回调
     *
     * @param isFrontCamera 切换完成后的摄像头状态
     */
    public void onCameraSwitchDone(boolean isFrontCamera);

    /**
     * 切换失败回调
     *
     * @param errorDescription 错误描述
     */
    public void onCameraSwitchError(String errorDescription);
}

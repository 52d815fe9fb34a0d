package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.core.RTCEngineImpl;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import java.util.List;

/**
 * Abstract public entry point. Callers get instances only through the createEngine factories, and
 * all of them funnel into the three-argument overload, so RTCEngineImpl is the one concrete type
 * built here.
 */
public abstract class QNRTCEngine {

    /**
     * 创建 QNRTCEngine 实例
     * <p>
     *
     * @param context  Context
     * @param setting  用于设置 QNRTCEngine 实例的各种参数
     * @param listener 事件回调
     * @return QNRTCEngine 实例
     */
    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        // Every overload ends here. A null setting or listener is passed through unchanged, so
        // RTCEngineImpl receives null for whatever the caller left out. The listener can still be
        // supplied later through setEventListener.
        QNRTCEngine engine = new RTCEngineImpl(context, setting, listener);
        return engine;
    }

    /**
     * 创建 QNRTCEngine 实例
     * <p>
     *
     * @param context  Context
     * @param listener 事件回调
     * @return QNRTCEngine 实例
     */
    public static QNRTCEngine createEngine(Context context, QNRTCEngineEventListener listener) {
        // Leaving out the setting passes null rather than a new QNRTCSetting, so choosing defaults
        // is left to the implementation.
        return createEngine(context, null, listener);
    }

    /**
     * 创建 QNRTCEngine 实例
     * <p>
     *
     * @param context Context
     * @return QNRTCEngine 实例
     */
    public static QNRTCEngine createEngine(Context context) {
        // Both the setting and the listener are null here. Callbacks need a later setEventListener
        // call.
        return createEngine(context, null, null);
    }

    /**
     * 创建 QNRTCEngine 实例
     * <p>
     *
     * @param context Context
     * @param setting 用于设置 QNRTCEngine 实例的各种参数
     * @return QNRTCEngine 实例
     */
    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting) {
        // The listener is null until setEventListener is called.
        return createEngine(context, setting, null);
    }

    /**
     * 设置事件回调，供用户监听 QNRTCEngine 内部事件
     * <p>
     *
     * @param listener 事件回调
     */
    public abstract void setEventListener(QNRTCEngineEventListener listener);

    /**
     * 销毁 QNRTCEngine 实例
     * <p>
     * 用于释放 QNRTCEngine 实例相关的资源
     */
    public abstract void destroy();

    /**
     * 加入房间
     *
     * @param roomToken 房间 token
     */
    public void joinRoom(String roomToken) {
        // The one-argument form sends null as userData, not an empty string.
        joinRoom(roomToken, null);
    }

    /**
     * 加入房间
     *
     * @param roomToken 房间 token
     * @param userData  用户数据
     */
    public abstract void joinRoom(String roomToken, String userData);

    /**
     * 离开房间
     */
    public abstract void leaveRoom();

    /**
     * 设置是否开启本地预览
     */
    public abstract void setPreviewEnabled(boolean enabled);

    /**
     * 设置自动Subscribe
     *
     * @param isAutoSubscribe 是否自动订阅
     */
    public abstract void setAutoSubscribe(boolean isAutoSubscribe);

    /**
     * 设置本地视频预览 view
     */
    public abstract void setCapturePreviewWindow(QNSurfaceView view);

    /**
     * 设置本地视频预览镜像
     */
    public abstract void setPreviewMirror(boolean mirror);

    /**
     * 设置镜像
     */
    public abstract void setMirror(boolean mirror);

    /**
     * 设置视频采集数据回调
     */
    public abstract void setCaptureVideoCallBack(QNCaptureVideoCallback callback);

    /**
     * 设置音频源回调
     */
    public abstract void setAudioSourceCallback(QNAudioSourceCallback callback);

    /**
     * 设置美颜
     */
    public abstract void setBeauty(QNBeautySetting setting);

    /**
     * 用于自定义视频采集, 传入自定义采集的视频数据
     * <p>
     *
     * @param format 传入的视频帧
     */
    public abstract void pushVideoBuffer(byte[] data, QNVideoFrame format);

    /**
     * 开启视频采集
     */
    public abstract void startCapture();

    /**
     * 停止视频采集
     */
    public abstract void stopCapture();

    /**
     * 用于自定义音频输入
     */
    @Deprecated
    public abstract void pushAudioBuffer(byte[] data);

    /**
     * 用于自定义音频输入
     */
    public abstract void pushAudioBuffer(byte[] data, QNAudioFormat format);

    /**
     * 开启音频视频的发布
     */
    public abstract void publish();

    /**
     * 发布指定的Tracks
     */
    public abstract void publishTracks(List<QNTrackInfo> trackInfoList);

    /**
     * 开启视频发布
     */
    public abstract void publishVideo();

    /**
     * 开启音频发布
     */
    public abstract void publishAudio();

    /**
     * 取消发布Tracks
     */
    public abstract void unPublishTracks(List<QNTrackInfo> trackInfoList);

    /**
     * 停止视频发布
     */
    public abstract void unPublishVideo();

    /**
     * 停止音频发布
     */
    public abstract void unPublishAudio();

    /**
     * 停止音视频发布
     */
    public abstract void unPublish();

    /**
     * 订阅指定的 Tracks
     *
     * @param tracks 需要订阅的 Tracks
     */
    public abstract void subscribeTracks(List<QNTrackInfo> tracks);

    /**
     * 取消订阅指定的 Tracks
     */
    public abstract void unSubscribeTracks(List<QNTrackInfo> tracks);

    /**
     * 设置 Track 的渲染窗口
     */
    public abstract void setRenderWindow(QNTrackInfo trackInfo, QNSurfaceView view);

    /**
     * 设置指定 Tracks 的静音状态
     */
    public abstract void muteTracks(List<QNTrackInfo> tracks);

    /**
     * 暂停/恢复本地视频
     */
    public abstract void muteLocalVideo(boolean mute);

    /**
     * 暂停/恢复本地音频
     */
    public abstract void muteLocalAudio(boolean mute);

    /**
     * 静音/恢复远端音频
     */
    public abstract void muteRemoteAudio(boolean mute);

    /**
     * 打开摄像头闪光灯
     */
    public abstract boolean turnLightOn();

    /**
     * @return 摄像头支持的缩放值列表
     */
    public abstract List<Float> getZooms();

    /**
     * 设置摄像头缩放
     */
    public abstract void setZoom(float zoom);

    /**
     * 关闭摄像头闪光灯
     */
    public abstract boolean turnLightOff();

    /**
     * 手动对焦
     */
    public abstract void manualFocus(float unitX, float unitY, int previewWidth, int previewHeight);

    /**
     * 获取最大曝光补偿数值
     *
     * @return 最大曝光补偿数值
     */
    public abstract int getMaxExposureCompensation();

    /**
     * 获取最小曝光补偿数值
     *
     * @return 最小曝光补偿数值
     */
    public abstract int getMinExposureCompensation();

    /**
     * 设置曝光补偿
     *
     * @param exposureCompensation 曝光补偿
     */
    public abstract void setExposureCompensation(int exposureCompensation);

    /**
     * 切换摄像头
     */
    public abstract void switchCamera(QNCameraSwitchResultCallback callback);

    /**
     * 设置远端音频数据回调
     */
    public abstract void setRemoteAudioCallback(QNTrackInfo trackInfo, QNRemoteAudioCallback callback);

    /**
     * 设置音频音量回调
     */
    public abstract void setAudioVolumeCallback(QNTrackInfo trackInfo, QNAudioVolumeCallback callback);

    /**
     * 创建混流任务
     */
    public abstract void createMergeJob(QNMergeJob mergeJob);

    /**
     * 批量设置混流布局
     */
    public abstract void setMergeStreamLayouts(List<QNMergeTrackOption> trackOptionList, String jobId);

    /**
     * 移除混流中部分流的布局
     */
    public abstract void removeMergeStreamLayouts(List<QNMergeTrackOption> trackOptionList, String jobId);

    /**
     * 停止混流任务
     *
     * @param mergeJobId 需要停止的任务 ID
     */
    public abstract void stopMergeStream(String mergeJobId);

    /**
     * 获取用户列表
     */
    public abstract List<QNRTCUser> getUserList();

    /**
     * 获取房间状态
     */
    public abstract QNRoomState getRoomState();

    /**
     * 是否是房间内第一个用户
     */
    public abstract boolean isFirstUser();

    /**
     * 踢出指定用户
     *
     * @param userId 远端用户 ID
     */
    public abstract void kickOutUser(String userId);

    /**
     * 获取音乐混音管理器
     */
    public abstract QNAudioMixingManager getAudioMusicMixingManager();

    /**
     * 开始转储音频处理数据
     */
    public abstract void startAudioProcessingDump(String ouputFile);

    /**
     * 停止转储音频处理数据
     */
    public abstract void stopAudioProcessingDump();

    /**
     * 设置默认音频路由是否为扬声器
     *
     * @param enabled 是否开启扬声器模式
     */
    public abstract void setDefaultAudioRouteToSpeakerphone(boolean enabled);

    /**
     * 设置是否使用扬声器播放
     *
     * @param on true 为外放扬声器播放
     */
    public abstract void setSpeakerphoneOn(boolean on);

    /**
     * 创建音视频信息构建器
     */
    public abstract QNTrackInfoBuilder createTrackInfoBuilder();

    /**
     * 销毁指定音视频
     *
     * @param trackInfo QNTrackInfo
     */
    public abstract void destroyTrack(QNTrackInfo trackInfo);

    /**
     * 发送自定义消息
     *
     * @param responseClientIds 指定给哪些响应客户端发送自定义消息
     * @param content           消息内容
     * @param messageId         消息 ID
     */
    public abstract void sendMessage(List<String> responseClientIds, String content, String messageId);

    /**
     * 开启统计功能，统计信息通过 {@link QNRTCEngineEventListener#onStatisticsUpdated(QNStatisticsReport)} 回调
     */
    public abstract void enableStatistics();

    /**
     * 开启统计功能
     *
     * @param intervalMSec 回调间隔时间
     */
    public abstract void enableStatistics(int intervalMSec);

    /**
     * 关闭统计功能
     */
    public abstract void disableStatistics();
}

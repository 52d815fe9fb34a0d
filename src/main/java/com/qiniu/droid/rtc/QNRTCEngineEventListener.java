package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

/**
 * Callbacks for an engine, passed to createEngine or setEventListener. None of the methods has a
 * default body, so an implementer must provide every one. onStatisticsUpdated is documented to
 * fire only after enableStatistics.
 */
public interface QNRTCEngineEventListener {

    /**
     * 状态改变的回调
     *
     * @param state 房间状态
     */
    void onRoomStateChanged(QNRoomState state);

    /**
     * SDK 运行过程中发生的错误会通过该回调事件告知用户
     * <p>
     *
     * @param errorCode 错误码
     * @param errorMessage 错误信息
     */
    void onError(int errorCode, String errorMessage);

    /**
     * 远端用户成功加入房间的回调
     * <p>
     *
     * @param remoteUserId 远端用户 ID
     * @param userData     远端用户数据
     */
    void onRemoteUserJoined(String remoteUserId, String userData);

    /**
     * 远端用户离开当前房间的回调
     * <p>
     *
     * @param remoteUserId 远端用户 ID
     */
    void onRemoteUserLeft(String remoteUserId);

    /**
     * 本地 Track 发布成功的回调
     *
     * @param trackInfoList 发布的音视频流信息列表
     */
    void onLocalPublished(List<QNTrackInfo> trackInfoList);

    /**
     * 远端音视频的发布通知
     * <p>
     *
     * @param remoteUserId   远端 userId
     * @param trackInfoList 远端音视频流信息列表
     */
    void onRemotePublished(String remoteUserId, List<QNTrackInfo> trackInfoList);

    /**
     * 远端音视频的取消发布通知
     * <p>
     *
     * @param remoteUserId   远端 userId
     * @param trackInfoList 远端音视频流信息列表
     */
    void onRemoteUnpublished(String remoteUserId, List<QNTrackInfo> trackInfoList);

    /**
     * 远端用户静音状态变化的回调
     */
    void onRemoteUserMuted(String remoteUserId, List<QNTrackInfo> trackInfoList);

    /**
     * 订阅成功的回调
     * <p>
     *
     * @param remoteUserId   远端用户 ID
     * @param trackInfoList 音视频流信息列表
     */
    void onSubscribed(String remoteUserId, List<QNTrackInfo> trackInfoList);

    /**
     * 被踢出当前房间的回调
     * <p>
     *
     * @param userId 被踢出房间的用户 id
     */
    void onKickedOut(String userId);

    /**
     * 音频输出设备已变化
     * <p>
     *
     * @param audioDevice 音频输出设备
     */
    void onAudioRouteChanged(QNAudioDevice audioDevice);

    /**
     * 统计信息回调
     * <p>
     *
     * @param statisticsReport 统计报告
     */
    void onStatisticsUpdated(QNStatisticsReport statisticsReport);

    /**
     * 收到自定义信息
     *
     * @param customMessage 自定义消息
     */
    void onMessageReceived(QNCustomMessage customMessage);

    /**
     * 混流任务创建成功的回调
     *
     * @param mergeJobId 创建成功的混流任务 ID
     */
    void onCreateMergeJobSuccess(String mergeJobId);
}

package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

/**
 * The room event listener interface
 */
@Deprecated
public interface QNRoomEventListener {
    /**
     * Callback will execute when a user is kicked out of the room
     */
    void onUserKickedOut(String userId);

    /**
     * Callback will execute when {@linkplain com.qiniu.droid.rtc.QNRoomState} changes
     */
    void onStateChanged(QNRoomState state);

    /**
     * Callback will execute when job transcoding completed, you can get {@code jobId} in this method
     */
    void onCreateMergeJobSuccess(String jobId);

    /**
     * Callback will execute when a remote stream is added,
     * return the remote user view to the SDK
     */
    QNRemoteSurfaceView onRemoteStreamAdded(String trackId, boolean isMaster, boolean isAudio, boolean isVideo, boolean muted);

    /**
     * Callback will execute when AUdioRouteState changes
     */
    void onAudioRouteChanged(QNAudioDevice device);

    /**
     * Callback will execute when an error occurs
     *
     * @param code int
     */
    void onError(int code, String msg);

    /**
     * Callback will execute when local store to the server
     */
    void onLocalPublished();

    /**
     * Callback will execute when the SDK has captured the video from the camera
     */
    void onCameraCaptureReady();

    /**
     * Callback will execute when remote store to the server
     */
    void onRemotePublished(String trackId, boolean isAudio, boolean isVideo);

    /**
     * Callback will execute when remote user joined the room
     */
    void onRemoteUserJoined(String userId);

    /**
     * Callback will execute when remote user leaves the room
     */
    void onRemoteUserLeaved(String userId);

    /**
     * Callback will execute when the SDK successfully joined the room
     */
    void onJoinedRoom();

    /**
     * Callback will execute when remote user's store is muted
     */
    void onRemoteMute(String trackId, boolean isAudio, boolean isVideo);

    /**
     * Callback will execute when all of the remote user's tracks are collected
     */
    void onSubscribed(String userId);

    /**
     * Callback will execute when one of remote user is removed
     */
    void onRemoteStreamRemoved(String trackId);

    /**
     * Callback will execute when one of remote user is unpublished
     */
    void onRemoteUnpublished(String userId);

    /**
     * Callback will execute when receive the statistics report
     *
     * @param report statistics report
     */
    void onStatisticsUpdated(QNStatisticsReport report);
}

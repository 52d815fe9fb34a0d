// Stand-in for the Qiniu RTC SDK (core.RTCEngineImpl): no media server here. The local user alone is in
// the room: joining connects at once, publishing reports the local tracks as published; room state, users,
// tracks and settings are kept in memory and the listener is called on the caller's thread.
package com.qiniu.droid.rtc.core;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNAudioFormat;
import com.qiniu.droid.rtc.QNAudioMixingManager;
import com.qiniu.droid.rtc.QNAudioSourceCallback;
import com.qiniu.droid.rtc.QNAudioVolumeCallback;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNCaptureVideoCallback;
import com.qiniu.droid.rtc.QNErrorCode;
import com.qiniu.droid.rtc.QNRTCEngine;
import com.qiniu.droid.rtc.QNRTCEngineEventListener;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRTCUser;
import com.qiniu.droid.rtc.QNRemoteAudioCallback;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.QNSourceType;
import com.qiniu.droid.rtc.QNSurfaceView;
import com.qiniu.droid.rtc.QNTrackInfo;
import com.qiniu.droid.rtc.QNTrackInfoBuilder;
import com.qiniu.droid.rtc.QNTrackKind;
import com.qiniu.droid.rtc.QNVideoFormat;
import com.qiniu.droid.rtc.QNVideoFrame;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;
import com.qiniu.droid.rtc.renderer.audio.ExternalAudioInjector;
import com.qiniu.droid.rtc.renderer.audio.RtcAudioMixingRenderer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RTCEngineImpl extends QNRTCEngine {
    static final String LOCAL_USER_ID = "local";

    private QNRTCEngineEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;
    private final List<QNRTCUser> users = new ArrayList<>();
    private final List<QNTrackInfo> localTracks = new ArrayList<>();
    private final List<QNTrackInfo> publishedTracks = new ArrayList<>();
    private final ExternalAudioInjector audioInjector = new ExternalAudioInjector();
    private RtcAudioMixingRenderer audioMixingManager;
    private int trackCount;

    /**
     * Context and setting are ignored, so the camera, resolution and encoding choices in the
     * QNRTCSetting take no effect, unlike in the Qiniu SDK.
     */
    public RTCEngineImpl(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    private void changeState(QNRoomState state) {
        roomState = state;
        if (listener != null) {
            listener.onRoomStateChanged(state);
        }
    }

    private List<QNTrackInfo> tracksOf(QNTrackKind kind) {
        List<QNTrackInfo> tracks = new ArrayList<>();
        for (QNTrackInfo track : localTracks) {
            if (track.getTrackKind() == kind) {
                tracks.add(track);
            }
        }
        return tracks;
    }

    private QNTrackInfo masterTrack(QNTrackKind kind) {
        for (QNTrackInfo track : tracksOf(kind)) {
            if (track.isMaster()) {
                return track;
            }
        }
        QNTrackInfo track = new LocalTrack(kind, kind == QNTrackKind.AUDIO ? QNSourceType.AUDIO : QNSourceType.VIDEO_CAMERA);
        track.setMaster(true);
        return track;
    }

    @Override
    public void setEventListener(QNRTCEngineEventListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroy() {
        leaveRoom();
        audioInjector.release();
        if (audioMixingManager != null) {
            audioMixingManager.stopAudioMixing();
        }
        listener = null;
    }

    @Override
    public void joinRoom(String roomToken, String userData) {
        if (TextUtils.isEmpty(roomToken)) {
            if (listener != null) {
                listener.onError(QNErrorCode.ERROR_ROOMTOKEN_NULL, "room token is null");
            }
            return;
        }
        if (roomState != QNRoomState.IDLE) {
            if (listener != null) {
                listener.onError(QNErrorCode.ERROR_WRONG_STATUS, "already in a room");
            }
            return;
        }
        changeState(QNRoomState.CONNECTING);
        users.add(new QNRTCUser(LOCAL_USER_ID, userData));
        changeState(QNRoomState.CONNECTED);
    }

    @Override
    public void leaveRoom() {
        if (roomState == QNRoomState.IDLE) {
            return;
        }
        publishedTracks.clear();
        users.clear();
        changeState(QNRoomState.IDLE);
    }

    @Override
    public void setPreviewEnabled(boolean enabled) {
    }

    @Override
    public void setAutoSubscribe(boolean isAutoSubscribe) {
    }

    @Override
    public void setCapturePreviewWindow(QNSurfaceView view) {
    }

    @Override
    public void setPreviewMirror(boolean mirror) {
    }

    @Override
    public void setMirror(boolean mirror) {
    }

    @Override
    public void setCaptureVideoCallBack(QNCaptureVideoCallback callback) {
    }

    @Override
    public void setAudioSourceCallback(QNAudioSourceCallback callback) {
    }

    @Override
    public void setBeauty(QNBeautySetting setting) {
    }

    @Override
    public void pushVideoBuffer(byte[] data, QNVideoFrame format) {
    }

    /**
     * Empty, like the other capture and preview calls above: no camera opens and no frames are
     * drawn or sent, whereas the Qiniu SDK starts camera capture here.
     */
    @Override
    public void startCapture() {
    }

    @Override
    public void stopCapture() {
    }

    @Override
    public void pushAudioBuffer(byte[] data) {
        audioInjector.pushFrame(data);
    }

    @Override
    public void pushAudioBuffer(byte[] data, QNAudioFormat format) {
        audioInjector.pushFrame(data, format);
    }

    @Override
    public void publish() {
        List<QNTrackInfo> tracks = new ArrayList<>();
        tracks.add(masterTrack(QNTrackKind.AUDIO));
        tracks.add(masterTrack(QNTrackKind.VIDEO));
        publishTracks(tracks);
    }

    @Override
    public void publishTracks(List<QNTrackInfo> trackInfoList) {
        if (roomState != QNRoomState.CONNECTED && roomState != QNRoomState.RECONNECTED) {
            if (listener != null) {
                listener.onError(QNErrorCode.ERROR_PUBLISH_FAIL, "not connected to a room");
            }
            return;
        }
        List<QNTrackInfo> published = new ArrayList<>();
        for (QNTrackInfo track : trackInfoList) {
            if (!publishedTracks.contains(track)) {
                publishedTracks.add(track);
                published.add(track);
            }
        }
        if (listener != null) {
            listener.onLocalPublished(published);
        }
    }

    @Override
    public void publishVideo() {
        publishTracks(Collections.singletonList(masterTrack(QNTrackKind.VIDEO)));
    }

    @Override
    public void publishAudio() {
        publishTracks(Collections.singletonList(masterTrack(QNTrackKind.AUDIO)));
    }

    @Override
    public void unPublishTracks(List<QNTrackInfo> trackInfoList) {
        publishedTracks.removeAll(trackInfoList);
    }

    @Override
    public void unPublishVideo() {
        unPublishTracks(tracksOf(QNTrackKind.VIDEO));
    }

    @Override
    public void unPublishAudio() {
        unPublishTracks(tracksOf(QNTrackKind.AUDIO));
    }

    @Override
    public void unPublish() {
        publishedTracks.clear();
    }

    /**
     * Always fails, because no remote user is ever in the room; the Qiniu SDK subscribes to the
     * remote tracks and reports them through onSubscribed.
     */
    @Override
    public void subscribeTracks(List<QNTrackInfo> tracks) {
        if (listener != null) {
            listener.onError(QNErrorCode.ERROR_PLAYER_NOT_EXIST, "no remote track to subscribe");
        }
    }

    @Override
    public void unSubscribeTracks(List<QNTrackInfo> tracks) {
    }

    @Override
    public void setRenderWindow(QNTrackInfo trackInfo, QNSurfaceView view) {
    }

    @Override
    public void muteTracks(List<QNTrackInfo> tracks) {
    }

    @Override
    public void muteLocalVideo(boolean mute) {
        for (QNTrackInfo track : tracksOf(QNTrackKind.VIDEO)) {
            track.setMuted(mute);
        }
    }

    @Override
    public void muteLocalAudio(boolean mute) {
        for (QNTrackInfo track : tracksOf(QNTrackKind.AUDIO)) {
            track.setMuted(mute);
        }
    }

    @Override
    public void muteRemoteAudio(boolean mute) {
    }

    /**
     * Always false and no torch is switched on; the Qiniu SDK turns the camera light on and
     * returns whether it could.
     */
    @Override
    public boolean turnLightOn() {
        return false;
    }

    @Override
    public List<Float> getZooms() {
        return new ArrayList<>();
    }

    @Override
    public void setZoom(float zoom) {
    }

    @Override
    public boolean turnLightOff() {
        return false;
    }

    @Override
    public void manualFocus(float unitX, float unitY, int previewWidth, int previewHeight) {
    }

    @Override
    public int getMaxExposureCompensation() {
        return 0;
    }

    @Override
    public int getMinExposureCompensation() {
        return 0;
    }

    @Override
    public void setExposureCompensation(int exposureCompensation) {
    }

    /**
     * Never switches: the callback always gets an error, where the Qiniu SDK swaps the front and
     * back cameras and calls onCameraSwitchDone.
     */
    @Override
    public void switchCamera(QNCameraSwitchResultCallback callback) {
        if (callback != null) {
            callback.onCameraSwitchError("no camera on this device");
        }
    }

    @Override
    public void setRemoteAudioCallback(QNTrackInfo trackInfo, QNRemoteAudioCallback callback) {
    }

    @Override
    public void setAudioVolumeCallback(QNTrackInfo trackInfo, QNAudioVolumeCallback callback) {
    }

    /**
     * Reports success at once without starting any merge, unlike the Qiniu SDK, which asks its
     * server to mix the published streams.
     */
    @Override
    public void createMergeJob(QNMergeJob mergeJob) {
        if (listener != null) {
            listener.onCreateMergeJobSuccess(mergeJob.getMergeJobId());
        }
    }

    @Override
    public void setMergeStreamLayouts(List<QNMergeTrackOption> trackOptionList, String jobId) {
    }

    @Override
    public void removeMergeStreamLayouts(List<QNMergeTrackOption> trackOptionList, String jobId) {
    }

    @Override
    public void stopMergeStream(String mergeJobId) {
    }

    @Override
    public List<QNRTCUser> getUserList() {
        return new ArrayList<>(users);
    }

    @Override
    public QNRoomState getRoomState() {
        return roomState;
    }

    @Override
    public boolean isFirstUser() {
        return users.size() == 1;
    }

    @Override
    public void kickOutUser(String userId) {
        if (listener != null) {
            listener.onError(QNErrorCode.ERROR_NO_PERMISSION, "no such user: " + userId);
        }
    }

    @Override
    public QNAudioMixingManager getAudioMusicMixingManager() {
        if (audioMixingManager == null) {
            audioMixingManager = new RtcAudioMixingRenderer();
        }
        return audioMixingManager;
    }

    @Override
    public void startAudioProcessingDump(String ouputFile) {
    }

    @Override
    public void stopAudioProcessingDump() {
    }

    @Override
    public void setDefaultAudioRouteToSpeakerphone(boolean enabled) {
    }

    @Override
    public void setSpeakerphoneOn(boolean on) {
    }

    @Override
    public QNTrackInfoBuilder createTrackInfoBuilder() {
        return new QNTrackInfoBuilder() {
            private QNSourceType sourceType = QNSourceType.VIDEO_CAMERA;
            private boolean master;
            private String tag;

            @Override
            public QNTrackInfo create() {
                LocalTrack track = new LocalTrack(sourceType == QNSourceType.AUDIO ? QNTrackKind.AUDIO : QNTrackKind.VIDEO, sourceType);
                track.setMaster(master);
                track.setTag(tag);
                return track;
            }

            // This builder ignores the bitrate, the render window and both video formats, so its
            // tracks carry only source type, master flag and tag; the Qiniu SDK sets up the track
            // with them.
            @Override
            public QNTrackInfoBuilder setBitrate(int bitrate) {
                return this;
            }

            @Override
            public QNTrackInfoBuilder setMaster(boolean master) {
                this.master = master;
                return this;
            }

            @Override
            public QNTrackInfoBuilder setRenderWindow(QNSurfaceView renderWindow) {
                return this;
            }

            @Override
            public QNTrackInfoBuilder setSourceType(QNSourceType sourceType) {
                this.sourceType = sourceType;
                return this;
            }

            @Override
            public QNTrackInfoBuilder setTag(String tag) {
                this.tag = tag;
                return this;
            }

            @Override
            public QNTrackInfoBuilder setVideoEncodeFormat(QNVideoFormat videoEncodeFormat) {
                return this;
            }

            @Override
            public QNTrackInfoBuilder setVideoPreviewFormat(QNVideoFormat videoPreviewFormat) {
                return this;
            }
        };
    }

    @Override
    public void destroyTrack(QNTrackInfo trackInfo) {
        publishedTracks.remove(trackInfo);
        localTracks.remove(trackInfo);
    }

    /**
     * Empty: no message goes out, whereas the Qiniu SDK delivers it to the given users in the
     * room.
     */
    @Override
    public void sendMessage(List<String> responseClientIds, String content, String messageId) {
    }

    /**
     * No statistics are gathered, so onStatisticsUpdated is never called; the Qiniu SDK reports
     * them at the set interval.
     */
    @Override
    public void enableStatistics() {
    }

    @Override
    public void enableStatistics(int intervalMSec) {
    }

    @Override
    public void disableStatistics() {
    }

    private class LocalTrack extends QNTrackInfo {
        LocalTrack(QNTrackKind kind, QNSourceType sourceType) {
            mTrackKind = kind;
            mTrackId = LOCAL_USER_ID + "-" + sourceType.name().toLowerCase() + "-" + (++trackCount);
            mUserId = LOCAL_USER_ID;
            localTracks.add(this);
        }
    }
}

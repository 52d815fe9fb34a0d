// Stand-in for the Qiniu RTC SDK (core.RTCManagerCore, behind the deprecated QNRTCManager): no media
// server here. The local user alone is in the room: joining connects at once, publishing reports the
// local stream as published; room state and user lists are kept in memory and the listener is called on
// the caller's thread.
package com.qiniu.droid.rtc.core;

import android.content.Context;
import android.text.TextUtils;

import com.qiniu.droid.rtc.QNAudioSourceCallback;
import com.qiniu.droid.rtc.QNBeautySetting;
import com.qiniu.droid.rtc.QNCameraSwitchResultCallback;
import com.qiniu.droid.rtc.QNErrorCode;
import com.qiniu.droid.rtc.QNLocalSurfaceView;
import com.qiniu.droid.rtc.QNRTCSetting;
import com.qiniu.droid.rtc.QNRemoteAudioCallback;
import com.qiniu.droid.rtc.QNRemoteSurfaceView;
import com.qiniu.droid.rtc.QNRoomEventListener;
import com.qiniu.droid.rtc.QNRoomState;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeOption;

import org.webrtc.voiceengine.WebRtcAudioRecord;

import java.util.ArrayList;
import java.util.List;

public class RTCManagerCore {
    private QNRoomEventListener listener;
    private QNRoomState roomState = QNRoomState.IDLE;
    private final ArrayList<String> users = new ArrayList<>();
    private final ArrayList<String> publishingUsers = new ArrayList<>();
    private QNLocalSurfaceView localWindow;

    private void changeState(QNRoomState state) {
        roomState = state;
        if (listener != null) {
            listener.onStateChanged(state);
        }
    }

    public void initialize(Context appContext, QNRTCSetting setting, QNLocalSurfaceView localWindow) {
        this.localWindow = localWindow;
    }

    public void setRoomEventListener(QNRoomEventListener listener) {
        this.listener = listener;
    }

    public void joinRoom(String roomToken) {
        if (TextUtils.isEmpty(roomToken)) {
            if (listener != null) {
                listener.onError(QNErrorCode.ERROR_ROOMTOKEN_NULL, "room token is null");
            }
            return;
        }
        if (roomState != QNRoomState.IDLE) {
            return;
        }
        changeState(QNRoomState.CONNECTING);
        users.add(RTCEngineImpl.LOCAL_USER_ID);
        changeState(QNRoomState.CONNECTED);
        if (listener != null) {
            listener.onJoinedRoom();
        }
    }

    public void leaveRoom() {
        if (roomState == QNRoomState.IDLE) {
            return;
        }
        users.clear();
        publishingUsers.clear();
        changeState(QNRoomState.IDLE);
    }

    public void destroy() {
        leaveRoom();
        listener = null;
        localWindow = null;
    }

    public void publish() {
        if (roomState != QNRoomState.CONNECTED && roomState != QNRoomState.RECONNECTED) {
            if (listener != null) {
                listener.onError(QNErrorCode.ERROR_PUBLISH_FAIL, "not connected to a room");
            }
            return;
        }
        if (!publishingUsers.contains(RTCEngineImpl.LOCAL_USER_ID)) {
            publishingUsers.add(RTCEngineImpl.LOCAL_USER_ID);
        }
        if (listener != null) {
            listener.onLocalPublished();
        }
    }

    public void unpublish() {
        publishingUsers.remove(RTCEngineImpl.LOCAL_USER_ID);
    }

    public void subscribe(String userId) {
        if (listener != null) {
            // Always reports ERROR_PLAYER_NOT_EXIST here, because no remote user can be in the
            // room; the SDK instead subscribes to the named user's published stream.
            listener.onError(QNErrorCode.ERROR_PLAYER_NOT_EXIST, "no stream of " + userId);
        }
    }

    public void unsubscribe(String userId) {
    }

    public void kickOutUser(String userId) {
        if (listener != null) {
            listener.onError(QNErrorCode.ERROR_NO_PERMISSION, "no such user: " + userId);
        }
    }

    public ArrayList<String> getUserList() {
        return new ArrayList<>(users);
    }

    public ArrayList<String> getPublishingUserList() {
        return new ArrayList<>(publishingUsers);
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    public boolean isFirstUser() {
        return users.size() == 1;
    }

    public void addRemoteWindow(QNRemoteSurfaceView remoteWindow) {
    }

    public void switchWindow(QNRemoteSurfaceView remoteWindow) {
    }

    public void addRemoteAudioCallback(String userId, QNRemoteAudioCallback callback) {
    }

    public void setLocalWindow(QNLocalSurfaceView localWindow) {
        this.localWindow = localWindow;
    }

    public void setBeauty(QNBeautySetting beauty) {
        if (localWindow != null) {
            localWindow.setBeauty(beauty);
        }
    }

    public void setAudioSourceCallback(QNAudioSourceCallback callback) {
        WebRtcAudioRecord.setMicrophoneAudioSourceCallback(callback);
    }

    public void inputAudioFrame(byte[] data) {
        WebRtcAudioRecord.inputAudioFrame(data);
    }

    /**
     * Frames are dropped here; the SDK would send them as the local video track.
     */
    public void inputVideoFrame(byte[] data, int width, int height, int rotation, long timeStamp) {
    }

    public void createMergeJob(QNMergeJob mergeJob) {
        if (listener != null) {
            // Reports success at once and contacts no server; the SDK creates the merge job on the
            // server and only then reports success.
            listener.onCreateMergeJobSuccess(mergeJob.getMergeJobId());
        }
    }

    public void setMergeOption(QNMergeOption mergeOption) {
    }

    public void setMergeStreamLayout(String streamId, int x, int y, int width, int height, int zOrder) {
    }

    public void setMergeStreamLayoutWithFlags(String streamId, int x, int y, int width, int height, int zOrder,
                                              boolean renderToEncode, boolean enable) {
    }

    public void stopMergeStream(String jobId) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    public void muteLocalVideo(boolean mute) {
    }

    public void muteRemoteAudio(boolean mute) {
    }

    public void setStatisticsInfoEnabled(String streamID, boolean enable, int secondsToMute) {
    }

    public void setDefaultAudioRouteToSpeakerphone(boolean enabled) {
    }

    public void setSpeakerphoneOn(boolean isOn) {
    }

    public void setMirror(boolean isMirror) {
    }

    public void setPreviewEnabled(boolean enabled) {
    }

    public void setPreviewMirror(boolean isMirror) {
    }

    public void switchCamera(QNCameraSwitchResultCallback cb) {
        if (cb != null) {
            // Always reports an error here; the SDK switches between the front and back cameras.
            cb.onCameraSwitchError("no camera on this device");
        }
    }

    public List<Float> getZooms() {
        return new ArrayList<>();
    }

    public void setZoom(float zoom) {
    }

    public void manualFocus(float unitX, float unitY, int previewWidth, int previewHeight) {
    }

    public int getMaxExposureCompensation() {
        return 0;
    }

    public int getMinExposureCompensation() {
        return 0;
    }

    public void setExposureCompensation(int exposureCompensation) {
    }

    public boolean turnLightOn() {
        return false;
    }

    public boolean turnLightOff() {
        return false;
    }
}

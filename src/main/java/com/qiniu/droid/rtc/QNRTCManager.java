/*
 * Deprecated room-session facade that owns one RTCManagerCore and forwards nearly every call to it
 * unchanged. createMergeJob fills in fixed video parameters for audio-only jobs before forwarding.
 * The window-taking initialize overload, and the one-argument overload that funnels into it,
 * return early unless QNRTCEnv.init has run. The setting-taking overloads forward straight to the
 * core without that check.
 */
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.core.RTCManagerCore;
import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeOption;
import com.qiniu.droid.rtc.model.QNStretchMode;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.Logging;

@Deprecated
public class QNRTCManager {
    private final static String TAG = "QNRTCManager";

    /**
     * One core, created eagerly with the object, serves every method for the object's whole
     * lifetime, so even calls made before initialize reach it.
     */
    private RTCManagerCore mRTCManagerCore = new RTCManagerCore();

    /**
     * 设置远端音频数据回调
     */
    public void addRemoteAudioCallback(String userId, QNRemoteAudioCallback callback) {
        mRTCManagerCore.addRemoteAudioCallback(userId, callback);
    }

    public void addRemoteWindow(QNRemoteSurfaceView remoteWindow) {
        mRTCManagerCore.addRemoteWindow(remoteWindow);
    }

    public void createMergeJob(QNMergeJob mergeJob) {
        // For audio-only jobs the caller's video settings are overwritten with a fixed 480x848
        // canvas, 25 fps, a bitrate of 1000 * 1000 = 1,000,000 and ASPECT_FILL stretching; other
        // jobs pass through untouched.
        if (mergeJob.isAudioOnly()) {
            mergeJob.setWidth(480);
            mergeJob.setHeight(848);
            mergeJob.setFps(25);
            mergeJob.setBitrate(1000 * 1000);
            mergeJob.setStretchMode(QNStretchMode.ASPECT_FILL);
        }
        mRTCManagerCore.createMergeJob(mergeJob);
    }

    public void destroy() {
        mRTCManagerCore.destroy();
    }

    public int getMaxExposureCompensation() {
        return mRTCManagerCore.getMaxExposureCompensation();
    }

    public int getMinExposureCompensation() {
        return mRTCManagerCore.getMinExposureCompensation();
    }

    public ArrayList<String> getPublishingUserList() {
        return mRTCManagerCore.getPublishingUserList();
    }

    public QNRoomState getRoomState() {
        return mRTCManagerCore.getRoomState();
    }

    public ArrayList<String> getUserList() {
        return mRTCManagerCore.getUserList();
    }

    public List<Float> getZooms() {
        return mRTCManagerCore.getZooms();
    }

    public void initialize(Context appContext) {
        // The cast selects the window-taking overload, because a bare null would also match
        // initialize(Context, QNRTCSetting) and the call would not compile as ambiguous.
        initialize(appContext, (QNLocalSurfaceView) null);
    }

    public void inputAudioFrame(byte[] data) {
        mRTCManagerCore.inputAudioFrame(data);
    }

    public void inputVideoFrame(byte[] data, int width, int height, int rotation, long timeStamp) {
        mRTCManagerCore.inputVideoFrame(data, width, height, rotation, timeStamp);
    }

    public boolean isFirstUser() {
        return mRTCManagerCore.isFirstUser();
    }

    public void joinRoom(String roomToken) {
        mRTCManagerCore.joinRoom(roomToken);
    }

    public void kickOutUser(String userId) {
        mRTCManagerCore.kickOutUser(userId);
    }

    public void leaveRoom() {
        mRTCManagerCore.leaveRoom();
    }

    public void manualFocus(float unitX, float unitY, int previewWidth, int previewHeight) {
        mRTCManagerCore.manualFocus(unitX, unitY, previewWidth, previewHeight);
    }

    public void muteLocalAudio(boolean mute) {
        mRTCManagerCore.muteLocalAudio(mute);
    }

    public void muteLocalVideo(boolean mute) {
        mRTCManagerCore.muteLocalVideo(mute);
    }

    public void muteRemoteAudio(boolean mute) {
        mRTCManagerCore.muteRemoteAudio(mute);
    }

    public void publish() {
        mRTCManagerCore.publish();
    }

    public void setAudioSourceCallback(QNAudioSourceCallback callback) {
        mRTCManagerCore.setAudioSourceCallback(callback);
    }

    public void setBeauty(QNBeautySetting beauty) {
        mRTCManagerCore.setBeauty(beauty);
    }

    public void setDefaultAudioRouteToSpeakerphone(boolean enabled) {
        mRTCManagerCore.setDefaultAudioRouteToSpeakerphone(enabled);
    }

    public void setExposureCompensation(int exposureCompensation) {
        mRTCManagerCore.setExposureCompensation(exposureCompensation);
    }

    public void setLocalWindow(QNLocalSurfaceView localWindow) {
        mRTCManagerCore.setLocalWindow(localWindow);
    }

    public void setMergeStreamLayout(QNMergeOption mergeOption) {
        // The option object goes to the core's setMergeOption, a method with a different name from
        // this one.
        mRTCManagerCore.setMergeOption(mergeOption);
    }

    public void setMirror(boolean isMirror) {
        mRTCManagerCore.setMirror(isMirror);
    }

    public void setPreviewEnabled(boolean enabled) {
        mRTCManagerCore.setPreviewEnabled(enabled);
    }

    public void setPreviewMirror(boolean isMirror) {
        mRTCManagerCore.setPreviewMirror(isMirror);
    }

    public void setRoomEventListener(QNRoomEventListener listener) {
        mRTCManagerCore.setRoomEventListener(listener);
    }

    public void setSpeakerphoneOn(boolean isOn) {
        mRTCManagerCore.setSpeakerphoneOn(isOn);
    }

    public void setStatisticsInfoEnabled(String streamID, boolean enable, int secondsToMute) {
        // The stream id, the enable flag and secondsToMute pass straight through, with no range
        // check on the seconds value here.
        mRTCManagerCore.setStatisticsInfoEnabled(streamID, enable, secondsToMute);
    }

    public void setZoom(float zoom) {
        mRTCManagerCore.setZoom(zoom);
    }

    public void stopMergeStream(String jobId) {
        mRTCManagerCore.stopMergeStream(jobId);
    }

    public void subscribe(String userId) {
        mRTCManagerCore.subscribe(userId);
    }

    public void switchCamera(QNCameraSwitchResultCallback cb) {
        mRTCManagerCore.switchCamera(cb);
    }

    public void switchWindow(QNRemoteSurfaceView remoteWindow) {
        mRTCManagerCore.switchWindow(remoteWindow);
    }

    public boolean turnLightOff() {
        return mRTCManagerCore.turnLightOff();
    }

    public boolean turnLightOn() {
        return mRTCManagerCore.turnLightOn();
    }

    public void unpublish() {
        mRTCManagerCore.unpublish();
    }

    public void unsubscribe(String userId) {
        mRTCManagerCore.unsubscribe(userId);
    }

    public void initialize(Context appContext, QNLocalSurfaceView localWindow) {
        // Without a prior QNRTCEnv.init the error is logged and nothing reaches the core; the
        // overloads that take a QNRTCSetting never make this check.
        if (!QNRTCEnv.isInitialized()) {
            Logging.e(TAG, "Error: please invoke QNRTCEnv.init() first!");
            return;
        }
        // A freshly built QNRTCSetting supplies the defaults: front camera, 640x480 at 20 fps,
        // hardware codec on and FORCE_UDP transport.
        QNRTCSetting setting = new QNRTCSetting();
        initialize(appContext.getApplicationContext(), setting, localWindow);
    }

    public void setMergeStreamLayout(String streamId, int x, int y, int width, int height, int zOrder) {
        mRTCManagerCore.setMergeStreamLayout(streamId, x, y, width, height, zOrder);
    }

    public void stopMergeStream() {
        // Delegates with a null job id instead of naming a specific job.
        stopMergeStream(null);
    }

    public void setMergeStreamLayout(String streamId, int x, int y, int width, int height, int zOrder, boolean renderToEncode, boolean enable) {
        // The flag-taking layout variant goes to a separate core method, carrying renderToEncode
        // and enable along with the rectangle and zOrder.
        mRTCManagerCore.setMergeStreamLayoutWithFlags(streamId, x, y, width, height, zOrder, renderToEncode, enable);
    }

    public void initialize(Context appContext, QNRTCSetting setting) {
        // Forwards a null local window with the caller's setting; unlike the window-only path, a
        // null setting is not replaced by defaults here.
        initialize(appContext, setting, null);
    }

    public void initialize(Context appContext, QNRTCSetting setting, QNLocalSurfaceView localWindow) {
        // Every initialize overload that gets past the environment check ends here, and the
        // application context is taken again so an Activity passed by the caller is not the
        // context handed to the core.
        mRTCManagerCore.initialize(appContext.getApplicationContext(), setting, localWindow);
    }
}

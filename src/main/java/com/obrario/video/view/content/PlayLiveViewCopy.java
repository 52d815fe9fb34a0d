/*
 * Plays a live stream URL in an IjkVideoView and maps completion and player errors onto a numeric
 * playState that picks which tip is shown. setDataSource stores the URL and starts playback. pause
 * sets pausedByUser, and start or onHostResume then restarts from the stored URL unless the stream
 * has ended (state 5). onError sorts failures into network errors, which show a tip at once, and
 * other errors, which go through getLivingStatus and ask the shared playerController for fresh
 * status with code 80, at most 24 times per reset. callbackNetStatus replays the stream when the
 * network returns while the network-error tip is still up.
 */
package com.obrario.video.view.content;

import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.netbroadcast.NetObsover;
import com.obrario.libplayer.R;
import com.obrario.libplayer.views.IjkVideoView;
import com.obrario.video.view.controller.PlayLiveBottomView;
import com.qiniu.droid.rtc.QNSurfaceView;

import player.webview.SoftKeyboardWatcher;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlayLiveViewCopy extends VideoPlayerView implements NetObsover {

    /**
     * Never assigned in this class; release dismisses it only when its dialog exists and is
     * showing.
     */
    private BaseDialogFragment dialogFragment;


    private int playerState;
    /**
     * Counts getLivingStatus calls since the last reset to 0 in resumeIfPaused or reloadVideo;
     * once it passes 24, no more status requests go out.
     */
    private int retryCount;
    /**
     * Set by pause and cleared when resumeIfPaused restarts playback or setDataSource loads a new
     * URL.
     */
    private boolean pausedByUser;
    /**
     * Carries message 1, queued 3000 ms after setDataSource or a tap that shows the controls and
     * removed by a later tap or state code 66, and message 2, removed before each status request
     * and when the end tip appears; release empties it and sets it to null.
     */
    private Handler handler;
    /**
     * Picks the tip in showErrorByState: 1 play error, 2 network error, 3 teacher dropped, 4 live
     * missing, 5 ended view; this class itself only sets 2 and 5.
     */
    private int playState;
    /**
     * Tracks codes 38 and 39 arriving at onStateChanged; onSingleTap reads it to decide whether a
     * tap hides or shows the controls.
     */
    private boolean topViewVisible;
    /**
     * Gates playLiveBottomView: its controls are shown or hidden only while this is true.
     */
    private boolean danMuEnabled;


    /**
     * Package-private so PlayLiveViewCopy_ViewBinding can fill these views by layout id; unbind
     * sets them back to null.
     */
    IjkVideoView mVideoView;

    QNSurfaceView mVoiceVideoView;

    PlayLiveBottomView playLiveBottomView;

    LinearLayout danMuRealEditContainer;
    EditText danMuRealEdit;
    TextView danMuText;

    /**
     * Hands VideoPlayerView a null context; being protected, only subclasses or same-package code
     * can create it.
     */
    protected PlayLiveViewCopy() {
        super(null);
    }

    /**
     * playState 3, 4 and 5 count as stopped. While stopped, onError returns at once and
     * getLivingStatus never asks for fresh status.
     */
    private boolean isPlayerStopped() {
        return this.playState == 3 || this.playState == 4 || this.playState == 5;
    }

    /**
     * Always reloads from the stored url instead of resuming the paused player, and is shared by
     * setDataSource, resumeIfPaused and callbackNetStatus.
     */
    private void playCurrentVideo() {
        this.mVideoView.setVideoPath(this.url);
        this.mVideoView.requestFocus();
        this.mVideoView.start();
    }

    private void resumeIfPaused() {
        // Does nothing unless pause ran first, the stream has not ended and a URL is stored, so
        // start before any pause is a no-op; retryCount is reset so the new run gets the full 24
        // status requests.
        if (this.pausedByUser && this.playState != 5 && !TextUtils.isEmpty(this.url)) {
            this.retryCount = 0;
            playCurrentVideo();
            this.pausedByUser = false;
        }
    }

    private void showLiveEnded() {
        this.handler.removeMessages(2);
        this.mTipsContent.setVisibility(0);
        this.mTipsContainer.setBackgroundColor(getResources().getColor(R.color.change_progress_bg));
        this.refreshBtn.setVisibility(8);
        this.mTipsContent.setText(getResources().getString(R.string.live_play_end));
        // 0 and 8 are View.VISIBLE and View.GONE; the back button shows only while
        // playerController.isPaused() is true.
        this.backBtn.setVisibility(this.playerController.isPaused() ? 0 : 8);
    }

    private void showErrorByState() {
        hideHint();
        // The container is made visible before the switch, so a playState with no case, such as
        // the initial 0, shows it with whatever text it already holds.
        this.mTipsContainer.setVisibility(0);
        switch (this.playState) {
            case 1:
                showTips(getResources().getString(R.string.live_play_error));
                return;
            case 2:
                showTips(getResources().getString(R.string.video_network_error));
                return;
            case 3:
                showTips(getResources().getString(R.string.teacher_dropped_line));
                return;
            case 4:
                showTips(getResources().getString(R.string.live_no_exist));
                return;
            case 5:
                showLiveEnded();
                return;
            default:
                return;
        }
    }

    private void showBottomControls() {
        this.playerController.notifyState(38);
        // Skips the bottom bar while the live comment edit box is open, so the bar does not cover
        // it.
        if (this.danMuEnabled && this.danMuRealEditContainer.getVisibility() != View.VISIBLE) {
            this.playLiveBottomView.showControls();
        }
    }

    /**
     * Worked count: after a reset, calls 1 to 24 each send code 80, and call 25 raises retryCount
     * to 25 and returns without sending; stopped states send nothing and do not count.
     */
    private void getLivingStatus() {
        if (isPlayerStopped()) {
            return;
        }
        this.retryCount++;
        if (this.retryCount > 24) {
            return;
        }
        this.handler.removeMessages(2);
        this.playerController.notifyState(80);
    }

    private void hideBottomControls() {
        this.playerController.notifyState(39);
        if (this.danMuEnabled) {
            this.playLiveBottomView.hideControls();
        }
    }


    @Override
    public void setDataSource(String path) {
        // An empty path is ignored, leaving the previous URL and playback as they were.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        this.url = path;
        this.playButtonCenter.setVisibility(8);
        showLoading();
        this.pausedByUser = false;
        playCurrentVideo();
        // Code 38 shows the top controls, and the message queued 3000 ms later is the same one a
        // tap later cancels.
        this.playerController.notifyState(38);
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 3000);
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void release() {
        // Unsubscribes first so no state code reaches this view while the handler, dialog, network
        // observer and video view are torn down.
        this.playerController.unSubscribeListener(this);
        if (this.handler != null) {
            this.handler.removeCallbacksAndMessages(null);
            this.handler = null;
        }
        if (this.dialogFragment != null && this.dialogFragment.getDialog() != null && this.dialogFragment.getDialog().isShowing()) {
            this.dialogFragment.dismiss();
        }

        com.obrario.libcommon.netbroadcast.NetReceiver.unregisterObsover(this);
        this.mVideoView.release();
        hideHint();
    }

    @Override
    public void pause() {
        // Sets pausedByUser whether or not the video was playing, so the next start always reloads
        // the URL.
        this.mVideoView.pause();
        this.pausedByUser = true;
    }

    @Override
    public void onHostResume() {
        resumeIfPaused();
    }

    @Override
    public void onHostPause() {
        pause();
    }

    @Override
    public void start() {
        resumeIfPaused();
    }

    @Override
    public void callbackNetStatus(int netMobile) {
        // Replays only when the network is back, playState is 2 and the network-error tip is still
        // visible; playState is left at 2.
        if (!com.obrario.libcommon.netbroadcast.NetReceiver.isNetworkError(getContext().getApplicationContext()) && this.playState == 2 && this.mTipsContainer.getVisibility() == View.VISIBLE) {
            hideTips();
            playCurrentVideo();
        }
    }

    public SoftKeyboardWatcher.KeyboardHeightListener getKeyboardLayoutChangeListener() {
        // Positive heightDiff means the keyboard opened: the edit container is shown with that
        // many pixels of bottom padding, e.g. 600, and takes focus; zero or less hides it, removes
        // the padding and copies the trimmed text into danMuText when it is not blank. Nothing
        // happens unless playerController.isPaused() and videoInfo.hasConfig() are both true.
        return new SoftKeyboardWatcher.KeyboardHeightListener() {
            @Override
            public void onHeightChanged(int heightDiff) {
                if (PlayLiveViewCopy.this.playerController.isPaused() && PlayLiveViewCopy.this.videoInfo.hasConfig()) {
                    if (heightDiff > 0) {
                        PlayLiveViewCopy.this.danMuRealEditContainer.setVisibility(View.VISIBLE);
                        PlayLiveViewCopy.this.danMuRealEditContainer.setPadding(0, 0, 0, heightDiff);
                        PlayLiveViewCopy.this.danMuRealEdit.requestFocus();
                        return;
                    }
                    PlayLiveViewCopy.this.danMuRealEditContainer.setVisibility(View.GONE);
                    PlayLiveViewCopy.this.danMuRealEditContainer.setPadding(0, 0, 0, 0);
                    if (!TextUtils.isEmpty(PlayLiveViewCopy.this.danMuRealEdit.getText().toString().trim())) {
                        PlayLiveViewCopy.this.danMuText.setText(PlayLiveViewCopy.this.danMuRealEdit.getText().toString().trim());
                    }
                }
            }
        };
    }

    public QNSurfaceView getVoiceVideoView() {
        return this.mVoiceVideoView;
    }

    @Override
    protected void onSingleTap() {
        // Removes any pending message 1 first so an older timer cannot fire after this tap; the
        // timer is queued again only when the controls are being shown.
        this.handler.removeMessages(1);
        if (this.topViewVisible) {
            hideBottomControls();
            return;
        }
        showBottomControls();
        this.handler.sendMessageDelayed(this.handler.obtainMessage(1), 3000);
    }


    @Override
    public void hideTips() {
        // Once the stream has ended, the end tip stays up.
        if (this.playState != 5) {
            super.hideTips();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.play_live_view;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Hides the controls before switching the bottom bar's orientation flag, then refreshes
        // the back button and relays out the video.
        hideBottomControls();
        this.playLiveBottomView.setLandscape(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
        refreshControllerViews();
        updateVideoLayout();
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        resetHideTimer();
        hideHint();
        hideTips();
        this.mVideoView.start();
    }

    @Override
    public void onVideoSizeChanged(int width, int height) {
        // Adding 0.0F forces float division, e.g. 1280 by 720 gives about 1.78; a height of 0
        // gives Infinity rather than an exception.
        this.aspectRatio = (width + 0.0F) / height;
        updateVideoLayout();
    }

    @Override
    protected void reloadVideo() {
        // Asks for fresh status and resets retryCount so later errors again get the full 24
        // requests.
        this.playerController.notifyState(80);
        this.retryCount = 0;
    }

    public void refreshControllerViews() {
        this.playLiveBottomView.updateBackground();
        if (this.playState == 5) {
            this.backBtn.setVisibility(this.playerController.isPaused() ? 0 : 8);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // For this view, completion means the live stream ended: state 5 makes isPlayerStopped
        // true, so later errors are ignored and resumeIfPaused stops restarting.
        this.playState = 5;
        this.playerController.notifyState(70);
        showErrorByState();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // Errors after a stop state are swallowed by returning true.
        if (isPlayerStopped()) {
            return true;
        }
        // -1004 is the I/O error code: with no network it shows the network tip, otherwise it
        // requests status; both branches return false, while all other codes return true.
        if (what == -1004) {
            if (com.obrario.libcommon.netbroadcast.NetReceiver.isNetworkError(getContext().getApplicationContext())) {
                this.playState = 2;
                showErrorByState();
                return false;
            }
            getLivingStatus();
            return false;
        }
        getLivingStatus();
        return true;
    }


    @Override
    public void onStateChanged(int code) {
        super.onStateChanged(code);
        switch (code) {
            case 38:
                this.topViewVisible = true;
                return;
            case 39:
                this.topViewVisible = false;
                return;
            case 66:
                // Code 66 cancels the pending message 1 queued by setDataSource or a tap.
                this.handler.removeMessages(1);
                return;
            default:
                return;
        }
    }

    public void setMessageSendListener(MessageSendListener listener) {
    }

    public interface MessageSendListener {
    }
}

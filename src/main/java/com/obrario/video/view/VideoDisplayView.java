/*
 * Hosts one video player view at a time, chosen by a numeric display type, plus a top bar view,
 * all inside this RelativeLayout. The host calls init first, then playVideo; loadVideo resolves
 * the type and either rebinds the top bar or swaps in a cached or newly created player via
 * resetDisplay. Before playback, resuming or a relayed top-bar action, a flow dialog asks for
 * confirmation on mobile data for non-local URLs. This view subscribes to the PlaybackController
 * singleton, mirrors orientation into its paused flag and reacts to its state codes. release
 * unsubscribes everything and marks the view destroyed.
 */
package com.obrario.video.view;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.dialog.fragment.BaseDialogFragment;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.CustomURLEncode;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libplayer.R;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.video.view.content.PlayLiveView;
import com.obrario.video.view.content.PlaybackView;
import com.obrario.video.view.content.VideoPlayWebView;
import com.obrario.video.view.content.VideoPlayerView;
import com.obrario.video.view.top.PlayerTopView;
import com.qiniu.droid.rtc.QNSurfaceView;

import media.callback.Releasable;
import media.session.PlaybackController;
import media.view.PlayerViewFactory;
import media.view.VideoPlayer;
import media.player.BasePlayer;
import player.webview.PlayerUtils;
import player.webview.SoftKeyboardWatcher;

import java.util.ArrayList;
import java.util.List;

public class VideoDisplayView extends RelativeLayout implements PlaybackController.StateListener {

    /**
     * Set in init and used as the dialog host and for the factory and network checks;
     * needsMobileConfirm returns false while it is null.
     */
    private FragmentActivity activity;

    private VideoPlayer display;

    /**
     * Cache of players already created, searched by getType in selectDisplay so a type that was
     * used before is reused.
     */
    private List<VideoPlayer> displays = new ArrayList<>();

    /**
     * Starts at 0; loadVideo compares the resolved type with it to decide between a top-bar rebind
     * and a full display swap.
     */
    private int displayType = 0;

    private View topView;

    private BasePlayer playInfo;

    private BaseDialogFragment dialog;

    private String videoUrl;

    /**
     * True once setDataSource was issued by startPlayback, so resumePlayback calls start instead
     * of setting the source again.
     */
    private boolean playRequested;

    private boolean destroyed;

    private String videoName;

    public VideoDisplayView(Context context) {
        this(context, null);
    }

    public VideoDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The framework does not save or restore this view's state.
        setSaveEnabled(false);
    }

    /**
     * Must run before playVideo, which reads playInfo without a null check; the controller
     * subscription made here is removed in release.
     */
    public void init(FragmentActivity activity, BasePlayer playInfo) {
        this.activity = activity;
        this.playInfo = playInfo;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        PlaybackController.getInstance().subscribeListener(this);
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void playVideo(String url, String videoName) {
        playVideo(url, videoName, 0);
    }

    /**
     * The parameter displayType shadows the field, so the bare name is the newly resolved type and
     * this.displayType is the one in use. A URL that is not an existing file is encoded first, and
     * the current player is stopped before the fields change.
     */
    private void loadVideo(String url, String videoName, int displayType) {
        if (TextUtils.isEmpty(url)) return;
        if (!PlayerUtils.fileExists(url)) url = CustomURLEncode.urlEncode(url);
        stopPlayback();

        videoUrl = url;
        this.videoName = videoName;
        displayType = PlayerViewFactory.resolveType(url, displayType);
        // Same type: the current player stays and only the top bar gets the new name and state.
        // Different type: the field is updated before resetDisplay, which selects by it.
        if (this.displayType == displayType) {
            bindTopView();
        } else {
            this.displayType = displayType;
            resetDisplay();
        }
    }

    /**
     * Clears playRequested so that a later resumePlayback sets the data source again. With seeking
     * enabled it starts at once and re-inserts the display view; otherwise a VideoPlayerView only
     * shows its play button.
     */
    public void playVideo(String url, String videoName, int displayType) {
        playRequested = false;
        loadVideo(url, videoName, displayType);
        if (playInfo.isSeekEnabled()) {
            startPlayback();
            refreshDisplayView();
        } else {
            refreshVideoPlayer();
        }
    }

    public void pausePlayback() {
        if (display != null) {
            display.pause();
        }
    }

    public boolean isPlaying() {
        if (display != null) {
            return display.isPlaying();
        }
        return false;
    }

    /**
     * Needs display to be non-null; play checks this before calling.
     */
    private void resumePlayback() {
        if (playRequested) {
            display.start();
        } else {
            display.setDataSource(videoUrl);
        }
    }

    public void stopPlayback() {
        if (display != null) {
            display.stop();
        }
    }

    /**
     * Pauses for the host going to the background; restartDisplay resumes what was playing.
     */
    public void suspendDisplay() {
        if (display != null) {
            display.resume();
        }
    }

    public void restartDisplay() {
        if (display != null) {
            if (needsMobileConfirm()) {
                showConfirmDialog(new Releasable() {
                    @Override
                    public void release() {
                        display.release();
                        showFlowTips();
                    }
                });
            } else {
                display.release();
            }
        }
    }

    public void play() {
        // Local files still play while the network is down; remote URLs pause and show a toast.
        if (isNetworkError() && !PlayerUtils.fileExists(videoUrl)) {
            pausePlayback();
            ToastUtil.toast(getContext(), getContext().getString(R.string.video_network_error));
            return;
        }
        if (display != null) {
            if (needsMobileConfirm()) {
                showConfirmDialog(new Releasable() {
                    @Override
                    public void release() {
                        resumePlayback();
                        showFlowTips();
                    }
                });
            } else {
                resumePlayback();
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // The controller's paused flag stores whether the screen is landscape; bindTopView and
        // showFlowTips read it back as orientation.
        PlaybackController.getInstance().setPaused(isLandscape);
        if (PlaybackController.getInstance().isPaused()) {
            setTopSpeedButtonVisiable(false);
        }
        refreshTopView();
    }

    public long getCurVideoMillisecond() {
        if (display != null) {
            return display.getCurVideoMillisecond();
        }
        return 0;
    }

    public int getCurVideoSecond() {
        if (display != null) {
            // The cast binds before the division, e.g. 90500 ms gives 90.
            return (int) display.getCurVideoMillisecond() / 1000;
        }
        return 0;
    }

    public long getDurationMillisecond() {
        if (display != null) {
            return display.getDurationMillisecond();
        }
        return 0;
    }

    public int getDurationSecond() {
        if (display != null) {
            return (int) display.getDurationMillisecond() / 1000;
        }
        return 0;
    }

    public void setPlaybackActionPermission(boolean permission) {
        if (display instanceof PlaybackView) {
            ((PlaybackView) display).setActionPermission(permission);
        }
    }

    public float getRatio() {
        if (display != null) {
            return display.getRatio();
        }
        // Fallback ratio with no player, about 1.778.
        return 1920f / 1080f;
    }

    public int getCurrentDisplayType() {
        return displayType;
    }

    public VideoPlayer getCurrentDisplay() {
        return display;
    }

    public void setOnVideoSizeChangeListener(OnVideoSizeChangedListener listener) {
        if (display instanceof PlayLiveView) {
            ((PlayLiveView) display).setOnVideoSizeChangeListener(listener);
        } else if (display instanceof PlaybackView) {
            ((PlaybackView) display).setOnVideoSizeChangeListener(listener);
        }
    }

    public void setPlaybackTime(boolean shown, Long time) {
        if (display instanceof PlaybackView) {
            ((PlaybackView) display).showSeekTip(shown, time);
        }
    }

    public void setTopSpeedButtonVisiable(boolean visiable) {
        if (topView instanceof PlayerTopView) {
            // The speed button shows only if requested, the type is 2 and playInfo reports muted;
            // every other case hides it.
            if (visiable && isPlaybackType() && playInfo.isMuted()) {
                ((PlayerTopView) topView).setSpeedBtnVisible(true);
            } else {
                ((PlayerTopView) topView).setSpeedBtnVisible(false);
            }
        }
    }

    public void setTopView(View topView) {
        // The new view is not added here; setPlayerDefaultTopView adds it when the display is next
        // reset.
        removeTopView();
        this.topView = topView;
    }

    public void release() {
        // Runs prepare on every cached player, not only the current one.
        for (VideoPlayer display : displays) {
            display.prepare();
        }
        // Dismissing after the fragment manager has saved state throws IllegalStateException, so
        // the dialog is left alone then.
        if (dialog != null
                && dialog.getFragmentManager() != null
                && !dialog.getFragmentManager().isStateSaved()) {
            dialog.dismiss();
        }

        unsubscribeActivity();
        unsubscribeTopView();
        PlaybackController.getInstance().unSubscribeListener(this);
        destroyed = true;
    }

    /**
     * For non-web players the callback fires synchronously and the seconds are returned too. For
     * VideoPlayWebView the value only arrives through the callback and 0 is returned.
     */
    public int getCurrentSecond(ValueCallback<Integer> callback) {
        if (null != display) {
            if (!(display instanceof VideoPlayWebView)) {
                callback.onReceiveValue((int) (display.getCurVideoMillisecond() / 1000L));
                return (int) display.getCurVideoMillisecond() / 1000;
            } else {
                ((VideoPlayWebView) display).evaluateScript(callback);
            }
        }
        return 0;
    }

    public void seekTo(long millisecond) {
        if (null != display) display.seekTo(millisecond);
    }

    public boolean isReady() {
        if (null != display) {
            return display.isPrepared();
        }
        return false;
    }

    public void setKeyboardListener(SoftKeyboardWatcher watcher) {
        if (display instanceof PlayLiveView) {
            watcher.addListener(((PlayLiveView) display).getKeyboardLayoutChangeListener());
        }
    }

    public void setVideoSize(int videoWidth, int videoHeight) {
        if (display instanceof PlayLiveView) {
            ((PlayLiveView) display).onLiveStateChanged(videoWidth, videoHeight);
        }
    }

    public void setLiveMuted(boolean muted) {
        if (display instanceof PlayLiveView) {
            ((PlayLiveView) display).setVoiceMode(muted);
        }
    }

    public void setLiveMessageSendListener(PlayLiveView.MessageSendListener listener) {
        if (display instanceof PlayLiveView) {
            ((PlayLiveView) display).setMessageSendListener(listener);
        }
    }

    public QNSurfaceView getVoiceVideoView() {
        return display instanceof PlayLiveView ?
                ((PlayLiveView) display).getVoiceVideoView() : null;
    }

    public void refreshVideoPlayer() {
        if (display instanceof VideoPlayerView) {
            ((VideoPlayerView) display).showPlayButton();
        }
    }

    @Override
    public void onStateChanged(int state) {
        // State 73 enables seeking and then starts the ready player, or reloads with the current
        // player's type, or with type 0 if there is none. States 74 and 76 are relayed as 75 and
        // 77 through applyTopAction.
        switch (state) {
            case 73:
                playInfo.setSeekEnabled(true);
                if (isReady()) {
                    startPlayback();
                } else if (null != display) {
                    playVideo(videoUrl, videoName, display.getType());
                } else {
                    playVideo(videoUrl, videoName);
                }
                break;
            case 74:
                applyTopAction(75);
                break;
            case 76:
                applyTopAction(77);
                break;
        }
    }

    private View inflateTopView(int state) {
        // Type 1 gets the live layout; any other value gets the playback layout.
        int id = state == 1
                ? R.layout.playlive_top_view : R.layout.playback_top_view;
        return LayoutInflater.from(getContext()).inflate(id, null);
    }

    private void selectDisplay() {
        // display was cleared by resetDisplay, so the null check below creates and caches a player
        // when no cached one matches.
        for (VideoPlayer display : displays) {
            if (display.getType() == displayType) {
                this.display = display;
                break;
            }
        }
        if (this.display == null) {
            this.display = PlayerViewFactory.createView(activity, playInfo, displayType);
            displays.add(this.display);
        }
    }

    private void setPlayerDefaultTopView(int type) {
        // The inflated bar is kept across later type changes; it is added only if it is not
        // already a child.
        if (topView == null) {
            topView = inflateTopView(type);
        }
        if (!isTopViewAttached()) addView(topView);
        bindTopView();
    }

    private boolean isTopViewAttached() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).equals(topView)) return true;
        }
        return false;
    }

    private void bindTopView() {
        if (topView instanceof PlayerTopView) {
            ((PlayerTopView) topView).applyViewState(playInfo);
            ((PlayerTopView) topView).setVideoName(videoName);
            // Passes the stored paused flag as landscape, which hides the speed button in
            // landscape.
            updateForOrientation(PlaybackController.getInstance().isPaused());
        }
    }

    private void updateForOrientation(boolean isLandscape) {
        // setTopSpeedButtonVisiable reads playInfo, so it is skipped while playInfo is null.
        if (playInfo != null) {
            setTopSpeedButtonVisiable(!isLandscape);
        }
        refreshTopView();
    }

    private boolean isLiveType() {
        return displayType == 1;
    }

    private boolean isPlaybackType() {
        return displayType == 2;
    }

    private void startPlayback() {
        if (display == null) return;
        if (needsMobileConfirm()) {
            showConfirmDialog(new Releasable() {
                @Override
                public void release() {
                    // On confirmation the source is set before playRequested is flagged; if the
                    // dialog is not confirmed, playRequested stays false.
                    display.setDataSource(videoUrl);
                    showFlowTips();
                    playRequested = true;
                }
            });
        } else {
            playRequested = true;
            display.setDataSource(videoUrl);
        }
    }

    private void resetDisplay() {
        display = null;
        selectDisplay();
        replaceDisplayView();
        setPlayerDefaultTopView(displayType);
    }

    private void replaceDisplayView() {
        // Puts the new player view at the old one's index so its order relative to the top bar is
        // kept; it is appended when no player child exists.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VideoPlayer) {
                removeView(getChildAt(i));
                addView(display.getDisplayView(), i);
                return;
            }
        }
        addView(display.getDisplayView());
    }

    private void refreshTopView() {
        if (isLiveType() && topView instanceof PlayerTopView) {
            ((PlayerTopView) topView).refreshViews();
        }
    }

    private boolean isNetworkError() {
        return NetReceiver.isNetworkError(getContext());
    }

    // Plain toast in fullscreen, otherwise a toast placed at this view's top edge
    private void showFlowTips() {
        final String tips = getResources().getString(R.string.video_use_flow_tips);
        // When not paused the toast waits for the next layout pass so the on-screen position is
        // current. For example, with the view at y=200 and a status bar 60 high, the toast is
        // placed at y=260.
        if (!PlaybackController.getInstance().isPaused()) {
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first callback so the toast shows only once.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int[] l = new int[2];
                    getLocationOnScreen(l);
                    l[1] += DisplayUtil.getStatusBarHeight(getContext().getApplicationContext());
                    ToastUtil.toast(getContext().getApplicationContext(), tips, Gravity.TOP, 0, l[1]);
                }
            });
        } else {
            ToastUtil.toast(getContext().getApplicationContext(), tips);
        }
    }

    // Whether playback over mobile data has to be confirmed first
    private boolean needsMobileConfirm() {
        // True only for a remote URL on a mobile network while playInfo reports not playing and an
        // activity is set.
        return activity != null && (!PlayerUtils.fileExists(videoUrl)
                && NetReceiver.isMobile(activity) && playInfo != null && !playInfo.isPlaying());
    }

    private void refreshDisplayView() {
        // Unlike replaceDisplayView, nothing is added when no player child is present.
        if (getChildCount() > 0) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof VideoPlayer) {
                    removeView(getChildAt(i));
                    addView(display.getDisplayView(), i);
                    return;
                }
            }
        }
    }

    private void removeTopView() {
        // Unsubscribes and removes the bar only if it is currently a child; the field itself is
        // left for setTopView to overwrite.
        if (topView == null) return;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).equals(topView)) {
                unsubscribeTopView();
                removeView(topView);
                break;
            }
        }
    }

    private void showConfirmDialog(Releasable releasable) {
        // Any earlier dialog is closed so that the field tracks just the latest one, which release
        // dismisses.
        if (dialog != null) dialog.dismissAllowingStateLoss();
        dialog = PlayerUtils.showFlowDialog(activity, releasable, playInfo);
    }

    /**
     * Sends the given id back through the controller, after mobile-data confirmation when it
     * applies.
     */
    private void applyTopAction(final int id) {
        if (needsMobileConfirm()) {
            showConfirmDialog(new Releasable() {
                @Override
                public void release() {
                    PlaybackController.getInstance().notifyState(id);
                    showFlowTips();
                }
            });
        } else {
            PlaybackController.getInstance().notifyState(id);
        }
    }

    private void unsubscribeActivity() {
        // Unsubscribes the activity from the controller if it is a StateListener; this class never
        // subscribes it.
        if (activity instanceof PlaybackController.StateListener) {
            PlaybackController.getInstance().unSubscribeListener((PlaybackController.StateListener)
                    activity);
        }
    }

    private void unsubscribeTopView() {
        if (topView instanceof PlaybackController.StateListener) {
            PlaybackController.getInstance().unSubscribeListener((PlaybackController.StateListener)
                    topView);
        }
    }
}

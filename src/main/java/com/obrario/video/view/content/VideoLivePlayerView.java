/*
 * Abstract live-stream player view built on a PL video texture view. It inflates a layout chosen
 * by the subclass, lets ButterKnife fill the view fields, and turns player buffering callbacks
 * into changes to the loading spinner, the cover and the tip panel. initView must run after the
 * inherited activity and videoInfo are set: it reads audio and window state, subscribes to the
 * shared PlaybackController, derives the paused flag, then configures the player. Button clicks
 * and state code 77 are routed through the controller, and subclasses supply the layout and
 * reloadVideo.
 */
package com.obrario.video.view.content;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.media.focus.AudioFocus;
import com.obrario.libcommon.media.focus.FocusListener;
import com.obrario.libcommon.view.refresh.header.QSLoadingView;
import com.obrario.libplayer.R;
import com.pili.pldroid.player.AVOptions;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.pili.pldroid.player.PlayerState;
import com.pili.pldroid.player.widget.PLVideoTextureView;

import media.session.PlaybackController;
import media.view.VideoPlayer;
import player.webview.VideoLayoutAdjuster;

public abstract class VideoLivePlayerView extends BaseVideoPlayerView implements VideoPlayer,
        PLOnCompletionListener, PLOnErrorListener, PLOnInfoListener, PLOnPreparedListener,
        PLOnVideoSizeChangedListener {

  PLVideoTextureView mVideoView;
  ImageView coverView;
  QSLoadingView qsLoadingView;
  LinearLayout mTipsContainer;
  TextView mTipsContent;
  TextView refreshBtn;
  TextView backBtn;

  /**
   * Default display ratio of 16:9 (about 1.78), returned by getRatio; nothing in this class
   * changes it.
   */
  protected float aspectRatio = 16f / 9;
  protected String url;
  protected final PlaybackController playerController = PlaybackController.getInstance();
  protected final VideoLayoutAdjuster screenHelper = new VideoLayoutAdjuster(getContext());
  /**
   * Set only by the focus-loss callback; canOperate releases focus without touching it.
   */
  protected boolean focusLost;

  private final FocusListener focusListener = new FocusListener() {
    @Override
    public void onFocusLoss() {
      focusLost = true;
    }
  };

  public VideoLivePlayerView(Context context) {
    this(context, null);
  }

  public VideoLivePlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The layout id comes from an overridable call made during construction, so
    // getContentViewResId must not rely on subclass fields, which are not yet initialized.
    LayoutInflater.from(context).inflate(getContentViewResId(), this);
    // Binding must follow inflation, because the binding looks each required id up among this
    // view's children and throws if one is absent.
    ButterKnife.bind(this);
  }

  private void initScreenState() {
    screenHelper.setPlayerConfig(videoInfo);

    // 如果非手动暂停，则根据模式来设置状态
    if (!playerController.isPaused()) {
      // For example, not paused with a landscape config leaves paused false, while a portrait
      // config sets it true; once paused, this rule never clears it.
      playerController.setPaused(!videoInfo.isLandscape());
    }

    if (videoInfo.isTitleShown()) {
      // Changes the existing LayoutParams object in place, so the width follows the video content
      // when a title is shown.
      mVideoView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
    }
  }

  @Override
  public boolean isPrepared() {
    // True only once the player reports COMPLETED, so onViewClicked treats a finished stream as
    // one to restart from position 0.
    return PlayerState.COMPLETED == mVideoView.getPlayerState();
  }

  protected abstract int getContentViewResId();

  /**
   * Hides the spinner, then shows the cover and the tip panel with its refresh button; the back
   * button keeps whatever visibility it had.
   */
  public void showTips(String tips) {
    hideLoading();
    coverView.setVisibility(VISIBLE);
    mTipsContainer.setVisibility(VISIBLE);
    mTipsContent.setText(tips);
    mTipsContent.setVisibility(VISIBLE);
    refreshBtn.setVisibility(VISIBLE);
  }

  /**
   * @return 播放时间
   */
  @Override
  public long getCurVideoMillisecond() {
    // Returns 0 once unbind has cleared the view field.
    return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
  }

  @Override
  public long getDurationMillisecond() {
    return mVideoView != null ? mVideoView.getDuration() : 0;
  }

  @Override
  public float getRatio() {
    return aspectRatio;
  }

  @Override
  public boolean isPlaying() {
    return mVideoView.isPlaying();
  }

  public void canOperate() {
    // Only releases audio focus; focusLost keeps its value.
    AudioFocus.getInstance().abandonAudioFocus(focusListener);
  }

  /**
   * Routes all five player callbacks to this view; until it runs, onInfo and the other overrides
   * receive nothing.
   */
  protected void resetVideoView() {
    mVideoView.setOnCompletionListener(this);
    mVideoView.setOnErrorListener(this);
    mVideoView.setOnInfoListener(this);
    mVideoView.setOnPreparedListener(this);
    mVideoView.setOnVideoSizeChangedListener(this);
  }

  @Override
  public void onStateChanged(int stateChanged) {
    super.onStateChanged(stateChanged);
    // State 77 restarts loading: the subclass reloads first, then the tip panel is cleared and the
    // spinner is shown.
    if (stateChanged == 77) {
      reloadVideo();
      hideTips();
      showLoading();
    }
  }

  public void handlePrepared() {
    coverView.setVisibility(GONE);
  }

  public void hideLoading() {
    qsLoadingView.stopAnimation();
    qsLoadingView.setVisibility(GONE);
  }

  public void hideTips() {
    // Acts only while the panel is visible, and also hides the back button, which showTips leaves
    // alone.
    if (mTipsContainer.getVisibility() == VISIBLE) {
      mTipsContainer.setVisibility(GONE);
      mTipsContent.setVisibility(GONE);
      refreshBtn.setVisibility(GONE);
      backBtn.setVisibility(GONE);
    }
  }

  @Override
  public void onInfo(int what, int extra) {
    // Buffering start shows the spinner; buffering end hides it, drops the cover and clears tips;
    // other info codes are ignored.
    switch (what) {
      case PLOnInfoListener.MEDIA_INFO_BUFFERING_START:
        showLoading();
        hideTips();
        break;
      case PLOnInfoListener.MEDIA_INFO_BUFFERING_END:
        hideLoading();
        handlePrepared();
        hideTips();
        break;
    }
  }

  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.play_btn_center) {
      // A completed stream has its stored position reset to 0 before state 73 is posted.
      if (isPrepared()) {
        videoInfo.setPosition(0);
      }
      playerController.notifyState(73);
    } else if (id == R.id.refresh_btn) {
      // 刷新操作
      playerController.notifyState(76);
    } else if (id == R.id.back_btn) {
      playerController.notifyState(37);
    }
  }

  protected void initView() {
    // 获取系统最大音量
    audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    // maxVolume is left unchanged when the audio service is unavailable.
    if (audioManager != null) {
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    updateScreenSize();

    // Snapshot of the decor view's system UI flags taken at setup time.
    uiVisibilityFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
    gestureEnabled = videoInfo.isAutoPlay();

    videoInfo.getScaleMode();
    playerController.subscribeListener(this);
    initScreenState();

    // Player options are applied last, once the subscription and the paused flag are in place.
    setupPlayerOptions();
  }

  protected void setupPlayerOptions() {
    AVOptions mAVOptions = new AVOptions();
    // The timeout key gets 30*1000, i.e. 30000.
    mAVOptions.setInteger("timeout", 30*1000);
    // 精准 seek:
    mAVOptions.setInteger("accurate-seek", 1);

    // The scale mode from videoInfo goes straight to the display aspect ratio, and coverView is
    // handed to the video view.
    mVideoView.setDisplayAspectRatio(videoInfo.getScaleMode());
    mVideoView.setAVOptions(mAVOptions);
    mVideoView.setCoverView(coverView);
  }

  public void showLoading() {
    qsLoadingView.startAnimation();
    qsLoadingView.setVisibility(VISIBLE);
  }

  @Override
  public View getDisplayView() {
    return this;
  }

  @Override
  public void seekTo(long milliSeconds) {
    if (mVideoView != null) {
      mVideoView.seekTo(milliSeconds);
    }
  }

  /**
   * Replaces the options set in setupPlayerOptions.
   */
  public void setAVOptions(AVOptions mAVOptions) {
    mVideoView.setAVOptions(mAVOptions);
  }

  @Override
  public void stop() {
    // Stops playback only while the view is bound, but always abandons audio focus afterwards.
    if (mVideoView != null) {
      mVideoView.stopPlayback();
    }
    canOperate();
  }

  protected abstract void reloadVideo();
}

/*
 * Abstract on-demand player view built on an ijk-based IjkVideoView. It inflates a layout chosen
 * by the subclass, lets ButterKnife fill the view fields, and maps player info callbacks to the
 * loading spinner, the cover, the centre play button and the tip panel. initView must run once the
 * inherited activity and videoInfo are set: it reads audio and window state, stores the scale
 * mode, subscribes to the shared PlaybackController, and derives the paused flag and its matching
 * icon. It then initializes the player and registers this view as its listener. Clicks and state
 * 77 go through the controller, while errors pause and show a tip.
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
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.header.QSLoadingView;
import com.obrario.libplayer.R;
import com.obrario.libplayer.controller.OnCompletionListener;
import com.obrario.libplayer.controller.OnErrorListener;
import com.obrario.libplayer.controller.OnInfoListener;
import com.obrario.libplayer.controller.OnPreparedListener;
import com.obrario.libplayer.controller.OnVideoSizeChangedListener;
import com.obrario.libplayer.views.IjkVideoView;

import media.session.PlaybackController;
import media.view.VideoPlayer;
import player.webview.VideoLayoutAdjuster;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class VideoPlayerView extends BaseVideoPlayerView implements VideoPlayer,
    OnCompletionListener, OnErrorListener, OnInfoListener,
    OnPreparedListener, OnVideoSizeChangedListener {

  IjkVideoView mVideoView;
  ImageView coverView;
  QSLoadingView qsLoadingView;
  ImageView playButtonCenter;

  LinearLayout mTipsContainer;
  TextView mTipsContent;
  TextView refreshBtn;
  TextView backBtn;

  protected float aspectRatio = 16f / 9;
  protected String url;
  protected final PlaybackController playerController = PlaybackController.getInstance();
  /**
   * Set true by the focus-loss callback and by canOperate, and false only by requestAudioFocus.
   */
  protected boolean focusLost = false;
  /**
   * Overwritten from videoInfo in initView and passed to the layout adjuster.
   */
  protected int scaleMode = 1;

  private final FocusListener focusListener = new FocusListener() {
    @Override
    public void onFocusLoss() {
      focusLost = true;
    }
  };
  protected VideoLayoutAdjuster screenHelper = new VideoLayoutAdjuster(getContext());

  public VideoPlayerView(Context context) {
    this(context, null);
  }

  public VideoPlayerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // getContentViewResId is called during construction, before subclass fields are assigned, so
    // it must return a constant.
    LayoutInflater.from(context).inflate(getContentViewResId(), this);
    ButterKnife.bind(this);
  }

  /**
   * Called after initPlayer in setupPlayerOptions; every callback lands on this view.
   */
  private void setPlayerListeners() {
    mVideoView.setOnCompletionListener(this);
    mVideoView.setOnErrorListener(this);
    mVideoView.setOnInfoListener(this);
    mVideoView.setOnPreparedListener(this);
    mVideoView.setOnVideoSizeChangedListener(this);
  }

  private void initScreenState() {
    screenHelper.setPlayerConfig(videoInfo);

    // 如果非手动暂停，则根据模式来设置状态
    if (!playerController.isPaused()) {
      // For example, a landscape config gives paused false and a portrait config gives true;
      // updateFullScreenIcon later reads this same flag.
      playerController.setPaused(!videoInfo.isLandscape());
    }

    if (videoInfo.isTitleShown()) {
      mVideoView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
    }
  }

  @Override
  public boolean isPrepared() {
    // State 5 of the ijk view counts as prepared; when it holds, a centre-button click restarts
    // from position 0.
    return mVideoView.getCurrentState() == 5;
  }

  protected abstract int getContentViewResId();

  public void showTips(String tips) {
    // Unlike the reverse path in hideTips, this path also makes the back button visible.
    hideHint();
    coverView.setVisibility(VISIBLE);
    mTipsContainer.setVisibility(VISIBLE);
    mTipsContent.setText(tips);
    mTipsContent.setVisibility(VISIBLE);
    refreshBtn.setVisibility(VISIBLE);
    backBtn.setVisibility(VISIBLE);
  }

  /**
   * @return 播放时间
   */
  @Override
  public long getCurVideoMillisecond() {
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
    // Abandoning focus also marks it lost, so focusLost reads true after stop.
    AudioFocus.getInstance().abandonAudioFocus(focusListener);
    focusLost = true;
  }

  public void updateVideoLayout() {
    // getParent() is cast to View, so this expects an ordinary parent view; sizing uses the
    // current ratio and scale mode.
    screenHelper.adjustLayoutForOrientation(this, mVideoView, aspectRatio, scaleMode, (View) getParent());
  }

  @Override
  public void onStateChanged(int stateChanged) {
    super.onStateChanged(stateChanged);
    // State 77 makes the subclass reload, then clears tips and shows the spinner.
    if (stateChanged == 77) {
      reloadVideo();
      hideTips();
      showLoading();
    }
  }

  public void resetHideTimer() {
    // Only hides the cover image.
    coverView.setVisibility(GONE);
  }

  public void hideHint() {
    qsLoadingView.stopAnimation();
    qsLoadingView.setVisibility(GONE);
  }

  public void hideTips() {
    if (mTipsContainer.getVisibility() == VISIBLE) {
      mTipsContainer.setVisibility(GONE);
      mTipsContent.setVisibility(GONE);
      refreshBtn.setVisibility(GONE);
      backBtn.setVisibility(GONE);
    }
  }

  @Override
  public boolean onInfo(IMediaPlayer mp, int what, int extra) {
    // Buffering start shows the spinner and clears tips, buffering end only hides the spinner, and
    // a not-seekable report shows a toast; returning true marks every code as handled, listed or
    // not.
    switch (what) {
      case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
        showLoading();
        hideTips();
        break;
      case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
        hideHint();
        break;
      case IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
        ToastUtil.toast(getContext(), getResources().getString(R.string.video_seek_to_failed));
        break;
    }
    return true;
  }

  public void onViewClicked(View view) {
    int id = view.getId();
    if (id == R.id.play_btn_center) {
      // A prepared video has its stored position reset to 0 before play state 73 is posted.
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
    // maxVolume stays unchanged if the audio service is unavailable.
    if (audioManager != null) {
      maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
    updateScreenSize();

    uiVisibilityFlags = activity.getWindow().getDecorView().getSystemUiVisibility();
    gestureEnabled = videoInfo.isAutoPlay();

    this.scaleMode = videoInfo.getScaleMode();
    playerController.subscribeListener(this);
    initScreenState();
    // initScreenState may change the paused flag, so the icon update must follow it.
    updateFullScreenIcon();

    setupPlayerOptions();
  }

  protected void setupPlayerOptions() {
    // The player is initialized with argument 0 before listeners are attached.
    mVideoView.initPlayer(0);
    setPlayerListeners();
  }

  public void requestAudioFocus() {
    AudioFocus.getInstance().requestAudioFocus(focusListener);
    // Clears focusLost unconditionally after the request.
    focusLost = false;
  }

  @Override
  public void seekTo(long milliSeconds) {
    if (mVideoView != null) {
      // The cast keeps the low 32 bits, so positions beyond Integer.MAX_VALUE milliseconds (about
      // 24.8 days) wrap around.
      mVideoView.seekTo((int) milliSeconds);
    }
  }

  @Override
  public void stop() {
    if (mVideoView != null) {
      mVideoView.stopPlayback();
    }
    // Focus is abandoned even when the view field is already cleared.
    canOperate();
  }

  protected void updateFullScreenIcon() {
    // A paused controller selects the full-screen icon, otherwise the small-screen icon.
    playButtonCenter
        .setImageResource(PlaybackController.getInstance().isPaused() ? R.drawable.video_replay_full_screen_icon
            : R.drawable.video_replay_small_screen_icon);
  }

  public void showPlayButton() {
    // Only GONE views are shown; an INVISIBLE cover or button stays hidden.
    if (coverView.getVisibility() == GONE) {
      coverView.setVisibility(VISIBLE);
    }

    if (playButtonCenter.getVisibility() == GONE) {
      playButtonCenter.setVisibility(VISIBLE);
    }
  }

  public void showLoading() {
    qsLoadingView.startAnimation();
    qsLoadingView.setVisibility(VISIBLE);
  }

  @Override
  public View getDisplayView() {
    return this;
  }

  public void showNetworkError() {
    // Both error paths pause through the inherited pause() before showing a tip that offers
    // refresh and back.
    pause();
    showTips(getResources().getString(R.string.video_network_error));
  }

  public void showPlayError() {
    pause();
    showTips(getResources().getString(R.string.video_play_error));
  }

  protected abstract void reloadVideo();
}

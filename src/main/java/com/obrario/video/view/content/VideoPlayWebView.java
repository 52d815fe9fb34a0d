/*
 * WebView that plays video pages and exposes them through the VideoPlayer interface. Type 3 routes
 * loading, full-screen, top-view and current-time requests through a WebVideoHelper, whose
 * callbacks post state codes to a WeakHandler that forwards them to the shared PlaybackController;
 * other types just load the URL. Playback control is emulated with WebView pause and resume plus
 * the global timers, tracked in the paused and playing flags. Position, duration and ratio report
 * 0, and seeking does nothing.
 */
package com.obrario.video.view.content;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.obrario.libcommon.utils.WeakHandler;

import media.player.BasePlayer;
import media.session.PlaybackController;
import media.view.VideoPlayer;
import player.webview.VideoLayoutAdjuster;
import player.webview.WebVideoHelper;

/**
 * description:视频播放View
 */
public class VideoPlayWebView extends WebView implements VideoPlayer {

  private BasePlayer videoInfo;
  /**
   * pause and start keep paused and playing opposite; isPlaying reports this flag, not the page's
   * real state.
   */
  private boolean paused;
  private int type;
  private boolean playing;

  private boolean fullScreen;
  private final PlaybackController playerController = PlaybackController.getInstance();
  private WebVideoHelper videoHelper;
  private WeakHandler handler;
  /**
   * Set by resume() and read by release() to decide whether to restart.
   */
  private boolean wasPlaying;
  private VideoLayoutAdjuster screenHelper;

  public VideoPlayWebView(Activity activity, BasePlayer videoInfo, int type) {
    super(activity);
    this.type = type;
    this.videoInfo = videoInfo;

    screenHelper = new VideoLayoutAdjuster(getContext());
    screenHelper.setPlayerConfig(videoInfo);
    // A landscape config starts unpaused and a portrait one paused, unless the controller is
    // already paused.
    if (!playerController.isPaused()) {
      playerController.setPaused(! videoInfo.isLandscape());
    }

    initPlayer();
  }

  private void registerCallbacks() {
    videoHelper.setFullScreenListener(new WebVideoHelper.OnFullScreenListener() {
      @Override
      public void onFullScreenToggled() {
        // Ignored for non-landscape configs; otherwise the new state follows the controller,
        // posting 2 when not paused and 37 when paused.
        if (videoInfo == null || !videoInfo.isLandscape()) {
          return;
        }
        fullScreen = !playerController.isPaused();
        handler.sendEmptyMessage(fullScreen ? 2 : 37);
      }
    });

    videoHelper.setErrorListener(new WebVideoHelper.OnErrorPageListener() {
      @Override
      public void onErrorPage() {

      }
    });

    // forwards the posted states to the playback controller on the main thread
    handler = new WeakHandler(new Handler.Callback() {
      @Override
      public boolean handleMessage(Message msg) {
        // Each listed code is forwarded unchanged, any other code is dropped, and every message
        // counts as handled.
        switch (msg.what) {
          case 2:
            playerController.notifyState(2);
            break;
          case 69:
            playerController.notifyState(69);
            break;
          case 37:
            playerController.notifyState(37);
            break;
          case 38:
            playerController.notifyState(38);
            break;
          case 39:
            playerController.notifyState(39);
            break;
        }
        return true;
      }
    });

    videoHelper.setTopViewListener(new WebVideoHelper.OnTopViewVisibleListener() {
      @Override
      public void onTopViewVisible(boolean visible) {
        // Top-view visibility is reported only while muted or paused: 38 when shown, 39 when
        // hidden.
        if (playerController.isMuted() || PlaybackController.getInstance().isPaused()) {
          handler.sendEmptyMessage(visible ? 38 : 39);
        }
      }
    });
  }

  private void initPlayer() {
    // Only type 3 creates the helper and the handler; for other types both stay null, which
    // prepare and setDataSource check.
    if (usesVideoHelper()) {
      videoHelper = new WebVideoHelper(this);
      registerCallbacks();
    }
  }

  private boolean usesVideoHelper() {
    return type == 3;
  }

  private void resumeIfNeeded() {
    if (paused) {
      start();
    }
  }

  public void refreshScreen() {
    screenHelper.fitWebViewLayout(this);
  }

  @Override
  public int getType() {
    return type;
  }

  @Override
  public boolean isPlaying() {
    return playing;
  }

  @Override
  protected void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    refreshScreen();
  }

  @Override
  public void pause() {
    // Guarded, so a repeat call does nothing; pauseTimers affects the timers of every WebView in
    // the process, not just this one.
    if (!paused) {
      onPause();
      paused = true;
      pauseTimers();
      playing = false;
    }
  }

  @Override
  public void start() {
    // Runs unconditionally, so calling it while playing repeats onResume and resumeTimers.
    paused = false;
    onResume();
    resumeTimers();
    playing = true;
  }

  @Override
  public void stop() {
    // Stop only pauses, and the page stays loaded.
    pause();
  }

  @Override
  public void prepare() {
    // Drops queued state messages so none reach the controller after teardown, then destroys the
    // helper or, when there is none, this WebView.
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }

    if (videoHelper != null) {
      videoHelper.destroy();
    } else {
      this.destroy();
    }
  }

  @Override
  public void resume() {
    // Records the playing flag before pausing so release() can restore it.
    wasPlaying = isPlaying();
    pause();
  }

  @Override
  public void release() {
    // isPrepared is always false here, so this restarts whenever the view was playing at resume()
    // and is still paused.
    if (wasPlaying && !isPrepared()) {
      resumeIfNeeded();
    }
  }

  @Override
  public void setDataSource(String url) {
    // Null or empty URLs are ignored, leaving the current page and state unchanged.
    if (TextUtils.isEmpty(url)) {
      return;
    }

    // A paused view is restarted before loading.
    resumeIfNeeded();

    if (usesVideoHelper() && videoHelper != null) {
      // The position is stored in milliseconds and passed in whole seconds: 65500 becomes 65,
      // while anything under 1000 becomes 0 and loads without a position.
      long pos = videoInfo.getPosition() / 1000;
      if (pos > 0) {
        videoHelper.loadUrlWithPosition(url, pos);
      } else {
        videoHelper.loadUrl(url);
      }
    } else {
      this.loadUrl(url);
    }
  }

  @Override
  public void seekTo(long milliSeconds) {

  }

  public void evaluateScript(ValueCallback callback) {
    // For other types the callback is never invoked.
    if (usesVideoHelper()) {
      videoHelper.getCurrentTime(callback);
    }
  }

  @Override
  public boolean isPrepared() {
    return false;
  }

  @Override
  public long getCurVideoMillisecond() {
    return 0;
  }

  @Override
  public View getDisplayView() {
    return this;
  }

  @Override
  public long getDurationMillisecond() {
    return 0;
  }

  @Override
  public float getRatio() {
    return 0;
  }
}

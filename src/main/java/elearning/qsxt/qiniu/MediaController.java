/*
 * Playback controller overlay for the player, shown either inside the layout or as a popup over an
 * anchor view. A seek bar listener, a message handler and shared flags (showing, seeking, locked)
 * keep the progress bar, time labels and play/pause icon in step with the player. While shown, the
 * handler refreshes progress about once a second and hides the controls after the timeout. Events
 * from the shared PlaybackSettings bus can toggle playback or hide the controls, and setAnchorView
 * must run before show in popup mode because show uses the inflated root view.
 */
package elearning.qsxt.qiniu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;

import com.pili.pldroid.player.IMediaController;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.train.encrypt.VideoPlayController;

import elearning.qsxt.qiniu.callback.ActionCallback;
import elearning.qsxt.qiniu.event.PlaybackSettings;
import elearning.qsxt.qiniu.view.PlayerBottomView;

import java.util.Locale;

public class MediaController extends FrameLayout implements IMediaController, PlaybackSettings.OnEventListener {
  /**
   * Static, so a value set here (setAnchorView sets 0 when given a null anchor) applies to every
   * instance; a timeout of 0 means show schedules no fade-out.
   */
  private static int timeout = 3000;
  private final static int FADE_OUT = 1;
  private final static int SHOW_PROGRESS = 2;
  private MediaPlayerControl playerControl;
  private Context context;
  private PopupWindow popupWindow;
  private View anchorView;
  private boolean showing;
  private boolean seeking;
  private int animationStyle;
  private long duration;
  private AudioManager audioManager;
  private ActionCallback speedChangeListener;

  PlayerBottomView bottomView;

  private boolean instantSeeking = true;
  private boolean locked = false;
  private boolean embedded = false;
  private boolean actionPermission = true;
  private View rootView;

  public enum PlaybackEvent {
    PAUSE, START, COMPLETE, VIDEO_RENDERING_START
  }

  /**
   * Popup mode: embedded is still false here, so the popup is always built, and its content comes
   * later from setAnchorView.
   */
  public MediaController(Context context) {
    super(context);
    if (!embedded && initContext(context)) {
      initPopup();
    }
  }

  /**
   * Layout-inflated mode: the view itself is the controller, and only this constructor subscribes
   * to event bus events.
   */
  public MediaController(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.rootView = this;
    this.embedded = true;
    initContext(context);
    eventBus.subscribeListener(this);
  }

  private boolean initContext(Context context) {
    this.context = context;
    audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
    return true;
  }

  public void initBottomView() {
    // Needs the inflated child views, so it runs from onFinishInflate in embedded mode or from
    // setAnchorView in popup mode.
    bottomView = (PlayerBottomView) findViewById(R.id.bottom_view);
    bottomView.setProgressListener(mSeekListener);
  }

  @Override
  public void onFinishInflate() {
    if (this.rootView != null) {
      initBottomView();
    }
    super.onFinishInflate();
  }

  private void initPopup() {
    popupWindow = new PopupWindow(context);
    popupWindow.setFocusable(false);
    popupWindow.setBackgroundDrawable(null);
    popupWindow.setOutsideTouchable(true);
    animationStyle = android.R.style.Animation;
  }

  protected View inflateController() {
    LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    return inflate.inflate(R.layout.media_controller, this);
  }

  public void setFullScreenIconVisibility(int visibility) {
    bottomView.setFullScreenIconVisibility(visibility);
  }

  public void setInstantSeeking(boolean seekWhenDragging) {
    instantSeeking = seekWhenDragging;
  }

  private void hideUnpausableControls() {
    // IncompatibleClassChangeError from the player is swallowed, leaving the pause button as it
    // was.
    try {
      if (!playerControl.canPause()) {
        bottomView.disablePauseButton();
      }
    } catch (IncompatibleClassChangeError ex) {
    }
  }

  public void setActionPermission(boolean actionPermission) {
    this.actionPermission = actionPermission;
  }

  private long updateProgress() {
    long position = 0;
    // Returns 0 without touching the bar while dragging, so updates do not fight the user's thumb
    // position.
    if ((playerControl == null) || seeking) {
      return position;
    }
    position = playerControl.getCurrentPosition();
    long duration = playerControl.getDuration();
    if (duration > 0) {
      // The bar runs 0 to 1000: position 30000 of duration 120000 gives 250.
      long pos = 1000L * position / duration;
      bottomView.setProgress((int) pos);
    }
    int percent = playerControl.getBufferPercentage();
    // Buffer percent is scaled to the same 0 to 1000 range, e.g. 45 becomes 450.
    bottomView.setSecondaryProgress(percent * 10);

    this.duration = duration;
    bottomView.setCurrentTime(formatTime(position));
    bottomView.setEndTime(formatTime(this.duration));

    return position;
  }

  private static String formatTime(long timeMs) {
    // Hours appear only when non-zero: 3725000 ms gives 01:02:05, and 125000 ms gives 02:05.
    int totalSeconds = (int) (timeMs / 1000);
    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;
    if (hours > 0) {
      return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, seconds);
    } else {
      return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }
  }

  @Override
  public boolean onTrackballEvent(MotionEvent ev) {
    show(timeout);
    return false;
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    int keyCode = event.getKeyCode();
    // Only the first press acts, so a held key does not toggle repeatedly; the matching key-up is
    // still consumed.
    if (event.getRepeatCount() == 0 && (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_SPACE)) {
      if (event.getAction() == KeyEvent.ACTION_DOWN) {
        togglePlayPause();
        show(timeout);
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
      if (playerControl.isPlaying()) {
        playerControl.pause();
        syncPlayState();
      }
      return true;
    } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
      hide();
      return true;
    }
    // Any other key keeps the controls visible before normal dispatch.
    show(timeout);
    return super.dispatchKeyEvent(event);
  }

  @SuppressLint("HandlerLeak")
  private Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      long pos;
      switch (msg.what) {
      case FADE_OUT:
        // Event 39 goes to bus listeners before the controls are hidden.
        eventBus.dispatchEvent(39);
        hide();
        break;
      case SHOW_PROGRESS:
        pos = updateProgress();
        if (!seeking && showing) {
          msg = obtainMessage(SHOW_PROGRESS);
          // Delay aligns the next tick to the next whole second of playback: at 12300 ms the next
          // refresh comes after 700 ms.
          sendMessageDelayed(msg, 1000 - (pos % 1000));
          syncPlayState();
        }
        break;
      }
    }
  };

  private void syncPlayState() {
    bottomView.updatePlayPauseIcon(playerControl.isPlaying());
  }

  private void togglePlayPause() {
    if (playerControl.isPlaying()) {
      playerControl.pause();
    } else {
      // After playback has completed, the stream is restarted through VideoPlayController before
      // starting the player.
      if (VideoPlayController.getInstance().isCompleted()) {
        VideoPlayController.getInstance().playStreaming();
      }
      playerControl.start();
    }
    syncPlayState();
  }

  public void onLockChanged(boolean lock, Long duration) {
    // Checks the previous lock state, so a drag that was held back while locked is finished when
    // the lock changes: it seeks after 200 ms, unmutes and resumes progress updates.
    if (locked && duration != null && seeking) {
      bottomView.setCurrentTime(formatTime(duration + 200));
      pendingSeek = new Runnable() {
        @Override
        public void run() {
          playerControl.seekTo(duration);
        }
      };
      mHandler.postDelayed(pendingSeek, 200);
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
      seeking = false;
      mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
    }
    locked = lock;
  }

  private Runnable pendingSeek;

  private SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
    public void onStartTrackingTouch(SeekBar bar) {
      seeking = true;
      // One hour keeps the controls up for the whole drag; onStopTrackingTouch restores the normal
      // timeout.
      show(3600000);
      mHandler.removeMessages(SHOW_PROGRESS);
      // Audio is muted during instant seeking so repeated seeks do not play audio fragments.
      if (instantSeeking) {
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
      }
    }

    public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
      if (!fromuser) {
        return;
      }
      // Maps bar progress to milliseconds: progress 375 of duration 200000 gives 75000, shown as
      // 01:15.
      final long duration = MediaController.this.duration * progress / 1000L;
      String time = formatTime(duration);
      if (instantSeeking) {
        // Each move cancels the previous pending seek, so only a position held for 200 ms is
        // actually sought.
        mHandler.removeCallbacks(pendingSeek);
        pendingSeek = new Runnable() {
          @Override
          public void run() {
            playerControl.seekTo(duration);
          }
        };
        mHandler.postDelayed(pendingSeek, 200);
      }
      bottomView.setCurrentTime(time);
    }

    public void onStopTrackingTouch(SeekBar bar) {
      // While locked the drag is left open (seeking stays true, audio stays muted) until
      // onLockChanged completes it.
      if (locked) {
        return;
      }
      if (!instantSeeking) {
        // Dropping at the very end seeks 5 s before the end instead, e.g. 55000 for a 60000 ms
        // video; videos of 10 s or less restart at 0.
        if (bar.getProgress() == 1000) {
          long duration = MediaController.this.duration;
          playerControl.seekTo(duration > 10000 ? duration - 5000 : 0);
        } else {
          playerControl.seekTo(MediaController.this.duration * bar.getProgress() / 1000L);
        }
      }
      show(timeout);
      // Clears any queued tick, then restarts updates after 1 s, giving a pending instant seek
      // time to land first.
      mHandler.removeMessages(SHOW_PROGRESS);
      audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
      seeking = false;
      mHandler.sendEmptyMessageDelayed(SHOW_PROGRESS, 1000);
      playerControl.start();
    }
  };

  @Override
  public void setAnchorView(View view) {
    anchorView = view;
    if (anchorView == null) {
      timeout = 0;
    }
    if (!embedded) {
      // Inflates the layout into this view and makes it the popup content, so rootView is set for
      // show.
      removeAllViews();
      View v = rootView = inflateController();
      popupWindow.setContentView(v);
      popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
      popupWindow.setHeight(FrameLayout.LayoutParams.WRAP_CONTENT);
    }
    initBottomView();
  }

  @Override
  public void setMediaPlayer(MediaPlayerControl player) {
    playerControl = player;
    syncPlayState();
  }

  @Override
  public void show() {
    show(timeout);
  }

  @Override
  public void show(int timeout) {
    // With permission off, show does nothing at all, including refreshing progress or scheduling
    // fade-out.
    if (!actionPermission) {
      return;
    }
    // Layout and positioning happen only on the first call; later calls just refresh state and
    // restart the fade timer.
    if (!showing) {
      if (anchorView != null && anchorView.getWindowToken() != null) {
        anchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }
      hideUnpausableControls();
      if (embedded) {
        setVisibility(VISIBLE);
        bottomView.showBottomControls();
        if (PlaybackSettings.getInstance().isFullScreen()) {
          // In full screen, event 38 is dispatched on the bus when the embedded controls appear.
          PlaybackSettings.getInstance().dispatchEvent(38);
        }
      } else {
        int[] location = new int[2];
        if (anchorView != null) {
          anchorView.getLocationOnScreen(location);
          Rect anchorRect = new Rect(location[0], location[1], location[0] + anchorView.getWidth(), location[1] + anchorView.getHeight());
          popupWindow.setAnimationStyle(animationStyle);
          int height = rootView.getHeight();
          // Before the first layout pass the root height is 0, so a dimension resource stands in
          // for it.
          if (height == 0) {
            height = (int) getResources().getDimension(R.dimen.item_height);
          }
          // Skips showing the popup when the activity is finishing; context must be an Activity
          // here.
          if (!((Activity) context).isFinishing()) {
            // Places the popup's top so its bottom edge meets the anchor's bottom: anchor bottom
            // 800 and height 120 give y 680.
            popupWindow.showAtLocation(anchorView, Gravity.LEFT | Gravity.TOP, 0, anchorRect.bottom - height);
          }
        } else {
          // location is still {0, 0} here, so the popup goes at the bottom of the root view's
          // window at x 0.
          Rect anchorRect = new Rect(location[0], location[1], location[0] + rootView.getWidth(), location[1] + rootView.getHeight());
          popupWindow.setAnimationStyle(animationStyle);
          popupWindow.showAtLocation(rootView, Gravity.BOTTOM, anchorRect.left, 0);
        }
      }
      showing = true;
    }
    syncPlayState();
    // Triggers an immediate progress refresh, which reschedules itself while showing.
    mHandler.sendEmptyMessage(SHOW_PROGRESS);
    if (timeout != 0) {
      mHandler.removeMessages(FADE_OUT);
      mHandler.sendMessageDelayed(mHandler.obtainMessage(FADE_OUT), timeout);
    }
  }

  @Override
  public boolean isShowing() {
    return showing;
  }

  @Override
  public void hide() {
    if (showing) {
      try {
        mHandler.removeMessages(SHOW_PROGRESS);
        if (embedded) {
          setVisibility(GONE);
        } else {
          popupWindow.dismiss();
        }
      } catch (IllegalArgumentException ex) {
        // Dismissing a popup whose window is gone throws; showing is reset regardless.
        Log.d("PLMediaController", "MediaController already removed");
      }
      showing = false;
    }
  }

  @Override
  public void setEnabled(boolean enabled) {
    super.setEnabled(enabled);

  }

  @Override
  public void onEvent(int event) {
    switch (event) {
    // Event 3 toggles playback and keeps the controls visible; event 5 hides them and runs the
    // speed callback, which must have been set first.
    case 3:
      togglePlayPause();
      show(timeout);
      break;
    case 5:
      hide();
      speedChangeListener.perform();
      break;
    default:
      break;
    }
  }

  public void release() {
    // Resets the shared PlaybackSettings instance, affecting every listener on it.
    eventBus.reset();
  }

  public void setOnSpeedChangeListener(ActionCallback listener) {
    speedChangeListener = listener;
  }

  /**
   * Field initializers run before constructor bodies, so this is already set when the attrs
   * constructor subscribes.
   */
  PlaybackSettings eventBus = PlaybackSettings.getInstance();
}

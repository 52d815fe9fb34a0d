/*
 * Turns raw touches on this LinearLayout into gestures. onTouchEvent records the start point,
 * music volume and window brightness on ACTION_DOWN and tracks the largest X and Y travel on each
 * move. It fixes the scroll direction from the first move whose X and Y travel differ. After that,
 * vertical moves set brightness on the left half or volume on the right half, each shown as a
 * percentage hint in mChangeProgressMsg that messageHandler hides after 2 seconds. Horizontal
 * swipes and taps go to empty hooks for subclasses. A subclass must assign activity and
 * audioManager and call updateScreenSize before the first touch, since saveTouchStart and the drag
 * scaling read them.
 */
package com.obrario.video.view.content;

import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.libplayer.R;

import media.session.PlaybackController;
import media.player.BasePlayer;
import player.webview.PlayerUtils;

/**
 * 视频播放容器
 *
 * <p>
 * 处理触屏手势：竖向滑动时左半屏调节亮度、右半屏调节音量，并显示提示
 */
public abstract class BaseVideoPlayerView extends LinearLayout implements PlaybackController.StateListener {
    protected FragmentActivity activity;
    protected AudioManager audioManager;
    protected BasePlayer videoInfo;


    /**
     * 当前触屏位置
     */
    protected int currentX;
    private int currentY;
    protected int touchStartX;
    private int touchStartY;
    /**
     * Largest distance from the touch start on each axis during the current gesture; 50 pixels on
     * either axis separates a tap from a swipe and gates volume and brightness changes.
     */
    protected int maxDeltaX = 0;
    private int maxDeltaY = 0;

    /**
     * 开始触屏时的音量或屏幕亮度
     */
    private int startVolume;
    /**
     * Window screenBrightness captured at touch start; -1, the window default, is treated as full
     * brightness 1 when adjusting.
     */
    private float startBrightness;
    private boolean isLeftHalf;

    protected int maxVolume;

    /**
     * 滑动方向：0 未确定，1 横向，-1 竖向
     */
    private int scrollDirection;

    /**
     * Message 1 hides the hint; showHint reposts it with a 2 second delay and resetHideTimer sends
     * it at once.
     */
    private final WeakHandler messageHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                hideHint();
            }
            return true;
        }
    });

    protected boolean gestureEnabled = true;
    protected int screenWidth;
    private int screenHeight;
    TextView mChangeProgressMsg;
    /**
     * Read only in onTouchEnd, where it is truncated to a long for seekOnSwipe; nothing in this
     * class assigns it.
     */
    protected float seekOffset;

    /**
     * System UI visibility flags that restoreSystemUi writes back to the decor view.
     */
    protected int uiVisibilityFlags;

    public BaseVideoPlayerView(Context context) {
        this(context, null);
    }

    public BaseVideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void showHint(String msg, int drawable) {
        // Removing the pending hide first keeps hints visible through a whole drag, until 2
        // seconds after the last one.
        messageHandler.removeMessages(1);
        displayHint(msg, drawable);
        messageHandler.sendEmptyMessageDelayed(1, 2000L);
    }

    private void displayHint(String msg, int drawable) {
        mChangeProgressMsg.setText(msg);
        // Puts the icon to the left of the text and clears the other three sides.
        mChangeProgressMsg.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        mChangeProgressMsg.setVisibility(VISIBLE);
    }

    private void showVolumeHint(int currentVolumePercentage) {
        showHint(currentVolumePercentage + "%", R.drawable.video_icon_sound);
    }

    private void showBrightnessHint(float currentBrightness) {
        // Brightness in 0..1 becomes a whole percent, e.g. 0.456 shows as 45%.
        showHint((int) (currentBrightness * 100.0F) + "%", R.drawable.video_brightness);
    }

    private boolean canOperate() {
        // True only when activity and videoInfo are set, the controller reports isPaused() and
        // videoInfo reports isLocked(); enterFullScreen and restoreSystemUi do nothing otherwise.
        if (activity == null || !PlaybackController.getInstance().isPaused() || null == videoInfo || !videoInfo.isLocked()) {
            return false;
        }
        return true;
    }

    /**
     * 更新滑动方向（横向还是竖向）
     */
    private void updateScrollDirection() {
        // Positive when X travel exceeds Y travel. Start (100,100), now (130,110): 30-10=20, so
        // horizontal. A tie leaves the direction undecided so the next move tries again.
        int direction = Math.abs(currentX - touchStartX) - Math.abs(currentY - touchStartY);
        if (direction > 0) {
            scrollDirection = 1;
        } else if (direction < 0) {
            scrollDirection = -1;
        }
    }

    private void resetHideTimer() {
        messageHandler.removeMessages(1);
        // Sends the hide message immediately instead of after the 2 second delay, so the hint goes
        // away when the finger lifts.
        messageHandler.sendEmptyMessage(1);
    }

    private void hideHint() {
        mChangeProgressMsg.setVisibility(GONE);
    }

    /**
     * Called on each horizontal move and once more when a horizontal swipe ends; empty here.
     */
    protected void onHorizontalMove() {
    }

    private void handleMove() {
        // Returns only when gestures are disabled and the controller isn't paused; either
        // condition alone lets the move through.
        if (!gestureEnabled && !PlaybackController.getInstance().isPaused()) {
            return;
        }
        if (scrollDirection == -1) {
            adjustBrightnessOrVolume();
        } else if (scrollDirection == 1) {
            onHorizontalMove();
        }
    }

    protected void seekOnSwipe(long time) {
    }

    /**
     * 调整音量或亮度
     */
    private void adjustBrightnessOrVolume() {
        // Vertical drags do nothing until the finger has been at least 50 pixels from the start
        // vertically at some point in this gesture.
        if (maxDeltaY < 50) {
            return;
        }
        if (isLeftHalf) {
            // Upward travel as a fraction of screen height: dragging up half the screen adds 0.5,
            // so a start of 0.3 becomes 0.8.
            float percent = (float) (touchStartY - currentY) / screenHeight;
            if (startBrightness == -1f) {
                startBrightness = 1;
            }
            setBrightness(startBrightness + percent);
        } else {
            // A drag of full screen height spans the whole volume range: with maxVolume 15 and a
            // 2000 pixel screen, 400 pixels up adds 400*15/2000 = 3 steps.
            float percent = (float) (touchStartY - currentY) * maxVolume / screenHeight;
            setVolume((int) (startVolume + percent));
        }
    }

    protected void onSingleTap() {
    }

    /**
     * 获取触屏位置
     */
    private void setActionPoint(MotionEvent motionEvent) {
        currentY = (int) motionEvent.getY();
        currentX = (int) motionEvent.getX();
        // The maxima never shrink during a gesture, so a drag out and back is not taken for a tap.
        maxDeltaX = Math.max(maxDeltaX, Math.abs(currentX - touchStartX));
        maxDeltaY = Math.max(maxDeltaY, Math.abs(currentY - touchStartY));
    }

    /**
     * 触屏结束：短距离视为单击，横向滑动则跳转进度
     */
    protected void onTouchEnd() {
        // Under 50 pixels on both axes is a tap. A horizontal gesture wider than that calls the
        // horizontal hook once more and then seeks by seekOffset. Any other gesture only hides the
        // hint and resets the maxima.
        if (maxDeltaX < 50 && maxDeltaY < 50) {
            onSingleTap();
        } else if (scrollDirection == 1 && maxDeltaX >= 50) {
            onHorizontalMove();
            seekOnSwipe((long) this.seekOffset);
        }
        resetHideTimer();
        // The maxima are reset here, on ACTION_UP, and again on ACTION_DOWN.
        maxDeltaX = 0;
        maxDeltaY = 0;
    }

    public void enterFullScreen() {
        if (canOperate()) {
            PlayerUtils.setFullScreen(activity);
        }
    }

    protected void updateScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        // screenWidth splits the left and right halves and screenHeight scales vertical drags.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    public void restoreSystemUi() {
        if (canOperate()) {
            activity.getWindow().getDecorView().setSystemUiVisibility(uiVisibilityFlags);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Refreshes the dimensions after rotation so the half-screen split and drag scaling match
        // the new orientation.
        updateScreenSize();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                saveTouchStart(event);
                // Each new touch clears the direction and travel maxima so a gesture never
                // inherits state from the previous one.
                scrollDirection = 0;
                maxDeltaX = 0;
                maxDeltaY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                setActionPoint(event);
                // The move that decides the direction is not acted on; only later moves adjust
                // volume, brightness or position.
                if (scrollDirection == 0) {
                    updateScrollDirection();
                } else {
                    handleMove();
                }
                break;
            case MotionEvent.ACTION_UP:
                setActionPoint(event);
                onTouchEnd();
                break;
            default:
                break;
        }
        // Always consumes the event so this view keeps getting the MOVE and UP events of the
        // gesture.
        return true;
    }

    private void saveTouchStart(MotionEvent event) {
        touchStartX = (int) event.getX();
        touchStartY = (int) event.getY();
        // Start values are taken once per gesture; each move computes start value plus total
        // travel, not an increment.
        startVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        startBrightness = activity.getWindow().getAttributes().screenBrightness;
        // A touch exactly at the midpoint counts as the left, brightness, half.
        isLeftHalf = touchStartX <= screenWidth / 2;
    }

    private void setVolume(int index) {
        // Clamps to 0..maxVolume; flags 0 change the volume without the system volume panel, since
        // this view shows its own hint.
        if (index > maxVolume) {
            index = maxVolume;
        } else if (index < 0) {
            index = 0;
        }
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, index, 0);
        // Integer division: index 7 of 15 shows 46%.
        showVolumeHint(index * 100 / maxVolume);
    }

    private void setBrightness(float percent) {
        if (percent >= 1) {
            percent = 1;
        } else if (percent <= 0) {
            percent = 0;
        }
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Setting screenBrightness on the window attributes changes only this window's brightness,
        // not the system setting.
        lp.screenBrightness = percent;
        activity.getWindow().setAttributes(lp);
        showBrightnessHint(percent);
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            // State 38 reapplies the saved system UI flags and 39 enters full screen, both only
            // when canOperate passes.
            case 38:
                restoreSystemUi();
                break;
            case 39:
                enterFullScreen();
                break;
        }
    }
}

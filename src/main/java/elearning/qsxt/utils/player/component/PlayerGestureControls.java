/*
 * Turns touches on a full-screen gesture layer into player actions: a tap toggles the controls, a
 * horizontal swipe seeks, and a vertical swipe changes music volume on the right half or window
 * brightness on the left half. ACTION_DOWN records the start point, layer size, volume, brightness
 * and seek progress. Each ACTION_MOVE updates the largest distance moved, fixes the direction once
 * and then previews the change. ACTION_UP applies a seek or toggles the controls, then fades the
 * overlays. A play button acts as a lock that makes gestures and the playback bar's icon ignore
 * input.
 */
package elearning.qsxt.utils.player.component;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrario.libcommon.utils.WeakHandler;

import elearning.disposable.R;
import elearning.qsxt.utils.player.SlidePlayer;

/**
 * Subclasses supply pause, start, prepare, release and position access; the controller creates a
 * MediaWebPlayer as the concrete one.
 */
public abstract class PlayerGestureControls implements PlayerView, View.OnTouchListener
{
    final SlidePlayerController controller;
    final SlidePlayer player;
    final PresentationInfo info;
    private AudioManager audioManager;

    final RelativeLayout gestureLayer;
    private final RelativeLayout topBar;
    private final RelativeLayout bottomBar;
    private final ProgressBar brightnessBar;
    private final ProgressBar volumeBar;

    /**
     * Volume and brightness as they were at touch down; vertical swipes are applied relative to
     * these.
     */
    private int originalVolume;
    private float originalBrightness;

    private final SeekBar progressSeekBar;
    /**
     * Seek-bar progress at touch down, the base that horizontal swipes add to.
     */
    private int initialProgress;

    private final int maxVolume;

    /**
     * Touch-down coordinates; currentX and currentY hold the latest event position.
     */
    private int startX = 0;
    private int startY = 0;
    private int currentY;
    private int currentX;

    /**
     * Gesture layer size captured at touch down, used to scale swipe distances.
     */
    private int viewWidth;
    private int viewHeight;

    // 1: horizontal (seek), -1: vertical (volume / brightness), 0: not yet decided
    private int scrollDirection;
    /**
     * When true, touches only show or hide the play button, and the playback bar's icon ignores
     * clicks.
     */
    public boolean locked = false;

    private int targetPosition;
    private float delta;

    /**
     * Largest horizontal distance from the start point reached so far in this gesture, not the net
     * movement; reset when the gesture ends.
     */
    private int totalDeltaX;

    private int totalDeltaY;
    /**
     * Which half the gesture began on: the right half sets volumeSide and the left half sets
     * brightnessSide. These flags also decide which bar survives the fade.
     */
    private boolean volumeSide;
    private boolean brightnessSide;
    final ImageButton playButton;
    private final TextView overlayText;

    PlayerGestureControls(SlidePlayerController controller)
    {
        this.controller = controller;
        this.player = controller.player;
        this.info = controller.info;

        audioManager = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        gestureLayer = (RelativeLayout) player.findViewById(R.id.gesture_layer);
        topBar = (RelativeLayout) player.findViewById(R.id.top_bar);
        bottomBar = (RelativeLayout) player.findViewById(R.id.bottom_bar);

        gestureLayer.setOnTouchListener(this);
        audioManager = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);

        brightnessBar = (ProgressBar) player.findViewById(R.id.brightness_bar);
        brightnessBar.setMax(80);
        volumeBar = (ProgressBar) player.findViewById(R.id.volume_bar);

        // Volume swipes are scaled to this range, so a full-height swipe spans the whole stream
        // volume.
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax(maxVolume);

        this.progressSeekBar = (SeekBar) player.findViewById(R.id.progress_seek_bar);

        overlayText = (TextView) player.findViewById(R.id.text);

        this.playButton = (ImageButton) player.findViewById(R.id.button_play);
        playButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A click while locked unlocks: it restores the play image, enables the seek bar
                // and shows the controls. A click while unlocked locks, disables the seek bar and
                // hides the controls. In both cases a pending button hide is cancelled before the
                // flag flips.
                if (locked)
                {
                    playButton.setImageResource(R.drawable.control_play);
                    progressSeekBar.setEnabled(true);

                    PlayerGestureControls.this.controller.showControlsNow();
                }
                else
                {
                    playButton.setImageResource(R.drawable.control_pause);
                    progressSeekBar.setEnabled(false);
                    PlayerGestureControls.this.controller.hideControls();
                }

                cancelHide();
                locked = !locked;
            }
        });
    }

    /**
     * 当手势结束时调用
     */
    private void endGesture()
    {
        // Movement under 50 px on both axes counts as a tap. A seek is applied only for a
        // horizontal gesture while the play button is hidden. Example: initialProgress 10000 and a
        // 540 px swipe right on a 1080 px layer give 10000 + 540 * 50000 / 1080 = 35000, which is
        // then clamped to 0..duration.
        if (totalDeltaX < 50 && totalDeltaY < 50)
            toggleControls();
        else if (scrollDirection == 1 && totalDeltaX >= 50 && !isControlsVisible())
        {
            targetPosition = (int) (initialProgress + (float) ((currentX - startX) * 50000) / viewWidth);
            targetPosition = clampPosition(targetPosition);
            seekTo(targetPosition);
        }

        // The fade runs after taps and swipes alike, then the distances reset for the next
        // gesture.
        fadeOutControls();
        totalDeltaX = 0;
        totalDeltaY = 0;
    }

    private void cancelHide()
    {
        hideHandler.removeMessages(1);
    }

    private void scheduleHide()
    {
        // Removing first keeps at most one hide pending; sending with no delay hides the button on
        // the next handler pass.
        hideHandler.removeMessages(1);
        hideHandler.sendEmptyMessage(1);
    }

    private boolean isControlsVisible()
    {
        return this.playButton.getVisibility() == View.VISIBLE;
    }

    private void handleSeek()
    {
        // While the play button shows, swipes preview nothing.
        if (isControlsVisible())
            return;

        if (scrollDirection == -1)
            adjustVolumeOrBrightness();
        else if (scrollDirection == 1) seekByGesture();
    }

    private void seekByGesture()
    {
        if (totalDeltaX < 50)
            return;

        // 滚动时，快进、快退
        targetPosition = (int) (initialProgress + (float) ((currentX - startX) * 50000) / viewWidth);
        targetPosition = clampPosition(targetPosition);

        // This uses the same formula as endGesture but only shows the target time, for example
        // "00:35/02:05"; the real seek waits for ACTION_UP.
        String text = formatProgress(targetPosition, controller.info.getDuration());
        showOverlayText(text, 0);
    }

    private void adjustVolumeOrBrightness()
    {
        if (totalDeltaY < 50)
            return;

        if (volumeSide)
        {
            // An upward swipe gives a positive delta. Example: maxVolume 15, height 1000 and a 400
            // px swipe up give 15 * 400 / 1000 = 6, so volume 5 becomes 11.
            delta = (float) (startY - currentY) * maxVolume / viewHeight;
            int targetVolume = (int) (originalVolume + delta);
            setVolume(targetVolume);
        }
        else
        {
            // Brightness uses the swipe as a fraction of the layer height: 300 px up on a 1000 px
            // layer adds 0.3.
            delta = (float) (startY - currentY) / viewHeight;

            // A screenBrightness of -1 means the window follows the system setting; it is treated
            // as full brightness so the swipe has a base to add to.
            if (originalBrightness == -1f)
                originalBrightness = 1;

            float brightness = originalBrightness + delta;
            setBrightness(player, brightness);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (locked)
        {
            if (event.getAction() == MotionEvent.ACTION_UP)
            {
                // This flips visibility: a GONE button is shown and a visible one is hidden.
                boolean visible = playButton.getVisibility() == View.GONE;
                setControlsVisible(visible);
            }
            // Consuming every event keeps the layer receiving the rest of the gesture.
            return true;
        }

        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                onGestureStart(event);
                // The reset comes after onGestureStart, so each gesture decides its direction anew
                // on its first move.
                scrollDirection = 0;

                break;

            case MotionEvent.ACTION_MOVE:
                // The first move that has a clear direction fixes it; later moves preview a seek,
                // volume or brightness change.
                trackMotion(event);

                // 根据滚动方向确定操作方式
                if (scrollDirection == 0)
                    detectDirection();
                else
                    handleSeek();

                break;

            case MotionEvent.ACTION_UP:
                // The final position is recorded before endGesture reads it.
                trackMotion(event);
                endGesture();

                break;
        }

        return true;
    }

    private void trackMotion(MotionEvent event)
    {
        currentY = (int) event.getY();
        currentX = (int) event.getX();

        // Keeping the maximum means a swipe that goes out and back still counts as a swipe, not a
        // tap.
        totalDeltaX = Math.max(totalDeltaX, Math.abs(currentX - startX));
        totalDeltaY = Math.max(totalDeltaY, Math.abs(currentY - startY));
    }

    private void seekTo(int progress)
    {
        // Reaching the end closes the player instead of seeking to it.
        if (clampPosition(progress) == controller.info.getDuration())
        {
            controller.finishPlayer();
        }
        else
        {
            controller.seekToPosition(progress);
        }
    }

    private int clampPosition(int position)
    {
        int duration = controller.info.getDuration();
        int newTime = position;

        // Example: with duration 120000, 130000 becomes 120000 and -500 becomes 0.
        if (position > duration)
            newTime = duration;
        else if (position < 0) newTime = 0;
        return newTime;
    }

    private void toggleControls()
    {
        // This flips the play button's visibility and toggles the controller's views. When the
        // button reads visible afterwards, message 0 clears any overlay text.
        setControlsVisible(playButton.getVisibility() == View.GONE);

        controller.togglePlaybackView();
        if (isControlsVisible())
        {
            hideHandler.removeMessages(0);
            hideHandler.sendEmptyMessage(0);
        }
    }

    private void fadeOutControls()
    {
        // The overlay text is hidden 2 s later through message 0.
        scheduleFade();

        // Clearing both flags lets the end of the fade hide both bars. A new touch during the 500
        // ms fade sets its side's flag again and keeps that bar.
        volumeSide = false;
        brightnessSide = false;

        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        alphaAnimation.setFillAfter(false);

        alphaAnimation.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {
                if (!brightnessSide)
                    topBar.setVisibility(View.GONE);

                if (!volumeSide)
                    bottomBar.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {
            }
        });

        alphaAnimation.start();
        if (topBar.getVisibility() == View.VISIBLE)
            topBar.startAnimation(alphaAnimation);

        if (bottomBar.getVisibility() == View.VISIBLE)
            bottomBar.startAnimation(alphaAnimation);
    }

    private void scheduleFade()
    {
        hideHandler.removeMessages(0);
        hideHandler.sendEmptyMessageDelayed(0, 2000);
    }

    public void setControlsVisible(boolean visible)
    {
        // Showing cancels a pending button hide; hiding posts the hide with no delay.
        if (visible)
        {
            playButton.setVisibility(View.VISIBLE);
            cancelHide();
        }
        else
            scheduleHide();
    }

    private void detectDirection()
    {
        int dx = Math.abs(currentX - startX);
        int dy = Math.abs(currentY - startY);

        // Equal distances leave the direction undecided, so the next move tries again. Example: dx
        // 30 and dy 10 give horizontal.
        int direction = dx - dy;
        if (direction > 0)
            scrollDirection = 1;
        else if (direction < 0) scrollDirection = -1;
    }

    /**
     * Message 0 hides the overlay text and message 1 hides the play button.
     */
    private final WeakHandler hideHandler = new WeakHandler(new Handler.Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    overlayText.setVisibility(View.GONE);
                    break;

                case 1:
                    playButton.setVisibility(View.GONE);
                    break;
            }

            return true;
        }
    });

    private String formatProgress(long progress, long duration)
    {
        return formatTime(progress) + "/" + formatTime(duration);
    }

    private String formatTime(long time)
    {
        // Times are in milliseconds. Example: 125000 becomes 125 s and prints "02:05"; past 99
        // minutes the minutes simply print more digits.
        long totalSeconds = time / 1000;
        StringBuffer buffer = new StringBuffer();

        long minutes = totalSeconds / 60;
        appendTwoDigits(buffer, minutes);
        buffer.append(":");
        long seconds = totalSeconds - minutes * 60;
        appendTwoDigits(buffer, seconds);

        return buffer.toString();
    }

    private void setVolume(int volume)
    {
        // Flag 0 shows no system volume UI, so the overlay is the only feedback. Only the
        // displayed percentage is clamped to 0..maxVolume; for example, 11 of 15 shows 73%.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);

        int percentage = volume > maxVolume ? maxVolume : volume < 0 ? 0 : volume;

        percentage = percentage * 100 / maxVolume;

        showVolumeOverlay(percentage);
    }

    private void showVolumeOverlay(int percentage)
    {
        showOverlayText(percentage + "%", R.drawable.ic_action_volume);
    }

    private void appendTwoDigits(StringBuffer buffer, long value)
    {
        // Single digits get a leading zero.
        if (value < 10) buffer.append(0);
        buffer.append(value);
    }

    private void onGestureStart(MotionEvent event)
    {
        startX = (int) event.getX();
        startY = (int) event.getY();

        viewWidth = gestureLayer.getWidth();
        viewHeight = gestureLayer.getHeight();

        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // Read from the window, so brightness swipes continue from the current override.
        originalBrightness = player.getWindow().getAttributes().screenBrightness;

        // A touch exactly at the middle counts as the brightness side.
        if (startX > viewWidth / 2)
            volumeSide = true;
        else brightnessSide = true;

        initialProgress = progressSeekBar.getProgress();
    }

    private void showBrightnessOverlay(float brightness)
    {
        int percentage = (int) (brightness * 100);
        showOverlayText(percentage + "%", R.drawable.ic_action_brightness);
    }

    private void setBrightness(Context context, float brightness)
    {
        Activity activity = (Activity) context;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        // Clamped to 0.2..1, so a swipe never sets the window darker than 20%. The overlay shows
        // the clamped value, for example 0.8 as 80%.
        brightness = brightness >= 1 ? 1 : brightness <= 0.2f ? 0.2f : brightness;

        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
        showBrightnessOverlay(brightness);
    }

    private void showOverlayText(String text, int drawableId)
    {
        // Cancelling a pending text hide keeps the overlay up while the swipe continues.
        hideHandler.removeMessages(0);

        overlayText.setText(text);
        // A drawableId of 0 shows no icon, as with the seek preview.
        overlayText.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        overlayText.setVisibility(View.VISIBLE);
    }

    void setViewVisible(View view, boolean visible)
    {
        // Null views are ignored, and false hides with GONE.
        if (view == null)
            return;

        if (visible)
            view.setVisibility(View.VISIBLE);
        else
            view.setVisibility(View.GONE);
    }
}

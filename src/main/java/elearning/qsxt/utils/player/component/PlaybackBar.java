/*
 * Binds the seek bar, play/pause icon and time labels of the player layout to a
 * SlidePlayerController. Icon clicks and seek-bar drags become controller calls: a drag pauses
 * when it starts and seeks when it is released. The controller pushes duration, progress and play
 * state back through the setters. Views are looked up from the player, so the layout must be set
 * before the bar is built.
 */
package elearning.qsxt.utils.player.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obrario.libcommon.utils.DateUtil;

import elearning.disposable.R;
import elearning.qsxt.utils.player.SlidePlayer;

class PlaybackBar implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
    private final SeekBar progressSeekBar;
    private final ImageView playIcon;
    private final TextView currentTime;
    private final TextView totalTime;
    private final LinearLayout barLayout;

    private final SlidePlayer player;
    private final SlidePlayerController controller;

    public PlaybackBar(SlidePlayerController controller)
    {
        this.controller = controller;
        this.player = controller.player;

        this.barLayout = (LinearLayout) player.findViewById(R.id.bar_layout);
        this.progressSeekBar = (SeekBar) player.findViewById(R.id.progress_seek_bar);
        currentTime = (TextView) player.findViewById(R.id.current_time);
        totalTime = (TextView) player.findViewById(R.id.total_time);

        playIcon = (ImageView) player.findViewById(R.id.play_icon);
        // The icon starts as pause, matching a player that is expected to begin playing.
        playIcon.setImageResource(R.drawable.btn_pause);
        playIcon.setOnClickListener(this);
        progressSeekBar.setOnSeekBarChangeListener(this);

        // Half the thumb width serves as both thumb offset and side padding, so the thumb is drawn
        // whole at progress 0 and at the maximum.
        int offset = player.getResources().getDimensionPixelOffset(R.dimen.sl_progress_thumb_width) / 2;

        progressSeekBar.setThumbOffset(offset);
        progressSeekBar.setPadding(offset, 0, offset, 0);
    }

    public void setMaxProgress(int duration)
    {
        this.progressSeekBar.setMax(duration);
        totalTime.setText(DateUtil.transSecond2Minute(duration));
    }

    public void setProgressValue(int position)
    {
        progressSeekBar.setProgress(position);
    }

    /**
     * Only false has an effect, and it makes the controller show the playback views again; true
     * changes nothing.
     */
    public void setSeekingEnabled(boolean enabled)
    {
        if (!enabled)
            controller.showPlayback();
    }

    public void setBarVisible(boolean visible)
    {
        // INVISIBLE keeps the bar's layout space, unlike setBarHidden, which uses GONE.
        int visibility = visible ? View.VISIBLE : View.INVISIBLE;
        this.barLayout.setVisibility(visibility);
    }

    @Override
    public void onClick(View v)
    {
        // While the gesture controls are locked, the icon ignores clicks.
        if (controller.gestureControls.locked)
            return;

        if (v == playIcon)
        {
            if (controller.playing)
                controller.pausePlayback();
            else
                controller.startPlayback();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        // This also runs for programmatic progress updates, so the label follows the timer-driven
        // progress as well as user drags.
        currentTime.setText(DateUtil.transSecond2Minute(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // Pausing during the drag keeps the position timer from moving the thumb under the finger;
        // the seek happens on release.
        controller.pausePlayback();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        controller.seekToPosition(seekBar.getProgress());
    }

    public void setBarHidden(boolean finish)
    {
        if (finish)
            barLayout.setVisibility(View.GONE);
        else
            barLayout.setVisibility(View.VISIBLE);
    }

    public int getProgressValue()
    {
        return progressSeekBar.getProgress();
    }

    public void setPlayIcon(boolean playing)
    {
        if (playing)
            playIcon.setImageResource(R.drawable.btn_pause);
        else
            playIcon.setImageResource(R.drawable.btn_play);
    }

    public boolean isBarVisible()
    {
        // INVISIBLE and GONE both count as hidden here.
        return barLayout.getVisibility() == View.VISIBLE;
    }
}

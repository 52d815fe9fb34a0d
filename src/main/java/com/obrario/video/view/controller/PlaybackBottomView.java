/*
 * Bottom bar of a video player: it inflates a layout chosen by a subclass, binds its pause button,
 * seek bar, time labels and container through ButterKnife, and offers setters that a caller uses
 * to push time, progress and play state into those views. A pause click is sent as a state
 * notification to the PlaybackController instance, and seek bar drags go to whatever listener
 * setProgressListener installs.
 */
package com.obrario.video.view.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libplayer.R;

import media.player.BasePlayer;
import media.session.PlaybackController;

public abstract class PlaybackBottomView extends RelativeLayout {
    ImageButton mPauseButton;
    SeekBar mProgress;
    RelativeLayout mBottomController;
    TextView mEndTime;
    TextView mCurrentTime;

    protected BasePlayer presenter;
    protected final PlaybackController playerManager = PlaybackController.getInstance();
    private SeekBar.OnSeekBarChangeListener progressListener;

    public PlaybackBottomView(Context context) {
        this(context, null);
    }

    public PlaybackBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaybackBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // getLayoutId runs here, inside this constructor and before any subclass field is
        // assigned, so an override must return a constant and not read its own fields; the layout
        // must contain the pause, mediacontroller_progress, bottom_controller, time and
        // time_current ids or binding fails.
        LayoutInflater.from(context).inflate(getLayoutId(), this);
        ButterKnife.bind(this);

    }

    /**
     * Package-private, so only subclasses in this package can implement it.
     */
    abstract int getLayoutId();

    /**
     * Sets the player this view works with.
     *
     * @param presenter The player around with
     */
    abstract void setPresenter(BasePlayer presenter);

    /**
     * Updates the pause button icon.
     */
    public void setPlaying(boolean playing) {
        mPauseButton.setImageResource(playing ? R.drawable.video_controller_play : R.drawable.video_controller_pause);

    }

    public void showBottomController() {
        mBottomController.setVisibility(View.VISIBLE);
    }


    public void onViewClicked(View v) {
        if (v.getId() == R.id.pause) {
            playerManager.notifyState(3);
        }
    }


    public void setCurrentTime(String text) {
        mCurrentTime.setText(text);
    }

    public void setEndTime(String text) {
        mEndTime.setText(text);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }


    public void setProgressListener(SeekBar.OnSeekBarChangeListener listener) {
        progressListener = listener;
        mProgress.setOnSeekBarChangeListener(progressListener);
        mProgress.setThumbOffset(1);
        // From here on, progress values use a 0 to 1000 scale, so a caller at 30 s of a 120 s
        // video passes 250 to setProgress.
        mProgress.setMax(1000);
    }

    public void setSecondaryProgress(int progress) {
        mProgress.setSecondaryProgress(progress);
    }


    public void disablePauseButton() {
        mPauseButton.setEnabled(false);
    }
}

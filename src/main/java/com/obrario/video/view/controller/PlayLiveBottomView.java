/*
 * Provides a bottom bar for live playback with a full-screen button and a danmu switch. It
 * inflates its layout, binds views through ButterKnife, and reads two background resources from
 * XML attributes. The shared PlaybackController's paused flag drives both updateControls and
 * updateBackground. Pressing full screen sets that flag and posts state 2. The danmu switch flips
 * the enabled flag in the play setting's config and posts state 8 or 9.
 */
package com.obrario.video.view.controller;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libplayer.R;

import media.player.BasePlayer;
import media.session.PlaybackController;

public class PlayLiveBottomView extends LinearLayout {
    LinearLayout liveBottomContainer;
    RelativeLayout mDanMuContainer;
    ImageView danMuSwitch;
    ImageView fullScreenBtn;

    private int fullScreenBackground;
    private int smallScreenBackground;

    private final PlaybackController eventBus = PlaybackController.getInstance();
    private BasePlayer playSetting;
    private boolean danmuOpen;

    public PlayLiveBottomView(Context context) {
        this(context, null);
    }

    public PlayLiveBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayLiveBottomView(Context context, AttributeSet attrs,  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.play_live_bottom, this);
        // ButterKnife.bind finds PlayLiveBottomView_ViewBinding by name and fills the view fields,
        // so those fields are null until this returns.
        ButterKnife.bind(this);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PlayLiveBottomView);
        // A missing attribute yields 0, and updateBackground then leaves the background unchanged.
        fullScreenBackground = array.getResourceId(R.styleable.PlayLiveBottomView_live_bottom_background_full_screen, 0);
        smallScreenBackground = array.getResourceId(R.styleable.PlayLiveBottomView_live_bottom_background_small_screen, 0);
        array.recycle();
    }

    public void setPlaySetting(BasePlayer setting) {
        this.playSetting = setting;
        // Passes the bus's paused flag as the landscape argument, the same flag that
        // updateBackground treats as full screen.
        this.updateControls(eventBus.isPaused());
    }

    private void showDanmuToast() {
        ToastUtil.toast(getContext().getApplicationContext(), this.danmuOpen ? R.string.danmu_open : R.string.danmu_close);
    }

    public void updateControls(boolean landscape) {
        // The full-screen button is hidden in landscape only for settings that report isLandscape.
        // The danmu controls change only when a config exists, and their container is shown only
        // in landscape.
        if (playSetting != null && playSetting.isLandscape()) {
            fullScreenBtn.setVisibility(landscape ? GONE : VISIBLE);
        }

        if (playSetting != null && playSetting.hasConfig()) {
            this.danmuOpen = playSetting.getConfig().isEnabled();
            danMuSwitch.setImageResource(danmuOpen ? R.drawable.video_danmu_open : R.drawable.video_danmu_close);
            mDanMuContainer.setVisibility(landscape ? VISIBLE : GONE);
        }
    }

    public void updateBackground() {
        if (fullScreenBackground == 0 || smallScreenBackground == 0) {
            return;
        }

        liveBottomContainer.setBackgroundResource(eventBus.isPaused() ? fullScreenBackground : smallScreenBackground);
    }

    public void showContainer() {
        liveBottomContainer.setVisibility(View.VISIBLE);
    }

    public void hideContainer() {
        liveBottomContainer.setVisibility(View.GONE);
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.full_screen_btn) {
            // Sets the paused flag before posting state 2. updateControls(true) then hides this
            // button and shows the danmu container.
            eventBus.setPaused(true);
            eventBus.notifyState(2);
            this.updateControls(true);
        } else if (id == R.id.danmu_switch) {
            if (!playSetting.hasConfig()) {
                return;
            }

            // Flips the flag, writes it to the config, posts 8 when open or 9 when closed, shows a
            // toast, and swaps the icon.
            danmuOpen = !danmuOpen;
            playSetting.getConfig().setEnabled(danmuOpen);
            eventBus.notifyState(danmuOpen ? 8 : 9);
            showDanmuToast();
            danMuSwitch.setImageResource(danmuOpen ? R.drawable.video_danmu_open : R.drawable.video_danmu_close);
        }
    }
}

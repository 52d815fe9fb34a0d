/*
 * Provides the landscape bottom bar, which adds a playback-speed button and a danmu switch to the
 * base bar and picks its layout through getLayoutId. setPresenter decides from the player settings
 * which of the two controls are visible. clickView turns taps into states on the shared
 * playerManager.
 */
package com.obrario.video.view.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libplayer.R;

import media.player.BasePlayer;

public class PlaybackBottomHorizontalScreenView extends PlaybackBottomView {
    TextView mSpeedBtn;
    ImageView mDanMuSwitch;
    private boolean danmuOn;

    public PlaybackBottomHorizontalScreenView(Context context) {
        this(context, null);
    }

    public PlaybackBottomHorizontalScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // mSpeedBtn must already be bound here, because the speed label is filled during
        // construction.
        updateSpeedText();
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_bottom_horizontal_screen;
    }

    private void updateDanmuSwitch() {
        // The switch is on only when a config exists and is enabled. Without a config it is hidden
        // entirely.
        danmuOn = presenter.hasConfig() && presenter.getConfig().isEnabled();
        mDanMuSwitch.setVisibility(presenter.hasConfig() ? VISIBLE : GONE);
        mDanMuSwitch.setImageResource(this.danmuOn ? R.drawable.video_danmu_open : R.drawable.video_danmu_close);
    }

    private void updateSpeedButton() {
        // The speed button is visible only when the presenter reports isMuted.
        mSpeedBtn.setVisibility(presenter.isMuted() ? VISIBLE : GONE);
    }

    private void showDanmuToast() {
        ToastUtil.toast(getContext().getApplicationContext(), danmuOn ? R.string.danmu_open : R.string.danmu_close);
    }

    @Override
    public void setPresenter(BasePlayer presenter) {
        this.presenter = presenter;
        updateSpeedButton();
        updateDanmuSwitch();
    }

    public void updateSpeedText() {
        // The speed goes into the current_speed format resource as a string.
        mSpeedBtn.setText(String.format(getContext().getString(R.string.current_speed), String.valueOf(playerManager.getSpeed())));
    }

    public void clickView(View view) {
        int id = view.getId();
        if (id == R.id.speed_btn) {
            // A speed tap only posts state 35. The label itself is refreshed through
            // updateSpeedText, which MediaController calls on state 5.
            playerManager.notifyState(35);
        } else if (id == R.id.danmu_switch) {
            if (!presenter.hasConfig()) {
                return;
            }

            this.danmuOn = !danmuOn;
            presenter.getConfig().setEnabled(this.danmuOn);
            playerManager.notifyState(this.danmuOn ? 8 : 9);
            showDanmuToast();
            mDanMuSwitch.setImageResource(this.danmuOn ? R.drawable.video_danmu_open : R.drawable.video_danmu_close);
        }
    }
}

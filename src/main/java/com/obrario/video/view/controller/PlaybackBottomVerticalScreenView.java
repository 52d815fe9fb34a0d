/*
 * Provides the portrait bottom bar with a full-screen button and picks its layout through
 * getLayoutId. The button image depends on whether the title is shown. A tap posts state 2 and
 * hides the button. MediaController shows or hides the same button through
 * setFullScreenIconVisibility and states 2 and 37.
 */
package com.obrario.video.view.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.obrario.libplayer.R;

import media.player.BasePlayer;

public class PlaybackBottomVerticalScreenView extends PlaybackBottomView {
    ImageButton fullScreenButton;

    public PlaybackBottomVerticalScreenView(Context context) {
        this(context, null);
    }

    public PlaybackBottomVerticalScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.video_player_bottom_vertical_screen;
    }

    private void setFullScreenImage(int resId) {
        fullScreenButton.setImageResource(resId);
    }

    @Override
    public void setPresenter(BasePlayer presenter) {
        this.presenter = presenter;
        // presenter must be non-null, because isTitleShown is called on it without a check.
        this.setFullScreenImage(presenter.isTitleShown()
                ? R.drawable.video_vertical_fullscreen_btn
                : R.drawable.video_full_screen);
    }

    public void clickView(View view) {
        if (view.getId() == R.id.full_screen) {
            playerManager.notifyState(2);
            fullScreenButton.setVisibility(GONE);
        }
    }

    public void setFullScreenIconVisibility(int visibility) {
        fullScreenButton.setVisibility(visibility);
    }
}

/*
 * Builds a video player's top bar from an inflated layout, binds its child views through
 * ButterKnife, and registers with the shared PlaybackController singleton as a StateListener.
 * Optional drawables for full-screen and small-screen modes are read from XML only when
 * icon_change_able is set. refreshViews then chooses between each pair according to isPaused() on
 * the controller. applyViewState stores a BasePlayer whose flags decide which buttons become
 * visible, and the collect and share updates skip until it has run. Control flows both ways:
 * onStateChanged reacts to integer codes from the controller, and onViewClick sends codes back to
 * it.
 */
package com.obrario.video.view.top;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libplayer.R;

import media.player.BasePlayer;
import media.session.PlaybackController;

/**
 * @Description: topview。包含返回、收藏、share、课程目录、剪辑、倍速，和name
 */

public class PlayerTopView extends RelativeLayout implements PlaybackController.StateListener {

    ImageView backIcon, collectIcon, shareIcon, catalogIcon;
    ImageView clipIcon;
    TextView videoName;

    RelativeLayout topContainer;

    TextView mSpeedBtn;

    /**
     * Shared controller singleton; it supplies the pause state and speed, and it receives the
     * action codes this view sends.
     */
    private final PlaybackController playerController = PlaybackController.getInstance();
    private boolean collected;
    /**
     * Null until applyViewState runs; the collect and share updates skip while it is null.
     */
    private BasePlayer viewState;
    private boolean iconChangeable;
    /**
     * Resource ids read from XML, where 0 means not set; each full/small pair is used only when
     * both of its ids are nonzero.
     */
    private int backFullScreenIcon;
    private int backSmallScreenIcon;
    private int collectFullScreenIcon;
    private int collectSmallScreenIcon;
    private int cancelCollectFullScreenIcon;
    private int cancelCollectSmallScreenIcon;
    private int shareFullScreenIcon;
    private int shareSmallScreenIcon;
    private int backgroundFullScreen;
    private int backgroundSmallScreen;

    public PlayerTopView(Context context) {
        this(context, null);
    }

    public PlayerTopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflation must come before bind because the binding looks up children by id inside this
     * view, and attributes must load before refreshViews reads them.
     */
    public PlayerTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.player_top_view, this);
        ButterKnife.bind(this);
        playerController.subscribeListener(this);
        loadAttributes(context, attrs);
        refreshViews();
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PlayerTopView);
        iconChangeable = typedArray.getBoolean(R.styleable.PlayerTopView_icon_change_able, false);
        // When the flag is false, every id stays 0 and refreshViews does nothing.
        if (iconChangeable) {
            backFullScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_back_full_screen, 0);
            backSmallScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_back_small_screen, 0);
            collectFullScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_collect_full_screen, 0);
            collectSmallScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_collect_small_screen, 0);
            cancelCollectFullScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_cancel_collect_full_screen, 0);
            cancelCollectSmallScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_cancel_collect_small_screen, 0);
            shareFullScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_share_full_screen, 0);
            shareSmallScreenIcon = typedArray.getResourceId(R.styleable.PlayerTopView_share_small_screen, 0);
            backgroundFullScreen = typedArray.getResourceId(R.styleable.PlayerTopView_background_full_screen, 0);
            backgroundSmallScreen = typedArray.getResourceId(R.styleable.PlayerTopView_background_small_screen, 0);
        }
        // The TypedArray must be recycled after reading, so no attribute is read past this point.
        typedArray.recycle();
    }

    public void refreshViews() {
        if (iconChangeable) {
            updateBackIcon();
            updateVideoNameVisibility();
            updateCollectIcon();
            updateShareIcon();
            updateBackground();
        }
    }

    private void updateBackIcon() {
        if (backFullScreenIcon != 0 && backSmallScreenIcon != 0) {
            // A paused controller selects the full-screen drawable and a playing one the
            // small-screen drawable; the same rule drives the background, collect and share icons.
            backIcon.setImageResource(playerController.isPaused() ? backFullScreenIcon : backSmallScreenIcon);
        }
    }

    private void updateBackground() {
        if (backgroundFullScreen != 0 && backgroundSmallScreen != 0) {
            topContainer.setBackgroundResource(playerController.isPaused() ? backgroundFullScreen : backgroundSmallScreen);
        }
    }

    private void updateCollectIcon() {
        if (viewState != null && viewState.hasControls()) {
            // With all four custom ids set, the drawable depends on both the collected flag and
            // the pause state; if any id is 0, the built-in transparent collect or uncollect
            // drawable is used instead.
            if (collectFullScreenIcon != 0 && collectSmallScreenIcon != 0
                    && cancelCollectFullScreenIcon != 0 && cancelCollectSmallScreenIcon != 0) {
                if (collected) {
                    collectIcon.setImageResource(playerController.isPaused() ? collectFullScreenIcon : collectSmallScreenIcon);
                } else {
                    collectIcon.setImageResource(playerController.isPaused() ? cancelCollectFullScreenIcon : cancelCollectSmallScreenIcon);
                }
            } else {
                collectIcon.setImageResource(collected ? R.drawable.video_collect_transparent_bg : R.drawable.video_uncollect_transparent_bg);
            }
            // The description follows the collected flag, whichever drawable set was chosen.
            collectIcon.setContentDescription(collected ? getContext().getString(R.string.video_collected_description)
                    : getContext().getString(R.string.video_uncollected_description));
        }
    }

    private void updateShareIcon() {
        if (viewState != null && viewState.isFullScreen() &&
                shareFullScreenIcon != 0 && shareSmallScreenIcon != 0) {
            shareIcon.setImageResource(playerController.isPaused() ? shareFullScreenIcon : shareSmallScreenIcon);
        }
    }

    private void showClipIcon() {
        clipIcon.setVisibility(VISIBLE);
    }

    private void updateVideoNameVisibility() {
        videoName.setVisibility(playerController.isPaused() ? VISIBLE : GONE);
    }

    /**
     * Only makes views visible and never hides them, so applying a second player with fewer flags
     * leaves earlier buttons shown. The back icon is always reset to the fixed white drawable,
     * which replaces any variant refreshViews chose until the next refresh.
     */
    public void applyViewState(final BasePlayer viewState) {
        this.viewState = viewState;
        if (viewState.isLooping()) {
            showCatalogIcon();
        }
        if (viewState.isFullScreen()) {
            showShareIcon();
        }
        if (viewState.hasListener()) {
            showClipIcon();
        }
        if (viewState.isMuted()) {
            setSpeedBtnVisible(true);
            // The speed is inserted as text through String.valueOf, e.g. 1.5 becomes "1.5", into
            // the current_speed format string.
            mSpeedBtn.setText(String.format(getContext().getString(R.string.current_speed), String.valueOf(playerController.getSpeed())));
        }
        if (viewState.hasControls()) {
            setCollectIconVisible(true);
        }
        backIcon.setImageResource(R.drawable.video_back_white_bg);
    }


    public void showCatalogIcon() {
        catalogIcon.setVisibility(VISIBLE);
    }

    public void showShareIcon() {
        shareIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onStateChanged(int actionType) {
        // Codes 38 and 39 show and hide the bar, 5 refreshes the speed label, and 41 and 42 set
        // the collected flag and redraw the collect icon; any other code is ignored.
        if (actionType == 38) {
            topContainer.setVisibility(VISIBLE);
        } else if (actionType == 39) {
            topContainer.setVisibility(GONE);
        } else if (actionType == 5) {
            mSpeedBtn.setText(String.format(getContext().getString(R.string.current_speed), String.valueOf(playerController.getSpeed())));
        } else if (actionType == 41) {
            collected = true;
            updateCollectIcon();
        } else if (actionType == 42) {
            collected = false;
            updateCollectIcon();
        }
    }

    public ImageView getCollectIcon() {
        return collectIcon;
    }

    public void onViewClick(View view) {
        // hide the top bar, then dispatch the action of the clicked view
        topContainer.setVisibility(GONE);
        // Codes 39 and 7 go out on every click before the per-button code, so a view id outside
        // the six below sends only those two.
        playerController.notifyState(39);
        playerController.notifyState(7);
        int i = view.getId();
        if (i == R.id.share_icon) {
            playerController.notifyState(33);
        } else if (i == R.id.clip_icon) {
            playerController.notifyState(34);
        } else if (i == R.id.back_icon) {
            playerController.notifyState(37);
        } else if (i == R.id.speed_btn) {
            playerController.notifyState(35);
        } else if (i == R.id.collect_icon) {
            playerController.notifyState(40);
        } else if (i == R.id.catalog_icon) {
            playerController.notifyState(36);
        }
    }

    public void setCatalogIconBtnVisible(boolean show) {
        catalogIcon.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * Has the same effect as codes 41 and 42 arriving through onStateChanged.
     */
    public void setCollect(boolean flag) {
        collected = flag;
        updateCollectIcon();
    }

    public void setCollectIconVisible(boolean show) {
        collectIcon.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSpeedBtnVisible(boolean show) {
        mSpeedBtn.setVisibility(show ? VISIBLE : GONE);
    }

    public void setVideoName(String name) {
        videoName.setText(name);
    }

    public void setVideoNameVisible(boolean show) {
        videoName.setVisibility(show ? VISIBLE : GONE);
    }

}

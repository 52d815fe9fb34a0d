/*
 * Builds the player's bottom control bar: it inflates its layout, binds child views, and exchanges
 * integer event codes with PlaybackSettings. Taps on play/pause and full-screen dispatch events
 * outward. An incoming event 35 swaps the normal bar for the row of four speed choices. Choosing a
 * speed recolours the labels, shows a toast, stores the speed in PlaybackSettings and then
 * dispatches event 5. The owning screen pushes progress, times and icon state through the public
 * setters, and seek-bar drags are reported only after setProgressListener has been called.
 */
package elearning.qsxt.qiniu.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.obrario.libcommon.utils.ToastUtil;

import edu.zalteno.qsxt.R;

import elearning.CApplication;
import elearning.qsxt.qiniu.event.PlaybackSettings;

/**
 * 视频播放底部控制视图
 */

public class PlayerBottomView extends RelativeLayout implements PlaybackSettings.OnEventListener {

    int layoutId = R.layout.player_bottom_view;
    /**
     * Obtained through the same getInstance call that PlayerTopView uses, so both views register
     * with it and dispatch through it.
     */
    PlaybackSettings playerEvents = PlaybackSettings.getInstance();
    @BindView(R.id.pause)
    ImageButton mPauseButton;
    @BindView(R.id.bottom_controller)
    RelativeLayout mBottomController;
    @BindView(R.id.speed_controller)
    LinearLayout mSpeedController;
    @BindView(R.id.time)
    TextView mEndTime;
    @BindView(R.id.time_current)
    TextView mCurrentTime;
    @BindView(R.id.speed_slower)
    TextView speedSlower;
    @BindView(R.id.speed_normal)
    TextView speedNormal;
    @BindView(R.id.speed_faster)
    TextView speedFaster;
    @BindView(R.id.speed_max)
    TextView speedMax;
    @BindView(R.id.mediacontroller_progress)
    SeekBar mProgress;
    @BindView(R.id.full_screen)
    ImageButton fullScreenButton;
    private SeekBar.OnSeekBarChangeListener progressListener;
    /**
     * Keys 0 to 3 run from slowest to fastest speed. selectSpeed looks options up by these keys,
     * and a key outside that range would return null.
     */
    private SparseArray<SpeedOption> speedOptions = new SparseArray<>();
    /**
     * Starts as the 1.0x option. selectSpeed reads it to reset the previous label's colour before
     * replacing it.
     */
    private SpeedOption selectedOption;

    public PlayerBottomView(Context context) {
        this(context, null);
    }

    public PlayerBottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(layoutId, this);
        ButterKnife.bind(this);
        playerEvents.subscribeListener(this);
        // This must run after ButterKnife.bind, because each SpeedOption captures a bound TextView
        // field when it is created. Run earlier, it would store null views, and selectSpeed would
        // then fail on them.
        initSpeedOptions();
    }

    private void initSpeedOptions() {
        speedOptions.put(0, new SpeedOption(0.75f, CApplication.getAppContext().getString(R.string.speed_percent_75), speedSlower));
        speedOptions.put(1, new SpeedOption(1.0f, CApplication.getAppContext().getString(R.string.speed_normal), speedNormal));
        speedOptions.put(2, new SpeedOption(1.25f, CApplication.getAppContext().getString(R.string.speed_percent_125), speedFaster));
        speedOptions.put(3, new SpeedOption(2.0f, CApplication.getAppContext().getString(R.string.speed_percent_200), speedMax));
        selectedOption = speedOptions.get(1);
    }

    public void setProgressListener(SeekBar.OnSeekBarChangeListener progressListener) {
        this.progressListener = progressListener;
        mProgress.setOnSeekBarChangeListener(this.progressListener);
        mProgress.setThumbOffset(1);
        // Until this runs the SeekBar keeps its default maximum. Afterwards progress is measured
        // in thousandths of the track, so setProgress(250) puts the thumb a quarter of the way
        // along. Callers of setProgress and setSecondaryProgress must use the same scale.
        mProgress.setMax(1000);
    }

    @Override
    public void onEvent(int event) {
        // Only code 35 is handled and every other code is ignored. Going back to the normal bar
        // happens only through showBottomControls.
        switch (event) {
            case 35:
                //显示为倍速选择状态
                mSpeedController.setVisibility(VISIBLE);
                mBottomController.setVisibility(GONE);
                break;
        }
    }

    public void updatePlayPauseIcon(boolean isPlaying) {
        mPauseButton.setImageResource(isPlaying ? R.drawable.media_controller_play : R.drawable.media_controller_pause);
    }

    public void disablePauseButton() {
        mPauseButton.setEnabled(false);
    }

    public void showBottomControls() {
        mSpeedController.setVisibility(GONE);
        mBottomController.setVisibility(VISIBLE);
    }

    public void setCurrentTime(String currentTime) {
        mCurrentTime.setText(currentTime);
    }

    public void setEndTime(String endTime) {
        mEndTime.setText(endTime);
    }

    public void setProgress(int progress) {
        mProgress.setProgress(progress);
    }

    public void setSecondaryProgress(int progress) {
        mProgress.setSecondaryProgress(progress);
    }

    @OnClick({R.id.pause, R.id.full_screen, R.id.speed_slower, R.id.speed_normal, R.id.speed_faster, R.id.speed_max})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.pause:
                //播放/暂停
                playerEvents.dispatchEvent(3);
                break;
            case R.id.full_screen:
                //更新全屏状态
                playerEvents.dispatchEvent(2);
                // The button hides itself after sending the request. setFullScreenIconVisibility
                // is the only shown way to bring it back.
                fullScreenButton.setVisibility(GONE);
                break;
            case R.id.speed_slower:
                selectSpeed(0);
                break;
            case R.id.speed_normal:
                selectSpeed(1);
                break;
            case R.id.speed_faster:
                selectSpeed(2);
                break;
            case R.id.speed_max:
                selectSpeed(3);
                break;
            default:
                break;
        }
    }

    /**
     * Whitens the previous label before colouring the new one, so picking the current option again
     * leaves it highlighted. Example: key 2 whitens the 1.0x label, colours the 1.25x label,
     * toasts the speed-change tip with that label, stores 1.25f and dispatches 5. Key 1 uses the
     * separate normal-speed tip instead.
     */
    private void selectSpeed(int speedOption) {
        selectedOption.getView().setTextColor(getContext().getResources().getColor(R.color.color_FFFFFFFF));
        speedOptions.get(speedOption).getView().setTextColor(getContext().getResources().getColor(R.color.color_FF4FE0A1));
        selectedOption = speedOptions.get(speedOption);
        String speedTips;
        if (speedOption == 1) {
            speedTips = getContext().getString(R.string.to_normal_speed_tips);
        } else {
            speedTips = getContext().getString(R.string.speed_change_tips, selectedOption.getLabel());
        }
        ToastUtil.toastWithCustomView(getContext(), speedTips, R.layout.view_custom_toast, R.id.content, Gravity.CENTER, 0, 0);
        //观看倍速设置
        playerEvents.setSpeed(selectedOption.getSpeed());
        //变更播放器播放速度
        playerEvents.dispatchEvent(5);
    }

    public void setFullScreenIconVisibility(int visibility) {
        fullScreenButton.setVisibility(visibility);
    }

    /**
     * Holds a playback rate, its display label and the TextView that shows it, so selectSpeed can
     * recolour the view and read the rate from a single lookup.
     */
    class SpeedOption {
        private float speed;
        private String label;
        private TextView view;

        public SpeedOption(float speed, String label, TextView view) {
            this.speed = speed;
            this.label = label;
            this.view = view;
        }

        public TextView getView() {
            return view;
        }

        public String getLabel() {
            return label;
        }

        public float getSpeed() {
            return speed;
        }
    }
}

/*
 * Drives the player's bottom bar. User taps and drags on its views are forwarded to the Controler,
 * and the Controler in turn sets its max, progress, play icon and visibility. The constructor
 * reads controler.context and controler.slide, so it must be built after Controler.init has stored
 * the slide. A drag pauses playback on touch start and replays from the dragged progress on
 * release.
 */
package elearning.qsxt.utils.player.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.DateUtil;
import elearning.qsxt.utils.player.SlidePlayer;

/**
 * 视频播放的进度管理器
 *
 */
public class ProgressSeekBar implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	// data
	private Slide slide;
	// parent view
	private SlidePlayer context;
	private Controler controler;
	private LinearLayout progressLayout;
	private ImageView playSwitchBtn;
	private SeekBar videoSeekBar;
	private TextView currentTimeTxt;
	private TextView totalTimeTxt;

	public ProgressSeekBar(Controler controler) {
		super();
		this.controler = controler;
		this.context = controler.context;
		this.slide = controler.slide;

		progressLayout = (LinearLayout) context.findViewById(R.id.player_bottom_bar);
		videoSeekBar = (SeekBar) context.findViewById(R.id.player_video_seekBar);
		currentTimeTxt = (TextView) context.findViewById(R.id.player_current_time);
		totalTimeTxt = (TextView) context.findViewById(R.id.player_total_time);
		playSwitchBtn = (ImageView) context.findViewById(R.id.player_video_btn);
		
		//适配不同设备的  bar
		playSwitchBtn.setImageResource(R.drawable.player_icon_pause);
		playSwitchBtn.setOnClickListener(this);
		videoSeekBar.setOnSeekBarChangeListener(this);
		// Half the bottom bar height is used as both thumb offset and side padding; a 48 px bar
		// gives 24, so the thumb is not clipped at either end.
		int offset=(int) (context.getResources().getDimensionPixelOffset(R.dimen.slidePlayer_bottomBar_height)/2);
		videoSeekBar.setThumbOffset(offset);
		videoSeekBar.setPadding(offset, 0, offset, 0);
		
	}

	public void setMax(int max) {
		videoSeekBar.setMax(max);
		// The same formatter is used for the current time in onProgressChanged, so both labels
		// share one format.
		totalTimeTxt.setText(DateUtil.transSecond2Minute(max));
	}

	public int getTimepoint() {
		return videoSeekBar.getProgress();
	}

	public void setTimepoint(int timepoint) {
		videoSeekBar.setProgress(timepoint);
	}

	public void changePlayStateTo(boolean play) {
		if (play) {
			playSwitchBtn.setImageResource(R.drawable.player_icon_pause);
		} else {
			playSwitchBtn.setImageResource(R.drawable.player_icon_play);
		}
	}

	public void changeScreenStateTo(boolean fullScreen) {
		if (fullScreen) {
			progressLayout.setVisibility(View.GONE);
		} else {
			progressLayout.setVisibility(View.VISIBLE);
		}
	}

	public void setFullScreenAvailable(boolean is) {
		// Passing true leaves the screen state as it is; false forces the normal layout back
		// through restoreScreen.
		if (!is) {
			controler.restoreScreen();
		}
	}

	public void onClick(View v) {
		//当界面未锁定并且是播放按钮时才可以执行
		if (!controler.content.isLocked&&v == playSwitchBtn) {
			if (controler.isPlaying)
				controler.pause();
			else
				controler.start();
		}
	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// 拖动结束
		controler.play(seekBar.getProgress());
	}

	public void onStartTrackingTouch(SeekBar seekBar) {
		// 开始拖动
		controler.pause();
	}

	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// This fires for programmatic updates from the progress timer as well as user drags, so
		// the label follows both.
		currentTimeTxt.setText(DateUtil.transSecond2Minute(progress));
	}

	public boolean isShow() {
		// Only VISIBLE counts as shown; show(false) uses INVISIBLE and keeps the bar's space,
		// while full screen uses GONE.
		return progressLayout.getVisibility() == View.VISIBLE;
	}

	public void show(boolean isShow) {
		progressLayout.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
	}

}

/*
 * Plays a live stream from the intent's "videoUrl" in landscape and keeps checking whether the
 * broadcast is still running. prepare() loads the URL, shows the loading view and starts a
 * Watchdog chain that samples the playback position every 2000 ms. A stalled position, a player
 * error or playback completion each ask the study logic for the live status. The reply comes back
 * through handleStateMessage and decides whether to show an error view or reload the stream. The
 * boolean timeFlag is shared by the watchdog and the status handler: clearing it ends the watchdog
 * chain after its current run.
 */
package elearning.qsxt.train.study.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.qsxt.common.App;
import elearning.qsxt.train.course.video.model.LiveChannalStatus;
import elearning.qsxt.train.study.logic.IStudyLogic;
import elearning.qsxt.train.study.logic.StudyLogic;
import elearning.qsxt.train.study.model.CourseTeachData;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.player.streammediaplayer.BasicMediaPlayer;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;

public class LivePlayerActivity extends BasicMediaPlayer {

	private String url;
	private RelativeLayout mLiveVideoView;
	private RelativeLayout mErrorView;
	private TextView mErrorContent;
	/**
	 * Gate for the watchdog: while false, a pending Watchdog does nothing and does not reschedule.
	 */
	private boolean timeFlag = false;
	/**
	 * Position seen by the previous watchdog sample, or -1 before any sample is taken.
	 */
	private long lastTime = -1;
	private String liveId;
	private String mClassId;
	private String mCourseId;
	protected IStudyLogic mStudyLogic;
	protected ImageButton mRefresh;
	private RelativeLayout mRefreshContainer;

	@Override
	protected String getTitleName() {
		return getIntent().getStringExtra("videoName");
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.live_vedio_view;
	}

	@Override
	protected void initView() {
		// Runs before the views are looked up so liveId is set before any status request can be
		// sent.
		getIntentExtra();
		this.mLiveVideoView = (RelativeLayout) this
				.findViewById(R.id.live_view);
		this.mErrorView = (RelativeLayout) this
				.findViewById(R.id.error_container);
		this.mErrorContent = (TextView) this.findViewById(R.id.error_content);
		this.mVideoView.setVisibility(View.VISIBLE);
		mRefreshContainer = (RelativeLayout) this
				.findViewById(R.id.refresh_container);
		mRefresh = (ImageButton) this
				.findViewById(R.id.mediacontroller_refresh);
		mRefresh.setOnClickListener(this);
		mLiveVideoView.setOnClickListener(this);
	}

	private void getIntentExtra() {
		this.liveId = getIntent().getStringExtra("videoId");
		this.mClassId = getIntent().getStringExtra("classId");
		this.mCourseId = getIntent().getStringExtra("courseId");
	}

	@Override
	protected void prepare() {
		this.url = getIntent().getStringExtra("videoUrl");
		this.setData(url);
		showLoadingView("请稍等...");
		this.timeFlag = true;
		this.startTimer();
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		// Playback starts as soon as the stream is ready, before the base class handles the event.
		mVideoView.start();
		super.onPrepared(mediaPlayer);
	}

	@Override
	protected void initMediaControl() {
	}

	private void refreshAction() {
		// Once the error view is up, refresh first asks for the live status again; the stream URL
		// is reloaded only when the status is normal.
		if (this.mErrorView.getVisibility() == View.VISIBLE) {
			getLiveStatus();
		} else {
			showLoadingView("正在刷新，请稍等...");
			this.setData(url);
		}
	}

	/**
	 * 展示加载框
	 */
	public void showLoadingView(String text) {
		Message message = new Message();
		message.obj = text;
		message.what = 1;
		handleLoadingViewEvent.sendMessage(message);

	}

	/**
	 * 消除加载框
	 */
	@Override
	public void hideLoadingView() {
		handleLoadingViewEvent.sendEmptyMessage(0);
	}

	/**
	 * 加载框消息管理
	 */
	private Handler handleLoadingViewEvent = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			String text = null;
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
			switch (msg.what) {
			case 0:
				LoadingViewManager.getIntance().makeLandscape(viewGroup, null)
						.hide();
				break;
			case 1:
				if (msg.obj != null) {
					text = (String) msg.obj;
				}
				LoadingViewManager.getIntance()
						.makeLandscape(viewGroup, text).show();
				break;
			default:
				break;
			}
			// Still passes the message to the base dispatch after the overlay has been changed.
			super.dispatchMessage(msg);
		}
	};

	@Override
	protected void onResumeAction() {
		if (isPrepared) {
			mVideoView.start();
			// The loading overlay is posted to run after the current resume work rather than shown
			// inline.
			Handler handler = new Handler();
			handler.post(new Runnable() {

				@Override
				public void run() {
					showLoadingView("请稍等...");
				}
			});
		}
	}

	@Override
	protected void onPauseAction() {
		if (isPrepared) {
			mVideoView.pause();
		}
	}

	@Override
	protected void setVideoLayout() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mVideoView.setVideoLayout(2, 0, dm.widthPixels,
				dm.heightPixels);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		getLiveStatus();
		return true;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		getLiveStatus();
	}

	@Override
	protected void initLogics() {
		this.mStudyLogic = (IStudyLogic) getLogicByInterfaceClass(
				IStudyLogic.class, new StudyLogic(this));
	}

	/**
	 * 定时检查播放进度，进度停滞或异常时查询直播状态
	 */
	class Watchdog extends WorkerTask {

		@Override
		public void run() {
			if (timeFlag) {
				if (((getCurPostion() != 0) && (lastTime == getCurPostion()))
						|| (getCurPostion() < 0)) {
					getLiveStatus();
				} else {
					lastTime = getCurPostion();
				}
			}
		}

		@Override
		public void onFinished() {
			// Each run schedules the next one, 2000 ms later, only while timeFlag is set; this
			// makes a repeating check out of single delayed tasks.
			super.onFinished();
			if (timeFlag) {
				startTimer();
			}
		}
	}

	private void startTimer() {
		ThreadProvider.getInstance().scheduleTask(
				LivePlayerActivity.class.getSimpleName() + "_Watchdog",
				new Watchdog(), 2000);
	}

	/**
	 * 获取直播状态
	 */
	public void getLiveStatus() {
		Bundle bundle = new Bundle();
		bundle.putString("schoolId", App.getUser().getSchoolId());
		bundle.putString("liveClassId", liveId);
		this.mStudyLogic.getLiveState(bundle);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		switch (msg.what) {
		case 12341:
			super.handleStateMessage(msg);
			liveChannalStatusAction((LiveChannalStatus) msg.obj);
			break;
		default:
			break;
		}
	}

	private void liveChannalStatusAction(LiveChannalStatus liveChannalStatus) {
		if (liveChannalStatus != null) {
			// A status that is neither ended nor an exception changes nothing while playing, and
			// the watchdog keeps running. If the error view is up, it reloads the stream instead.
			// A null status is treated as a failure.
			if (liveChannalStatus.isEndLiving()) {
				// 直播已经结束。
				hideLoadingView();
				this.timeFlag = false;
				mErrorView.setVisibility(View.VISIBLE);
				mErrorContent.setText("直播已结束");
				// Clearing the controller here, and in the null case, but not in the exception
				// case, is the only difference between those error paths.
				mController = null;
			} else if (liveChannalStatus.isLivingException()) {
				// 直播异常
				hideLoadingView();
				mErrorView.setVisibility(View.VISIBLE);
				mErrorContent.setText("老师好像掉线了，等会再回来看吧~");
				this.timeFlag = false;
			} else if (mErrorView.getVisibility() == View.VISIBLE) {
				mErrorView.setVisibility(View.GONE);
				showLoadingView("正在刷新，请稍等...");
				this.setData(url);
				// The watchdog is restarted only if it was stopped, so two Watchdog chains never
				// run at once.
				if (!this.timeFlag) {
					this.timeFlag = true;
					this.startTimer();
				}
			}
		} else {
			// 直播出现异常。
			hideLoadingView();
			this.timeFlag = false;
			mErrorView.setVisibility(View.VISIBLE);
			mErrorContent.setText("直播出现异常，稍后重试吧~");
			mController = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.mediacontroller_refresh) {
			refreshAction();
		} else if (id == R.id.back) {
			mVideoView.pause();
			finish();
		} else if (id == R.id.live_view) {
			// Tapping the video toggles the title bar and the refresh button together.
			if (mTitleBar.getVisibility() == View.VISIBLE) {
				hideIcon();
			} else {
				showIcon();
			}
		}
	}

	private void showIcon() {
		// Removing the pending hide message first means only the newest 5000 ms countdown can hide
		// the controls.
		mHandler.removeMessages(0);
		mRefreshContainer.setVisibility(View.VISIBLE);
		mTitleBar.setVisibility(View.VISIBLE);
		mHandler.sendEmptyMessageDelayed(0, 5000);
	}

	private void hideIcon() {
		mHandler.removeMessages(0);
		mRefreshContainer.setVisibility(View.GONE);
		mTitleBar.setVisibility(View.GONE);
	}

	private Handler mHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 0:
				hideIcon();
				break;
			default:
				break;
			}

		}
	};

	@Override
	public void finish() {
		super.finish();
		// Stops the watchdog and marks the course data for refresh, so the study record is saved
		// whenever the screen closes.
		this.timeFlag = false;
		CourseTeachData.getInstance().setRefreshFlag();
		StudyURecordManaher.saveURecord();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also cleared here because the activity can be destroyed without finish() being called.
		this.timeFlag = false;
	}
}

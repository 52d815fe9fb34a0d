/*
 * Runs a live video stream in the shared player screen. prepare reads the "url" extra from the
 * launching intent, passes it to the base player's setData and asks for the waiting overlay. The
 * landscape loading overlay is shown and hidden only through one handler: code 1 shows it with the
 * text carried in obj, and code 0 hides it. On resume a prepared video restarts and the overlay
 * and controller come back. On pause it is paused, and the video layout takes the display's full
 * pixel width and height.
 */
package elearning.qsxt.train.courselist;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import elearning.qsxt.utils.player.streammediaplayer.BasicMediaPlayer;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

public class LiveMediaPlayer extends BasicMediaPlayer {

	private String url;

	@Override
	protected String getTitleName() {
		return "视频直播";
	}

	@Override
	protected void prepare() {
		url = getIntent().getStringExtra("url");
		setData(url);
		showLoadingView("请稍等...");
	}

	/**
	 * 通过handle处理显示动画
	 */
	private Handler handleLoadingViewEvent = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			String message = null;
			ViewGroup activityRoot = (ViewGroup) findViewById(android.R.id.content);
			switch (msg.what) {
			case 1:
				// A null obj leaves message null, so the overlay is built with no text.
				message = msg.obj != null ? (String) msg.obj : message;
				LoadingViewManager.getIntance().makeLandscape(activityRoot,
						message).show();
				break;
			case 0:
				LoadingViewManager.getIntance()
						.makeLandscape(activityRoot, null).hide();
				break;
			default:
				break;
			}
			// The message still goes through normal Handler dispatch after the overlay work is
			// done.
			super.dispatchMessage(msg);
		}
	};

	/**
	 * 显示提示视图
	 * 
	 */
	public void showLoadingView(String msgText) {
		Message msg = new Message();
		msg.obj = msgText;
		msg.what = 1;
		handleLoadingViewEvent.sendMessage(msg);
	}

	/**
	 * 隐藏提示视图
	 * 
	 */
	@Override
	public void hideLoadingView() {
		handleLoadingViewEvent.sendEmptyMessage(0);
	}

	@Override
	protected void onResumeAction() {
		if (isPrepared) {
			mVideoView.start();
			// The overlay and controller are posted to the current thread's looper, so they run
			// after this resume work finishes rather than inside it.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					showLoadingView("请稍等...");
					mController.show(0);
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

	/**
	 * 设置默认样式大小
	 */
	@Override
	protected void setVideoLayout() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mVideoView.setVideoLayout(2, 0, dm.widthPixels, dm.heightPixels);
	}
}

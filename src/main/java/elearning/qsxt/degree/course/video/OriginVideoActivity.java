/*
 * Plays a video full screen from the address passed in the "url" intent extra. Playback starts as
 * soon as the activity is created, and the screen stays on.
 */
package elearning.qsxt.degree.course.video;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.VideoView;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.framwork.activity.extend.BasicActivity;

public class OriginVideoActivity extends BasicActivity{

	private VideoView mVideoView;

	@Override
	protected int getContentViewResId() {
		return R.layout.layout_android_video;
	}

	@Override
	protected void initLogics() {

	}

	@Override
	protected String getTitleName() {
		return "";
	}
	 @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Full-screen flags are set after the base onCreate, which has already built the content
		// view from getContentViewResId.
		int flag=WindowManager.LayoutParams.FLAG_FULLSCREEN;
		Window window=getWindow();
		window.setFlags(flag,flag);
		initView();
	}
	/**
	 * Given an empty body, so this screen does nothing to the notification bar.
	 */
	protected void setNotificationBar() {
	}
	private void initView() {
		mVideoView = (VideoView) findViewById(R.id.video);
		String url = getIntent().getStringExtra("url");
		mVideoView.setVideoPath(url);
		mVideoView.start();
		// Stops the screen from dimming while the video view is attached.
		mVideoView.setKeepScreenOn(true);
	}
	
	
}

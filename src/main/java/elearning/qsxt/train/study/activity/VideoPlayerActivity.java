/*
 * Plays one video whose URL, id, course id and title come from the launching intent. For a ".m3u8"
 * URL a worker task looks for a local copy and plays its local path if it exists, else the remote
 * URL; any other URL is passed through Encode before playback. Once prepared, playback resumes
 * from a position stored under a key derived from the URL. A repeating message then saves the
 * position every second until onPause removes it, and completion clears it. A second handler shows
 * and hides the landscape loading overlay, and finishing the activity saves the study record.
 */
package elearning.qsxt.train.study.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import elearning.common.utils.cache.KeyUtil;
import elearning.common.utils.thread.ThreadProvider;
import elearning.common.utils.thread.WorkerTask;
import elearning.common.utils.util.Encode;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.player.streammediaplayer.BasicMediaPlayer;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.player.streammediaplayer.util.TimerUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;

import java.io.File;

public class VideoPlayerActivity extends BasicMediaPlayer{

	private static final String TAG ="VideoPlayerActivity";
	private static final int SAVE_POSITION = 0; // 保存视频进度
	private static final int M3U8_DOWNLOAD_SUCCESS  = 1;  //m3u8文件下载成功
	private static final int M3U8_DOWNLOAD_FAILED = 2 ;  //m3u8文件下载失败
	
	private String videoUrl;
	private String sourceId;
	private String courseId;
	
	private M3U8File mFile;
	private String name;
	private boolean isPrepared;
	
	/**
	 * Handles the save-position tick and the two M3U8 results; the results are posted from the
	 * worker task, so setData runs on this handler's thread rather than the worker's.
	 */
	private Handler mHandler = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			switch (msg.what) {
			case SAVE_POSITION:
				if(mVideoView!=null&&mVideoView.isPlaying()){
					int curProgress = (int)mVideoView.getCurrentPosition();
					TimerUtil.savePostion(getKey(), curProgress);
				}
				// The literal 0 equals SAVE_POSITION, so this reschedules the same case; the loop
				// keeps ticking while paused-in-player and only stops when onPause removes pending
				// ticks.
				mHandler.sendEmptyMessageDelayed(0, 1000);
				break;
			case M3U8_DOWNLOAD_SUCCESS:
				// mFile is assigned in the worker before either result message is sent, so it is
				// set by the time these cases run.
				setData(mFile.getLocalPath());
				break;
			case M3U8_DOWNLOAD_FAILED:
				setData(mFile.getUrl());
				break;
			default:
				break;
			}
		};
	};
	
	
	@Override
	protected void initData() {
		videoUrl = getIntent().getStringExtra("videoUrl");
		sourceId = getIntent().getStringExtra("videoId");
		courseId = getIntent().getStringExtra("courseId");
		name = getIntent().getStringExtra("videoName");
	}

	@Override
	protected void prepare() {
		showLoadingView("请稍等...");
		// Suffix check ignores case, so "a/B.M3U8" also takes the M3U8 branch.
		if(videoUrl.toLowerCase().endsWith(".m3u8")){
			ThreadProvider.getInstance().scheduleTask(new WorkerTask() {
				@Override
				public void run() {
					//m3u8文件播放
					mFile = new M3U8File(videoUrl);
					File localFile = new File(mFile.getAbsolutePath());
					if(localFile.exists()){
						// checkFile is only run when the local copy exists, and only then is the
						// local path played.
						mFile.checkFile();
						mHandler.sendEmptyMessage(M3U8_DOWNLOAD_SUCCESS);
					}else{
						mHandler.sendEmptyMessage(M3U8_DOWNLOAD_FAILED);
					}
				}
			});
		}else{
			String url = new Encode().getUrl(videoUrl);
			setData(url);
		}
	}
	
	public void showLoadingView(String text){
		Message message = new Message();
		message.obj = text;
		// what 1 shows the overlay with this text; hideLoadingView sends what 0 to hide it.
		message.what = 1;
		handleLoadingViewEvent.sendMessage(message);
	}
	
	@Override
	public void hideLoadingView(){
		handleLoadingViewEvent.sendEmptyMessage(0);
	}
	
	private Handler handleLoadingViewEvent = new Handler(){
		public void dispatchMessage(android.os.Message msg) {
			int target = android.R.id.content;
			ViewGroup rootView = (ViewGroup)findViewById(target);
			switch(msg.what){
				case 0:
					LoadingViewManager.getIntance().makeLandscape(rootView,null).hide();
					break;
				case 1:
					String text = null;
					if(msg.obj!=null){
						text = (String)msg.obj;
					}
					LoadingViewManager.getIntance().makeLandscape(rootView, text).show();
					break;
			}
			super.dispatchMessage(msg);
		};
	};

	
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		ToastUtil.toast(this, "播放失败");
		this.finish();
		return true;
	}
	
	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		super.onPrepared(mediaPlayer);
		// Lets onResume know a seek target is valid; before preparation it skips seeking.
		isPrepared = true;
		
		int lastTime  = TimerUtil.getLastPostion(getKey());
		// Zero means nothing saved (or the start), so no seek is done.
		if(lastTime>0){
			LogUtil.e(TAG, "lastTime = "+lastTime);
			mVideoView.seekTo(lastTime);
		}
		mHandler.sendEmptyMessage(SAVE_POSITION);
		
	}
	
	@Override
	protected void init() {
		super.init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isPrepared){
			int lastTime  = TimerUtil.getLastPostion(getKey());
			// Unlike onPrepared this seeks even when the stored value is 0.
			mVideoView.seekTo(lastTime);
			mHandler.sendEmptyMessage(SAVE_POSITION);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 停止保存进度的消息
		if(mHandler!=null&&mHandler.hasMessages(SAVE_POSITION)){
			mHandler.removeMessages(SAVE_POSITION);
		}
		mVideoView.pause();
	}
	
	
	// md5取key值
	private String getKey(){
		// The key depends only on the URL, so two launches with the same URL but different ids
		// share one saved position.
		String md5= MD5Util.getMD5String(videoUrl);
		return KeyUtil.genKey("VideoPlayer", md5);
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		super.onCompletion(mp);
		if(TextUtils.isEmpty(getKey())){
			return;
		}
		// Clearing the stored position makes the next play of this URL start from the beginning.
		TimerUtil.clearPosition(getKey());
		
	}
	
	@Override
	protected String getTitleName() {
		if(TextUtils.isEmpty(name)){ 
			return "视频播放";
		}
		return name;
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after every finish, including the one from onError.
		StudyURecordManaher.saveURecord();
	}
}

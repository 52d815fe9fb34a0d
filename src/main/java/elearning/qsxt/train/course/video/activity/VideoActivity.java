/*
 * Plays a course's material: a live class player when the teaching schedule has a live class with
 * a pull URL, otherwise a recorded-stream player, above a list of video items loaded through the
 * class logic. onCreate starts the local server, reads the intent extras, then builds the views,
 * adapter, data and listeners in that order, because each step uses what the previous one set up.
 * Tapping a list item either opens an HTML page in HtmlPlayerActivity or plays the video from disk
 * or the network, depending on file size and network state. While a live class plays, a Watchdog
 * task re-runs about every 2 s and compares playback positions; when playback stalls it asks for
 * the live state, and the reply (message 12341) may stop the stream. The list clicks, the watchdog
 * and the message handling all share curMaterialPosition, timeFlag and lastTime.
 */
package elearning.qsxt.train.course.video.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.collection.manager.BehaviorManager;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import com.obrario.libcommon.titlebar.SystemBarTintManager;
import elearning.qsxt.degree.common.share.AndroidShare;
import elearning.qsxt.train.clazz.logic.IClassLogic;
import elearning.qsxt.train.clazz.model.LiveClass;
import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.common.broadcast.ConnectionChangedReceiver;
import elearning.qsxt.train.common.dialog.ConfirmDialog;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.train.common.dialog.ProgressDialog;
import elearning.qsxt.train.course.studyrecord.manager.TrainURecordManager;
import elearning.qsxt.train.course.video.model.LiveChannalStatus;
import elearning.qsxt.train.course.video.view.BasicMediaPlayerView;
import elearning.qsxt.train.course.video.view.HlsVideoItemView;
import elearning.qsxt.train.course.video.view.LiveMediaPlayerView;
import elearning.qsxt.train.course.video.view.StreamMediaPlayerView;
import elearning.qsxt.train.mine.activity.SettingsActivity;
import elearning.qsxt.train.share.model.ShareData;
import elearning.qsxt.train.share.model.ShareResult;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.localserver.train.TrainServerRunner;
import elearning.qsxt.utils.player.streammediaplayer.util.M3u8Util;
import elearning.qsxt.utils.util.ListUtil;
import elearning.qsxt.utils.util.cache.UserReqCache;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class VideoActivity extends BasicActivity {

	/** 用于公共存储 */
	public static final String TAG = "DownloadTaskManager";
	/**
	 * Marks curMaterialPosition as "live class selected"; no list row has position -1, so while it
	 * is set the adapter highlights no row.
	 */
	private int LIVING = -1;

	private IClassLogic mClassLogic;
	private ProgressDialog mProgressDialog;

	/** 课件列表 */
	public static List<Video> mVideoList = new ArrayList<Video>();
	/** 课件列表adapter */
	private BaseAdapter mAdapter;
	/** 当前播放视频素材/课件的位置 */
	private int curMaterialPosition = LIVING;

	// 班级id、课程id
	private String mClassId;
	private String mCourseId;
	private String mTeachScheduleId;

	private LinearLayout videoChapterContainer;
	private LinearLayout streamMediaContainer;
	public BasicMediaPlayerView streamMediaView;
	private ListView videoListView;

	/** 直播课的RelativeLayout容器 */
	private RelativeLayout liveClassContainer;
	/** 直播课标题TextView */
	private TextView liveClassTitle;
	/** 直播课 "已结束" || "直播中" || "回放" */
	private TextView liveStatus;

	/** 本地文件夹的目录 */
	private String videoFolder;

	private String title;

	private String shareId = null;
	/**
	 * While true, the Watchdog keeps rescheduling itself; setting it false lets the current run
	 * finish without queuing another.
	 */
	private boolean timeFlag = false; // 直播开启倒计时
	/**
	 * Position sampled by the previous watchdog run; -1 means no sample yet, and
	 * liveChannalStatusAction resets it after every live-state reply.
	 */
	private long lastTime = -1; // 记录视频最后播放的位置
	private LiveClass mLiveClass; // 当前的直播课程

	/**
	 * initView must run before initAdapter and initData, since both touch the list view and the
	 * live-class container.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		/** 本地HTTP后台server */
		TrainServerRunner.run();
		getIntentExtra();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initView();
		initAdapter();
		initData();
		initEvent();
		// 开始记录寄时时长
		BehaviorManager.getInstance().startBehavior("scheduleShow");
	}

	private void getIntentExtra() {
		title = getIntent().getStringExtra("Title");
		mClassId = getIntent().getStringExtra("classId");
		mCourseId = getIntent().getStringExtra("courseId");
		mTeachScheduleId = getIntent().getStringExtra("teachScheduleId");
		// Ends with "/" so getVideoPath can append a bare file name.
		videoFolder = ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_ENCRYPT_VIDEO
				+ "/";
	}

	/**
	 * Rebuilds the list rows on return; a player left in full screen is switched back before
	 * playback resumes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mAdapter.notifyDataSetChanged();
		if (streamMediaView != null) {
			if (streamMediaView.isFullScreen()) {
				streamMediaView.changeScreen();
			}

			// Only the recorded-stream player can seek; the live player has no saved position to
			// return to.
			if (curMaterialPosition != LIVING && streamMediaView instanceof StreamMediaPlayerView) {
				// 恢复当时正在播放的状态 由于视频保存的历史播放位置
				((StreamMediaPlayerView) streamMediaView).seekToLastTime();
			}
		}
	}

	@Override
	protected void setNotificationBar() {
		// Translucent, tinted status bars need KitKat or later, so older devices keep the default
		// bar.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			SystemBarTintManager tintManager = new SystemBarTintManager(VideoActivity.this);
			tintManager.setStatusBarTintEnabled(true);
			tintManager.setStatusBarTintResource(R.color.transparent);
		}
	}

	private void initView() {
		streamMediaContainer = (LinearLayout) findViewById(R.id.stream_media_container);
		videoChapterContainer = (LinearLayout) findViewById(R.id.chapter);
		liveClassContainer = (RelativeLayout) findViewById(R.id.live_class_container);
		liveClassTitle = (TextView) findViewById(R.id.live_class_title);
		liveStatus = (TextView) findViewById(R.id.live_status);
		videoListView = (ListView) findViewById(R.id.video_listview);
	}

	/**
	 * Every call creates a new live player and replaces whatever view the container held.
	 */
	private void initLivestreamMediaView() {
		streamMediaView = new LiveMediaPlayerView(this);
		streamMediaContainer.removeAllViews();
		streamMediaContainer.addView(streamMediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	private void initStreamMediaView() {
		streamMediaContainer.removeAllViews();
		streamMediaView = new StreamMediaPlayerView(this);
		streamMediaContainer.addView(streamMediaView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * getView builds a fresh HlsVideoItemView for every row and ignores convertView; the row whose
	 * position equals curMaterialPosition gets the "now playing" style.
	 */
	private void initAdapter() {
		mAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Video video = mVideoList.get(position);
				HlsVideoItemView itemView = new HlsVideoItemView(VideoActivity.this, video, videoFolder);
				if (position == curMaterialPosition) {
					itemView.setCurPlayStyle();
				}
				convertView = itemView;
				
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return mVideoList == null ? null : mVideoList.get(position);
			}

			@Override
			public int getCount() {
				return mVideoList == null ? 0 : mVideoList.size();
			}
		};

		videoListView.setAdapter(mAdapter);
	}

	/**
	 * Clearing the static list first keeps rows from a previous instance off screen; initLiveClass
	 * runs before initVideoList so that mLiveClass is known when initVideoList decides whether to
	 * create a recorded player.
	 */
	private void initData() {
		mVideoList.clear();
		mProgressDialog = DialogUtils.showProgressDialog(this, "正在获取列表，请稍候...");
		initLiveClass();
		initVideoList();
	}

	private void initEvent() {
		videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// arg2 is the tapped row position; it is stored first so that the later
				// notifyDataSetChanged highlights this row.
				curMaterialPosition = arg2;
				String url = mVideoList.get(arg2).getContentUrl();
				// Both suffixes are checked because "html" does not end in "htm"; lowercasing
				// makes "PAGE.HTML" match too.
				if (url.toLowerCase(Locale.getDefault()).endsWith("htm") ||
						url.toLowerCase(Locale.getDefault()).endsWith("html")) {
					Intent intent = new Intent(VideoActivity.this,HtmlPlayerActivity.class);
					intent.putExtra("htmlURL", url);
					intent.putExtra("htmlTitle", mVideoList.get(arg2).getName());
					startActivity(intent);
				} else {
					// Non-leaf rows (chapters) do nothing when tapped.
					if (mVideoList.get(arg2).isEndNode()) { // 叶子
						videoPlayAuthority(mVideoList.get(arg2) );
					}
				}
			}
		});

		// Re-running initLiveClass fetches the live class again and restarts live playback;
		// setLiveFinishStatus later disables this click once the live class has ended.
		liveClassContainer.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				initLiveClass();

				liveClassTitle.setTextColor(Color.parseColor("#47c965"));
				curMaterialPosition = LIVING; // 选择Position为直播课的位置
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * The schedule-specific query is used only when a teaching schedule id was passed.
	 */
	private void initVideoList() {
		List<Video> videos;
		if (TextUtils.isEmpty(mTeachScheduleId)) {
			videos = mClassLogic.getLocalVideoList(mClassId, mCourseId);
		} else {
			videos = mClassLogic.getLocalVideoListInSchedule(mClassId, mCourseId, mTeachScheduleId);
		}

		if (isPdShow()) {
			mProgressDialog.dismiss();
		}

		// An empty result leaves the list as initData cleared it; a recorded player is created
		// only when there is no live class and the current view is not already a recorded player.
		if (!ListUtil.isEmpty(videos)) {
			if (mLiveClass == null
					&& (streamMediaView == null || !(streamMediaView instanceof StreamMediaPlayerView))) {
				initStreamMediaView();
			}
			mVideoList.clear();
			mVideoList.addAll(videos);
			mAdapter.notifyDataSetChanged();
		} 
	}

	private void initLiveClass() {
		// Without a schedule id, mLiveClass keeps its previous value, which is null on the first
		// call.
		if (!TextUtils.isEmpty(mTeachScheduleId)) {
			mLiveClass = mClassLogic.getLocalLiveClassInSchedule(mClassId, mCourseId, mTeachScheduleId);
		}
		if (mLiveClass == null || TextUtils.isEmpty(mLiveClass.getPullUrl())) {
			liveClassContainer.setVisibility(View.GONE);
		} else {
			liveClassContainer.setVisibility(View.VISIBLE);
			liveClassTitle.setText(mLiveClass.getName());
			playLiveVideo();
		}
	}

	/**
	 * 判断课件播放权限
	 **/
	private void videoPlayAuthority(Video video){
		// The live title turns grey again because a list item now owns playback.
		liveClassTitle.setTextColor(Color.parseColor("#5f5f5f"));
		if (!TextUtils.isEmpty(video.getContentUrl())) {
			long fileSize = FileUtil.getFileSize(new File(getVideoPath(video)));
			// A size of 0 falls back to the size cached under TAG for this URL; for example,
			// content size 0, cached 1000 and file size 1000 gives local playback.
			if (video.getContentSize() == 0) {
				video.setContentSize(UserReqCache.getLong(TAG, video.getContentUrl(), 0));
			}
			// Playback is local only when the size is known and the file on disk is at least that
			// large; a partial download streams instead.
			if (fileSize >= video.getContentSize() && video.getContentSize() != 0) { // 本地视频播放
				playVideo(video, false);
			} else { // 联网
				int curNet = ConnectionChangedReceiver.getNetStatus(VideoActivity.this);
				// Status 0 means no connection and shows a toast; 1 streams directly; any other
				// value first checks the wifi-only setting.
				if (curNet == 0) {
					Toast.makeText(VideoActivity.this, "当前无网络连接，请检查网络是否连接",
							Toast.LENGTH_LONG).show();
				} else if (curNet == 1) {
					playVideo(video, true);
				} else {
					boolean playOnlyWifi = SettingManager.getIntance(VideoActivity.this).isPlayVideoOnlyWifi();
					if (playOnlyWifi) {
						showSettingDialog("非wifi下禁止播放视频，修改设置？");
					} else {
						playVideo(video, true);
					}
				}
			}
		} else {
			Toast.makeText(VideoActivity.this, "暂无视频", Toast.LENGTH_LONG)
			.show();
		}
	}

	/**
	 * 获取即将播放视频的路径
	 **/
	private String getVideoPath(Video video) {
		// For an .m3u8 URL, the local name comes from M3u8Util; for any other URL it is the
		// video's own file name.
		return video.getContentUrl().endsWith(".m3u8") ? videoFolder
				+ M3u8Util.getFileName(video.getContentUrl())
				: (videoFolder + video.getFileName());
	}

	/**
	 * 播放视频的函数
	 * 
	 * @param video
	 * @param isOnline
	 */
	public void playVideo(Video video, boolean isOnline) {
		// Switching away from the live player also clears timeFlag, so the watchdog stops polling
		// the live state.
		if (streamMediaView == null
				|| !(streamMediaView instanceof StreamMediaPlayerView)) {
			timeFlag = false; // 关闭监听线程
			// 本地播放ts播放的view
			initStreamMediaView();
		}

		// 记录播放的内容
		createRecord(video);

		((StreamMediaPlayerView) streamMediaView).prepare(video, mCourseId,
				isOnline, videoFolder);

		/** 修改选择播放的课件角标的状态 **/
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 恢复直播课程播放
	 */
	public void playLiveVideo() {
		// Always replaces the player with a new live view, then turns polling on and schedules the
		// first watchdog run.
		initLivestreamMediaView();
		((LiveMediaPlayerView) streamMediaView).playLiveVideo(mLiveClass.getPullUrl(), mLiveClass.getName());

		// 开始启动倒计时
		timeFlag = true;
		startTimer();
	}

	private void startTimer() {
		// The first check runs after 2000 ms; the task name is derived from this class's simple
		// name.
		ThreadProvider.getInstance().scheduleTask(VideoActivity.class.getSimpleName() + "_Watchdog", new Watchdog(),
				2000);
	}

	/**
	 * 判断视频是否在加载
	 */
	public boolean isLoading() {
		// True when the position has not moved since the last watchdog sample.
		return lastTime == streamMediaView.getCurPostion();
	}

	/**
	 * 获取直播状态：直播中、直播结束、回话
	 */
	public void getLiveStatus() {
		// The request is keyed by the user's school id and the current live class id, so
		// mLiveClass must be non-null here.
		Bundle b = new Bundle();
		b.putString("schoolId", App.getUser().getSchoolId());
		b.putString("liveClassId", mLiveClass.getId());
		mClassLogic.getLiveState(b);
	}
	
	private void showSettingDialog(String string) {
		ConfirmDialog dlg = new ConfirmDialog(this,string);
		dlg.show();
		dlg.setListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoActivity.this,SettingsActivity.class);
				startActivity(intent);
			}
		}, new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		dlg.setButton("设置", "取消");
	}

	/**
	 * run asks for the live state only when the position is unchanged and isPaused is false;
	 * otherwise it records the current position if it is non-negative. onFinished queues the next
	 * run while timeFlag holds, which forms the polling loop.
	 */
	class Watchdog extends WorkerTask {

		@Override
		public void run() {
			if (timeFlag) {
				if (lastTime == streamMediaView.getCurPostion() && !isPaused) { // 检测视频播放情况
					getLiveStatus();
				} else {
					if (streamMediaView.getCurPostion() >= 0)
						lastTime = streamMediaView.getCurPostion();
				}
			}
		}

		@Override
		public void onFinished() {
			super.onFinished();
			if (timeFlag)
				startTimer();
		}
	}

	private boolean isPdShow() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_video_view;
	}

	@Override
	protected String getTitleName() {
		return "下载";
	}

	@Override
	protected void initLogics() {
		mClassLogic = (IClassLogic) getLogicByInterfaceClass(IClassLogic.class);
	}

	/**
	 * In full screen the chapter list is hidden and the activity is forced to landscape; leaving
	 * full screen brings back the list and portrait.
	 */
	public void setVideoOrientation(boolean isFullScreen) {
		videoChapterContainer.setVisibility(isFullScreen ? View.GONE : View.VISIBLE);
		if (isFullScreen) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * Passes the same four extras that getIntentExtra reads, so the download screen gets the same
	 * class, course and schedule.
	 */
	public void turnToDownloadActivity() {
		Intent intent = new Intent(this, VideoDownloadActivity.class);
		intent.putExtra("classId", mClassId);
		intent.putExtra("courseId", mCourseId);
		intent.putExtra("teachScheduleId", mTeachScheduleId);
		intent.putExtra("Title", title);
		startActivity(intent);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back in full screen only leaves full screen and consumes the key; otherwise it stops
		// polling and the player before the default handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (streamMediaView != null) {
				boolean isFullScreen = streamMediaView.isFullScreen();
				if (isFullScreen) {
					streamMediaView.changeScreen();
					return true;
				} else {
					timeFlag = false;
					streamMediaView.stop();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Ends the behavior timing started in onCreate, then saves the study record created by
		// createRecord.
		super.finish();
		// 停止记录寄时时长
		BehaviorManager.getInstance().endBehavior();
		saveRecord();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A watchdog run already queued will then not reschedule itself.
		timeFlag = false;
	}

	/**
	 * 创建
	 */
	private void createRecord(Video video) {
		// The record type is 2 when the "Title" extra is exactly "课件" and 1 for any other title.
		int trainUType = title.equals("课件") ? 2 : 1;
		TrainURecordManager.createTrainURecord(mCourseId, mClassId,
				mTeachScheduleId, video.getId(), trainUType);
	}

	/**
	 * 保存
	 */
	private void saveRecord() {
		TrainURecordManager.saveURecord(this);
	}


	/**
	 * 进入页面显示时，获取分享内容
	 */
	protected void getShareContent() {
		Bundle b = App.getUserBundle();
		// Content type 4 is sent with the course id as the content id.
		b.putString("contentType", String.valueOf(4));
		b.putString("contentId", mCourseId);
		mClassLogic.getVideoShareContent(b);
	}
	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// A null share result, a non-zero hr or missing share data closes the activity; otherwise
		// the share id is kept for onActivityResult and the share dialog is shown.
		case 12331:
			if (msg.obj == null) {
				finish();
				return;
			}
			ShareResult shareInfoContent = (ShareResult) msg.obj;
			ShareData shareData = shareInfoContent.getData();
			if (shareInfoContent.getHr() == 0 && shareData != null) {// 可分享，显示dialog
				shareId = shareInfoContent.getData().getShareId();
				new AndroidShare(this, shareData).show();
			} else {// 不可分享，关闭
				finish();
			}
			break;
		case 12341:
			// A reply that comes after a recorded video replaced the live player is dropped.
			if (streamMediaView instanceof LiveMediaPlayerView) {
				liveChannalStatusAction((LiveChannalStatus) msg.obj);
			}
			break;
		default:
			break;
		}
	}
	
	private void liveChannalStatusAction(LiveChannalStatus liveChannalStatus) {
		// Resetting lastTime makes the next watchdog run take a fresh sample instead of seeing a
		// stall again right away.
		lastTime = -1;
		if (liveChannalStatus == null) {
			// A null status stops polling only on a network error; otherwise the watchdog keeps
			// going.
			if (isNetworkError()) {
				((LiveMediaPlayerView) streamMediaView).livingException("网络错误，请检查网络");
				timeFlag = false; // 关闭监听线程
			}
		} else if (liveChannalStatus != null) {
			// Live states that are neither ended nor exceptional leave polling running.
			if (liveChannalStatus.isEndLiving()) {
				timeFlag = false; // 关闭监听线程
				setLiveFinishStatus();
				mClassLogic.refreshClassList();
				((LiveMediaPlayerView) streamMediaView).livingFinishAction();
			} else if(liveChannalStatus.isLivingException()){
				((LiveMediaPlayerView) streamMediaView).livingException("老师好像掉线了，等会再回来看吧~");
				timeFlag = false; // 关闭监听线程
			}
		}
	}
	
	private void setLiveFinishStatus(){
		liveStatus.setText("直播已结束");
		// Once the live class has ended, tapping the container no longer restarts live playback.
		liveClassContainer.setClickable(false);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Hands the stored share id to the base handler, then clears it and closes the activity
		// whatever the request code.
		super.onActivityResult(shareId, requestCode, resultCode, data);
		shareId = null;
		finish();
	}
}

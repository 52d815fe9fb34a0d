/*
 * Plays one video full screen from an address passed in the launching intent, with a title bar and
 * controller strip that a touch reveals, and resumes from a position cached per course and video.
 * onCreate binds views, reads the extras, registers listeners and then starts loading, while
 * onResume shows a loading overlay that the prepared callback removes after seeking to the cached
 * position, starting playback and starting a once-per-second progress timer. The flags isPlaying
 * and isFinished are shared by the timer, its handler, the play button and the seek bar to decide
 * whether progress updates and restarts apply. onPause saves the position, completion clears it,
 * and finish saves the study record.
 */
package elearning.qsxt.utils.player.streammediaplayer.util;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.util.DateUtil;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.train.study.studyrecord.manager.StudyURecordManaher;
import elearning.qsxt.utils.player.streammediaplayer.MyCustomerVideoView;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import java.util.Timer;
import java.util.TimerTask;

public class AndroidNativeVideoplayer extends BasicActivity implements SeekBar.OnSeekBarChangeListener{

    /**
     * Message code for the controls handler only; LOADING_VIEW_SHOW has the same value but goes to
     * a different handler, so the two never meet.
     */
    private static final int HIDE_CONTROL_AND_TITLE = 1;

    /**
     * True from the moment playback starts until a pause or completion; the timer and its handler
     * only update progress while it is set.
     */
    protected boolean isPlaying = false;

    /**
     * Set on completion and cleared when the play button or the seek bar restarts playback; while
     * set, onPause does not save a position.
     */
    protected boolean isFinished = false;

    private SeekBar videoSeekBar;

    private TextView mCurTimeTv;

    private TextView mTotalTimeTv;

    private RelativeLayout mTitleContainer;

    private LinearLayout mControllerContainer;

    private TextView mVideoNameTv;

    /**
     * Replaced in onPrepared rather than reused, because a cancelled Timer cannot take new tasks.
     */
    private Timer timer = new Timer();

    private ImageView mPlayStateImg;

    private ImageView mBackImg;

    private MyCustomerVideoView mVideoView;

    private String videoName;

    private String videoUrl;

    private String mVideoId;

    private String mCourseId;

    private ImageView mBgImg;

    /**
     * Runs on the timer's own thread, so it only posts a message and leaves every view change to
     * the main-thread handler.
     */
    class SeekBarTask extends TimerTask {
        @Override
        public void run() {
            if (AndroidNativeVideoplayer.this.isPlaying && !AndroidNativeVideoplayer.this.isFinished) {
                setProgressHandler.sendEmptyMessage(0);
            }
        }
    }

    private Handler setProgressHandler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            // Checked again here because a pause or completion can happen between posting and
            // handling the message.
            if (AndroidNativeVideoplayer.this.isPlaying && !AndroidNativeVideoplayer.this.isFinished) {
                int timePoint = AndroidNativeVideoplayer.this.mVideoView.getCurrentPosition();
                // Negative positions are skipped so the seek bar and time label never show them.
                if (timePoint >= 0) {
                    AndroidNativeVideoplayer.this.setTimepoint(timePoint);
                    mCurTimeTv.setText(DateUtil.transSecond2Minute(timePoint));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setVisibility(View.GONE);
        setNotificationBarGONE();
        // Order matters: initData writes into a view found by initView, and initEvent must
        // register the prepared listener before playVideo sets the source.
        initView();
        initData();
        initEvent();
        playVideo();
    }

    /**
     * 全屏显示，
     */
    protected void setNotificationBarGONE(){
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;    //此处用按位或运算符，保持其他属性不变
        getWindow().setAttributes(lp);
    }
    protected void initView() {
        mVideoView = (MyCustomerVideoView) findViewById(R.id.native_video_view);
        mPlayStateImg = (ImageView) findViewById(R.id.paly_state_img);
        mBackImg = (ImageView) findViewById(R.id.back_icon);
        videoSeekBar = (SeekBar) findViewById(R.id.video_seekBar);
        mCurTimeTv = (TextView) findViewById(R.id.cur_time);
        mTotalTimeTv = (TextView) findViewById(R.id.total_time);
        mVideoNameTv = (TextView) findViewById(R.id.video_name_tv);
        mTitleContainer = (RelativeLayout) findViewById(R.id.video_title_container);
        mControllerContainer = (LinearLayout) findViewById(R.id.media_controller);
        mBgImg = (ImageView) findViewById(R.id.video_bg);
    }

    protected void initData() {
        // Each extra may be absent; an empty address is handled by playVideo and onResume, and a
        // missing id becomes the text "null" inside the cache key.
        videoUrl = getIntent().getStringExtra("videoUrl");
        mCourseId = getIntent().getStringExtra("courseId");
        mVideoId = getIntent().getStringExtra("videoId");
        videoName = getIntent().getStringExtra("videoName");
        mVideoNameTv.setText(videoName);
    }

    protected void initEvent() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                int  exitPosition = getExitPosition();
                // A cached value of 0 is treated as no saved position, so playback starts from the
                // beginning.
                if (exitPosition != 0) {
                    mVideoView.seekTo(exitPosition);
                    mCurTimeTv.setText(DateUtil.transSecond2Minute(exitPosition));
                    videoSeekBar.setProgress(exitPosition);
                } else {
                    mCurTimeTv.setText(DateUtil.transSecond2Minute(0));
                    videoSeekBar.setProgress(0);
                }
                mVideoView.start();
                // The seek bar uses the duration as its maximum, so its progress is in the same
                // units as the player positions written into it.
                int totalSecond = mVideoView.getDuration();
                videoSeekBar.setMax(totalSecond);
                mTotalTimeTv.setText(DateUtil.transSecond2Minute(totalSecond));
                isPlaying = true;
                // onPrepared can run more than once, so the old timer is stopped first to keep a
                // single progress task running every 1000 ms.
                timer.cancel();
                timer = new Timer();
                timer.schedule(new SeekBarTask(), 0, 1000);
                handler.sendEmptyMessageDelayed(HIDE_CONTROL_AND_TITLE, 5000);
                hideLoadingView();
                showControlAndTitleContainer();
                mBgImg.setVisibility(View.GONE);
                mPlayStateImg.setImageResource(R.drawable.course_teach_video_pause);
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // Clearing isPlaying stops the timer updates, and clearing the cache makes the
                // next opening of this video start at 0.
                AndroidNativeVideoplayer.this.isFinished = true;
                AndroidNativeVideoplayer.this.isPlaying = false;
                clearPostion();
                mPlayStateImg.setImageResource(R.drawable.course_teach_video_play);
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                showToast("视频播放出错啦~");
                hideLoadingView();
                // Returning false reports the error as not handled by this listener.
                return false;
            }
        });

        mPlayStateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AndroidNativeVideoplayer.this.isPlaying) {
                    mPlayStateImg.setImageResource(R.drawable.course_teach_video_play);
                    AndroidNativeVideoplayer.this.isPlaying = false;
                    mVideoView.pause();
                } else {
                    mPlayStateImg.setImageResource(R.drawable.course_teach_video_pause);
                    // After completion the label is reset to 0 because start on a completed player
                    // plays again from the beginning.
                    if (AndroidNativeVideoplayer.this.isFinished) {
                        mCurTimeTv.setText(DateUtil.transSecond2Minute(0));
                        AndroidNativeVideoplayer.this.isFinished = false;
                    }
                    AndroidNativeVideoplayer.this.isPlaying = true;
                    mVideoView.start();
                }
            }
        });

        mVideoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press shows the controls and cancels a pending hide; the release schedules
                // hiding 5000 ms later, so controls stay visible while a finger is down.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        showControlAndTitleContainer();
                        handler.removeMessages(HIDE_CONTROL_AND_TITLE);
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.sendEmptyMessageDelayed(HIDE_CONTROL_AND_TITLE, 5000);
                        break;
                }
                // Consuming the press is what lets this listener receive the matching release.
                return true;
            }
        });

        mBackImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videoSeekBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Handles only the hide message; any other code is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_CONTROL_AND_TITLE:
                    hideControlAndTitleContainer();
                    break;
            }
        }
    };

    public void setTimepoint(int timepoint){
        videoSeekBar.setProgress(timepoint);
    }

    protected void playVideo() {
        if (TextUtils.isEmpty(videoUrl)) {
            showToast("暂无视频");
        } else {
            Uri uri = Uri.parse(videoUrl);
            mVideoView.setVideoURI(uri);
            mVideoView.requestFocus();
            // The source may not be ready yet; onPrepared calls start again once it is.
            mVideoView.start();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.native_video_player;
    }

    @Override
    protected void initLogics() {

    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected int getNotificationBg() {
        return R.color.transparent;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Seeking happens only when the drag ends, since onProgressChanged does nothing. If the video
     * had finished, for example dragging to 30000 afterwards, playback restarts there and both
     * flags are restored so timer updates resume.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mVideoView.seekTo(seekBar.getProgress());
        if (isFinished) {
            mVideoView.start();
            mCurTimeTv.setText(DateUtil.transSecond2Minute(seekBar.getProgress()));
            mPlayStateImg.setImageResource(R.drawable.course_teach_video_pause);
            isFinished = false;
            isPlaying = true;
        }
    }

    public void showControlAndTitleContainer() {
        mTitleContainer.setVisibility(View.VISIBLE);
        mControllerContainer.setVisibility(View.VISIBLE);
        // Showing the controls cancels any queued hide, so only a later release schedules the next
        // one.
        handler.removeMessages(HIDE_CONTROL_AND_TITLE);
    }

    public void hideControlAndTitleContainer() {
        mTitleContainer.setVisibility(View.GONE);
        mControllerContainer.setVisibility(View.GONE);
    }

    @Override
    public void finish() {
        // The study record is saved on every close of this screen, including the back icon.
        super.finish();
        StudyURecordManaher.saveURecord();
    }

    /**
     * Stores the position here so that leaving the screen in any way keeps the resume point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current position so reopening the same video resumes there. It is skipped
        // after completion, so the cleared entry stays cleared.
        if (!isFinished) {
            setExitPostion();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after onCreate and on every return to the activity. Each time, when
        // there is a video address, it shows the background and loading overlay again until
        // onPrepared hides them.
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (mBgImg != null) {
            mBgImg.setVisibility(View.VISIBLE);
        }
        showLoadingView("视频加载中请稍等...");
    }

    @Override
    protected void onDestroy() {
        // Stops the timer thread so no progress task runs after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Reads the resume position stored under the course and video key.
     */
    protected int getExitPosition() {
        return UserCache.getInt(getKey());
    }

    protected void setExitPostion () {
        UserCache.cacheInt(getKey(), mVideoView.getCurrentPosition());
    }

    /**
     * Joins the two ids with an underscore, so course "c1" and video "v2" share the key "c1_v2"
     * for save, read and clear.
     */
    protected String getKey() {
        return mCourseId + "_" + mVideoId;
    }

    /**
     * Called on completion so a finished video reopens from the start.
     */
    protected void clearPostion() {
        UserCache.clearCache(getKey());
    }

    /**
     * Message codes for the loading overlay handler below.
     */
    private static final int LOADING_VIEW_SHOW = 1;

    private static final int LOADING_VIEW_HIDE = 0;

    /**
     * Looks up the content root on each message and attaches a landscape loading view to it,
     * showing it with the given text or hiding it.
     */
    private Handler handleLoadingViewEvent = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            final String text;
            final ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            switch (msg.what){
                case LOADING_VIEW_SHOW:
                    // A message without text shows the overlay with null text.
                    text = msg.obj != null ? (String)msg.obj : null;
                    LoadingViewManager.getIntance().makeLandscape(viewGroup, text).show();
                    break;
                case LOADING_VIEW_HIDE:
                    LoadingViewManager.getIntance().makeLandscape(viewGroup, null).hide();
                    break;
                default:
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * 显示 reding or erro text message
     *
     * @param text
     */
    public void showLoadingView(final String text) {
        // The request goes through the handler so the overlay changes run on the thread that
        // created it, the main thread here.
        Message message = new Message();
        message.obj = text;
        message.what = LOADING_VIEW_SHOW;
        handleLoadingViewEvent.sendMessage(message);
    }

    /**
     * hide message of loading view
     */
    public void hideLoadingView() {
        // Called from onPrepared and onError so the overlay shown in onResume is removed whether
        // loading succeeds or fails.
        handleLoadingViewEvent.sendEmptyMessage(LOADING_VIEW_HIDE);
    }

}

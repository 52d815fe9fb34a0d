/*
 * Plays recorded course videos, either online or from a local folder, and resumes each video from
 * a saved position. prepare increments a sequence number and resolves the address. Most addresses
 * are set directly, but an .m3u8 playlist is checked on a worker thread and posted back to
 * mHandler, which uses only the reply matching the latest number. setData builds a fresh
 * MediaControl whose shown and hidden callbacks show and hide the title bar and lock button. After
 * preparation, the saved position is restored and mRecordHandler saves the position every second
 * until stop or detachment removes its message. stop also clears the saved position.
 */
package elearning.qsxt.train.course.video.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.train.clazz.model.Video;
import elearning.qsxt.train.course.video.activity.VideoActivity;
import elearning.qsxt.train.course.video.model.MediaControl;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.player.streammediaplayer.util.M3u8Util;
import elearning.qsxt.utils.player.streammediaplayer.util.TimerUtil;
import elearning.qsxt.utils.util.ToastUtil;
import elearning.qsxt.utils.util.cache.KeyUtil;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;

public class StreamMediaPlayerView extends BasicMediaPlayerView implements MediaController.OnHiddenListener,
        MediaController.OnShownListener {

    private static final int HIDE_LOCK = 0; // 隐藏锁按钮的标志位
    private static final int M3U8_DOWNLOAD_SUCCESS = 2; // M3U8下载成功
    private static final int HIDE_LOCK_DELAY = 3000; // 隐藏锁按钮的延迟

    private MediaControl mController; // 播放控制面板
    private Video video; // 播放视频
    private String url;// 视频地址
    private M3U8File mFile; // 下载的m3u8文件
    private ImageButton mLockBtn;// 锁屏按钮
    /**
     * Incremented by each prepare call. m3u8 replies carry the value in arg1, so only the newest
     * reply is used.
     */
    private int mPrepareCount; // sequence number of the latest prepare call

    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_LOCK:
                    hideView(mLockBtn);
                    break;
                case M3U8_DOWNLOAD_SUCCESS:
                    // Replies from earlier prepare calls are dropped. For example, if prepare A
                    // sets the count to 1 and prepare B sets it to 2, A's reply with arg1 = 1 is
                    // ignored even if it arrives last.
                    if (msg.arg1 == mPrepareCount) {
                        mFile = (M3U8File) msg.obj;
                        setData(mFile.getLocalPath());
                    }
                    break;
            }
        }
    };


    /**
     * 计时器记录播放时间
     */
    private Handler mRecordHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // The position is saved only while playing, so a pause keeps the last saved value.
            if (mVideoView != null && mVideoView.isPlaying()) {
                TimerUtil.savePostion(getKey(), (int) mVideoView.getCurrentPosition());
            }
            // The message re-posts itself regardless of state. The loop runs until message 0 is
            // removed in stop or onDetachedFromWindow, or is replaced when seekToLastTime or
            // onPrepared restarts it.
            mRecordHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public StreamMediaPlayerView(VideoActivity activity) {
        super(activity);
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        mLockBtn = (ImageButton) findViewById(R.id.player_lock_button);
        hideView(mLockBtn);
    }

    /**
     * 绑定事件
     */
    private void initEvent() {
        mLockBtn.setOnClickListener(this);
        setDownloadClickable(true);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (view == mLockBtn) {
            clickLock();
        }
    }

    @Override
    public void onHidden() {
        if (mTitleBar.getVisibility() == View.VISIBLE) {
            hideView(mTitleBar);
        }
        // While locked, the lock button stays visible when the controller hides, so the user can
        // still unlock.
        if (mLockBtn.getVisibility() == View.VISIBLE && !isLocked) {
            hideView(mLockBtn);
        }
    }

    @Override
    public void onShown() {
        if (mTitleBar.getVisibility() == View.GONE) {
            showView(mTitleBar);
        }
        if (mLockBtn.getVisibility() == View.GONE) {
            showView(mLockBtn);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // stop clears the saved position, so a finished video starts from the beginning next time.
        stop();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.toast(activity, "播放出错...");
        stop();
        return true;
    }

    public void seekToLastTime() {
        // This needs a prepared player and a key. It seeks even when the stored value is 0, but
        // the resume toast appears only for a positive time.
        if (isPrepared && getKey() != null) {
            int lastTime = TimerUtil.getLastPostion(getKey());
            if (lastTime > 0) {
                ToastUtil.toast(activity, "从" + getTime(lastTime) + "处继续播放");
            }
            mVideoView.seekTo(lastTime);
            // Removing before sending ensures a single one-second record loop rather than two
            // interleaved ones.
            mRecordHandler.removeMessages(0);
            mRecordHandler.sendEmptyMessage(0);
        }
    }

    /**
     * 获取KEY
     *
     * @return key
     */
    protected String getKey() {
        // Without a video or content URL, or when the URL ends with ".m3u8", the key is null. Such
        // videos get no saved position, no resume and no recording.
        return video != null && !TextUtils.isEmpty(video.getContentUrl()) && !video.getContentUrl().endsWith(".m3u8")
                ? KeyUtil.genKey("VideoPlayer", video.getContentUrl()) : null;
    }

    /**
     * 获取时间的字符串
     *
     * @param time 时长（毫秒）
     * @return 时间字符串
     */
    private String getTime(long time) {
        // Example: 3725000 ms gives 3725 s, which is 1 hour, 2 minutes and 5 seconds, so the
        // result is "1小时2分5秒". Zero hours or minutes are skipped but seconds always appear, so
        // 3605000 gives "1小时5秒" and 0 gives "0秒".
        long totalSeconds = time / 1000;
        int seconds = (int) (totalSeconds % 60);
        int minutes = (int) ((totalSeconds / 60) % 60);
        int hours = (int) (totalSeconds / 3600);

        StringBuffer buffer = new StringBuffer();
        if (hours > 0) {
            buffer.append(hours + "小时");
        }
        if (minutes > 0) {
            buffer.append(minutes + "分");
        }
        buffer.append(seconds + "秒");
        return buffer.toString();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        super.onPrepared(mp);
        // Unlike seekToLastTime, this seeks only for a positive saved time. It then (re)starts the
        // record loop.
        if (getKey() != null) {
            int lastTime = TimerUtil.getLastPostion(getKey());
            if (lastTime > 0) {
                mVideoView.seekTo(lastTime);
            }
            mRecordHandler.removeMessages(0);
            mRecordHandler.sendEmptyMessage(0);
        }
    }

    public void prepare(Video video, String courseId, boolean isOnline, String floder) {
        showLoadingView();
        showView(mVideoView);
        // Hides the title bar and, unless locked, the lock button before the new video loads.
        onHidden();
        this.video = video;
        // Counted before the address is resolved, so this call supersedes any m3u8 check still
        // running.
        mPrepareCount++;
        if (isOnline) {
            url = video.getContentUrl();
        } else {
            // The folder and relative path are joined with no separator inserted, so floder must
            // supply its own trailing separator.
            url = floder + getVideoPath(video);
        }
        if (url.toLowerCase().endsWith(".m3u8")) {
            // Final copies are captured by the worker task. prepareId freezes this call's sequence
            // number even if prepare runs again.
            final String m3u8Url = url;
            final int prepareId = mPrepareCount;
            ThreadProvider.getInstance().scheduleTask(new WorkerTask() {

                @Override
                public void run() {
                    // The download check runs on the worker thread. The file is handed back through
                    // mHandler, which keeps only the latest request.
                    M3U8File file = new M3U8File(m3u8Url);
                    file.checkFile();
                    // The file is delivered to mHandler with arg1 = prepareId and obj = the file,
                    // so setData runs on the handler's thread.
                    mHandler.obtainMessage(M3U8_DOWNLOAD_SUCCESS, prepareId, 0, file).sendToTarget();
                }
            });
        } else {
            setData(url);
        }
    }

    private String getVideoPath(Video video) {
        String path;
        // Local playlists are laid out as name/name.m3u8. If getFileName returns "abc", the path
        // is "abc/abc.m3u8".
        if (video.getContentUrl().endsWith(".m3u8")) {
            String fileName = M3u8Util.getFileName(video.getContentUrl());
            path = fileName + "/" + fileName + ".m3u8";
        } else {
            path = video.getFileName();
        }
        return path;
    }

    /**
     * 设置视频地址，准备播放
     *
     * @param uri 视频地址
     */
    public void setData(String uri) {
        mVideoView.setVideoPath(uri);
        // Each call builds a new controller and rebinds its listeners and the full-screen handler.
        // Any previous controller is replaced on the video view.
        mController = new MediaControl(activity);
        mController.setOnHiddenListener(this);
        mController.setOnShownListener(this);
        mController.setFullScreenListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                changeScreen();
            }
        });
        // With instant seeking off, the seek is applied when the drag ends rather than while it
        // moves.
        mController.setInstantSeeking(false);
        mVideoView.setMediaController(mController);
        mVideoView.requestFocus();
    }

    @Override
    public void changeSceenAction() {
        super.changeSceenAction();
        if (mController != null) {
            // Keeps the controller's full-screen button in step with isFullScreen after the
            // switch.
            mController.setFullScreenBtn(isFullScreen);
        }
        mLockBtn.setVisibility(View.GONE);
        if (mController != null) {
            mController.hide();
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.stream_player_view;
    }

    private void toggleMediaControlsVisiblity() {
        if (mController != null) {
            if (mController.isShowing()) {
                mController.hide();
            } else {
                mController.show();
            }
        }
    }

    /**
     * 隐藏view
     *
     * @param view 被隐藏的控件
     */
    private void hideView(View view) {
        view.setVisibility(View.GONE);
    }

    /**
     * 显示view
     *
     * @param view 被显示的空间
     */
    private void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    /**
     * 点击锁屏按钮
     */
    private void clickLock() {
        // Unlocking restores the title bar and controls. Locking hides them and schedules the lock
        // button itself to hide after HIDE_LOCK_DELAY. mController may be null before setData or
        // after stop, hence the checks.
        if (isLocked) {
            isLocked = false;
            mHandler.removeMessages(HIDE_LOCK);
            if (mController != null) {
                mController.isLocked = false;
            }
            mLockBtn.setImageResource(R.drawable.player_lock_unlocked);
            showView(mTitleBar);
            if (mController != null) {
                mController.show();
            }
        } else {
            isLocked = true;
            mHandler.removeMessages(HIDE_LOCK);
            if (mController != null) {
                mController.isLocked = true;
            }
            mLockBtn.setImageResource(R.drawable.player_lock_locked);
            hideView(mTitleBar);
            if (mController != null) {
                mController.hide();
            }
            mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
        }
    }

    @Override
    protected void clicked() {
        // Taps do nothing here while unlocked. While locked, a hidden lock button is shown with a
        // fresh 3000 ms timer, and a visible one is hidden at once through the same message.
        if (isLocked) {
            if (mLockBtn.getVisibility() == View.GONE) {
                showView(mLockBtn);
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessageDelayed(HIDE_LOCK, HIDE_LOCK_DELAY);
            } else {
                mHandler.removeMessages(HIDE_LOCK);
                mHandler.sendEmptyMessage(HIDE_LOCK);
            }
        }
    }

    @Override
    protected void fastForward(long timePoint) {
        long targetTime = resetTagTime(timePoint);
        // Reaching exactly the duration stops playback instead of seeking, which also clears the
        // saved position.
        if (targetTime == mVideoView.getDuration()) {
            stop();
        } else {
            mVideoView.seekTo(targetTime);
        }
    }

    @Override
    protected boolean isControlShow() {
        // The lock button's visibility stands in as the controls-shown flag.
        return mLockBtn.getVisibility() == View.VISIBLE;
    }

    @Override
    public void stop() {
        super.stop();
        // Ends the record loop first so it cannot write the position again after it is cleared.
        // Nulling mController makes later controller calls skip it until the next setData.
        mRecordHandler.removeMessages(0);
        if (getKey() != null) {
            TimerUtil.clearPosition(getKey());
        }
        mController = null;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // A closed screen or a swapped player stops the position loop; the next prepare starts it.
        mRecordHandler.removeMessages(0);
    }

}

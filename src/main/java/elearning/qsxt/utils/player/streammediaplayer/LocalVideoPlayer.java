/*
 * Plays a video URL passed in the intent with the platform VideoView, remembers the position under
 * a course- and source-based key, and assembles downloaded pieces when the screen closes. onCreate
 * runs initView, initData and setData in that order; setData starts playback and shows a loading
 * view, and onPrepared hides it, seeks to the saved position and starts a one-second save loop
 * that onPause stops and onResume restarts. A playback error either shows a network toast or hands
 * the same URL to OnlinePlayer. finish stops playback, saves the study record unless that
 * hand-over happened, and runs checkFile on a new thread, which joins 1 MiB piece files into one
 * file for the current course once every piece exists.
 */
package elearning.qsxt.utils.player.streammediaplayer;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.KeyUtil;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.utils.localserver.msf.Mp4Manager;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.FileSystem;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.streammediaplayer.util.DownloadUtil;
import elearning.qsxt.utils.player.streammediaplayer.util.TimerUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;
import elearning.qsxt.utils.util.unmsf.UnmsfUtil;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class LocalVideoPlayer extends BasicActivity implements MediaPlayer
        .OnErrorListener, MediaPlayer.OnCompletionListener, View.OnClickListener {
    private static final String TAG = "LocalVideoPlayer";
    private VideoView videoView;
    private RelativeLayout mTitleBar;
    /**
     * Filled from the "url" extra; used as the video path and, in checkFile, to derive the
     * size-cache key and the path inside the course file system.
     */
    private String url;
    private String sourceId;
    private TextView mTitle;
    private ImageView mBack;
    /**
     * Each message saves the position while playing and then posts itself again 1000 ms later, so
     * a single what-0 message keeps the loop alive until onPause removes it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            LogUtil.e(TAG, "mHandler : " + videoView.getCurrentPosition());
            if (videoView != null && videoView.isPlaying()) {
                TimerUtil.savePostion(getKey(), videoView.getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * OnlinePlayer builds its key with the same arguments, so a position saved by one player is
     * read back by the other for the same course and sourceId.
     */
    private String getKey() {
        return KeyUtil.genKey("SlidePlayer", App.getCurCourseId(), sourceId, null);
    }

    /**
     * Read once in onCreate from App.getCurNodeId(); the non-msf branches of checkFile and
     * compress pass it on.
     */
    private String curBranchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curBranchId = App.getCurNodeId();

        init();
    }


    @Override
    protected void initLogics() {

    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * initView must run first because setData uses mBack and mTitle, and initData must run before
     * setData because setData plays url.
     */
    private void init() {
        initView();
        initData();
        setData();
    }

    /**
     * Set only in onPrepared, so the first onResume after onCreate neither seeks nor starts a
     * second save loop; onPrepared handles that itself.
     */
    private boolean isPrepared = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (isPrepared) {
            // The toast appears only for a positive position, but the seek runs even for 0, which
            // restarts from the beginning.
            int lastTime = TimerUtil.getLastPostion(getKey());
            if (lastTime > 0) {
                ToastUtil.toast(this, "从" + getTime(lastTime) + "处继续播放");
            }
            videoView.seekTo(lastTime);
            mHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Converts milliseconds to hours, minutes and seconds, leaving out zero hours or minutes; for
     * example, 3725000 gives s = 5, min = 62 % 60 = 2 and hour = 1, so "1小时2分5秒", and 45000 gives
     * just "45秒".
     */
    private String getTime(long time) {
        int s = (int) (time / 1000 % 60);
        int min = (int) (time / 1000 / 60 % 60);
        int hour = (int) (time / 1000 / 3600);
        StringBuffer duration = new StringBuffer();
        if (hour > 0) {
            duration.append(hour + "小时");
        }
        if (min > 0) {
            duration.append(min + "分");
        }
        duration.append(s + "秒");
        return duration.toString();
    }

    @Override
    protected void onPause() {
        // Removing the what-0 messages stops the save loop, so a paused video no longer rewrites
        // its position.
        super.onPause();
        if (mHandler != null && mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
        videoView.pause();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back only hides a visible title bar here; the event still goes to super, so the default
        // back handling also runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mTitleBar.getVisibility() == View.VISIBLE) {
                hideTitleBar();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private MediaController mediaController;

    /**
     * Any pending hide is replaced, so the bar always stays visible for 3000 ms after the latest
     * call.
     */
    private void showTitleBar() {
        mTitleBar.setVisibility(View.VISIBLE);
        titleShowHandler.removeMessages(HIDE_TITLE);
        titleShowHandler.sendEmptyMessageDelayed(HIDE_TITLE, 3000);
    }

    private void hideTitleBar() {
        mTitleBar.setVisibility(View.GONE);
        titleShowHandler.removeMessages(HIDE_TITLE);
    }

    private void setData() {
        videoView.setVideoPath(url);
        // With false as the second argument, the platform MediaController omits its fast-forward
        // and rewind buttons.
        mediaController = new MediaController(this, false);
        // Returning false lets the controller still handle the touch after the title bar is shown.
        mediaController.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showTitleBar();
                return false;
            }
        });
        videoView.setMediaController(mediaController);
        // The title bar is hidden while the controller is showing and shown while it is hidden;
        // returning false passes the touch on to the VideoView's own handling.
        videoView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mediaController.isShowing()) {
                    LogUtil.e(TAG, "mediaController显示，过三秒隐藏");
                    hideTitleBar();
                } else {
                    LogUtil.e(TAG, "mediaController隐藏");
                    showTitleBar();
                }
                return false;
            }
        });
        videoView.start();
        videoView.requestFocus();
        // Stays up until onPrepared calls hideLoadingView; an error instead ends the screen
        // through finish.
        showLoadingView("请稍等...");
        // The seek happens only for a positive saved position; the save loop starts on every
        // prepare.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                LogUtil.e(TAG, "onPrepared");
                hideLoadingView();
                isPrepared = true;
                int lastTime = TimerUtil.getLastPostion(getKey());
                if (lastTime > 0) {
                    LogUtil.e(TAG, "lastTime = " + lastTime);
                    videoView.seekTo(lastTime);
                }
                mHandler.sendEmptyMessage(0);
            }
        });
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        mBack.setOnClickListener(this);
        mTitle.setText(getTitleName());
    }

    @Override
    protected String getTitleName() {
        // Reads the "title" extra and falls back to a fixed label when it is null or empty.
        String titleName = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(titleName)) {
            titleName = "视频播放";
        }
        return titleName;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The screen closes only when the reported position equals the duration; otherwise
        // playback is stopped and the screen stays open.
        if (videoView.getCurrentPosition() == videoView.getDuration()) {
            finish();
        } else {
            videoView.stopPlayback();
        }
    }

    @Override
    public void finish() {
        // needSaveRecord is false only after onError has handed playback to OnlinePlayer, whose
        // own finish saves the record.
        super.finish();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        if (needSaveRecord) {
            App.getStudyRecordAction().saveRecord(this);
        }
        // checkFile reads, writes and moves files, so it runs on a separate thread rather than the
        // UI thread.
        new Thread() {
            @Override
            public void run() {
                checkFile();
            }
        }.start();
    }

    protected void checkFile() {
        Course course = App.getCurrentCourse();
        if (course == null || url == null) {
            return;
        }
        String key = url.replace(ResourceFactory.getLocalHost(), "http:/");
        long size = UserReqCache.getLong("Mp4_Size_Cache", key);
        if (size <= 0) {
            return;
        }
        FileSystem fs = course.fileSystem;
        if (fs == null) {
            return;
        }
        String tmpUrl = course.baseUrl.replace("http:/", ResourceFactory.getLocalHost());
        String dirUrl = url.replace(tmpUrl + "/", "");
        FSFile fsFile = fs.findFileByPath(dirUrl);
        // Nothing is assembled for an msf course whose entry offset is not -1, or for a non-msf
        // course where UnmsfUtil.isUnmsfDownload is true for this branch.
        if ((course.isMsf && fsFile.offset != -1) || (!course.isMsf && UnmsfUtil
                .isUnmsfDownload(course.getAbsoluteFloder(),curBranchId))) {
            return;
        }
        // The file system entry's id becomes the name of the assembled file inside the piece
        // folder.
        String fileName = fsFile.id;

        // The pieces live in a folder named by the MD5 of the cache key, so each URL maps to its
        // own folder.
        String fileDirPath = Mp4Manager.FOLDER + "/" + MD5Util.getMD5String(key);
        if (isFull(size, fileDirPath)) {
            compress(size, fileName, fileDirPath,course);
        }
    }

    /**
     * 将下载的该文件夹下切好的小块儿合入msf
     */
    protected void compress(long size, String realFileName, String fileDirPath, Course course) {
        // Any existing content of this file is discarded before the pieces are written into it.
        File resultFile = new File(fileDirPath + "/" + realFileName);
        if (!resultFile.exists()) {
            try {
                resultFile.createNewFile();
            } catch (IOException e) {
                LogUtil.e("compress", "createNewFile failed.");
            }
        }
        // Starts true and becomes false once any piece fails to read; only a true value lets the
        // result reach the course.
        boolean isRight = true;
        RandomAccessFile ras = null;
        FileInputStream fis = null;
        try {
            // Pieces are 1 MiB; partCount is the index of the last piece and the loop includes it,
            // e.g. 2621440 bytes gives pieces 0, 1 and 2.
            long partCount = (size - 1) / 1048576L;
            ras = new RandomAccessFile(resultFile, "rw");
            ras.setLength(0);
            // The length is 0 after the truncation, so writing starts at offset 0.
            long fileLength = ras.length();
            // 移动文件指针位置
            ras.seek(fileLength);
            // Pieces are appended in index order, which is byte order because each name starts
            // with its first byte offset.
            for (long i = 0; i <= partCount; i++) {
                String tmpFileName = getSingleName(size, fileDirPath, i);
                LogUtil.e("压缩文件", "压缩第" + (i + 1) + "个文件，名为：" + tmpFileName);
                try {
                    fis = new FileInputStream(tmpFileName);
                    byte[] buffer = new byte[65536];
                    int len;
                    while ((len = fis.read(buffer)) > 0) {
                        // 将缓冲区写入结果文件
                        ras.write(buffer, 0, len);
                    }
                    isRight = isRight & true;
                    LogUtil.e("压缩文件", "压缩第" + (i + 1) + "个文件成功，名为：" + tmpFileName);
                } catch (IOException e) {
                    isRight = isRight & false;
                    LogUtil.e("compress", "compress", e);
                    LogUtil.e("压缩文件", "压缩第" + (i + 1) + "个文件失败，名为：" + tmpFileName);
                } finally {
                    // Each piece stream is closed even when its read fails; the loop then goes on
                    // to the next piece.
                    DownloadUtil.closeStream(fis);
                }

            }
        } catch (IOException e) {
            LogUtil.e("compress", "compress", e);
        } finally {
            DownloadUtil.closeStream(ras);
        }

        if (isRight) {
            // msf courses get the file added through addFilesToMsf; other courses have it moved
            // with the current branch id.
            if (course.isMsf) {
                ResourceFactory.addFilesToMsf(course, new File[]{resultFile});
            } else {
                ResourceFactory.moveFiles(course, new File[]{resultFile},curBranchId);
            }
            // deleteOnExit only schedules deletion for when the VM exits; the file is not removed
            // here.
            resultFile.deleteOnExit();
        }
        LogUtil.e("压缩文件", "合入msf文件");
    }

    /**
     * 文件切片是否完整
     */
    private boolean isFull(long size, String fileDirPath) {
        // False when the folder is missing; every piece, 0 through partCount - 1, is checked.
        long partCount = (size + 1048576L - 1) / 1048576L;
        File file = new File(fileDirPath);
        if (file.exists()) {
            for (long i = 0; i < partCount; i++) {
                String fileName = getSingleName(size, fileDirPath, i);
                if (!(new File(fileName).exists())) {
                    return false;
                }
            }
            LogUtil.e("压缩文件", "文件已下载完整");
            return true;
        }
        return false;
    }

    /**
     * Names carry the inclusive byte range, e.g. size 2621440 and chunkIndex = 2 give
     * "2097152_2621439.txt".
     */
    private String getSingleName(long size, String fileDirPath, long chunkIndex) {
        StringBuffer fileName = new StringBuffer();
        fileName.append(fileDirPath).append("/").append(chunkIndex * 1048576L)
                .append("_").append((Math.min((chunkIndex + 1) * 1048576L, size) -
                1)).append(".txt");
        return fileName.toString();
    }

    /**
     * sourceId feeds getKey, so the same video keeps one saved position across sessions.
     */
    private void initData() {
        url = getIntent().getStringExtra("url");
        sourceId = getIntent().getStringExtra("sourceId");
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.local_video_player;
    }

    private void initView() {
        videoView = (VideoView) findViewById(R.id.video_view);
        mTitleBar = (RelativeLayout) findViewById(R.id.player_title_bar);
        mTitle = (TextView) findViewById(R.id.player_title);
        mTitle.setClickable(false);
        mBack = (ImageView) findViewById(R.id.back);
    }

    protected void setScreen() {
        // FLAG_FULLSCREEN hides the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams
                .FLAG_FULLSCREEN);
        // 设置全屏时屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected int getNotificationBg() {
        return R.color.transparent;
    }

    /**
     * Cleared in onError when OnlinePlayer takes over, so the record is not saved here as well.
     */
    private boolean needSaveRecord = true;
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        LogUtil.e(TAG, "onError:( " + what + " , " + extra + " )");
        if (isNetworkError()) {
            Toast.makeText(this, "网络异常", Toast.LENGTH_LONG).show();
        } else {
            //直接进入在线播放的方式，不需要保存记录了
            needSaveRecord = false;
            Intent mIntent = new Intent(this, OnlinePlayer.class);
            mIntent.putExtra("videoUrl", url);
            mIntent.putExtra("videoId", sourceId);
            mIntent.putExtra("videoName", getTitleName());
            startActivity(mIntent);
        }
        finish();
        return true;
    }


    /**
     * Handles only HIDE_TITLE, which showTitleBar posts with a 3000 ms delay and hideTitleBar
     * cancels.
     */
    private Handler titleShowHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_TITLE:
                    hideTitleBar();
                    break;
            }
        }
    };
    /**
     * It shares the value 0 with mHandler's loop message, but the two live in different handlers,
     * so they never clash.
     */
    private static final int HIDE_TITLE = 0;

    /**
     * What 1 shows a landscape loading view over the content area with the message in obj; what 0
     * hides it. Posting through a handler keeps show and hide in call order.
     */
    private Handler handleLoadingViewEvent = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            String message = null;
            ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
            switch (msg.what) {
                case 1:
                    message = (msg.obj != null ? (String) msg.obj :
                            message);
                    LoadingViewManager.getIntance().makeLandscape(viewGroup, message)
                            .show();
                    break;
                case 0:
                    LoadingViewManager.getIntance().makeLandscape(viewGroup, message)
                            .hide();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    public void showLoadingView(String message) {
        Message msg = new Message();
        msg.obj = message;
        msg.what = 1;
        handleLoadingViewEvent.sendMessage(msg);
    }

    public void hideLoadingView() {
        handleLoadingViewEvent.sendEmptyMessage(0);
    }

    @Override
    public void onClick(View v) {
        // The back image pauses first and then finishes, which also stops playback and triggers
        // checkFile.
        if (mBack == v) {
            videoView.pause();
            finish();
        }
    }
}

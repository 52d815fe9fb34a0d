/*
 * Hands the intent's url to setData and resumes from the last saved position, showing a landscape
 * loading view meanwhile through a message handler. While the activity is in the foreground, a
 * one-second handler loop saves the playback position under a per-course, per-source key, and init
 * seeks back to it. On finish, the study record is uploaded and a background thread checks whether
 * every 1 MiB chunk of the video is on disk. If all chunks are there, it merges them into one file
 * and passes that file to ResourceFactory.
 */
package elearning.qsxt.utils.player.streammediaplayer;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.obrario.libbase.bll.ServiceManager;

import elearning.common.utils.cache.KeyUtil;
import elearning.common.utils.cache.UserReqCache;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.FileSystem;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.player.streammediaplayer.util.DownloadUtil;
import elearning.qsxt.utils.player.streammediaplayer.util.TimerUtil;
import com.obrario.libcommon.utils.LogUtil;
import com.obrario.libcommon.utils.MD5Util;
import elearning.qsxt.utils.view.loadingview.LoadingViewManager;

import io.vov.vitamio.MediaPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

public class VideoPlayer extends BasicMediaPlayer {
    private String url;
    private String sourceId;

    @SuppressWarnings("deprecation")
    @Override
    protected void prepare() {
        // Both extras are read before setData; sourceId is needed later by getKey and, for non-msf
        // courses, by compress.
        url = getIntent().getStringExtra("url");
        sourceId = getIntent().getStringExtra("sourceId");

        setData(url);

        showLoadingView("请稍等...");
    }

    public  void showLoadingView(String msg){
        Message message = new Message();
        message.obj  = msg;
        message.what = 1; // 显示LoadingView
        handleLoadingViewEvent.sendMessage(message);
    }

    @Override
    public void hideLoadingView() {
        handleLoadingViewEvent.sendEmptyMessage(0);
    }

    /**
     * Messages are handled in dispatchMessage itself, before super passes them on; what 0 hides
     * the view and what 1 shows it with the text in obj, which may be null.
     */
    private Handler handleLoadingViewEvent = new Handler(){
        @SuppressWarnings("static-access")
        @Override
        public void dispatchMessage(Message msg) {
            // The loading view is looked up and attached to the activity's content root on every
            // message.
            ViewGroup root = (ViewGroup) findViewById(android.R.id.content);
            switch (msg.what) {
                case 0:// 隐藏
                    LoadingViewManager.getIntance().makeLandscape(root, null).hide();
                    break;
                case 1://显示
                    String displayMsg = msg.obj == null?null:(String)msg.obj;
                    LoadingViewManager.getIntance().makeLandscape(root, displayMsg).show();
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        ToastUtil.toast(this, "请重试,或下载后播放");
        LogUtil.e("onError", "what = " + what + "; extra = " + extra);
        finish();
        // Returning true reports the error as handled once the toast is shown and the activity is
        // closing.
        return true;
    }

    @Override
    protected void init() {
        super.init();

        // Seeks to the position that the polling handler saved under the same key.
        mVideoView.seekTo(TimerUtil.getLastPostion(getKey()));
    }

    /**
     * Each message saves the current position if the video is playing and queues the next message
     * 1000 ms later, so a saved position is at most about a second old; onResume starts this loop
     * and onPause ends it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (mVideoView != null && mVideoView.isPlaying()) {
                TimerUtil.savePostion(getKey(), (int) mVideoView.getCurrentPosition());
            }
            mHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        mHandler.sendEmptyMessage(0);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the queued message ends the loop; otherwise it would keep rescheduling itself
        // after the activity leaves the foreground.
        if (mHandler != null && mHandler.hasMessages(0)) {
            mHandler.removeMessages(0);
        }
    }

    private String getKey() {
        // Saving and restoring use this one key, so a position is remembered per current course
        // and sourceId.
        return KeyUtil.genKey("SlidePlayer", App.getCurCourseId(), sourceId, null);
    }

    @Override
    protected String getTitleName() {
        String name = getIntent().getStringExtra("title");
        if (TextUtils.isEmpty(name)) {
            // Falls back to a fixed title when the extra is missing or empty.
            name = "视频播放";
        }

        return name;
    }

    @Override
    public void finish() {
        super.finish();

        StudyRecordService studyRecordService = ServiceManager.getService(StudyRecordService.class);
        // The upload runs on the calling thread; the chunk check and merge run on their own thread
        // because they read and write whole files.
        studyRecordService.uploadStudyRecord();

        new Thread() {
            public void run() {
                checkFile();
            }
        }.start();
    }

    /**
     * Writes chunks 0..count in order into dirPath/fileName, replacing any bytes already there.
     * The merged file is handed on only if every chunk read succeeded.
     */
    protected void compress(long fileSize, String fileName, String dirPath, Course course) {
        boolean bIsSuccess = true;
        File sdfile = new File(dirPath + "/" + fileName);
        if (!sdfile.exists()) {
            try {
                sdfile.createNewFile();
            } catch (IOException e) {
                LogUtil.e("compress", "createNewFile failed.");
            }
        }

        RandomAccessFile fis = null;
        try {
            // Index of the last 1 MiB chunk: for 2621440 bytes, 2621439 / 1048576 = 2, so three
            // chunks; exactly 1048576 bytes gives 0, so one chunk.
            long count = (fileSize - 1) / (1024 * 1024);

            fis = new RandomAccessFile(sdfile, "rw");
            // Truncating first makes len 0, so the seek leaves the pointer at offset 0 and the
            // chunks are written from the start.
            fis.setLength(0);
            long len = fis.length();
            int start = 0;
            fis.seek(start + len);  //将指针移至文件尾

            for (long i = 0; i <= count; i++) {
                String path = getSingleName(fileSize, dirPath, i);

                LogUtil.e("压缩文件", "压缩第" + (i + 1) + "个文件，名为：" + path);

                FileInputStream fis1 = null;
                try {
                    fis1 = new FileInputStream(path);
                    byte[] buffer = new byte[64 * 1024];
                    int len1 = 0;

                    while ((len1 = fis1.read(buffer)) > 0) {
                        fis.write(buffer, 0, len1);
                    }

                    LogUtil.e("压缩文件", "压缩第" + (i + 1) + "个文件成功，名为：" + path);
                    bIsSuccess = bIsSuccess && true;
                } catch (IOException e) {
                    LogUtil.e("compress", "compress", e);
                    LogUtil.e("压缩文件", "压缩第" + (i + 1) + "个文件失败，名为：" + path);
                    // Reading goes on with the next chunk after a failure; only the flag records
                    // that a chunk was lost.
                    bIsSuccess = bIsSuccess && false;
                } finally {
                    DownloadUtil.closeStream(fis1);
                }
            }
        } catch (IOException e) {
            LogUtil.e("compress", "compress", e);
        } finally {
            DownloadUtil.closeStream(fis);
        }

        if (bIsSuccess) {
            // For msf courses, the merged file is added to the course's msf store and marked for
            // deletion when the VM exits; for other courses, it is moved under sourceId.
            if (course.isMsf) {
                ResourceFactory.addFilesToMsf(course, new File[]{sdfile});
                sdfile.deleteOnExit();
            } else {
                ResourceFactory.moveFiles(course, new File[]{sdfile}, sourceId);
            }
        }

        LogUtil.e("压缩文件","合入msf文件");
    }

    private boolean isFull(long fileSize, String dirPath) {
        long count = (fileSize - 1) / (1024 * 1024);

        File file = new File(dirPath);
        // A missing chunk directory means no chunk has been downloaded.
        if (!file.exists()) {
            return false;
        }

        // Chunks 0..count are checked. For 2.5 MB these are chunks 0, 1 and 2.
        for (long i = 0; i <= count; i++) {
            String path = getSingleName(fileSize, dirPath, i);

            File seFile = new File(path);
            if (!seFile.exists()) {
                return false;
            }
        }

        LogUtil.e("压缩文件", "文件已下载完整");
        return true;
    }

    /**
     * Names a chunk by its inclusive byte range. For 2621440 bytes, chunkIndex = 2 gives
     * dirPath/2097152_2621439.txt.
     */
    private String getSingleName(long fileSize, String dirPath, long chunkIndex) {
        StringBuffer sb = new StringBuffer();
        sb.append(dirPath).append("/").append(chunkIndex * 1024 * 1024).append("_")
                .append((Math.min(fileSize, (chunkIndex + 1) * 1024 * 1024) - 1)).append(".txt");
        return sb.toString();
    }

    protected void checkFile() {
        Course course = App.getCurrentCourse();
        // Nothing runs without a current course and url, and the cached size must be positive,
        // which keeps the chunk count at zero or more.
        if (course == null) {
            return;
        }

        if (url == null) {
            return;
        }

        // Turns the local-server url back into its remote form by putting http:/ in place of the
        // local host; the remote url keys both the size cache and the MD5-named chunk directory.
        String remoteUrl = url.replace(ResourceFactory.getLocalHost(), "http:/");
        long fileSize = UserReqCache.getLong("Mp4_Size_Cache", remoteUrl);
        if (fileSize > 0) {
            FileSystem fs = course.fileSystem;
            if (fs != null) {
                // Strips the course base url, rewritten to its local-host form, and the following
                // slash, leaving the file's path inside the course file system.
                String suffixUrl = url.replace(course.baseUrl.replace("http:/", ResourceFactory.getLocalHost()) + "/", "");
                FSFile fsFile = fs.findFileByPath(suffixUrl);
                // Only entries whose offset is -1 are merged, and the merged file is named after
                // the entry's id.
                if (fsFile.offset == -1) {
                    String fileName = fsFile.id;
                    String dirPath = ResourceFactory.BASE_PATH_ON_SDCARD_PEIXUN_VIDEO + "/" + MD5Util.getMD5String(remoteUrl);
                    if (isFull(fileSize, dirPath)) {
                        compress(fileSize, fileName, dirPath, course);
                    }
                }
            }
        }
    }
}

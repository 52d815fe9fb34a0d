/*
 * Drives one downloadable video row, from download state to playback. bindView attaches the row's
 * title, progress bar, state icon and content widgets. clickAction then stops a running or queued
 * task, plays a finished one, or starts a download. Progress reported by the shared download
 * utility is packed into DownloadMessage objects and posted to a Handler, which switches on the
 * state to update the icon and bar. refersh and init fetch a missing total size, then either
 * reload a task flagged isInit from its playlist through reinitTask or draw the current progress.
 * Subclasses fill the empty hooks for delete enablement, size display, local path and study
 * records.
 */
package elearning.qsxt.train.study.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadMessage;
import elearning.common.utils.download.DownloadTask;
import elearning.common.utils.download.DownloadUtil;
import elearning.common.utils.download.IDownloadIndicator;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.ListUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.common.utils.util.IoUtil;
import elearning.qsxt.common.more.setting.manager.SettingManager;
import elearning.qsxt.train.common.dialog.CartoonDialog;
import elearning.qsxt.train.mine.activity.SettingsActivity;
import elearning.qsxt.train.study.activity.VideoPlayerActivity;
import elearning.qsxt.utils.player.parser.ParseException;
import elearning.qsxt.utils.player.parser.Playlist;
import elearning.qsxt.utils.player.streammediaplayer.model.M3U8File;
import elearning.qsxt.utils.player.streammediaplayer.util.AndroidNativeVideoplayer;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.download.DownloadTaskManager;
import elearning.qsxt.utils.view.recyclerview.MenuSwipeLayout;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.HashSet;
import java.util.Set;

public class DownloadView extends RelativeLayout {

    /**
     * Every view of this class asks DownloadUtil for its instance under this one key.
     */
    private final static String DOWNLOAD_KEY = "COURSE_TEACH_DOWNLOAD_KEY";
    /**
     * Sent as the courseId extra when a player screen is opened.
     */
    protected String mCourseId;
    protected RelativeLayout contentRoot;
    protected TextView titleTv;
    protected ProgressBar pb;
    protected ImageView downloadBtn;
    protected String title;
    /**
     * Its url, progress, sizes, canDownload and isInit fields decide nearly every branch below.
     * Most methods use it without a null check.
     */
    public DownloadTask downloadTask;
    public Activity context;
    /**
     * Created by initEvent during construction. It receives the DownloadMessage objects posted
     * from downloadFile's progress callback.
     */
    private Handler handler;
    /**
     * Drop-down animation played on the state icon while a download runs. Pause, error and finish
     * clear it.
     */
    private Animation anim_2;
    protected View itemView;

    /**
     * Playlist file for the task's url, rebuilt on each reinitTask call.
     */
    private M3U8File mFile;

    /**
     * what 0 arrives from deleteFile after a plain file is removed and resets the row. what 2
     * calls the deleteM3u8Success hook. Any other value is ignored.
     */
    protected Handler deleteHandler = new Handler() {

        public void dispatchMessage(android.os.Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    deleteSuccess();
                    break;
                case 2:
                    deleteM3u8Success();
                    break;
            }
        }

        ;
    };

    /**
     * Loads the animation and creates the progress handler but touches no widgets. bindView must
     * run before any state message or refresh arrives, because those update pb and downloadBtn.
     */
    public DownloadView(Activity context, String title, DownloadTask downloadTask) {
        super(context);
        this.context = context;
        this.downloadTask = downloadTask;
        this.title = title;
        anim_2 = AnimationUtils.loadAnimation(context, R.anim.drop_down);
        initEvent();
    }

    /**
     * Keeps the row as itemView so that showProgressInfo can toggle its swipe menu when the row is
     * a MenuSwipeLayout.
     */
    public void bindView(View v) {
        itemView = v;
        titleTv = (TextView) v.findViewById(R.id.title);
        titleTv.setText(title);
        pb = (ProgressBar) v.findViewById(R.id.progress_bar);
        downloadBtn = (ImageView) v.findViewById(R.id.download_state);
        contentRoot = (RelativeLayout) v.findViewById(R.id.content_view);

    }

    /**
     * Each message carries a DownloadMessage in obj. Its progress is read first because the pause
     * and downloading cases both need it.
     */
    protected void initEvent() {
        handler = new Handler() {
            public void dispatchMessage(android.os.Message msg) {
                super.dispatchMessage(msg);
                DownloadMessage downloadMessage = (DownloadMessage) msg.obj;
                int progress = downloadMessage.progress;
                switch (downloadMessage.state) {
                    case ADD_TO_QUEUE:
                        addTask();
                        break;
                    case START:
                        showStart();
                        break;
                    case DOWNLOADING:
                        showDownloading(progress);
                        break;
                    case PAUSE:
                        showPause(progress);
                        break;
                    case ERROR:
                        showError(downloadMessage.errorMessage);
                        break;
                    case FINISHED:
                        showFinished();
                        break;
                    case CANCLE:
                        pb.setProgress(0);
                        pb.setVisibility(View.GONE);
                        downloadBtn.setImageResource(R.drawable.download_btn);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * The wait icon is shown only for tasks whose playlist is already loaded. A task still flagged
     * isInit keeps its size display.
     */
    protected void addTask() {
        if (!downloadTask.isInit) {
            downloadBtn.setImageResource(R.drawable.download_wait_btn);
        }
    }

    protected void showStart() {
        downloadBtn.setImageResource(R.drawable.download_btn);
        downloadBtn.startAnimation(anim_2);
    }

    /**
     * The pause icon and bar appear only once some data exists. At 0 only the animation stops and
     * the icon image is left as it was.
     */
    protected void showPause(int progress) {
        downloadBtn.clearAnimation();
        downloadBtn.setVisibility(View.VISIBLE);
        if (progress > 0) {
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(progress);
            downloadBtn.setImageResource(R.drawable.download_pause_btn);
        }
    }

    /**
     * Skipped while isInit is set, so the size display from showIntiSize is not covered by the
     * bar.
     */
    protected void showDownloading(int progress) {
        if (!downloadTask.isInit) {
            pb.setVisibility(View.VISIBLE);
            pb.setProgress(progress);
        }
    }

    protected void showError(String errorMessage) {
        pb.setVisibility(View.GONE);
        downloadBtn.clearAnimation();
        downloadBtn.setImageResource(R.drawable.download_btn);
        ToastUtil.toast(getContext(), errorMessage);
    }

    /**
     * A finishing task still flagged isInit goes to the size display. Any other task hides its
     * icon and bar and lets a subclass enable deleting.
     */
    protected void showFinished() {
        if (downloadTask.isInit) {//初始大小
            showIntiSize();
        } else {
            downloadBtn.clearAnimation();
            downloadBtn.setVisibility(View.GONE);
            pb.setVisibility(View.GONE);
            setDeleteValid();
        }
    }

    /**
     * 下载完成后允许删除
     */
    protected void setDeleteValid() {

    }

    /**
     * The checks run in a fixed order: an empty url only shows a toast, a running or queued task
     * is stopped, and a task at 100 is played. Anything else starts downloading only if
     * canDownload is set. For example, a paused task at 40 that is not queued reaches download().
     */
    public void clickAction() {

        if (TextUtils.isEmpty(downloadTask.url)) {
            Toast.makeText(context, "暂无视频，等待老师上传", Toast.LENGTH_LONG).show();
        } else if (isDownloading()) {
            stopDownload();
        } else if (isWaitingForDownload()) {
            stopDownload();
        } else if (isFinishDownload()) {
            open();
        } else {
            if (downloadTask.canDownload) {
                download();
            }
        }
    }

    public boolean isDownloading() {
        return getUtil().isDownloading(downloadTask);
    }

    public boolean isWaitingForDownload() {
        return getUtil().isWaitingForDownload(downloadTask);
    }

    /**
     * Only exactly 100 counts as finished. This is the one check here that tolerates a null task.
     */
    public boolean isFinishDownload() {
        return downloadTask != null && downloadTask.getProgress() == 100;
    }

    /**
     * Nothing happens when no file exists at filePath. Otherwise the row reset is posted through
     * deleteHandler.
     */
    public void deleteFile() {
        File file = new File(downloadTask.filePath);
        if (file.exists()) {
            file.delete();
            deleteHandler.sendEmptyMessage(0);
        }
    }

    /**
     * Zeroes the downloaded size and the bar, then lets init redraw from the recomputed progress.
     */
    protected void deleteSuccess() {
        downloadTask.hasDownloadSize = 0;
        pb.setProgress(0);
        init();
    }

    protected void deleteM3u8Success() {
    }

    public void stopDownload() {
        getUtil().stopDownload(downloadTask);
    }

    /**
     * No network shows a toast. Wifi downloads at once. Mobile data either opens the wifi-only
     * settings dialog or warns and downloads. If none of the three checks is true, nothing
     * happens.
     */
    public void download() {
        if (NetReceiver.isNetworkError(context)) {
            ToastUtil.toast(context, "当前无网络连接，请检查网络是否连接");
        } else if (NetReceiver.isWifi(context)) {
            downloadFile();
        } else if (NetReceiver.isMobile(context)) {
            if (isDownloadOnlyWifi()) {
                showSettingDialog();
            } else {
                ToastUtil.toast(context, "您正在使用流量下载文件");
                downloadFile();
            }
        }
    }

    protected boolean isDownloadOnlyWifi() {
        return SettingManager.getIntance(context).isDownloadOnlyWifi();
    }

    /**
     * Each callback copies the state, the task's progress, and the state and error text joined by
     * a space into a DownloadMessage. It posts that message to handler, so the widget changes run
     * on the thread that created handler.
     */
    protected void downloadFile() {
        getUtil().downloadFile(downloadTask, new IDownloadIndicator() {
            @Override
            public void onProgressChanged(DownloadIndicator indicator) {
                Message msg = new Message();
                DownloadMessage obj = new DownloadMessage(indicator.state, indicator.task.getProgress(), indicator.stateStr + " " + indicator.errorStr);
                msg.obj = obj;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * The positive button opens the settings screen, where the wifi-only switch can be changed.
     * Cancel does nothing.
     */
    protected void showSettingDialog() {
        CartoonDialog dialog = new CartoonDialog(context, true);
        dialog.setContent(getResources().getString(R.string.setting_download_tips), "设置", "取消");
        dialog.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                Intent intent = new Intent(context, SettingsActivity.class);
                context.startActivity(intent);
            }

            @Override
            public void cancel(Dialog dialog) {

            }
        });
        dialog.showDialog();
    }

    /**
     * If the total size is unknown (0 or less) and downloading is allowed, the file length is
     * fetched first. The callback stores msg.what, an int, as totalSize and then calls init.
     * Otherwise init runs at once.
     */
    public void refersh() {
        if (downloadTask.totalSize <= 0 && downloadTask.canDownload) {
            getUtil().getFileLength(downloadTask.url, new Handler() {
                public void dispatchMessage(android.os.Message msg) {
                    super.dispatchMessage(msg);
                    downloadTask.totalSize = msg.what;
                    init();
                }

                ;
            }, getContext());
        } else {
            init();
        }
    }

    /**
     * Looks the utility up under DOWNLOAD_KEY on every call instead of keeping a reference.
     */
    protected DownloadUtil getUtil() {
        return DownloadUtil.getInstance(DOWNLOAD_KEY);
    }

    /**
     * Does nothing until isNormal finds a positive size. A task at 100 still flagged isInit is
     * reloaded through reinitTask(true). Every other case draws its progress.
     */
    protected void init() {

        if (isNormal()) {
            int progress = downloadTask.getProgress();
            if (progress == 100 && downloadTask.isInit) {

                reinitTask(true);

            } else {
                showProgressInfo(progress);
            }
        }
    }

    /**
     * True when the task's own size is positive or its children's sizes add up to a positive
     * number. For example, a parent at 0 with children of 300 and 0 gives 300, so the result is
     * true.
     */
    private boolean isNormal() {
        int seriesTotalSize = 0;
        if (!ListUtil.isEmpty(downloadTask.childDownloadTasks)) {
            for (DownloadTask child : downloadTask.childDownloadTasks) {
                seriesTotalSize += child.totalSize;
            }
        }
        return downloadTask.totalSize > 0 || seriesTotalSize > 0;
    }

    /**
     * Parses the local playlist, hands it to DownloadTaskManager.reinit, clears isInit and records
     * the folder. Children of unknown size then get length requests, and the response that empties
     * urlList triggers init. When isInit is false, clickAction is replayed after that. A task with
     * no children stops after the folder is recorded.
     */
    protected void reinitTask(final boolean isInit) {
        final String url = downloadTask.url;
        //取得 File,URL 信息，重新加载
        mFile = new M3U8File(url);
        mFile.checkFile();

        Playlist list = null;
        FileReader reader = null;

        // On a missing file or a parse failure the stack trace is printed, list stays null, and
        // reinit is still called with it.
        try {
            reader = new FileReader(mFile.getAbsolutePath());
            list = Playlist.parse(reader);
        } catch (FileNotFoundException e) {
            // todo parsing error
            e.printStackTrace();
        } catch (ParseException e) {
            // todo parsing error
            e.printStackTrace();
        } finally {
            IoUtil.close(reader);
        }
        DownloadTaskManager.getInstance(context).reinit(downloadTask, mFile, list);
        downloadTask.isInit = false;
        downloadTask.folderPath = mFile.getFolderPath();

        if (downloadTask != null && !ListUtil.isEmpty(downloadTask.childDownloadTasks)) {
            // A set, so children sharing a url are waited on only once.
            final Set<String> urlList = new HashSet<>();

            for (DownloadTask task : downloadTask.childDownloadTasks) {
                if (task.totalSize <= 0) {
                    urlList.add(task.url);
                }
            }

            boolean isReqSize = false;

            for (final DownloadTask task : downloadTask.childDownloadTasks) {
                if (task.totalSize <= 0) {
                    isReqSize = true;
                    getUtil().getFileLength(task.url, new Handler() {
                        public void dispatchMessage(android.os.Message msg) {
                            super.dispatchMessage(msg);
                            task.totalSize = msg.what;

                            // Removal is keyed on msg.obj, so only a response whose obj equals a
                            // requested url can shrink the set. Only the response that empties it
                            // redraws the row.
                            boolean success = urlList.remove(msg.obj);

                            if (success && (urlList == null || urlList.size() == 0)) {
                                init();
                                if (!isInit) {
                                    clickAction();
                                }
                            }
                        }

                        ;
                    }, getContext());
                }
            }
            // If every child already had a size, no request was sent, so the redraw happens here
            // instead.
            if (!isReqSize) {
                init();
                if (!isInit) {
                    clickAction();
                }
            }
        }
    }

    /**
     * 显示下载进度
     *
     * @param progress 下载进度（0-100）
     */
    public void showProgressInfo(int progress) {
        if (downloadTask.isInit) {// size

            showIntiSize();
        } else {
            if (progress == 100) {
                downloadBtn.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                if (itemView instanceof MenuSwipeLayout) {
                    ((MenuSwipeLayout) itemView).setMenuValide(true);
                }
                downloadBtn.clearAnimation();
                return;
            }
            // 更新进度条
            if (itemView instanceof MenuSwipeLayout) {
                ((MenuSwipeLayout) itemView).setMenuValide(false);
            }
            pb.setProgress(progress);
            pb.setVisibility(progress > 0 ? View.VISIBLE : View.GONE);
            downloadBtn.setVisibility(View.VISIBLE);
            // 是否在等下，还是暂停了
            if (isWaitingForDownload()) {
                downloadBtn.setImageResource(R.drawable.download_wait_btn);
            } else {
                downloadBtn.setImageResource(R.drawable.download_btn);
                if (isDownloading()) {
                    downloadBtn.startAnimation(anim_2);
                }
            }
        }
    }

    /**
     * 初始显示总大小
     */
    protected void showIntiSize() {

    }

    /**
     * A finished task plays locally: an m3u8 task passes its url, any other task passes the
     * subclass's local path. An unfinished task streams its url under the same network rules as
     * download().
     */
    protected void open() {
        if (downloadTask == null) {
            ToastUtil.toast(context, "暂无视频，等待老师上传");
        } else {
            if (isFinishDownload()) {
                String path = "";
                if (downloadTask.url.toLowerCase().endsWith(".m3u8")) {
                    path = downloadTask.url;
                } else {
                    path = getVideoLocalPath();
                }
                videoPlayer(path);
            } else {
                if (NetReceiver.isNetworkError(context)) {
                    ToastUtil.toast(context, "当前无网络连接，请检查网络是否连接");
                } else if (NetReceiver.isMobile(context)) {
                    if (isDownloadOnlyWifi()) {
                        showSettingDialog();
                    } else {
                        ToastUtil.toast(context, "您正在使用流量播放视频");
                        videoPlayer(downloadTask.url);
                    }
                } else {
                    videoPlayer(downloadTask.url);
                }
            }
        }
    }

    /**
     * Returns null here, so a finished non-m3u8 video reaches the empty check in videoPlayer and
     * shows a toast.
     */
    protected String getVideoLocalPath() {
        return null;
    }

    /**
     * The study-record hooks run before launching. The player is chosen from downloadTask.url
     * containing ".mp4", not from videoUrl, so a local path for an mp4 task still opens the native
     * player.
     */
    public void videoPlayer(String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtil.toast(context, "暂无视频，等待老师上传");
        } else {
            createStudyRecord();
            setLastStudyId();
            if (downloadTask.url.toLowerCase().contains(".mp4")) {
                turnToNativeVideoplayer(videoUrl);
            } else {
                turnToVideoPlayerActivity(videoUrl);
            }
        }
    }

    /**
     * 跳转到VideoPlayerActivity
     *
     * @param videoUrl
     */
    public void turnToVideoPlayerActivity(String videoUrl) {
        // Uses the same four extra keys as turnToNativeVideoplayer.
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoId", downloadTask.id);
        intent.putExtra("videoName", title);
        intent.putExtra("courseId", mCourseId);
        context.startActivity(intent);

    }

    /**
     * 跳转到AndroidNativeVideoplayer
     *
     * @param videoUrl
     */
    public void turnToNativeVideoplayer(String videoUrl) {
        Intent intent = new Intent(context, AndroidNativeVideoplayer.class);
        intent.putExtra("videoUrl", videoUrl);
        intent.putExtra("videoId", downloadTask.id);
        intent.putExtra("videoName", title);
        intent.putExtra("courseId", mCourseId);
        context.startActivity(intent);
    }

    /**
     * 更新最后学习的id
     */
    public void setLastStudyId() {
    }

    /**
     * 增加学习记录
     */
    public void createStudyRecord() {
    }
}

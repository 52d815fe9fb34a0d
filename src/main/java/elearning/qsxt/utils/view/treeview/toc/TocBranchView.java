/*
 * Builds and drives one row of a course table-of-contents tree for a single Branch: it inflates
 * the row layout, indents it by level, and shows the title, content-type icons, study time and
 * download state. A tap opens the content, plays an unloaded MP4 online after network checks, or
 * starts or stops a download through treeView.download. The tree then pushes progress back through
 * doDownloadAction and onDownloadFinished. A long press on a branch with files on disk enters
 * delete mode, in which the arrow, download and delete buttons all lead to a confirm dialog.
 * initData queues download-task setup and reposts itself through handler until
 * branch.hasInitDownloadTask is true.
 */
package elearning.qsxt.utils.view.treeview.toc;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obrario.libbase.bll.ServiceManager;

import edu.zalteno.qsxt.R;

import elearning.common.utils.download.DownloadIndicator;
import elearning.common.utils.download.DownloadTask;
import com.obrario.libcommon.utils.FileUtil;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.DateUtil;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.bll.StudyRecordService;
import elearning.qsxt.degree.course.MyCourse.activity.CourseStudyAnalysisActivity;
import elearning.qsxt.course.degree.model.Branch;
import elearning.qsxt.mine.model.SettingManager;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.localserver.msf.config.Course;
import elearning.qsxt.utils.localserver.msf.config.FSFile;
import elearning.qsxt.utils.localserver.msf.config.Resource;
import elearning.qsxt.utils.localserver.msf.config.ResourceFactory;
import elearning.qsxt.utils.util.GotoCommand;
import com.obrario.libcommon.utils.MD5Util;
import elearning.qsxt.utils.util.dialog.DialogListener;
import elearning.qsxt.utils.util.dialog.DialogUtil;
import elearning.qsxt.utils.util.download.util.NetworkTips;
import elearning.qsxt.utils.util.thread.ThreadTask;
import elearning.qsxt.utils.util.thread.ThreadTaskQueueProvider;
import elearning.qsxt.utils.view.processbar.RectProgressBar;

import java.io.File;

public class TocBranchView extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    private ImageView switchBtn;
    private TextView title;
    private TextView studyDuration;
    private TextView downloadProgressInfoTv;
    private RectProgressBar progressBar = null;
    private ImageView downloadBtn;
    public boolean isLastStudyed = false;
    private View rootView;
    private RelativeLayout contentLayout;
    private LinearLayout iconContainer;
    private TextView delBtn;
    private float delBtnWidth = App.getScreenParams().getPxSize(50);
    /**
     * Runs once the user confirms deletion: it leaves delete mode, resets the progress bar and
     * download icon, and rebuilds the branch's download task so the size label shows the full
     * total again.
     */
    private Handler delHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            resetView();
            progressBar.setProgress(0);
            progressBar.setVisibility(View.GONE);
            downloadBtn.setVisibility(View.VISIBLE);
            downloadBtn.setImageResource(R.drawable.download);
            // The old task is dropped before initBranchDownloadTask runs; the next line then reads
            // whatever task that call leaves on the branch.
            branch.setDownloadTask(null);
            treeView.downloadDataUtils.initBranchDownloadTask(branch);
            downloadProgressInfoTv.setVisibility(View.VISIBLE);
            downloadProgressInfoTv.setText(branch.getDownloadTask().getTotalSizeStr());
        }
    };

    /**
     * Leaves delete mode when a HIDE_DEL message arrives; onLongClick posts it with an 8000 ms
     * delay and hideDel with a 300 ms delay.
     */
    private Handler hideHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case HIDE_DEL:
                    resetView();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Used by initData to run its re-check on the Looper of the thread that created this view.
     */
    private Handler handler = new Handler();

    private CourseStudyAnalysisActivity context;
    public Branch branch;
    public TocTreeView treeView;
    /**
     * True while delBtn is shown; arrow and download taps then go to delCourseware, and onClick
     * does nothing.
     */
    private boolean isDelMode = false;
    /**
     * Set by onLongClick so that the first hideDel after the long press is skipped and the delete
     * button stays up.
     */
    private boolean isLongClick = false;

    private static final int HIDE_DEL = 10001;

    /**
     * The activity is read from treeView.activity, so the tree must have it set before rows are
     * built; init runs at once.
     */
    public TocBranchView(TocTreeView treeView, Branch branch) {
        super(treeView.getContext());
        this.treeView = treeView;
        this.context = treeView.activity;
        this.branch = branch;
        init();
    }


    /**
     * Refreshes the arrow after the branch's expanded state or children may have changed.
     */
    public void receiveFocus() {
        TocBranchViewUtils.setSitchBtn(switchBtn, branch);
    }

    public void init() {
        rootView = LayoutInflater.from(context).inflate(R.layout.branchview, this);
        rootView.findViewById(R.id.root).setBackgroundResource(TocBranchViewUtils.getBranchBackgroundByLevel(branch.lvl));
        contentLayout = (RelativeLayout) findViewById(R.id.branchview_content);
        int basePadding = getResources().getDimensionPixelSize(R.dimen.branchview_base_padding);
        int paddingStep = getResources().getDimensionPixelSize(R.dimen.branchview_step_padding);
        // Indent grows by one step per level below 1, e.g. base 10 px, step 20 px, level 3 gives
        // 10 + 2 * 20 = 50 px of left padding.
        contentLayout.setPadding(basePadding + (branch.lvl - 1) * paddingStep, 0, 0, 0);

        // 箭头
        switchBtn = (ImageView) findViewById(R.id.branchview_switch);
        TocBranchViewUtils.setSitchBtn(switchBtn, branch);
        switchBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelMode) {
                    delCourseware();
                } else {
                    changeSwitchState();
                }
            }
        });

        // 课程Title
        title = (TextView) findViewById(R.id.branchview_title);
        title.setText(branch.title);

        // icon部分
        iconContainer = (LinearLayout) findViewById(R.id.branchview_icon_container);
        // One icon is added per top-level resource; a branch without content gets no icons.
        if (branch.hasContent()) {
            for (Resource resource : branch.resources) {
                iconContainer.addView(TocBranchViewUtils.getContentTypeIconView(context, resource));
            }
        }

        // 学习时长
        studyDuration = (TextView) findViewById(R.id.branchview_duration);
        setStudyData();

        downloadProgressInfoTv = (TextView) findViewById(R.id.branchview_download_progress);
        progressBar = (RectProgressBar) findViewById(R.id.branchview_progress);
        // Hidden until initData or doDownloadAction sees an active download.
        progressBar.setVisibility(View.GONE);


        downloadBtn = (ImageView) findViewById(R.id.download_btn);
        downloadBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelMode) {
                    delCourseware();
                } else {
                    download();
                }
            }
        });

        delBtn = (TextView) rootView.findViewById(R.id.del);
        delBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDelMode) {
                    delCourseware();
                }
            }
        });

        // Runs last because it uses the progress bar, download button and size label found above.
        initData();
    }


    /**
     * An active or queued download is stopped before the dialog appears; if the user then cancels,
     * this code does not restart it.
     */
    private void delCourseware() {
        if (branch.getDownloadTask() != null && branch.isDownloadingOrWaitingForDownload()) {
            branch.stopDownload();
        }
        showCancelDownloadDialog();
    }

    /**
     * On confirm, the row is reset through delHandler, and if files exist on disk, the branch's
     * cache entry (file or folder) and courseware folder are removed, and the download is
     * cancelled. On cancel, only delete mode is left.
     */
    private void showCancelDownloadDialog() {
        String tips = "确定删除：" + branch.title;
        DialogUtil dialogUtil = new DialogUtil(context);
        dialogUtil.setMessage(tips);
        dialogUtil.setPositiveButton("删除");
        dialogUtil.setCancelButton("取消");
        dialogUtil.setDialogListener(new DialogListener() {
            @Override
            public void positive(Dialog dialog) {
                dialog.cancel();
                // The message is handled later on the handler's Looper, so the row reset is queued
                // while the files below are deleted within this call.
                delHandler.sendEmptyMessage(0);
                if (hasDownload()) {
                    Course course = App.getCurrentCourse();
                    String cachePath = course.getCachePath() + "/" + branch.id;
                    if (!TextUtils.isEmpty(cachePath)) {
                        File cacheFile = new File(cachePath);
                        if (cacheFile.exists()) {
                            if (cacheFile.isDirectory()) {
                                FileUtil.deleteDir(cacheFile);
                            } else {
                                cacheFile.delete();
                            }
                        }
                    }
                    String coursewarePath = getCourseWareFloder(course);
                    if (!TextUtils.isEmpty(coursewarePath)) {
                        FileUtil.deleteDir(new File(coursewarePath));
                    }
                    branch.cancleDownload();
                }
            }

            @Override
            public void cancel(Dialog dialog) {
                dialog.cancel();
                resetView();
            }

        });
        dialogUtil.showDialog();
    }


    /**
     * 改变当前课程的 展开/收缩 状态
     */
    public void changeSwitchState() {
        if (branch.isExpanded) {
            branch.isExpanded = false;
            treeView.getAdapter().closeBranch(branch);
        } else {
            branch.isExpanded = true;
            treeView.getAdapter().expandBranch(branch);
        }
        TocBranchViewUtils.setSitchBtn(switchBtn, branch);
    }

    /**
     * 标识当前课程是否为最后学习的节点  如果是 则显示高亮
     *
     * @param isChecked
     */
    public void setChecked(boolean isChecked) {
        // Only the title colour changes; the rest of the row is untouched.
        title.setTextColor(getResources().getColor(isChecked ? R.color.treeview_last_clicked_title : R.color.treeview_title_color));
    }


    /**
     * Works in two phases: while the branch has no initialised download task, the row is not
     * clickable and setup is queued; once the task is ready, the listeners are attached and the
     * download controls reflect the task's state.
     */
    public void initData() {
        if (!branch.hasInitDownloadTask) {
            rootView.setClickable(false);
            // Tasks share one queue per tree, keyed by treeView.key plus "_initData".
            ThreadTaskQueueProvider.getInstance(treeView.key + "_initData").addToTask(new ThreadTask() {
                @Override
                public void callback() {
                    treeView.downloadDataUtils.initBranchDownloadTask(branch);
                    // initData runs again; it takes the else branch once
                    // branch.hasInitDownloadTask is true, and otherwise queues another setup.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }
            });
        } else {
            rootView.setClickable(true);
            rootView.setOnClickListener(this);
            rootView.setOnLongClickListener(this);
            if (branch.isDownloading()) {
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
            DownloadTask task = branch.getDownloadTask();
            // A null task means nothing can be downloaded, so the button and the size label are
            // hidden.
            if (task != null) {
                downloadBtn.setVisibility(View.VISIBLE);
                downloadProgressInfoTv.setVisibility(View.VISIBLE);
                showDownloadSize(task);
                if (branch.isWaitingForDownload()) {
                    downloadBtn.setImageResource(R.drawable.download_wait);
                } else {
                    showDownloadSize(task);
                    long hasDownloadSize = task.getHasDownloadSize();
                    // Only a partial download switches the icon to continue, e.g. 3 MB of 10 MB;
                    // at 0 bytes or the full size, the icon already set is kept.
                    if (hasDownloadSize > 0 && hasDownloadSize < task.getTotalSize()) {
                        downloadBtn.setImageResource(R.drawable.download_continue);
                    }
                }
            } else {
                downloadProgressInfoTv.setVisibility(View.GONE);
                downloadBtn.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Shows only the total while nothing has been downloaded (the downloaded string equals "0KB"),
     * otherwise "downloaded/total", e.g. "2MB/10MB" when the task strings are "2MB" and "10MB".
     */
    private void showDownloadSize(DownloadTask task) {
        String hasDownloadSizeStr = task.getHasDownloadSizeStr();
        String totalSize = task.getTotalSizeStr();
        downloadProgressInfoTv.setText("0KB".equals(hasDownloadSizeStr) ? totalSize : hasDownloadSizeStr + "/" + totalSize);
    }


    /**
     * For branches with content, builds text such as 已学习3次,共 followed by the time span when
     * studyTimes is 3. The count part is left out when studyTimes is 0. If studyDuration is 0, the
     * view is hidden even when studyTimes is not. Branches without content leave the view as
     * inflated.
     */
    public void setStudyData() {
        if (branch.hasContent()) {
            StringBuffer buffer = new StringBuffer();
            if (branch.studyDuration != 0) {
                buffer.append("已学习");
                if (branch.studyTimes != 0) {
                    buffer.append(branch.studyTimes).append("次,共");
                }
                buffer.append(DateUtil.longToTimeSpan(branch.studyDuration));
            }
            if (buffer.length() == 0) {
                studyDuration.setVisibility(View.GONE);
            } else {
                studyDuration.setText(buffer.toString());
                studyDuration.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Sets the current node id before opening the content through GotoCommand; a branch without
     * content does nothing.
     */
    public void showContent() {
        if (branch.hasContent()) {
            App.setCurNodeId(branch.id);
            GotoCommand.openActivity(context, branch, true);
        }
    }

    /** The address that playVideoOnline plays and isSplitLoad looks up in the cache. */
    private String videoUrl() {
        // Only the first resource is used, so the branch must have at least one.
        Resource subRes = branch.resources[0];
        String content = "";
        if ("Presentation".equalsIgnoreCase(subRes.resourceType)) {
            Resource[] subReses = subRes.resources;
            if (subReses != null && subReses.length > 0) {
                // The last Video child wins; if there is none, content stays empty and the URL
                // ends at baseUrl + "/".
                for (Resource dSubRes : subReses) {
                    if ("Video".equalsIgnoreCase(dSubRes.resourceType)) {
                        content = dSubRes.contentBackup;
                    }
                }
            }
        } else {
            content = subRes.contentBackup;
        }

        return App.getCurrentCourse().baseUrl + "/" + content;
    }

    /**
     * Opens PlaybackActivity with the URL, branch id and title; a study record is created only
     * when branch.needRecord is set.
     */
    private void playVideoOnline() {
        App.setCurNodeId(branch.id);
        String url = videoUrl();
        final Intent intent = new Intent(context, PlaybackActivity.class);
        intent.putExtra("videoUrl", url);
        intent.putExtra("contentId", branch.id);
        intent.putExtra("videoName", branch.title);
        context.startActivity(intent);
        if (branch.needRecord) {
            ServiceManager.getService(StudyRecordService.class)
                    .createStudyRecord(GotoCommand.newStudyRecord(branch.id), true);
        }
    }


    /**
     * Dropping the task makes initData hide the download button and size label.
     */
    public void onDownloadFinished() {
        branch.setDownloadTask(null);
        initData();
    }


    /**
     * Called with progress updates for this branch. The size label and progress value are
     * refreshed for every state, then each state sets the bar's visibility and the button icon.
     */
    public void doDownloadAction(DownloadIndicator indicator) {
        DownloadTask task = indicator.task;
        showDownloadSize(task);
        progressBar.setProgress(task.getProgress());
        switch (indicator.state) {
            case PAUSE:
                progressBar.setVisibility(View.GONE);
                // A pause before any byte has arrived shows the plain download icon rather than
                // continue.
                downloadBtn.setImageResource(task.getHasDownloadSize() == 0 ? R.drawable.download : R.drawable.download_continue);
                break;

            case ADD_TO_QUEUE:
                progressBar.setVisibility(View.VISIBLE);
                downloadBtn.setImageResource(R.drawable.download_wait);
                break;

            case START:
                progressBar.setVisibility(View.VISIBLE);
                downloadBtn.setImageResource(R.drawable.download_pause);
                break;

            case DOWNLOADING:
                downloadBtn.setImageResource(R.drawable.download_pause);
                break;

            case ERROR:
                progressBar.setVisibility(View.GONE);
                downloadBtn.setImageResource(R.drawable.download_continue);
                break;

            case FINISHED:
                // Progress is forced to 100 whatever the task reported; the bar's visibility is
                // left as it was.
                progressBar.setProgress(100);
                downloadBtn.setImageResource(R.drawable.done);
                break;

            case CANCLE:
                progressBar.setProgress(0);
                progressBar.setVisibility(View.GONE);
                downloadBtn.setImageResource(R.drawable.download);
                downloadProgressInfoTv.setText(task.getTotalSizeStr());
                break;
        }
    }

    /**
     * The courseware folder is the course's absolute folder plus "/" plus the branch id.
     */
    private String getCourseWareFloder(Course course) {
        return course.getAbsoluteFloder() + "/" + branch.id;
    }

    /**
     * Handles only branches with exactly one resource. Non-empty content is mapped directly. For a
     * Presentation, the first Video child's content is used. An empty Content resource and every
     * other case give null.
     */
    private String getCachePath(Course course) {
        String result = null;
        Resource[] resources = branch.resources;
        if (resources != null && resources.length == 1) {
            Resource res = resources[0];
            String content = res.content;
            if (TextUtils.isEmpty(content)) {
                if ("Content".equalsIgnoreCase(res.resourceType)) {
                } else if ("Presentation".equalsIgnoreCase(res.resourceType)) {
                    Resource[] subReses = res.resources;
                    if (subReses != null && subReses.length != 0) {
                        for (Resource resc : subReses) {
                            if ("Video".equalsIgnoreCase(resc.resourceType)) {
                                return getCachePathByPath(course, resc.content);
                            }
                        }
                    }
                }

            } else {
                result = getCachePathByPath(course, content);
            }
        }
        return result;
    }

    /**
     * Strips the courseware folder prefix so the path is relative to the course file system; e.g.
     * with folder F, "F/x.mp4" becomes "x.mp4".
     */
    private String getRealContent(Course course, String content) {
        if (!TextUtils.isEmpty(content)) {
            content = content.replace(getCourseWareFloder(course) + "/", "");
        }
        return content;
    }

    /**
     * True when either the courseware folder or the branch's cache folder has at least one entry;
     * false when there is no current course.
     */
    private boolean hasDownload() {

        Course course = App.getCurrentCourse();
        if (course != null) {
            File folder = new File(getCourseWareFloder(course));
            if (folder.exists() && folder.isDirectory()) {
                String[] fileArray = folder.list();
                if (fileArray != null && fileArray.length > 0) {
                    return true;
                }
            }

            String cacheFilePath = course.getCachePath() + "/" + branch.id;
            File cacheDir = new File(cacheFilePath);
            if (cacheDir.exists()) {
                String[] subFileList = cacheDir.list();
                if (subFileList != null && subFileList.length > 0) {
                    return true;
                }
            }
        }
        return false;
    }


    private String getCachePathByPath(Course course, String path) {
        path = getRealContent(course, path);
        // The path must exist in the course file system; the cache file is named after the found
        // file's id, not its path.
        FSFile fsFile = course.fileSystem.findFileByPath(path);
        String referenceid = fsFile.id;
        return course.getCachePath() + "/" + referenceid;
    }

    /**
     * Delete mode is offered only for courses that are not MSF and for branches with referenceIds;
     * repeated calls change nothing.
     */
    private void showDel() {
        if(!App.isCurCourseMsf()){
            if (branch != null && branch.referenceIds == null) {
                return;
            }
            if (!isDelMode) {
                isDelMode = true;
                delBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Skips the first call after a long press; later calls schedule leaving delete mode in 300 ms.
     */
    public void hideDel() {
        if (isDelMode) {
            if (isLongClick) {
                isLongClick = false;
            } else {
                hideHandler.sendEmptyMessageDelayed(HIDE_DEL, 300);
            }
        }
    }

    /**
     * Does nothing in delete mode. An unloaded MP4 is played online after the network checks, a
     * loaded MP4 is opened locally, and any other branch with a download task toggles its
     * download, or is opened when it has no task.
     */
    @Override
    public void onClick(View v) {
        if (!isDelMode) {
            if (branch.isMp4()) {
                if (branch.isUnload()) {
                    // With no network but with locally cached chunks, playback continues; the
                    // mobile check then returns false and the video plays.
                    if (NetReceiver.isNetworkError(context) && !isSplitLoad()) {
                        Toast.makeText(getContext(), "无法播放，无网络且未缓存", Toast.LENGTH_LONG).show();
                        return;
                    } else if (NetReceiver.isMobile(context)) {
                        if (SettingManager.getIntance(context).isPlayDownloadOnlyWifi()) {
                            NetworkTips.showMobileDialog(context, new DialogListener() {

                                @Override
                                public void positive(Dialog dialog) {
                                    playVideoOnline();
                                }

                                @Override
                                public void cancel(Dialog dialog) {

                                }
                            });
                            return;
                        } else {
                            NetworkTips.showMobileToast(context);
                        }
                    }
                    playVideoOnline();

                } else {
                    if (branch.getDownloadTask() != null) {
                        // Clears the task and refreshes the row before opening the local copy.
                        onDownloadFinished();
                    }
                    showContent();
                }

            } else {
                if (branch.getDownloadTask() != null) {
                    download();
                } else {
                    showContent();
                }
            }
        }
    }

    /**
     * Looks for locally cached chunks of the online video. Each file name must begin with a
     * decimal byte offset before "_", or parseInt throws. Returns true at the first file whose
     * offset is a multiple of 1048576 and which either is a full 1 MB or is the last listed file;
     * e.g. "2097152_x" of 1048576 bytes qualifies.
     */
    private boolean isSplitLoad() {

        String url = videoUrl();
        // The split cache folder is keyed by course id plus the MD5 of the URL playVideoOnline
        // plays.
        String fileFloder = ResourceFactory.BASE_PATH_ON_SDCARD_DEGREE + "/video/" + App.getCurCourseId() + "/"
                + MD5Util.getMD5String(url);
        File floder = new File(fileFloder);
        if (floder.exists() && floder.isDirectory()) {
            File[] files = floder.listFiles();
            if (files != null) {
                int size = files.length;
                for (int i = 0; i < size; i++) {
                    File file = files[i];
                    String[] strs = file.getName().split("_");
                    if (strs != null) {
                        int num = Integer.parseInt(strs[0]);
                        // 分片大小为 1MB
                        if (num % 1048576 == 0) {
                            if (file.length() == 1048576L || i == size - 1) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return false;
    }


    /**
     * Acts as a toggle: an active or queued download is stopped. Otherwise, with no network, a
     * toast is shown; on mobile data with Wi-Fi-only set, a confirm dialog starts the download on
     * positive; in any other case the download starts at once, with a mobile-data toast first when
     * on mobile.
     */
    private void download() {
        if (branch.isDownloadingOrWaitingForDownload()) {
            branch.stopDownload();
        } else {
            if (NetReceiver.isNetworkError(context)) {
                ToastUtil.toast(context, context.getString(R.string.net_fail));
            } else {
                if (NetReceiver.isMobile(context)) {
                    if (SettingManager.getIntance(context).isPlayDownloadOnlyWifi()) {
                        NetworkTips.showMobileDialog(context, new DialogListener() {

                            @Override
                            public void positive(Dialog dialog) {
                                treeView.download(branch.getDownloadTask());
                            }

                            @Override
                            public void cancel(Dialog dialog) {

                            }
                        });
                        return;
                    } else {
                        NetworkTips.showMobileToast(context);
                    }
                }
                treeView.download(branch.getDownloadTask());
            }
        }
    }


    /**
     * Enters delete mode only when files exist on disk and auto-hides it after 8 seconds. It
     * returns false, so the event is not consumed; because isDelMode is already set, onClick then
     * returns without acting.
     */
    @Override
    public boolean onLongClick(View v) {
        if (hasDownload()) {
            isLongClick = true;
            showDel();
            hideHandler.sendEmptyMessageDelayed(HIDE_DEL, 8000);
        }
        return false;
    }

    /**
     * Leaves delete mode only if delBtn is showing; otherwise isDelMode is left as it is.
     */
    private void resetView() {
        if (delBtn.getVisibility() == View.VISIBLE) {
            delBtn.setVisibility(View.GONE);
            isDelMode = false;
        }
    }
}

/*
 * Launches the right viewer for one course material item and tracks study time around it. The item
 * arrives as a serialized DownloadItem in the intent. initData either opens it straight away or
 * first downloads it, and handler reacts to download state messages by opening the file once it
 * finishes. openMaterial picks the viewer by file suffix. For PDF and EPUB it registers listeners
 * that feed read position and start/stop events into StudyRecordManager. On any start after the
 * first, onStart reports the elapsed time and finishes, and finish returns the item id and read
 * position to the caller and closes the study record.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.artifex.mupdflib.MuPDFActivity;
import com.artifex.mupdflib.StudyRecordListener;
import com.obrario.libcommon.download.DownloadMessage;
import com.obrario.libcommon.download.DownloadTask;
import com.obrario.libcommon.download.DownloadUtil;
import com.obrario.libcommon.utils.WeakHandler;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import com.obrario.libcommon.R;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.dialog.ChoiceDialog;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.function.OfficeActivity;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.PhotoPreviewActivity;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.mine.download2.DownloadWifiSettings;
import elearning.qsxt.qiniu.PlaybackActivity;
import elearning.qsxt.utils.FileOpener;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.filetype.FileTypeUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.geometerplus.android.fbreader.FBReader;
import org.geometerplus.android.fbreader.StudyRecordSyncListener;

/**
 * 文件阅读页
 */

public class MaterialOnlineActivity extends BasicActivity {
    /**
     * Interprets download state updates carried as DownloadMessage objects in msg.obj; it is
     * created in initEvent, which onCreate runs before initData, so it exists before any download
     * is started there.
     */
    WeakHandler handler;

    /**
     * Host view for the error and empty-state messages that ErrorMsgComponent shows.
     */
    @BindView(R.id.container)
    RelativeLayout mContainer;

    /**
     * 是否第一次进入onstart
     */
    private boolean firstStart = true;

    /**
     * 课件资料信息
     */
    private DownloadItem courseMaterial;
    /**
     * 来源于非课程资料，如资料库，传递的二级目录对象
     */
    private String secondCategory;
    /**
     * 来源于非课程资料，如资料库，传递的一级目录类型
     */
    private String primaryCategory;

    /**
     * Created in initData only when the item needs downloading; a progress of exactly 100 is what
     * counts as already downloaded.
     */
    private DownloadTask downloadTask;

    private ErrorMsgComponent errorMsgComponent;

    /**
     * 学习记录是否可以上报
     */
    private boolean studyRecordable = true;
    /**
     * 开始浏览时间
     */
    private long startTimeMillis;

    /**
     * Remind interval taken from the course remind setting; it is both the period of the hang-up
     * timer and, when 0, the switch that turns the reminder off.
     */
    private int syncIntervalSeconds;
    /**
     * Built only by a viewer's getThirdActivity callback when the reminder is enabled, so
     * otherwise it stays null and the timer never shows anything.
     */
    private ChoiceDialog hangUpDialog;
    /**
     * Last read position reported by the PDF or EPUB viewer; it is passed to the study record
     * calls and returned from finish.
     */
    private int bookReadPosition;
    private boolean showHangUpRemindDialog;
    /**
     * True between a viewer's start callback and its next stop callback, so the timer only prompts
     * while the viewer is started.
     */
    private boolean syncing;

    /**
     * Holds the hang-up timer subscription; disposing it in onDestroy stops the interval together
     * with this activity.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_material_online_layout;
    }

    /**
     * Example: an interval of 300 with the flag set enables the reminder, while an interval of 0
     * disables it whatever the flag says.
     */
    private boolean isHangUpRemindEnabled() {
        return syncIntervalSeconds != 0 && showHangUpRemindDialog;
    }

    /**
     * 创建学习记录
     */
    private void createStudyRecord() {
        // An empty or missing courseId means the material was opened on its own rather than inside
        // a course, so the record is keyed by content only.
        String courseId = getIntent().getStringExtra("courseId");
        if (TextUtils.isEmpty(courseId)) {
            //独立的页面提交
            ServiceManager.getService(StudyRecordManager.class)
                    .startContentRecord(courseMaterial.getId(), courseMaterial.getContentType());
        } else {
            //课程下面的提交
            ServiceManager.getService(StudyRecordManager.class)
                    .startCourseRecord(courseMaterial.getId(), courseMaterial.getContentType(), courseId);
        }
    }

    /**
     * 下载课件(有网络连接)
     */
    private void downloadMaterial() {
        // The download call sits in the callback handed to requestPermissions together with the
        // storage write permission, not in this method's own body.
        PermissionDialogs.requestPermissions(MaterialOnlineActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> getDownloadUtil().downloadFile(downloadTask, new DownloadProgressListener(MaterialOnlineActivity.this)));
    }

    /**
     * 返回当前资料的 id 和阅读进度
     */
    @Override
    public void finish() {
        // The result is set even when no item was loaded, with an empty id and position 0; the
        // study record is only closed when an item exists, because finishStudyRecord reads its
        // suffix.
        Intent intent = new Intent();
        intent.putExtra("ID", courseMaterial == null ? "" : courseMaterial.getId());
        intent.putExtra("book_read_position", courseMaterial == null ? 0 : getReadPosition());
        setResult(Activity.RESULT_OK, intent);
        if (courseMaterial != null) {
            finishStudyRecord();
        }
        super.finish();
    }

    /**
     * 获取当前课件的阅读进度
     */
    private int getReadPosition() {
        // Only the PDF and EPUB viewers report a position; any other type counts as fully read, so
        // a video, for example, returns 100.
        FileTypeUtil.FileType fileType = FileTypeUtil.getFileType(courseMaterial.getSuffix());
        if (FileTypeUtil.FileType.EPUB == fileType || FileTypeUtil.FileType.PDF == fileType) {
            return bookReadPosition;
        }
        return 100;
    }

    /**
     * 根据网络状态，执行相应的操作
     */
    private void downloadWithNetworkCheck() {
        //查看是否有网络限制
        if (courseMaterial.isNetRestriction()) {
            // For restricted items, no network shows a toast and Wi-Fi downloads. Mobile data
            // downloads unless the user limited downloads to Wi-Fi, in which case only a settings
            // dialog appears. If none of the three checks match, nothing starts.
            if (isNetworkError()) {
                //没网络显示错误信息
                showToast(getResources().getString(R.string.str_err_iknow_no_net));
            } else if (isWifiNetwork()) {
                //wifi
                downloadMaterial();
            } else if (isMobileNetwork()) {
                //移动网络
                if (isDownloadOnlyWifi()) {
                    CommonDialogs.showPlaySettingsDialog(this, getResources().getString(R.string.str_no_wifi_traffic_cannot_play));
                } else {
                    showToast("您正在使用流量下载文件");
                    downloadMaterial();
                }
            }
        } else {
            // Unrestricted items download on any connection without checks.
            downloadMaterial();
        }
    }

    private void openEpubReader() {
        // The listener is handed to FBReader through a static setter, so it has to be set before
        // the book activity is opened below.
        FBReader.setStudyRecordSyncListener(new StudyRecordSyncListener() {
            @Override
            public void getBookReadProgress(int pos) {
                bookReadPosition = pos;
            }

            @Override
            public void syncWhileOnStart() {
                syncing = true;
                // The hang-up dialog is only shown by the timer, which saves a record just before
                // showing it, so the upload here is skipped while it is visible.
                if (hangUpDialog != null && hangUpDialog.isShowing()) {
                    return;
                }
                ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
            }

            @Override
            public void syncWhileOnStop(boolean isActivityFinish) {
                syncing = false;
                if (hangUpDialog != null && hangUpDialog.isShowing()) {
                    return;
                }
                // A stop flagged as finishing creates no record; that case is covered by
                // syncWhileOnFinish uploading the position.
                if (!isActivityFinish) {
                    ServiceManager.getService(StudyRecordManager.class).createRecord(bookReadPosition);
                }
            }

            @Override
            public void syncWhileOnFinish() {
                ServiceManager.getService(StudyRecordManager.class).uploadRecord(bookReadPosition);
            }

            @Override
            public void getThirdActivity(Activity epubActivity) {
                // The dialog is built with the reader's own activity as its context so it appears
                // over the reader; with the reminder off no dialog exists and the timer stays
                // idle.
                if (!isHangUpRemindEnabled()) return;
                hangUpDialog = new ChoiceDialog(epubActivity);
                hangUpDialog.setOnChoiceChooseListener(new ChoiceDialog.ChoiceCallback() {
                    // Continuing keeps the reader open and lets a due upload go out; dismissing
                    // discards the current record and closes the reader.
                    @Override
                    public void onConfirm() {
                        hangUpDialog.dismiss();
                        ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                    }

                    @Override
                    public void onDismiss() {
                        ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                        hangUpDialog.dismiss();
                        epubActivity.finish();
                    }
                });
            }
        });
        FBReader.set(courseMaterial.getFilePath());
        FBReader.openBookActivity(this, null, null);
    }

    private void openMaterial() {
        // A file is opened only if FileTypeUtil marks its suffix previewable or a local copy
        // exists; otherwise only a toast is shown.
        if (FileTypeUtil.isPreviewable(courseMaterial.getSuffix()) || isLocalFileAvailable()) {
            try {
                //根据文件类型打开课件
                switch (FileTypeUtil.getFileType(courseMaterial.getSuffix())) {
                    // Only PDF and EPUB start the hang-up timer, because only their viewers report
                    // start, stop and position through the listeners set in this class.
                    case PDF:
                        openPdf();
                        startHangUpRemindIfEnabled();
                        break;
                    case EPUB:
                        openEpubReader();
                        startHangUpRemindIfEnabled();
                        break;
                    case AUDIO:
                        openVideo(true);
                        break;
                    case VIDEO:
                        openVideo(false);
                        break;
                    // Text, HTML, image and media viewers receive the hang-up flag as an extra;
                    // PPTX and unknown types go to outside apps without it.
                    case TEXT:
                        Intent intent = new Intent(MaterialOnlineActivity.this, OfficeActivity.class);
                        intent.putExtra("filePath", courseMaterial.getFilePath());
                        intent.putExtra("fileName", courseMaterial.getName());
                        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemindDialog);
                        startActivity(intent);
                        break;
                    case PPTX:
                        FileOpener.openWithWps(this, courseMaterial.getFilePath());
                        break;
                    case HTML:
                        openHtml();
                        break;
                    case IMAGE:
                        openImage();
                        break;
                    case UNKNOW:
                        FileOpener.openFile(MaterialOnlineActivity.this, courseMaterial.getFilePath());
                        break;
                }
                // This runs after the switch, so a record is created only when opening did not
                // throw.
                if (courseMaterial.isCreateStudyRecord()) {
                    //需要创建学习记录时提交
                    createStudyRecord();
                }
            } catch (Exception e) {
                // A failed open also stops reportStudyDuration from sending a study event.
                studyRecordable = false;
                e.printStackTrace();
            }
        } else {
            showToast("暂无资料");
        }
    }

    private void openHtml() {
        Intent intent = new Intent(this, HtmlStudyActivity.class);
        intent.putExtra("title", courseMaterial.getName());
        // A local copy is preferred over the remote URL, and contentIsLocal tells the page which
        // of the two it received.
        intent.putExtra("contentUrl", isLocalFileAvailable() ? courseMaterial.getFilePath() : courseMaterial.getUrl());
        intent.putExtra("contentIsLocal", isLocalFileAvailable());
        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemindDialog);
        startActivity(intent);
    }

    private void openImage() {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("contentUrl", isLocalFileAvailable() ? courseMaterial.getFilePath() : courseMaterial.getUrl());
        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemindDialog);
        startActivity(intent);
    }

    private void openPdf() {
        String url = courseMaterial.getFilePath();
        try {
            Uri uri;
            if (url.contains("http://")) {
                uri = Uri.parse(url);
            } else {
                uri = Uri.fromFile(new File(url));
            }
            // The same callbacks as the EPUB reader, registered statically on MuPDFActivity before
            // it starts.
            MuPDFActivity.setStudyRecordListener(new StudyRecordListener() {
                @Override
                public void getBookReadProgress(int pos) {
                    bookReadPosition = pos;
                }

                @Override
                public void syncWhileOnStart() {
                    syncing = true;
                    if (hangUpDialog != null && hangUpDialog.isShowing()) {
                        return;
                    }
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                }

                @Override
                public void syncWhileOnStop(boolean isActivityFinish) {
                    syncing = false;
                    if (hangUpDialog != null && hangUpDialog.isShowing()) {
                        return;
                    }
                    if (!isActivityFinish) {
                        ServiceManager.getService(StudyRecordManager.class).createRecord(bookReadPosition);
                    }
                }

                @Override
                public void syncWhileOnFinish() {
                    ServiceManager.getService(StudyRecordManager.class).uploadRecord(bookReadPosition);
                }

                @Override
                public void getThirdActivity(Activity pdfActivity) {
                    if (!isHangUpRemindEnabled()) return;
                    hangUpDialog = new ChoiceDialog(pdfActivity);
                    hangUpDialog.setOnChoiceChooseListener(new ChoiceDialog.ChoiceCallback() {
                        @Override
                        public void onConfirm() {
                            hangUpDialog.dismiss();
                            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                        }

                        @Override
                        public void onDismiss() {
                            ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                            hangUpDialog.dismiss();
                            pdfActivity.finish();
                        }
                    });
                }
            });
            Intent intent = new Intent();
            intent.setClass(this, MuPDFActivity.class);
            intent.setPackage(getPackageName());
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("linkhighlight", true);
            intent.putExtra("idleenabled", false);
            intent.putExtra("horizontalscrolling", true);
            intent.putExtra("docname", courseMaterial.getNameWithoutSuffix());
            intent.setDataAndType(uri, "application/pdf");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Rethrown so that openMaterial's catch marks the study as not recordable.
            throw new RuntimeException(e);
        }
    }

    /**
     * 提交学习时长
     */
    private void reportStudyDuration() {
        // Needs an id, a successful open and a recorded start time. The duration is whole seconds:
        // a start at 10,000 ms and a current time of 13,700 ms give 3 s, and less than one second
        // sends nothing.
        if (courseMaterial.getId() != null && studyRecordable && startTimeMillis > 0) {
            long currentTimeMillis = System.currentTimeMillis();
            long durationSecond = (currentTimeMillis - startTimeMillis) / 1000;
            if (durationSecond > 0) {
                BiEventBuilder biEventBuilder = new BiEventBuilder();
                biEventBuilder.setPageName(courseMaterial.getPageName());
                biEventBuilder.setEventName("Study");
                biEventBuilder.setContentTypeForSchool(getContentType());
                biEventBuilder.setPageContentId(getPageName());
                // The knowledge point id comes from createIntent and defaults to 0 when the intent
                // lacks it.
                biEventBuilder.setKnowledgeId(getIntent().getIntExtra("knolwId", 0));
                biEventBuilder.setActionTime(startTimeMillis);
                biEventBuilder.setStudyLength(durationSecond);
                CrashLogger.release(biEventBuilder);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // initEvent runs first so the handler exists before initData can start a download.
        initEvent();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleanup hides the progress dialog, stops this item's download task and ends the hang-up
        // timer.
        hideProgress();
        stopDownload();
        disposables.dispose();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first start marks the study start time and reports page entry. Any later start, such
        // as returning after a viewer activity closes, reports the time spent and the page stay,
        // then closes this activity.
        if (firstStart) {
            firstStart = false;
            startTimeMillis = System.currentTimeMillis();
            if (courseMaterial != null) {
                PageTracker.getInstance().reportEnterWithExtras(courseMaterial.getPageName(),
                        new SimplePageSource(courseMaterial.getId(), "material"), primaryCategory, secondCategory);
            }
        } else {
            if (courseMaterial != null) {
                reportStudyDuration();
                PageTracker.getInstance().reportStayWithExtras(courseMaterial.getPageName(),
                        new SimplePageSource(courseMaterial.getId(), "material"), primaryCategory, secondCategory);
            }
            finish();
        }
    }

    private DownloadUtil getDownloadUtil() {
        // Every call passes the same fixed key.
        return DownloadUtil.getInstance("courseMaterialDownLoadKey");
    }

    /**
     * 从 intent 中加载参数
     */
    private void loadIntentExtras() {
        courseMaterial = (DownloadItem) getIntent().getSerializableExtra("courseMaterial");
        primaryCategory = getIntent().getStringExtra("primaryCategory");
        secondCategory = getIntent().getStringExtra("secondCategory");
    }

    @Override
    public String getPageName() {
        return courseMaterial == null ? null : courseMaterial.getId();
    }

    @Override
    public String getContentType() {
        return courseMaterial != null ? "material" : null;
    }

    @Override
    protected String getTitleBarTitle() {
        // This is the only call of loadIntentExtras, so courseMaterial and both category fields
        // stay null until the title is requested; initData, onStart and finish all read
        // courseMaterial.
        loadIntentExtras();
        return courseMaterial != null ? courseMaterial.getName() : "";
    }

    private boolean isDownloadOnlyWifi() {
        return DownloadWifiSettings.getInstance().isDownloadOnlyWifi();
    }

    private boolean isLocalFileAvailable() {
        // True only for a non-empty path that points to an existing file.
        return !TextUtils.isEmpty(courseMaterial.getFilePath()) && new File(courseMaterial.getFilePath()).exists();
    }

    private boolean isDownloading() {
        return getDownloadUtil().isDownloading(downloadTask);
    }

    private boolean isDownloadComplete() {
        // A task at progress 99 counts as incomplete, so unless it is running or queued, initData
        // sends it through downloadWithNetworkCheck again.
        return downloadTask != null && downloadTask.getProgress() == 100;
    }

    private boolean isWaitingForDownload() {
        return getDownloadUtil().isWaitingForDownload(downloadTask);
    }

    private void initData() {
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        syncIntervalSeconds = CourseDetailManager.getInstance().getRemindSetting();
        // The reminder flag defaults to false when the caller did not set it.
        showHangUpRemindDialog = getIntent().getBooleanExtra("show_hang_up_remind_dialog", false);
        if (courseMaterial != null) {
            if (courseMaterial.isNeedDownload()) {
                downloadTask = DownloadHelper.getInstance().createTask(courseMaterial.getId(), courseMaterial.getUrl(), courseMaterial.getFilePath());
                downloadTask.isSysOpen = true;
                // Nothing is done while the task is running or queued; a FINISHED message in the
                // handler opens the file.
                if (isDownloading() || isWaitingForDownload()) {
                    // 正在下载或等待下载时不做处理
                } else if (isDownloadComplete()) {
                    openMaterial();
                } else {
                    downloadWithNetworkCheck();
                }
            } else {
                openMaterial();
            }
        } else {
            // With no item, an empty-state message is shown in the container instead of a viewer.
            errorMsgComponent.onNoData(getString(R.string.str_data_empty));
        }
    }

    private void initEvent() {
        handler = new WeakHandler((msg) -> {
            DownloadMessage err = (DownloadMessage) msg.obj;
            // START shows progress, and FINISHED hides it and opens the file. ERROR shows a
            // network or load error depending on the connection, then falls through to hide
            // progress. DOWNLOADING changes nothing.
            switch (err.state) {
                case START:
                    showProgressDialog();
                    break;
                case DOWNLOADING:
                    break;
                case FINISHED:
                    hideProgress();
                    openMaterial();
                    break;
                case ERROR:
                    if (isNetworkError()) {
                        showHangUpDownloadError();
                    } else {
                        showLoadError();
                    }
                    // 继续执行 default
                default:
                    hideProgress();
                    break;
            }
            // Returning true marks the message as handled.
            return true;
        });
    }

    private void showHangUpDownloadError() {
        errorMsgComponent.onNetError();
    }

    private void showLoadError() {
        errorMsgComponent.onApiError("加载出错，请稍后重试");
    }

    private void openVideo(boolean isAudio) {
        Intent intent = new Intent(MaterialOnlineActivity.this, PlaybackActivity.class);
        // A local copy is preferred over the remote URL, the same rule as for HTML and images.
        intent.putExtra("videoUrl", isLocalFileAvailable() ? courseMaterial.getFilePath() : courseMaterial.getUrl());
        intent.putExtra("videoName", courseMaterial.getNameWithoutSuffix());
        intent.putExtra("contentId", courseMaterial.getId());
        intent.putExtra("needContinue", true);
        intent.putExtra("isAudio", isAudio);
        intent.putExtra("show_hang_up_remind_dialog", showHangUpRemindDialog);
        startActivity(intent);
    }

    private void stopDownload() {
        getDownloadUtil().stopDownload(downloadTask);
    }

    public void startHangUpRemindTimer() {
        // Ticks every syncIntervalSeconds seconds on the scheduler that SchedulerHelper picks from
        // the main thread one. Each tick saves a record and shows the dialog only while a viewer
        // is started and the dialog is not already visible, so repeated ticks do not stack
        // prompts. Errors are swallowed.
        disposables.add(Observable.interval(syncIntervalSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(integer -> {
                    if (syncing && hangUpDialog != null && !hangUpDialog.isShowing()) {
                        ServiceManager.getService(StudyRecordManager.class).createRecord(bookReadPosition);
                        hangUpDialog.show();
                    }
                }, error -> {
                }));
    }

    private void startHangUpRemindIfEnabled() {
        if (!isHangUpRemindEnabled()) return;
        startHangUpRemindTimer();
    }

    private void finishStudyRecord() {
        // PPTX and unknown files open in outside apps that report no position, so they are
        // recorded as fully read at 100; every type then uploads the pending current record.
        FileTypeUtil.FileType fileType = FileTypeUtil.getFileType(courseMaterial.getSuffix());
        switch (fileType) {
            case PPTX:
            case UNKNOW:
                ServiceManager.getService(StudyRecordManager.class).uploadRecord(100);
                break;
        }
        ServiceManager.getService(StudyRecordManager.class).uploadPendingCurrent();
    }

    /**
     * 创建打开课件资料的 Intent
     *
     * @param keyId    知识点ID
     * @param courseId 课程ID
     */
    public static Intent createIntent(Context context, DownloadItem courseMaterial, int keyId, String courseId) {
        // keyId is stored as "knolwId", the key reportStudyDuration reads.
        Intent intent = new Intent(context, MaterialOnlineActivity.class);
        intent.putExtra("courseMaterial", courseMaterial);
        intent.putExtra("knolwId", keyId);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    /**
     * 创建带目录信息的打开课件资料的 Intent
     *
     * @param courseId 课程ID
     */
    public static Intent createCategoryIntent(Context context, DownloadItem courseMaterial, String primaryCategory, String secondCategory, String courseId) {
        // The category values feed the page enter and stay reports in onStart.
        Intent intent = new Intent(context, MaterialOnlineActivity.class);
        intent.putExtra("courseMaterial", courseMaterial);
        intent.putExtra("primaryCategory", primaryCategory);
        intent.putExtra("secondCategory", secondCategory);
        intent.putExtra("courseId", courseId);
        return intent;
    }

    public static Intent createMaterialIntent(Context context, DownloadItem courseMaterial) {
        Intent intent = new Intent(context, MaterialOnlineActivity.class);
        intent.putExtra("courseMaterial", courseMaterial);
        return intent;
    }

    /**
     * The flag is forwarded to each viewer; together with a non-zero remind interval it enables
     * the hang-up timer for PDF and EPUB.
     */
    public static Intent createHangUpIntent(Context context, DownloadItem courseMaterial, boolean showHangUpDialog) {
        Intent intent = new Intent(context, MaterialOnlineActivity.class);
        intent.putExtra("courseMaterial", courseMaterial);
        intent.putExtra("show_hang_up_remind_dialog", showHangUpDialog);
        return intent;
    }
}

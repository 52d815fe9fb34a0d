/*
 * Runs a full-screen video with an optional slide drawer for seeking, and keeps study records in
 * step with playback. onCreate reads the intent, builds the player and drawer, then starts the
 * video and, when configured, a hang-up reminder. The reminder periodically pauses playback,
 * writes a record and asks the user whether to leave. Lifecycle callbacks and PlaybackController
 * state codes decide when records are created, uploaded or cleared. exitDialogShowing holds back
 * resumes and duplicate records while the dialog is open, and finish returns the content id to the
 * caller and uploads the final position.
 */
package elearning.qsxt.utils.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.obrario.libcommon.R;
import com.obrario.video.view.VideoDisplayView;

import elearning.SchedulerHelper;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.share.VideoTimeHelper;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.course.model.Resource2;
import elearning.qsxt.utils.player.component.Slide;
import elearning.qsxt.utils.player.component.SlideParser;
import elearning.qsxt.utils.player.component.TimePointDrawer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import com.obrario.libbase.bll.ServiceManager;
import media.player.BasePlayer;
import media.session.PlaySession;
import media.session.PlaybackController;
import player.webview.PlayerUtils;

import java.util.concurrent.TimeUnit;

public class SlideVideoPlayActivity extends BasicActivity implements PlaybackController.StateListener {

    /**
     * Package-private because SlideVideoPlayActivity_ViewBinding assigns it during
     * ButterKnife.bind; the same holds for videoDisplayView.
     */
    ViewGroup mRootView;
    private String contentId;
    private String videoUrl;
    private boolean hasTimePoints;
    VideoDisplayView videoDisplayView;
    private boolean videoEncrypted;
    private Resource2 resourceInfo;
    /**
     * Stays null when hasTimePoints is false, resourceInfo is null, parsing throws or too few
     * slides result.
     */
    private TimePointDrawer timePointDrawer;


    /**
     * Seconds between hang-up reminders, taken from the course settings; 0 turns the reminder off.
     */
    private int hangUpIntervalSeconds;
    private boolean exitDialogShowing;
    /**
     * disposables holds the one-second drawer tick and reminderDisposable the reminder timer;
     * onDestroy disposes both.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private CompositeDisposable reminderDisposable = new CompositeDisposable();

    /**
     * Must run before initView and initData, which read the fields set here. An encrypted url is
     * registered with PlaySession before any playback starts.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        contentId = intent.getStringExtra("contentId");
        videoUrl = intent.getStringExtra("videoUrl");
        videoEncrypted = intent.getBooleanExtra("videoEncryptStatus", false);
        hasTimePoints = intent.getBooleanExtra("hasTimePoint", false);
        resourceInfo = (Resource2) intent.getSerializableExtra("resource");
        if (videoEncrypted) {
            PlaySession.getInstance().setUrl(videoUrl);
        }

        hangUpIntervalSeconds = CourseDetailManager.getInstance().getRemindSetting();
    }


    @Override
    protected void initTitleBar() {
    }


    /**
     * Shows and opens the drawer, then reports state 7 back to PlaybackController; onStateChanged
     * calls it for state 36.
     */
    private void restartTimePoints() {
        timePointDrawer.showDrawer();
        timePointDrawer.openDrawer();
        PlaybackController.getInstance().notifyState(7);
    }


    private void initData() {
        // Encrypted sources get a validity check on the session before the view is asked to play.
        if (videoEncrypted) {
            PlaySession.getInstance().isUrlValid();
        }
        videoDisplayView.playVideo(videoUrl, getIntent().getStringExtra("videoName"), 2);

        // The reminder starts only when the course setting is nonzero and the launching intent
        // also asks for it.
        if (hangUpIntervalSeconds != 0 && getIntent().getBooleanExtra("show_hang_up_remind_dialog", false)) {
            startHangUpRemindTimer();
        }
    }

    private void initView() {
        PlayerUtils.setFullScreen(this);
        // The player is created here so the drawer branch can turn looping on before
        // videoDisplayView.init receives it.
        BasePlayer basePlayer = new PlaybackPolicy();

        if (hasTimePoints && resourceInfo != null) {
            try {
                Slide[] slides = SlideParser.parseSlides(resourceInfo);

                // the drawer is only worth showing with more than one slide
                if (slides != null && slides.length > 1) {
                    timePointDrawer = new TimePointDrawer(this, mRootView, slides, new TimePointDrawer.OnTimePointClickListener() {
                        @Override
                        public void onPointSelected(int time) {
                            videoDisplayView.seekTo(time);
                        }
                    });

                    timePointDrawer.populate();
                    basePlayer.setLooping(true);

                    // Polls every second on the main thread, starting at once, and passes the
                    // millisecond position to the drawer so it follows playback.
                    disposables.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                            .subscribe(new Consumer<Long>() {
                                @Override
                                public void accept(Long aLong) {
                                    timePointDrawer.updateProgress(videoDisplayView.getCurVideoMillisecond());
                                }
                            }));
                }
            } catch (Exception e) {
                // A parse failure leaves timePointDrawer null, and the video plays without the
                // drawer.
                e.printStackTrace();
            }
        }

        videoDisplayView.init(this, basePlayer);
        PlaybackController.getInstance().subscribeListener(this);
    }

    @Override
    protected int getContentViewResId() {
        return 2131492985;
    }

    /**
     * One dialog action clears the current study record and closes the screen. The other clears
     * the flag, uploads a record if one is due and resumes playback.
     */
    public void showHangUpRemindDialog() {
        // The flag is set before the dialog opens. The reminder timer, onStopCleanup and
        // onFirstLaunch skip their work while it is true.
        exitDialogShowing = true;

        CommonDialogs.showActionDialogCancelable(SlideVideoPlayActivity.this,
                SlideVideoPlayActivity.this.getString(2131756411),
                getString(2131756410),
                getString(R.string.cancel),
                getString(2131755438),
                () -> {
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    finish();
                },
                () -> {
                    exitDialogShowing = false;

                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                    if (videoDisplayView != null) {
                        videoDisplayView.play();
                    }
                }, false);
    }

    public void startHangUpRemindTimer() {

        // Fires first after hangUpIntervalSeconds and then once per interval; with 600, checks run
        // at 600 s, 1200 s and so on. The error consumer keeps timer errors away from RxJava's
        // global error handler.
        reminderDisposable.add(Observable.interval(hangUpIntervalSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // Ticks are skipped while the dialog is open or the activity is paused, so
                        // an open dialog never gets a second record or a second dialog.
                        if (!exitDialogShowing && !paused) {
                            if (videoDisplayView != null) {
                                videoDisplayView.pausePlayback();
                            }
                            // The record is created after pausing, so it holds the frozen
                            // position.
                            ServiceManager.getService(StudyRecordManager.class).createRecord(videoDisplayView.getCurVideoSecond());
                            showHangUpRemindDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // errors of the reminder timer are ignored
                    }
                }));
    }

    /**
     * Playback pauses on every stop. A record is written only when the reminder has not already
     * written one and the activity is not finishing, since finish uploads its own.
     */
    @Override
    protected void onStopCleanup() {

        videoDisplayView.pausePlayback();
        if (!exitDialogShowing && !isFinishing()) {
            ServiceManager.getService(StudyRecordManager.class).createRecord(videoDisplayView.getCurVideoSecond());
        }
    }

    @Override
    public void finish() {
        // Result code 10002 carries the videoId back to the caller. The final upload runs after
        // super.finish and still reads the position from the view.
        Intent intent = new Intent();
        intent.putExtra("videoId", contentId);
        setResult(10002, intent);
        super.finish();

        ServiceManager.getService(StudyRecordManager.class).uploadRecord(videoDisplayView.getCurVideoSecond());
    }

    /**
     * Playback and the due upload are held back while the reminder dialog is open, leaving it to
     * the dialog's continue action to resume.
     */
    @Override
    protected void onFirstLaunch() {
        if (videoEncrypted
                && PlaySession.getInstance().isReadyToPlay()) {
            PlaySession.getInstance().isUrlValid();
        }
        if (!exitDialogShowing) {
            videoDisplayView.play();
        }

        if (!exitDialogShowing) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Binding must come before loadIntentExtras and initView, which use mRootView and
        // videoDisplayView. The window is kept awake during playback.
        ButterKnife.bind(this);

        loadIntentExtras();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Releases the session and the view, clears stored video times, and disposes both timers
        // so no tick runs against the released view.
        super.onDestroy();
        PlaySession.getInstance().reset();
        videoDisplayView.release();
        VideoTimeHelper.clearVideoTimes();
        disposables.dispose();
        reminderDisposable.dispose();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoDisplayView.pausePlayback();
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The enter time is keyed by this object's hashCode; onStop reads it back with the same
        // key.
        PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());
    }

    @Override
    protected void onStop() {
        // Builds a study analytics event from the enter time and the stay duration popped for this
        // hashCode, before super.onStop runs.
        BiEventBuilder builder = new BiEventBuilder();
        builder.setEventName("Study");
        builder.setContentType("courseware");
        builder.setPageContentId(contentId);
        builder.setPageName(PageRegistry.getPageName(this));
        builder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
        builder.setStudyLength(PageTracker.getInstance().popStayDuration(hashCode()));

        CrashLogger.release(builder);
        super.onStop();

    }

    @Override
    public String getPageName() {
        // The page name is the content id from the intent, not a fixed label.
        return getIntent().getStringExtra("contentId");
    }


    /**
     * Codes 36 and 37 restart the drawer and close the screen, 78 creates a record at the current
     * second, and 79 uploads one if due; other states are ignored.
     */
    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 36:
                restartTimePoints();
                break;

            case 37:
                finish();
                break;

            case 78:
                ServiceManager.getService(StudyRecordManager.class).createRecord(videoDisplayView.getCurVideoSecond());
                break;

            case 79:
                ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                break;
        }
    }

    @Override
    public String getContentType() {
        return "video";
    }
}

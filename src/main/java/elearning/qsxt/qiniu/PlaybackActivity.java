/*
 * Plays one video or audio item full screen and lets the learner share either the whole video or a
 * recorded clip of it. Intent extras are read first; the player is then set up with a policy, and
 * this activity subscribes to the playback controller. The controller's numeric states, handled in
 * onStateChanged, drive saving the resume position, finishing, clip recording and share requests.
 * Clip recording uses a one-second Timer whose ticks reach the WeakHandler, and the chosen range
 * is kept through static VideoTimeHelper calls before it goes to requestShareInfo. A periodic
 * reminder pauses playback and shows an exit dialog, and study records are saved, uploaded or
 * cleared around these events.
 */
package elearning.qsxt.qiniu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.video.view.VideoDisplayView;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.response.GetShareInfoResponse;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.share.QqShareHelper;
import elearning.qsxt.common.share.VideoTimeHelper;
import elearning.qsxt.common.share.WxShareHelper;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import media.callback.PlaybackCapability;
import media.player.PlayerCapability;
import media.session.PlaySession;
import media.session.PlaybackController;

import player.webview.PlayerUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * Implements PlaybackController.StateListener so that, once initView subscribes it, player state
 * changes arrive in onStateChanged.
 */
public class PlaybackActivity extends BasicActivity implements PlaybackController.StateListener {

    /* view members */
    VideoDisplayView videoDisplayView;
    LinearLayout mShareContainer;
    TextView mShareIntroTv;
    RelativeLayout mClipContainer;
    TextView mClipCancelBtn;
    ImageView mClippingBtnBg;
    ImageView mClipCompletedBtn;
    ImageView audioPlayIcon;
    RelativeLayout mClipHintContainer;
    ProgressBar progressBar;
    TextView mClipHintCurTimeTv;
    TextView mClipHintMaxTimeTv;

    private boolean isAudio;
    private boolean isShare;
    private String contentId;
    private String videoUrl;
    /**
     * When true, the play position is stored under videoUrl on pause and on states 37 and 68, and
     * it is restored into the policy in initView.
     */
    private boolean needContinue;
    /**
     * Set while the exit dialog is open; it stops the interval reminder, onFirstLaunch's autoplay
     * and the record save in onStopCleanup.
     */
    private boolean dialogShowing;
    private int schoolId;
    /**
     * Reminder interval in seconds from the course settings; a value of 0 means startIntervalCheck
     * is never called.
     */
    private int intervalSeconds;
    /**
     * When true, the URL is handed to PlaySession, and its validity is checked in initData and
     * onFirstLaunch.
     */
    private boolean videoEncrypted;
    /**
     * Content type sent with the share request: 6 for the whole video in state 33, 8 for a
     * recorded clip in performClip.
     */
    private int shareType;
    /**
     * Last successful share-info response; it is null while a request is pending or after one
     * failed, which makes share() refuse.
     */
    private GetShareInfoResponse shareInfo;

    /**
     * Drives the one-second clip ticks; a cancelled Timer can't be scheduled again, so it is
     * nulled after cancel and recreated on the next clip.
     */
    private Timer countTimer;
    private AnimatorSet clipAnimatorSet;
    /**
     * Held apart from the composite so that a new share request can dispose only the previous one.
     */
    private Disposable shareDisposable;
    /**
     * Holds the interval reminder subscription; it is disposed in onDestroy.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    // 默认的最长分享片段耗时：2分钟
    private long maxClipDuration = 1000 * 60 * 2;

    @Override
    protected int getContentViewResId() {
        return 2131492969;
    }

    @Override
    protected void initTitleBar() {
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
    public String getContentType() {
        return "video";
    }

    @Override
    public String getPageName() {
        return getIntent().getStringExtra("contentId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ButterKnife.bind(this);
        readIntentExtras();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlaySession.getInstance().reset();
        videoDisplayView.release();
        VideoTimeHelper.clearVideoTimes();
        disposables.dispose();
        cancelCountTimer();
        if (shareDisposable != null) {
            shareDisposable.dispose();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoDisplayView.pausePlayback();
        // Stores the position at pause so a later launch with needContinue can resume there.
        if (needContinue) {
            LocalCacheUtils.saveContinuePlayPosition(videoUrl, videoDisplayView.getCurVideoMillisecond());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!TextUtils.isEmpty(getIntent().getStringExtra("pageName"))) {
            PageTracker.getInstance().reportEnter(getIntent().getStringExtra("pageName"),
                    new SimplePageSource(getIntent().getStringExtra("contentId"), "video"));
            PageTracker.getInstance().recordEnterTime(hashCode(), System.currentTimeMillis());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        String pageName = getIntent().getStringExtra("pageName");
        if (!TextUtils.isEmpty(pageName)) {
            BiEventBuilder biEventBuilder = new BiEventBuilder();
            biEventBuilder.setEventName("Study");
            biEventBuilder.setContentTypeForSchool("video");
            biEventBuilder.setPageContentId(contentId);
            biEventBuilder.setPageName(pageName);
            biEventBuilder.setActionTime(PageTracker.getInstance().getEnterTime(hashCode()));
            biEventBuilder.setStudyLength(PageTracker.getInstance().takeStayDuration(hashCode()));
            CrashLogger.release(biEventBuilder);
            PageTracker.getInstance().reportStay(getIntent().getStringExtra("pageName"),
                    new SimplePageSource(contentId, "video"));
        }
    }

    /**
     * 分享到点击的渠道
     */
    public void share(View view) {
        // Hiding the panels first also clears the clip times in VideoTimeHelper, whatever the
        // outcome of the share.
        hideShareAndClipViews();
        // shareInfo is null until requestShareInfo's response arrives, so an early tap only shows
        // a toast.
        if (shareInfo == null) {
            showToast(getString(2131756658));
            return;
        }
        // The three ids are the buttons the binding class wires to this method: the first goes to
        // QQ, the other two to the WeChat timeline and the WeChat session; any other id does
        // nothing.
        switch (view.getId()) {
            case 2131298337:
                QqShareHelper.getInstance(this).shareToQq(shareInfo.getTitle(),
                        shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
            case 2131298344:
                WxShareHelper.getInstance(this).shareWebpageToTimeline(shareInfo.getTitle(),
                        shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
            case 2131298345:
                WxShareHelper.getInstance(this).shareWebpageToSession(shareInfo.getTitle(),
                        shareInfo.getContent(), shareInfo.getUrl(), shareInfo.getImg());
                break;
        }
    }

    /**
     * Called by the cancel button and by performClip on network loss; it stops the ticks, shows a
     * network or generic toast, stops the pulse, disables the complete button, then hides the
     * panels and clears the clip times.
     */
    public void cancelClipShare() {
        cancelCountTimer();
        showToast(isNetworkError() ? getResources().getString(2131756582)
                : getResources().getString(2131756653));
        resetClipButton();
        hideShareAndClipViews();
    }

    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 37:
                // 保存进度后退出
                if (needContinue) {
                    LocalCacheUtils.saveContinuePlayPosition(videoUrl, videoDisplayView.getCurVideoMillisecond());
                }
                finish();
                break;
            case 70:
                // Passing the full duration ends a clip that is still recording at the video's
                // end; performClip returns at once unless VideoTimeHelper.hasOnlyStartTime()
                // holds.
                performClip(videoDisplayView.getDurationMillisecond());
                if (EvaluationHelper.isGuestUser()) {
                    EvaluationHelper.showEvaluationDialog(this);
                }
                break;
            case 68:
                if (needContinue) {
                    LocalCacheUtils.saveContinuePlayPosition(videoUrl, videoDisplayView.getCurVideoMillisecond());
                }
                break;
            case 79:
                ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                break;
            case 78:
                ServiceManager.getService(StudyRecordManager.class).saveRecord();
                break;
            case 34:
                // 开始截取片段
                if (isNetworkError()) {
                    showToast(getResources().getString(2131756582));
                    return;
                }
                long durationMillisecond = videoDisplayView.getDurationMillisecond();
                // Negative values are rejected because the clip range is built from them.
                if (durationMillisecond < 0 || videoDisplayView.getCurVideoMillisecond() < 0) {
                    showToast("当前视频无法录制分享，请确认后重新尝试");
                    return;
                }
                // Both the whole video and the part after the current position are checked; e.g.
                // with a 60 000 ms duration at 58 000 ms, the remainder of 2 000 ms is what
                // isShorterThan3Sec tests.
                if (VideoTimeHelper.isShorterThan3Sec(durationMillisecond) ||
                        VideoTimeHelper.isShorterThan3Sec(
                                durationMillisecond - videoDisplayView.getCurVideoMillisecond())) {
                    showToast("片段录制时长不可少于3秒，请确认后重新尝试");
                    return;
                }
                // Starts the one-second ticks, caps the clip at the video length when that is
                // under two minutes, shows the clip panel and keeps the complete button disabled
                // for 3 seconds.
                startClipTimer();
                updateClipDuration();
                showClipViews();
                disableCompleteButtonTemporarily();
                // Clearing before setting the start leaves a start with no end, the condition that
                // performClip and the share policy's canPlay check.
                VideoTimeHelper.clearVideoTimes();
                VideoTimeHelper.setVideoStartTime(videoDisplayView.getCurVideoMillisecond());
                //自动播放
                if (!videoDisplayView.isPlaying()) {
                    videoDisplayView.play();
                }
                break;
            case 33:
                // 分享整个视频
                if (isNetworkError()) {
                    showToast(getResources().getString(2131756582));
                    return;
                }
                // Whole-video share: the range runs from 0 to the full duration in seconds.
                shareType = 6;
                requestShareInfo(0, VideoTimeHelper.toSeconds(videoDisplayView.getDurationMillisecond()));
                break;
        }
    }

    /**
     * Called by the complete button, and by the handler when the tick count reaches the cap; the
     * current position becomes the clip end.
     */
    public void completeClip() {
        // 设置片段截取时间
        performClip(videoDisplayView.getCurVideoMillisecond());
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("videoId", contentId);
        setResult(10002, intent);
        ServiceManager.getService(StudyRecordManager.class).uploadRecord(videoDisplayView.getCurVideoSecond());
        super.finish();
    }

    @Override
    protected void onFirstLaunch() {
        if (videoEncrypted && PlaySession.getInstance().isReadyToPlay()) {
            PlaySession.getInstance().isUrlValid();
        }

        if (!dialogShowing) {
            videoDisplayView.play();
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    private void readIntentExtras() {
        // schoolId comes from the cached course request rather than the intent; it is sent with
        // share requests.
        schoolId = LocalCacheUtils.getCourseDetailRequest().getSchoolId();
        isAudio = getIntent().getBooleanExtra("isAudio", false);
        isShare = getIntent().getBooleanExtra("isShare", false);
        contentId = getIntent().getStringExtra("contentId");
        videoUrl = getIntent().getStringExtra("videoUrl");
        videoEncrypted = getIntent().getBooleanExtra("videoEncryptStatus", false);
        needContinue = getIntent().getBooleanExtra("needContinue", false);
        // Only encrypted videos register their URL with PlaySession, which initData and
        // onFirstLaunch then check.
        if (videoEncrypted) {
            PlaySession.getInstance().setUrl(videoUrl);
        }
    }


    /**
     * Removes a pending -1 message, so a cancel within the first 3 seconds keeps the complete
     * button disabled, and ends the pulse; the set is nulled so startPulseAnimation builds a new
     * one.
     */
    private void stopClipping() {
        handler.removeMessages(-1);
        if (clipAnimatorSet != null) {
            clipAnimatorSet.end();
            clipAnimatorSet = null;
        }
        mClippingBtnBg.setVisibility(View.GONE);
    }


    private void cancelCountTimer() {
        if (countTimer != null) {
            countTimer.cancel();
            countTimer = null;
        }
    }

    /**
     * time is whole seconds from the tick counter: it is multiplied by 1000 for the clock text and
     * set directly as progress, since the bar's max is in seconds too; e.g. tick 75 is shown from
     * 75 000 ms.
     */
    private void updateClipProgress(int time) {
        mClipHintCurTimeTv.setText(DateUtil.getVideoPlayTime(time * 1000));
        progressBar.setProgress(time);
    }

    /**
     * Ends a recording: it does nothing unless a start time without an end is held, and it cancels
     * everything on network loss. Otherwise it stops the ticks, stores the end, pauses playback
     * and opens the share panel while share info for the range is requested.
     */
    private void performClip(long endMillis) {
        if (!VideoTimeHelper.hasOnlyStartTime()) {
            return;
        }
        if (isNetworkError()) {
            cancelClipShare();
            return;
        }
        // 停止截取
        cancelCountTimer();
        // 设置截取结束时间
        VideoTimeHelper.setVideoEndTime(endMillis);
        // 停止播放视频
        videoDisplayView.pausePlayback();
        showToast("截取成功，立即分享");
        resetClipButton();
        hideClipButtons();
        // The intro text depends on whether a start-to-end range now exists.
        mShareIntroTv.setText(VideoTimeHelper.hasVideoRange() ? "将录制的片段分享至" : "分享至");
        mShareContainer.setVisibility(View.VISIBLE);
        // 片段分享
        shareType = 8;
        // shareType must be set before requestShareInfo copies it into the request.
        requestShareInfo(VideoTimeHelper.getVideoStartTime(), VideoTimeHelper.getVideoEndTime());
    }

    private void hideShareAndClipViews() {
        mShareContainer.setVisibility(View.GONE);
        mClipContainer.setVisibility(View.GONE);
        VideoTimeHelper.clearVideoTimes();
    }

    /**
     * Lowers the cap to the video length when isShorterThan2Min says so, and nothing raises it
     * back within this activity; e.g. a 90 000 ms video sets maxClipDuration to 90 000, and the
     * label and progress max follow it.
     */
    private void updateClipDuration() {
        if (VideoTimeHelper.isShorterThan2Min(videoDisplayView.getDurationMillisecond())) {
            maxClipDuration = videoDisplayView.getDurationMillisecond();
        }
        String strMaxDuration = DateUtil.getVideoPlayTime(maxClipDuration);
        mClipHintMaxTimeTv.setText(getString(2131755415, strMaxDuration));
        progressBar.setMax(VideoTimeHelper.toSeconds(maxClipDuration));
    }

    /**
     * Runs a task on the Timer's own thread, first at once and then every 1000 ms, posting
     * messages with what = 1, 2, 3 and so on to handler; the counter starts at 1, so it never
     * equals the -1 used for the delayed enable.
     */
    private void startClipTimer() {
        if (countTimer == null) {
            countTimer = new Timer();
        }
        countTimer.schedule(new TimerTask() {
            int tick = 1;

            @Override
            public void run() {
                handler.sendEmptyMessage(tick++);
            }
        }, 0, 1000);
    }

    private void showClipViews() {
        mClipContainer.setVisibility(View.VISIBLE);
        mClipCancelBtn.setVisibility(View.VISIBLE);
        mClipHintContainer.setVisibility(View.VISIBLE);
        mClipCompletedBtn.setVisibility(View.VISIBLE);
    }

    private void hideClipButtons() {
        mClipCompletedBtn.setVisibility(View.GONE);
        mClipHintContainer.setVisibility(View.GONE);
    }

    private void resetClipButton() {
        stopClipping();
        mClipCompletedBtn.setImageDrawable(getResources().getDrawable(2131231029));
        mClipCompletedBtn.setEnabled(false);
    }

    /**
     * The complete button stays disabled for 3000 ms; the handler's -1 branch then enables it and
     * starts the pulse, unless stopClipping removed the message first.
     */
    private void disableCompleteButtonTemporarily() {
        mClipCompletedBtn.setEnabled(false);
        handler.sendEmptyMessageDelayed(-1, 3000);
    }

    /**
     * Loops a 1000 ms scale of the button background from 0.8 to 1.0 on both axes until
     * stopClipping ends it.
     */
    private void startPulseAnimation() {
        mClippingBtnBg.setVisibility(View.VISIBLE);
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(mClippingBtnBg, "scaleX", 0.8f, 1.0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(mClippingBtnBg, "scaleY", 0.8f, 1.0f);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        if (clipAnimatorSet == null) {
            clipAnimatorSet = new AnimatorSet();
        }
        clipAnimatorSet.setDuration(1000);
        clipAnimatorSet.playTogether(animatorX, animatorY);
        clipAnimatorSet.start();
    }

    /**
     * Handles the delayed -1 enable and the clip ticks: a tick below the cap in seconds updates
     * the progress, and the first tick that reaches it completes the clip. E.g. if toSeconds gives
     * 120 for the cap, ticks 1 to 119 update the bar and tick 120 calls completeClip.
     */
    private final WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == -1) {
                mClipCompletedBtn.setImageDrawable(getResources().getDrawable(2131231030));
                mClipCompletedBtn.setEnabled(true);
                startPulseAnimation();
            } else if (message.what < VideoTimeHelper.toSeconds(maxClipDuration)) {
                updateClipProgress(message.what);
            } else {
                // 最多只能截取maxClipDuration毫秒
                completeClip();
            }
            return true;
        }
    });

    private void startIntervalCheck() {
        // Fires every intervalSeconds on the main thread. It acts only when no dialog is open and
        // the page is not paused. An error ends the interval, and no further reminders follow.
        disposables.add(Observable.interval(intervalSeconds, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(tick -> {
                    if (!dialogShowing && !paused) {
                        if (videoDisplayView != null) {
                            videoDisplayView.pausePlayback();
                        }
                        // A record is created at the current second before the dialog shows, so
                        // the dialog's confirm can clear it and its cancel can upload it.
                        ServiceManager.getService(StudyRecordManager.class).createRecord(videoDisplayView.getCurVideoSecond());
                        showExitDialog();
                    }
                }, error -> {
                    // 忽略错误
                }));
    }

    /**
     * Builds the player policy from the intent extras already read, hands it to the view, then
     * subscribes this activity to controller states.
     */
    private void initView() {
        PlayerUtils.setFullScreen(this);

        PlaybackPolicy policy = new PlaybackPolicy();
        // The muted flag turns on the speed control (PlayerTopView, content PlaybackView); it does
        // not silence playback.
        policy.setMuted(true);
        // Only share launches get a capability: play is allowed while VideoTimeHelper holds a
        // start time without an end, and pause only once a start-to-end range exists; otherwise no
        // listener is set.
        policy.setListener(isShare ? new PlayerCapability(new PlaybackCapability() {
            @Override
            public boolean canPlay() {
                return VideoTimeHelper.hasOnlyStartTime();
            }

            @Override
            public boolean canPause() {
                return VideoTimeHelper.hasVideoRange();
            }
        }) : null);
        if (needContinue) {
            // Resumes from the position saved for this URL by onPause or by states 37 and 68.
            policy.setPosition(LocalCacheUtils.getContinuePlayPosition(videoUrl));
        }

        videoDisplayView.init(this, policy);
        PlaybackController.getInstance().subscribeListener(this);
    }

    /**
     * Shows the audio icon for audio items, starts playback of the URL with the videoName extra,
     * and starts the reminder only for a non-zero interval.
     */
    private void initData() {
        if (videoEncrypted) {
            PlaySession.getInstance().isUrlValid();
        }

        audioPlayIcon.setVisibility(isAudio ? View.VISIBLE : View.GONE);
        videoDisplayView.playVideo(videoUrl, getIntent().getStringExtra("videoName"));
        intervalSeconds = CourseDetailManager.getInstance().getRemindSetting();
        if (intervalSeconds != 0) {
            startIntervalCheck();
        }
    }

    public void showExitDialog() {
        // Set before the dialog shows, so the next interval tick and onFirstLaunch leave playback
        // alone.
        dialogShowing = true;
        CommonDialogs.showActionDialogCancelable(this,
                getString(2131756411),
                getString(2131756410),
                getString(R.string.cancel),
                getString(2131755438),
                () -> {
                    // Confirm drops the current record and leaves; finish still runs its own
                    // upload.
                    ServiceManager.getService(StudyRecordManager.class).clearCurrent();
                    // 返回
                    finish();
                },
                () -> {
                    // Cancel clears the flag so reminders act again, restarts playback and uploads
                    // the record if it is due.
                    dialogShowing = false;
                    if (videoDisplayView != null) {
                        videoDisplayView.play();
                    }
                    ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
                },
                false);
    }

    @Override
    protected void onStopCleanup() {
        videoDisplayView.pausePlayback();
        if (!dialogShowing && !isFinishing()) {
            ServiceManager.getService(StudyRecordManager.class).saveRecord();
        }
    }

    private void requestShareInfo(int start, int end) {
        // start and end are in seconds; shareInfo is cleared and any running request disposed
        // first, so share() waits for this response and an older one can't overwrite it.
        shareInfo = null;
        GetShareInfoRequest request = new GetShareInfoRequest();
        request.setSchoolId(schoolId);
        request.setContentId(contentId);
        request.setContentType(shareType);
        request.setVideoStartTime(start); // 以秒为单位
        request.setVideoEndTime(end); // 以秒为单位
        if (shareDisposable != null && !shareDisposable.isDisposed()) {
            shareDisposable.dispose();
        }
        shareDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<GetShareInfoResponse>>() {
                    @Override
                    public void accept(JsonResult<GetShareInfoResponse> response) {
                        // Only an ok result with data is kept; otherwise the clip panel hides and
                        // the toast shows the network message, the server's message, or a generic
                        // one when that message is empty.
                        if (response.isOk() && response.getData() != null) {
                            shareInfo = response.getData();
                        } else {
                            mClipContainer.setVisibility(View.GONE);
                            if (isNetworkError()) {
                                showToast(getString(2131756582));
                            } else {
                                String msg = TextUtils.isEmpty(response.getMessage())
                                        ? getResources().getString(2131756658)
                                        : response.getMessage();
                                showToast(msg);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // A failed call hides the clip panel and leaves shareInfo null.
                        mClipContainer.setVisibility(View.GONE);
                        if (isNetworkError()) {
                            showToast(getString(2131756582));
                        } else {
                            showToast(getString(2131756658));
                        }
                    }});
    }
}

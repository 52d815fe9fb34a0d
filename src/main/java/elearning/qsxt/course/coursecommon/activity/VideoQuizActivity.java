/*
 * Plays one course video and pauses it at each embedded quiz question to show a question popup.
 * The launch intent's "knowlVideo" supplies the ids, the question list and either a local file
 * path (when downloaded) or a remote URL. A self-rescheduling handler polls the playback position
 * and, on a cue hit, hands off to a second handler that builds the popup. Dismissing the popup
 * seeks back, resumes playback and restarts polling. Player state callbacks switch between
 * portrait and fullscreen layouts. Lifecycle hooks report the reached time point to two different
 * study-record services and send page and study-time analytics.
 */
package elearning.qsxt.course.coursecommon.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.WeakHandler;
import com.obrario.video.view.VideoDisplayView;

import com.obrario.libbase.bll.ServiceManager;
import media.session.PlaybackController;
import media.player.BasePlayer;
import player.webview.PlayerUtils;

import elearning.bean.request.StudyRecordUpload;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.VideoQuestion;
import elearning.qsxt.common.EvaluationHelper;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.utils.DownloadHelper;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.view.PopupWindowQuestion;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.TagLayout;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.zlibrary.ui.android.R;

/**
 * 点播视频页（可以答题）
 */
public class VideoQuizActivity extends BasicActivity
        implements PlaybackController.StateListener {

    /**
     * Assigned by VideoQuizActivity_ViewBinding from the layout, like videoNameTv, mTopEmptyView
     * and tagLayout.
     */
    VideoDisplayView videoDisplayView;
    TextView videoNameTv;
    // 顶部填充
    View mTopEmptyView;

    // 本视频的知识点 ID
    private int knowledgeId;
    // 本视频的视频 ID
    private int videoId;
    // 当前的video地址
    private String videoUrl;
    /**
     * True when the video is played from a local file; onFirstLaunch then starts playback even
     * with no network.
     */
    private boolean downloaded;
    // 当前视频的名字
    private String videoName;

    /**
     * Set on player state 70; from then on, finish and onStop report the full duration instead of
     * the current position.
     */
    private boolean reachedEnd;
    private long startTimeMillis;
    /**
     * Also chooses where the question popup is anchored and is passed to it as msg.obj.
     */
    private boolean fullscreen;
    /**
     * Captured in onCreate before any fullscreen change, and written back to the decor view each
     * time fullscreen is left.
     */
    private int savedSystemUiVisibility;
    /**
     * Passed into each new popup and updated by it; resetQuestionState sets it back to true once a
     * question closes.
     */
    private boolean resumeAfterQuestion = true;
    private boolean questionShowing;
    /**
     * Set just before an open popup is dismissed so it can be replaced; its dismiss override then
     * skips seeking, resuming and restarting the cue polling.
     */
    private boolean questionReplaced;
    private PopupWindowQuestion questionPopup;
    private VideoQuestion currentQuestion;
    TagLayout tagLayout;
    private List<String> tagNames;
    private List<VideoQuestion> questions = new ArrayList<>();

    /**
     * State 70 marks the end as reached and offers the evaluation dialog to guest users. State 37
     * leaves fullscreen if it is on, and otherwise closes the page. State 2 enters fullscreen.
     */
    @Override
    public void onStateChanged(int state) {
        switch (state) {
            case 70:
                reachedEnd = true;
                if (EvaluationHelper.isGuestUser()) {
                    EvaluationHelper.showEvaluationDialog(this);
                }
                break;
            case 37:
                if (fullscreen) {
                    exitFullscreen();
                    getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
                } else {
                    finish();
                }
                break;
            case 2:
                enterFullscreen();
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_video_display;
    }

    @Override
    protected String getTitleBarTitle() {
        return "";
    }

    @Override
    protected int getStatusBarColorRes() {
        return R.color.transparent;
    }

    /**
     * Builds and shows the question popup for currentQuestion, with msg.obj as the fullscreen
     * flag. An already open popup is dismissed first with questionReplaced set, so its dismiss
     * logic does not resume playback. Playback actions stay disabled until the new popup is
     * dismissed.
     */
    private final WeakHandler popupHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (questionPopup != null && questionPopup.isShowing()) {
                questionReplaced = true;
                questionPopup.dismiss();
            }
            questionPopup = new PopupWindowQuestion(VideoQuizActivity.this, (Boolean) msg.obj, currentQuestion, resumeAfterQuestion) {

                @Override
                public void onOptionSelected() {
                    // Dismisses the popup 200 ms after an option is chosen, through the
                    // CHECK_POP_WINDOW_DISMISS message.
                    playbackHandler.sendEmptyMessageDelayed(CHECK_POP_WINDOW_DISMISS, 200);
                }

                @Override
                public void dismiss() {
                    super.dismiss();
                    // Only a real close, not a replacement, seeks back to the question's start
                    // point, resumes playback and restarts polling.
                    if (!questionReplaced) {
                        resetQuestionState();

                        if(currentQuestion != null) {
                            videoDisplayView.setPlaybackTime(false, currentQuestion.getStartPoint());
                            currentQuestion = null;
                        }

                        videoDisplayView.play();

                        if(playbackHandler  != null) {
                            // The 2000 ms delay lets playback pass the 500 ms trigger window after
                            // the seek back to the start point; polling at once would hit the same
                            // question again.
                            playbackHandler.sendEmptyMessageDelayed(PRE_CHECK_CUE_POINT, 2000);

                        }

                        videoDisplayView.setPlaybackActionPermission(true);

                    }
                }

                @Override
                public void onStateChanged(boolean resumePlaying) {
                    resumeAfterQuestion = resumePlaying;
                }
            };

            // The popup is anchored at the top of the video in portrait and at the bottom in
            // fullscreen.
            if (!fullscreen) {
                questionPopup.showAtLocation(videoDisplayView, Gravity.TOP, 0, 0);
            } else {
                questionPopup.showAtLocation(videoDisplayView, Gravity.BOTTOM, 0, 0);
            }

            questionShowing = true;
            // Cleared after showing, so a later dismiss of this popup counts as a real close.
            questionReplaced = false;
            videoDisplayView.setPlaybackActionPermission(false);

            return true;
        }
    });


    private static final int CHECK_POP_WINDOW_DISMISS = 2;
    private static final int PRE_CHECK_CUE_POINT = 1;
    /**
     * PRE_CHECK_CUE_POINT reschedules itself every 490 ms before checking, so polling continues
     * until a question is found or onDestroy clears the queue. A question fires when the position
     * is past its start point by less than 500 ms. For example, start point 10000 fires at 10300
     * but not at 10600. The 490 ms period is shorter than the window, so each pass through a start
     * point is caught.
     */
    private final WeakHandler playbackHandler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case CHECK_POP_WINDOW_DISMISS:
                    if (questionPopup != null) {
                        questionPopup.dismiss();
                    }
                    break;
                case PRE_CHECK_CUE_POINT:
                    playbackHandler.sendEmptyMessageDelayed(PRE_CHECK_CUE_POINT, 490);
                    if(!ListUtil.isEmpty(questions)) {
                        // Non-matching entries reset currentQuestion to null, and the loop breaks
                        // on the first match, so currentQuestion ends either as that match or
                        // null.
                        for (VideoQuestion customCuePoint : questions) {
                            if (videoDisplayView.getCurVideoMillisecond() - customCuePoint.getStartPoint() < 500
                                    && videoDisplayView.getCurVideoMillisecond() > customCuePoint.getStartPoint()) {
                                currentQuestion = customCuePoint;
                                videoDisplayView.pausePlayback();
                                videoDisplayView.setPlaybackTime(true, null);

                                PlaybackController.getInstance().notifyState(7);
                                break;
                            } else {
                                currentQuestion = null;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

            // Also runs after CHECK_POP_WINDOW_DISMISS, whose dismiss normally clears
            // currentQuestion. When a question is set, the popup is requested and the rescheduled
            // poll is cancelled, so polling stays off until the popup closes.
            if (currentQuestion != null) {
                Message popupMessage = new Message();
                popupMessage.obj = fullscreen;
                popupHandler.sendMessage(popupMessage);
                playbackHandler.removeMessages(PRE_CHECK_CUE_POINT);
            }

            return true;
        }
    });

    /**
     * Rebuilds the open popup with the current fullscreen flag; the popup handler marks the old
     * one as replaced, so playback stays paused.
     */
    private void reshowQuestionPopup() {
        if (questionShowing) {
            Message popupMessage = new Message();
            popupMessage.obj = fullscreen;
            popupHandler.sendMessage(popupMessage);
        }
    }

    /**
     * Anonymous users get no current record in the common study-record service.
     */
    private void setCurrentStudyRecord() {
        if (!UserManager.getInstance().isAnonymous()) {
            ServiceManager.getService(StudyRecordManager.class)
                    .setCurrentRecord(buildStudyRecord());
        }
    }

    /**
     * Uses the teacher-certification StudyRecordManager, which is a different class from the
     * imported one; onStop finishes this record.
     */
    private void startStudyRecord() {
            ServiceManager.getService(elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager.class)
                    .startRecord(videoId + "", knowledgeId , 2);

    }

    private void hideTopSpacer() {
        mTopEmptyView.setVisibility(View.GONE);
    }

    private void setPortraitLayout() {
        RelativeLayout.LayoutParams videoContainerParams = (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
        videoContainerParams.setMargins(0, (int) getResources().getDimension(R.dimen.margin_184), 0, 0);
        videoDisplayView.setLayoutParams(videoContainerParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /**
     * 创建标签
     */
    private void initTags() {
        tagNames = CourseDetailManager.getInstance().getTags();
        if (!ListUtil.isEmpty(tagNames)) {
            tagLayout.setAdapter(new TagLayout.Adapter() {
                @Override
                public int getCount() {
                    return tagNames.size();
                }

                @Override
                public View getView(int position, ViewGroup container) {
                    TextView textView = (TextView) LayoutInflater.from(VideoQuizActivity.this)
                            .inflate(R.layout.tag_layout, container, false);
                    textView.setText(tagNames.get(position));
                    return textView;
                }
            });
        }
    }

    /**
     * A missing "classId" extra becomes 0 and an empty or missing "courseId" becomes "0"; content
     * type is fixed at 33.
     */
    private StudyRecordUpload buildStudyRecord() {
        StudyRecordUpload record = new StudyRecordUpload();
        record.setClassId(getIntent().getIntExtra("classId", 0));
        record.setKnowledgeId(knowledgeId);
        record.setContentId(videoId + "");
        record.setContentType(33);
        String courseId = getIntent().getStringExtra("courseId");
        record.setCourseId(TextUtils.isEmpty(courseId) ? "0" : courseId);
        return record;
    }

    private boolean isPopupShowing() {
        return questionPopup != null && questionPopup.isShowing();
    }

    private void enterFullscreen() {
        fullscreen = true;
        titleBar.setVisibility(View.GONE);
        hideTopSpacer();
        RelativeLayout.LayoutParams videoContainerParams = (RelativeLayout.LayoutParams) videoDisplayView.getLayoutParams();
        videoContainerParams.setMargins(0, 0, 0, 0);
        videoDisplayView.setLayoutParams(videoContainerParams);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PlayerUtils.setFullScreen(this);
    }

    private void exitFullscreen() {
        fullscreen = false;
        PlaybackController.getInstance().notifyState(7);
        titleBar.setVisibility(View.VISIBLE);
        showTopEmptyView();
        setPortraitLayout();
    }

    private void showTopEmptyView() {
        mTopEmptyView.setVisibility(View.VISIBLE);
    }

    private void resetQuestionState() {
        questionReplaced = false;
        questionShowing = false;
        resumeAfterQuestion = true;
    }

    /**
     * Time since onStart is rounded to the nearest second. For example, 12600 ms gives 12.6 + 0.5
     * = 13.1, truncated to 13.
     */
    private void reportStudyTime() {
        // 向 BI 添加学习信息
        long stayLength = (long) ((System.currentTimeMillis() - startTimeMillis) / 1000.0F + 0.5F);
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName("Study");
        biEventBuilder.setPageName(getIntent().getStringExtra("pageName"));
        biEventBuilder.setContentType("video");
        // getPageName gives the video id as text, or null when the intent carries no video.
        biEventBuilder.setContentId(getPageName());
        biEventBuilder.setKnowledgeId(knowledgeId);
        biEventBuilder.setActionTime(startTimeMillis);
        biEventBuilder.setStudyLength(stayLength);
        CrashLogger.release(biEventBuilder);
    }

    /**
     * Polling starts before the video is loaded; the check only acts once the reported position
     * passes a start point.
     */
    private void initView() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        BasePlayer playbackPolicy = new PlaybackPolicy();
        playbackPolicy.setLandscape(true);
        playbackPolicy.setMuted(true);
        videoDisplayView.init(this, playbackPolicy);
        playbackHandler.sendEmptyMessage(VideoQuizActivity.PRE_CHECK_CUE_POINT);

        setPortraitLayout();

        PlaybackController.getInstance().subscribeListener(VideoQuizActivity.this);

        videoNameTv.setText(videoName);
        videoDisplayView.playVideo(videoUrl, videoName);

        startStudyRecord();

        setCurrentStudyRecord();
    }

    /**
     * The extra "resTimePoint" holds milliseconds, unlike the seconds uploaded to the study
     * record.
     */
    private void setResultTimePoint(int videoTimePoint) {
        Intent intent = new Intent();
        intent.putExtra("resTimePoint", videoTimePoint);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onTitleBarBack() {
        // 返回键退出时，隐藏问题的弹窗
        if (questionPopup != null && questionPopup.isShowing()) {
            questionPopup.dismiss();
        }

        super.onTitleBarBack();
    }

    /**
     * Saves the current position, in whole seconds, as a record in the common study-record
     * service.
     */
    @Override
    protected void onStopCleanup() {
        super.onStopCleanup();
        videoDisplayView.pausePlayback();
        ServiceManager.getService(StudyRecordManager.class)
                .createRecord(videoDisplayView.getCurVideoSecond());
    }

    /**
     * At the end, the time point is the duration in seconds times 1000, so 125 s gives 125000 ms.
     * The upload receives 125 and the result extra receives 125000.
     */
    @Override
    public void finish() {
        videoDisplayView.pausePlayback();
        int timePoint;
        if (reachedEnd) {
            timePoint = videoDisplayView.getDurationSecond() * 1000;
        } else {
            timePoint = (int) videoDisplayView.getCurVideoMillisecond();
        }
        ServiceManager.getService(StudyRecordManager.class)
                .uploadRecord(timePoint / 1000);

        setResultTimePoint(timePoint);

        super.finish();
    }

    /**
     * Starts playback only if the player is not yet ready, no question popup is open, and the file
     * is local or a network connection exists.
     */
    @Override
    protected void onFirstLaunch() {
        // 首次进入页面时，立即播放视频
        if (!videoDisplayView.isReady() && !isPopupShowing()) {
            if(downloaded || NetReceiver.getNetStatus(this) != NetReceiver.DISCONNECTED) {
                videoDisplayView.play();
                ServiceManager.getService(StudyRecordManager.class)
                        .uploadIfDue();
            }
        }
    }

    /**
     * Returns a localized string resource in place of the class name.
     */
    @Override
    public String getLocalClassName() {
        return getString(R.string.video_end_quiz);
    }

    @Override
    public String getContentType() {
        return "video";
    }

    /**
     * In fullscreen, Back only leaves fullscreen and restores the saved system UI flags; the page
     * stays open.
     */
    @Override
    public void onBackPressed() {
        if (fullscreen) {
            exitFullscreen();
            getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The popup is rebuilt after a configuration change so it is anchored for the new layout.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        reshowQuestionPopup();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        // Without this extra, the ids stay 0, the URL and name stay null and the question list
        // stays empty.
        CourseVideoResponse video = (CourseVideoResponse) getIntent().getSerializableExtra("knowlVideo");
        if (video != null) {
            knowledgeId = video.getKnowledgeId();
            videoId = video.getId();
            downloaded = DownloadHelper.getInstance().isDownloaded(video, false);
            videoUrl = downloaded ? DownloadPathUtil.getFilePath(video,false) : video.getUrl();
            videoName =  video.getName();
            questions = video.getVideoQuestions();
        }


        initView();

        initTags();
    }

    /**
     * Both handlers are cleared before the player is released; otherwise the self-rescheduling
     * poll would keep reading the released view.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        popupHandler.removeCallbacksAndMessages(null);
        playbackHandler.removeCallbacksAndMessages(null);
        videoDisplayView.release();
    }

    @Override
    protected void onPause() {
        videoDisplayView.pausePlayback();
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startTimeMillis = System.currentTimeMillis();
        CourseVideoResponse video = (CourseVideoResponse) getIntent().getSerializableExtra("knowlVideo");
        String pageName = getIntent().getStringExtra("pageName");
        if (video != null && !TextUtils.isEmpty(pageName)) {
            PageTracker.getInstance().reportEnter(pageName, new SimplePageSource(video.getId() + "", "video"));
        }
    }

    /**
     * Uses the same time-point rule as finish but passes milliseconds to the teacher-certification
     * record. Page-stay and study-time analytics are sent only when a "pageName" extra exists.
     */
    @Override
    protected void onStop() {
        super.onStop();

        int timePoint;
        if (reachedEnd) {
            timePoint = videoDisplayView.getDurationSecond() * 1000;
        } else {
            timePoint = (int) videoDisplayView.getCurVideoMillisecond();
        }
        ServiceManager.getService(elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager.class)
                .finishRecord(timePoint);

        String pageName = getIntent().getStringExtra("pageName");
        if (!TextUtils.isEmpty(pageName)) {
            reportStudyTime();
            PageTracker.getInstance().reportStay(
                    pageName,
                    new SimplePageSource(videoId + "", "video"));
        }
    }

    @Override
    public String getPageName() {
        CourseVideoResponse video = (CourseVideoResponse) getIntent().getSerializableExtra("knowlVideo");
        if (video != null) {
            return video.getId() + "";
        } else {
            return null;
        }
    }

    /**
     * The top spacer is looked up here too and shown by default; fullscreen hides it.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTopEmptyView = findViewById(R.id.top_empty_view);
        showTopEmptyView();
    }
}

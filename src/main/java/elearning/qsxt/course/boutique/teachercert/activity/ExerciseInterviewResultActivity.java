/*
 * Shows the result of an interview practice quiz. It loads the quiz detail for the id passed in
 * the intent, then fills score rows, teacher comments, question text with solutions, and the
 * recorded answers. Loaded data goes into quizDetail and then through refreshContent, which sets
 * up the answer players and score rows and then branches on the answer type. A single
 * VideoDisplayView is created in initData and moved between an inline container and a full-screen
 * container, and the fullScreen flag decides its size and what the back key does. Player states
 * from the shared PlaybackController drive full-screen changes, and changeTheAnswer resubmits the
 * quiz and hands off to ExerciseInterviewMainActivity.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.video.view.VideoDisplayView;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.QuizDetailRequest;
import elearning.bean.request.SubmitRequest;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.QuizDetailResponse;
import elearning.bean.response.QuizGrade;
import elearning.bean.response.SubmitResponse;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.analytics.SimplePageSource;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.upload.StringUploadKey;
import elearning.qsxt.course.boutique.teachercert.view.AudioPlayerMessage;
import elearning.qsxt.course.boutique.teachercert.view.ProgressView;
import elearning.qsxt.course.media.AnswerSubmitter;
import elearning.qsxt.course.media.AudioDownloader;
import elearning.qsxt.course.learning.model.CourseSection;
import elearning.qsxt.question.bean.Question;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.utils.htmltextview.HtmlView;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;
import media.player.BasePlayer;
import media.session.PlaybackController;
import player.webview.PlayerUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Listens for taps on images inside the question HTML views, and for state changes from the shared
 * PlaybackController that drive full-screen handling.
 */
public class ExerciseInterviewResultActivity extends BasicActivity implements HtmlView.ImageClickListener, PlaybackController.StateListener {


    @BindView(R.id.scroll_content)
    ScrollView scrollContent;
    @BindView(R.id.score_container)
    LinearLayout scoreContainer;
    @BindView(R.id.state_text)
    TextView stateText;
    @BindView(R.id.change_the_answer)
    TextView changeTheAnswer;
    @BindView(R.id.teacher_comments_title)
    TextView teacherCommentsTitle;
    @BindView(R.id.teacher_comments_container)
    LinearLayout commentsContainer;
    @BindView(R.id.empty_container)
    RelativeLayout emptyContainer;
    @BindView(R.id.structured_audio_answer)
    AudioPlayerMessage structuredAudio;
    @BindView(R.id.structured_question_text)
    HtmlView structuredQuestionText;
    @BindView(R.id.structured_audio_not_answer_text)
    TextView structuredNotAnswerText;
    @BindView(R.id.not_full_screen_video_container)
    RelativeLayout videoNotFullScreenContainer;
    @BindView(R.id.full_screen_video_container)
    RelativeLayout videoFullScreenContainer;
    @BindView(R.id.try_teaching_video_not_answer_text)
    TextView tryTeachingNotAnswerText;
    @BindView(R.id.try_teaching_question_text)
    HtmlView tryTeachingQuestionText;
    @BindView(R.id.answer_exam_audio_answer)
    AudioPlayerMessage answerExamAudio;
    @BindView(R.id.answer_exam_not_answer_text)
    TextView answerExamNotAnswerText;
    @BindView(R.id.answer_exam_question_text)
    HtmlView answerExamQuestionText;

    /**
     * Keyed by each section's getTitle(). addScoreItem looks grades up here by grade name, so a
     * grade whose name matches no key is not shown.
     */
    private final Map<String, CourseSection> tabsByName = new HashMap<>();
    /**
     * Read from the "quizId" intent extra in initData. When the extra is absent, no request is
     * ever made.
     */
    private String quizId;
    /**
     * Null until the first successful load. refreshContent and onStop check it because
     * getTrackPageName and the render methods dereference it. changeTheAnswer replaces it with a
     * freshly fetched copy.
     */
    private QuizDetailResponse quizDetail;
    private ErrorMsgComponent errorComponent;
    private VideoDisplayView videoView;
    /**
     * Decor view flags captured in onCreate before any full-screen change, so that exitFullScreen
     * can restore them exactly.
     */
    private int systemUiFlags;
    /**
     * True while videoView sits in the full-screen container. Read by resizeVideoView,
     * getVideoSize, onBackPressed and onStateChanged.
     */
    private boolean fullScreen;
    /**
     * Set once the answers have been resubmitted. onDestroy then skips releaseVideo, because
     * onSubmitSuccess has already released the player.
     */
    private boolean submitted;

    @Override
    protected int getContentViewResId() {
        return 2131492934;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake while the page is open, so recorded answers can play without the
        // screen timing out.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Captured before exitFullScreen below changes the decor view, so the saved flags are the
        // window's starting state.
        systemUiFlags = getWindow().getDecorView().getSystemUiVisibility();
        errorComponent = new ErrorMsgComponent(this, emptyContainer);
        setSwipeBackEnable(false);
        // Must run before exitFullScreen. It creates videoView, which exitFullScreen dereferences
        // and adds to the inline container.
        initData();
        // Starting through exitFullScreen places the video inline, sets fullScreen to false, sizes
        // the view to 16:9 and shows the title bar.
        exitFullScreen();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!submitted) {
            releaseVideo();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        // Both audio players and a playing video are paused, so no sound continues once the
        // activity leaves the foreground.
        answerExamAudio.pause();
        structuredAudio.pause();
        if (videoView != null && videoView.isPlaying()) {
            videoView.pausePlayback();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // getTrackPageName reads the answer type from quizDetail, so the stay is reported only
        // after a successful load. This pairs with reportEnter in loadQuizDetail.
        if (quizDetail != null) {
            PageTracker.getInstance().reportStay(getTrackPageName(), new SimplePageSource(quizId, "quiz"));
        }
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131755694);
    }

    /**
     * Sizes videoView from getVideoSize(): no margins in full screen, 12dp on every side
     * inline. The cast needs the view to sit in a RelativeLayout already, so this is called only
     * right after addView into one of the two containers.
     */
    private void resizeVideoView() {
        int[] screenSize = getVideoSize();
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        rllp.width = screenSize[0];
        rllp.height = screenSize[1];
        if (fullScreen) {
            rllp.setMargins(0, 0, 0, 0);
        } else {
            int space = Utiles.dip2px(this, 12);
            rllp.setMargins(space, space, space, space);
        }
    }

    private void loadQuizDetail() {
        // Loading is shown first. showError hides it on every failure path, and refreshContent
        // hides it on success.
        errorComponent.showLoading();
        // With no network the request is not attempted and the net error message is shown at once.
        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR));
            return;
        }

        // The request runs on the io scheduler and its results are delivered on the main thread,
        // both chosen through SchedulerHelper.selectScheduler, so the callbacks can touch views.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getQuizDetail(new QuizDetailRequest(quizId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                    @Override
                    public void accept(JsonResult<QuizDetailResponse> r) throws Exception {
                        // Success needs a non-null result, an ok flag and non-null data. Anything
                        // else is shown as an API error.
                        if (r != null && r.isOk() && r.getData() != null) {
                            quizDetail = r.getData();
                            // Entry is reported only after quizDetail is set, so the page name
                            // comes from the newly loaded answer type.
                            PageTracker.getInstance().reportEnter(getTrackPageName(), new SimplePageSource(quizId, "quiz"));
                            refreshContent();
                        } else {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // On a thrown error the network state is checked again to choose between
                        // the net message and the API message.
                        if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.NET_ERROR));
                        } else {
                            showError(new ErrorResponse().erroType(ErrorResponse.ErrorType.API_ERROR));
                        }
                    }
                });
    }

    private String getTrackPageName() {
        // Answer type 2 maps to the interview result page. Every other type, including 1, maps to
        // the scoring page.
        if (quizDetail.getAnswerType() == 2) {
            return "InterviewResultPage";
        } else {
            return "ScoringPage";
        }
    }

    /**
     * Returns {width, height} in pixels from the real display metrics. Full screen uses the whole
     * display. Inline keeps the full width with a 16:9 height, so a display 1080 pixels wide gives
     * 1080 * 9 / 16 = 607, with integer division dropping the .5.
     */
    private int[] getVideoSize() {
        DisplayMetrics dm = DisplayUtil.getRealDisplayMetrics(this);
        int[] screenSize = new int[]{dm.widthPixels, dm.heightPixels};

        if (fullScreen) {
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.heightPixels;
        } else {
            screenSize[0] = dm.widthPixels;
            screenSize[1] = dm.widthPixels * 9 / 16;
        }
        return screenSize;
    }

    /**
     * Builds the nine sections that score rows can show, each with a title, a colour resolved
     * through ContextCompat and a drawable resource. initData runs it before any load, so the map
     * is filled before showScores reads it.
     */
    private void initTabs() {

        CourseSection sec1 =
                new CourseSection(
                    "结构化问答",
                        ContextCompat.getColor(this, 2131099776),
                        2131232154);
        CourseSection sec2 =
                new CourseSection(
                    "教学姿态",
                        ContextCompat.getColor(this, 2131099772),
                        2131232217);
        CourseSection sec3 =
                new CourseSection(
                    "基本技能",
                        ContextCompat.getColor(this, 2131099833),
                        2131230996);
        CourseSection sec4 =
                new CourseSection(
                    "活动设计",
                        ContextCompat.getColor(this, 2131099816),
                        2131230828);
        CourseSection sec5 =
                new CourseSection(
                    "外在表现",
                        ContextCompat.getColor(this, 2131099781),
                        2131231869);
        CourseSection sec6 =
                new CourseSection(
                    "教学导入",
                        ContextCompat.getColor(this, 2131099772),
                        2131232219);
        CourseSection sec7 =
                new CourseSection(
                    "教学实施",
                        ContextCompat.getColor(this, 2131099833),
                        2131232218);
        CourseSection sec8 =
                new CourseSection(
                    "板书设计",
                        ContextCompat.getColor(this, 2131099816),
                        2131231011);
        CourseSection sec9 =
                new CourseSection(
                    "答辩",
                        ContextCompat.getColor(this, 2131099788),
                        2131230947);

        // Keys are the titles themselves, so grades must carry exactly these strings to be shown.
        // All nine titles differ, so no entry replaces another.
        tabsByName.put(sec1.getTitle(), sec1);
        tabsByName.put(sec2.getTitle(), sec2);
        tabsByName.put(sec3.getTitle(), sec3);
        tabsByName.put(sec4.getTitle(), sec4);
        tabsByName.put(sec5.getTitle(), sec5);
        tabsByName.put(sec6.getTitle(), sec6);
        tabsByName.put(sec7.getTitle(), sec7);
        tabsByName.put(sec8.getTitle(), sec8);
        tabsByName.put(sec9.getTitle(), sec9);
    }

    /**
     * Called from onDestroy, and from onSubmitSuccess before the activity finishes. The null check
     * covers a call made before initData has created the view.
     */
    private void releaseVideo() {
        if (videoView != null) {
            videoView.release();
        }
    }

    /**
     * Used for answer type 2. It puts the student score in stateText, hides the change-answer
     * button and shows the question text with solutions appended.
     */
    private void showInterviewResult() {
        stateText.setText(String.valueOf(quizDetail.getStudentScore()));
        changeTheAnswer.setVisibility(View.GONE);
        setQuestionContent(true);

        List<QuizGrade> comments = quizDetail.getQuizGrades();

        // With a null or empty grade list, the comment title and container keep whatever
        // visibility they already had.
        if (!ListUtil.isEmpty(comments)) {
            teacherCommentsTitle.setVisibility(View.VISIBLE);
            commentsContainer.setVisibility(View.VISIBLE);
            // Cleared before adding, so a second refresh does not double the comment rows.
            commentsContainer.removeAllViews();

            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (QuizGrade comment : comments) {
                addCommentItem(layoutInflater, comment);
            }
        }
    }

    /**
     * Loads the recorded answers of the questions at indices 1, 2 and 3 of getStudentQuestions(),
     * so that list must hold at least four entries. Each non-empty answer URL is downloaded
     * through AudioDownloader under a cache key built from the quiz id and question id. Indices 1
     * and 3 feed the two audio players, and index 2 is played in videoView. An empty or null URL
     * hides that player and shows its not-answered text instead.
     */
    private void setupAnswerPlayers() {
        Question structureQuestion = quizDetail.getStudentQuestions().get(1);
        Question teachinhQuestion = quizDetail.getStudentQuestions().get(2);
        Question answerQuestion = quizDetail.getStudentQuestions().get(3);
        String structureAnswerUrl = structureQuestion.getStudentAnswer();
        String teachinhAnswerUrl = teachinhQuestion.getStudentAnswer();
        String answerAnswerUrl = answerQuestion.getStudentAnswer();


        if (!TextUtils.isEmpty(structureAnswerUrl)) {


            String key = AudioDownloader.getCacheKey(quizDetail.getId(), structureQuestion.getQuestionId());
            StringUploadKey uploadKey = new StringUploadKey(key);
            // Each callback checks its view for null before use. On failure the player is hidden,
            // and the not-answered text is left as it was.
            AudioDownloader.download(uploadKey, structureAnswerUrl, new AudioDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String wavUri, int length) {
                    if (structuredAudio != null) {
                        structuredAudio.setUrl(wavUri);
                    }
                }

                @Override
                public void onFailure() {
                    if (structuredAudio != null) {
                        structuredAudio.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            structuredAudio.setVisibility(View.GONE);
            structuredNotAnswerText.setVisibility(View.VISIBLE);
        }

        if (!TextUtils.isEmpty(teachinhAnswerUrl)) {

            String key = AudioDownloader.getCacheKey(quizDetail.getId(), teachinhQuestion.getQuestionId());
            StringUploadKey uploadKey = new StringUploadKey(key);
            AudioDownloader.download(uploadKey, teachinhAnswerUrl, new AudioDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String wavUri, int length) {
                    if (videoView != null) {
                        videoView.playVideo(wavUri, "");
                    }
                }

                @Override
                public void onFailure() {
                    if (videoView != null) {
                        videoView.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            videoView.setVisibility(View.GONE);
            tryTeachingNotAnswerText.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(answerAnswerUrl)) {

            String key = AudioDownloader.getCacheKey(quizDetail.getId(), answerQuestion.getQuestionId());
            StringUploadKey uploadKey = new StringUploadKey(key);
            AudioDownloader.download(uploadKey, answerAnswerUrl, new AudioDownloader.DownloadCallback() {
                @Override
                public void onSuccess(String wavUri, int length) {
                    if (answerExamAudio != null) {
                        answerExamAudio.setUrl(wavUri);
                    }
                }

                @Override
                public void onFailure() {
                    if (answerExamAudio != null) {
                        answerExamAudio.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            answerExamAudio.setVisibility(View.GONE);
            answerExamNotAnswerText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Rebuilds the score rows from getQuizGrades(). Clearing first keeps rows from doubling when
     * refreshContent runs again after changeTheAnswer. Grades whose names match no section are
     * dropped inside addScoreItem.
     */
    private void showScores() {
        List<QuizGrade> scores = quizDetail.getQuizGrades();

        scoreContainer.removeAllViews();
        if (!ListUtil.isEmpty(scores)) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (QuizGrade score : scores) {
                addScoreItem(layoutInflater, score);
            }
        }
    }

    /**
     * Used for answer type 1. stateText gets a fixed string resource instead of a score, the
     * change-answer button is shown, the comments are hidden and the question text is shown
     * without solutions.
     */
    private void showNoAnswerState() {
        stateText.setText(2131756992);
        changeTheAnswer.setVisibility(View.VISIBLE);
        commentsContainer.setVisibility(View.GONE);
        teacherCommentsTitle.setVisibility(View.GONE);
        setQuestionContent(false);
    }

    /**
     * Renders quizDetail, and returns quietly if nothing has loaded. Answer players and score rows
     * are set up for every answer type. Type 1 then shows the no-answer state and type 2 the
     * interview result. Any other type leaves stateText, the comments and the change-answer button
     * as they already were.
     */
    private void refreshContent() {
        if (quizDetail == null) {
            return;
        }

        // Clears the spinner and any message that showError left from an earlier attempt.
        errorComponent.hideLoading();
        errorComponent.hideError();
        setupAnswerPlayers();
        showScores();

        switch (quizDetail.getAnswerType()) {
            case 1:
                showNoAnswerState();
                break;
            case 2:
                showInterviewResult();
                break;
        }

    }

    /**
     * fullScreen must be set before resizeVideoView, which picks the size and margins from it.
     * Landscape is forced only for video wider than tall (ratio > 1).
     */
    private void enterFullScreen() {
        setStatusBarVisible(false);
        PlayerUtils.setFullScreen(this);
        if (videoView.getRatio() > 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        fullScreen = true;
        titleBar.setVisibility(View.GONE);
        // Both containers are emptied before addView because a View can have only one parent.
        // Adding it while it is still inside the inline container would throw.
        videoFullScreenContainer.removeAllViews();
        videoNotFullScreenContainer.removeAllViews();
        videoFullScreenContainer.addView(videoView);
        resizeVideoView();
    }

    /**
     * Mirror of enterFullScreen. It restores the status bar and the decor flags saved in onCreate,
     * and returns to portrait only for video wider than tall. It then moves videoView back inline,
     * and resizeVideoView gives it the 16:9 size with 12dp margins. Also called once from onCreate
     * to place the video at first.
     */
    private void exitFullScreen() {
        setStatusBarVisible(true);
        this.getWindow().getDecorView().setSystemUiVisibility(systemUiFlags);
        if (videoView.getRatio() > 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        fullScreen = false;
        titleBar.setVisibility(View.VISIBLE);
        // Same single-parent reason as in enterFullScreen: both containers are emptied before the
        // view is re-added.
        videoFullScreenContainer.removeAllViews();
        videoNotFullScreenContainer.removeAllViews();
        videoNotFullScreenContainer.addView(videoView);
        resizeVideoView();
    }

    /**
     * Sets up everything that does not depend on the server. It fills the section map, reads the
     * quiz id, builds and configures the video view and subscribes to player state, and then
     * starts the load.
     */
    private void initData() {
        initTabs();
        quizId = getIntent().getStringExtra("quizId");
        // Player options are set on a PlaybackPolicy before init, which receives them together
        // with this activity.
        BasePlayer config = new PlaybackPolicy();
        config.setLandscape(true);
        config.setMuted(true);
        config.setAutoPlay(false);
        config.setScaleMode(2);
        videoView = new VideoDisplayView(this);
        videoView.init(this, config);
        // Registers this activity with the shared PlaybackController, so onStateChanged receives
        // player state changes.
        PlaybackController.getInstance().subscribeListener(this);

        // Without a quizId no request is made, so refreshContent never runs and no quiz content is
        // filled in.
        if (quizId != null) {
            loadQuizDetail();
        }
    }

    /**
     * Fills the three question HtmlViews from the questions at indices 0, 1 and 3. With complete
     * false each shows its description only, and the try-teaching view gets an empty string. With
     * complete true, each non-empty solution is added after a green bold heading from
     * wrapTitleHtml. For example, description D and solution S become D, then the heading
     * paragraph, then S.
     */
    private void setQuestionContent(boolean complete) {
        Question tryTeachingQuestion = quizDetail.getStudentQuestions().get(0);
        Question structuredQuestion = quizDetail.getStudentQuestions().get(1);
        Question answerQuestion = quizDetail.getStudentQuestions().get(3);

        String structuredQuestionContent = structuredQuestion.getDescription();
        String answerQuestionContent = answerQuestion.getDescription();
        // All three views get this activity as image listener, so tapping a picture in any
        // question opens onImageClick.
        structuredQuestionText.setImageClickListener(this);
        tryTeachingQuestionText.setImageClickListener(this);
        answerExamQuestionText.setImageClickListener(this);

        String tryTeachingQuestionContent = "";
        if (complete) {
            String title = wrapTitleHtml(getString(2131756549));

            String structuredSolution = structuredQuestion.getSolution();
            String tryteachingSolution = tryTeachingQuestion.getSolution();
            String answerSolution = answerQuestion.getSolution();
            if (!TextUtils.isEmpty(structuredSolution)) {
                structuredQuestionContent += title + structuredSolution;
            }
            if (!TextUtils.isEmpty(tryteachingSolution)) {
                // The try-teaching view is made visible only when its solution exists. Its content
                // is the heading plus the solution, with no description.
                tryTeachingQuestionText.setVisibility(View.VISIBLE);
                tryTeachingQuestionContent = title + tryteachingSolution;
            }
            if (!TextUtils.isEmpty(answerSolution)) {
                answerQuestionContent += title + answerSolution;
            }
        }
        structuredQuestionText.setHtml(structuredQuestionContent);
        tryTeachingQuestionText.setHtml(tryTeachingQuestionContent);
        answerExamQuestionText.setHtml(answerQuestionContent);
    }

    /**
     * Wraps the title in a bold paragraph coloured with the theme green. The last two characters
     * of the hex string from UiUtil.colorToHex are dropped before it is used as the CSS colour.
     */
    private String wrapTitleHtml(String title) {
        String primaryColor = UiUtil.colorToHex(getResources().getColor(R.color.theme_green));
        return "<p style='color:" + primaryColor.substring(0, primaryColor.length() - 2) + ";'><b>" + title + "</b></p>";
    }

    /**
     * Fetches the quiz detail again and re-renders it. Unless the answer type is 5, it then
     * resubmits the student's answers with a request of type 4 and opens
     * ExerciseInterviewMainActivity. Offline, a toast is shown and nothing is sent. The progress
     * dialog is hidden on every outcome: type 5, submit success, submit failure, a bad response or
     * a thrown error.
     */
    @OnClick(R.id.change_the_answer)
    public void changeTheAnswer() {
        if (NetReceiver.isNetworkError(activityContext)) {
            ToastUtil.toast(activityContext, 2131756582);
            return;
        }
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getQuizDetail(new QuizDetailRequest(quizId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult<QuizDetailResponse>>() {
                               @Override
                               public void accept(JsonResult<QuizDetailResponse> r) throws Exception {
                                   if (r != null && r.isOk() && r.getData() != null) {
                                       QuizDetailResponse quiz = r.getData();
                                       quizDetail = quiz;
                                       refreshContent();
                                       // Answer type 5 only hides the progress and shows a toast.
                                       // Nothing is submitted and the user stays on this page.
                                       if (quizDetail.getAnswerType() == 5) {
                                           hideProgress();
                                           ToastUtil.toast(activityContext, 2131756821);
                                       } else {
                                           AnswerSubmitter.submitAnswers(quizDetail.getStudentQuestions(), new SubmitRequest(quizDetail.getId(), 4), new AnswerSubmitter.SubmitCallback() {
                                               @Override
                                               public void onSubmitSuccess(SubmitResponse submitResponse) {
                                                   hideProgress();
                                                   releaseVideo();
                                                   // Marks the submission so onDestroy, which runs
                                                   // after finish below, does not release the already
                                                   // released player again.
                                                   submitted = true;
                                                   Intent intent = new Intent(ExerciseInterviewResultActivity.this, ExerciseInterviewMainActivity.class);
                                                   // The detail handed on carries answer type 4, the
                                                   // same type sent in the SubmitRequest, under the
                                                   // extra "quizDetailResponse".
                                                   quizDetail.setAnswerType(4);
                                                   intent.putExtra("quizDetailResponse", quizDetail);
                                                   startActivity(intent);
                                                   // Finishing removes this page from the back stack,
                                                   // so back from the main activity does not return to
                                                   // the stale result.
                                                   finish();
                                               }

                                               @Override
                                               public void onSubmitFailure(String msg, int errorNo) {
                                                   hideProgress();
                                                   ToastUtil.toast(activityContext, msg);
                                               }
                                           });
                                       }
                                   } else {
                                       hideProgress();
                                       String defaultMsg = getString(2131755257);
                                       String message = defaultMsg;
                                       // The server's message is preferred when it is non-empty.
                                       // Otherwise a default string is shown.
                                       if (r != null && !TextUtils.isEmpty(r.getMessage())) {
                                           message = r.getMessage();
                                       }
                                       ToastUtil.toast(activityContext, message);
                                   }
                               }
                           }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {
                                hideProgress();
                                // A thrown error carries no server message, so the toast is the
                                // network string when offline and the default string otherwise.
                                String defaultMsg = NetReceiver.isNetworkError(CApplication.getAppContext()) ? getString(2131756582) : getString(2131755257);
                                String message = defaultMsg;
                                ToastUtil.toast(activityContext, message);
                            }
                        }
                );
    }


    @Override
    public void onBackPressed() {
        // In full screen, back only returns the video inline. The activity closes only on a back
        // press made while the video is inline.
        if (fullScreen) {
            exitFullScreen();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Section data drives the row: getCount() is the icon resource, getTitle() the label and
     * getPosition() the bar colour. The bar gets score * 10, e.g. a score of 8 fills to 80. The cast
     * truncates any fraction.
     */
    private void addScoreItem(LayoutInflater layoutInflater, QuizGrade score) {
        CourseSection sec = this.tabsByName.get(score.getName());
        if (sec != null) {
            // The local view shadows the field of the same name, so this.scoreContainer is the
            // parent. It is inflated with attachToRoot false so the parent's layout params apply,
            // and then added explicitly.
            View scoreContainer = layoutInflater.inflate(2131493199, this.scoreContainer, false);
            ImageView scoreIcon = scoreContainer.findViewById(R.id.score_icon);
            scoreIcon.setImageResource(sec.getCount());
            TextView scoreLabel = scoreContainer.findViewById(R.id.score_label);
            scoreLabel.setText(sec.getTitle());
            TextView scoreText = scoreContainer.findViewById(R.id.score_text);
            scoreText.setText(String.valueOf(score.getScore()));
            ProgressView progressView = scoreContainer.findViewById(R.id.score_progress);
            progressView.setForegroundColor(sec.getPosition());
            progressView.setProgress((int) (score.getScore() * 10.0));
            this.scoreContainer.addView(scoreContainer);
        }
    }

    /**
     * Hides the whole scroll content. A null error shows the no-data message. Any type other than
     * API or net error shows no message.
     */
    private void showError(ErrorResponse errorRsp) {
        errorComponent.hideLoading();
        errorComponent.hideError();
        scrollContent.setVisibility(View.GONE);
        if (errorRsp == null) {
            errorComponent.onNoData(getString(2131756583));
        } else if (errorRsp.getErrorType() == ErrorResponse.ErrorType.API_ERROR) {
            errorComponent.onApiError(errorRsp.getErrorMsg());
        } else if (errorRsp.getErrorType() == ErrorResponse.ErrorType.NET_ERROR) {
            errorComponent.onNetError();
        }
    }

    /**
     * Adds one row per grade, with the grade's name as title and its comment as text. Unlike
     * addScoreItem, it shows every grade whether or not its name matches a section.
     */
    private void addCommentItem(LayoutInflater layoutInflater, QuizGrade comment) {
        View commentContainer = layoutInflater.inflate(2131493555, commentsContainer, false);
        TextView commentTitle = commentContainer.findViewById(R.id.exercise_interview_result_comment_item_text1);
        TextView commentText = commentContainer.findViewById(R.id.exercise_interview_result_comment_item_text2);

        commentTitle.setText(comment.getName());
        commentText.setText(comment.getComment());
        commentsContainer.addView(commentContainer);
    }

    /**
     * Opens ImageZoomActivity with the tapped picture's URL under the extra "targetImgUrl".
     */
    @Override
    public void onImageClick(String picUrl) {
        Intent intent = new Intent(this, ImageZoomActivity.class);
        intent.putExtra("targetImgUrl", picUrl);
        startActivity(intent);
    }

    /**
     * Reacts to player states from PlaybackController. State 2 enters full screen. State 37 leaves
     * full screen, or finishes the activity when the video is already inline. State 71 pauses the
     * video. Other states are ignored.
     */
    @Override
    public void onStateChanged(int i) {
        switch (i) {
            case 2:
                enterFullScreen();
                break;
            case 37:
                if (fullScreen) {
                    exitFullScreen();
                } else {
                    finish();
                }
                break;
            case 71:
                videoView.pausePlayback();
                break;
        }
    }
}

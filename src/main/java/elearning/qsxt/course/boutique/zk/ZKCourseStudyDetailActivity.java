/*
 * Base screen that loads one course's detail, picks one knowledge point from it, and shows that
 * point's first video, its first quiz's progress and its first material, with group QR, share,
 * catalog and purchase actions around them. onCreate reads the extras and the current class, then
 * asks CourseDetailManager to load the course. The manager calls back onDone, which lets the
 * subclass choose knowledge through loadCurrentKnowledge and then fetches that point's quizzes.
 * Either quiz outcome ends in buildKnowledgePage, which shows a no-data page or runs initView to
 * bind the resources and start the video. ZKShareHelper study records are opened and closed around
 * each video play, material opening and teardown. The progress dialog shown in initData stays up
 * across this chain until quiz loading or an error page hides it.
 */
package elearning.qsxt.course.boutique.zk;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.dialog.fragment.CustomDialog;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.video.view.VideoDisplayView;
import com.kf5.sdk.R;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.obrario.libbase.bll.ServiceManager;

import media.session.PlaybackController;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.GetShareInfoRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseDetailResponse;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseMaterialResponse;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.CourseVideoResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchQuizResponse;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.download.DownloadPathUtil;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.permission.PermissionDialogs;
import elearning.qsxt.common.studyrecord.StudyRecordManager;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.MaterialOnlineActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.download.DownloadItem;
import elearning.qsxt.discover.view.ShareDialog;
import elearning.qsxt.qiniu.PlaybackPolicy;
import elearning.qsxt.quiz.activity.quiz.ZKKnowledgeQuizActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.PosterUtil;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.TagLayout;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import org.apache.commons.io.FilenameUtils;

public abstract class ZKCourseStudyDetailActivity extends BasicActivity
        implements PlaybackController.StateListener, DoneCallback {

    /**
     * Intent extra keys; KNOWLEDGE_ID is read only by subclasses, since createIntent does not set
     * it.
     */
    private static final String COURSE_ID = "courseId";
    private static final String LEARN_PLAN_ID = "learnPlanId";
    protected static final String KNOWLEDGE_ID = "knolwId";

    /**
     * 全屏
     */
    protected boolean isFullScreen;
    /**
     * These view fields are package-private and filled by the view binding class in the same
     * package, which writes them directly before any method here touches them.
     */
    RelativeLayout mContainer;
    protected ErrorMsgComponent errorMsgComponent;
    VideoDisplayView videoDisplayView;
    ConstraintLayout contentContainer;
    ImageView addCommunicationGrouBtn;
    TextView knowlTitle;
    TagLayout tagLayout;
    ConstraintLayout exerciseContainer;
    View grayLine;

    TextView answeredCount;

    TextView correctRate;

    ConstraintLayout ebookBontainer;

    RelativeLayout catalogContainer;
    ConstraintLayout zkTrailBottomView;

    /**
     * Intent extra, also sent in the course request, quiz searches and every study record.
     */
    protected String courseId;
    /**
     * Falls back to -1 when the extra is missing; it is only passed through to the study record
     * helper.
     */
    private int learnPlanId;
    protected CourseDetailResponse courseDetail;
    /**
     * Catalog id of the current class, or an empty string when there is none; used as the id for
     * buying and sharing.
     */
    private String catalogId;
    /**
     * 是否体验课程
     */
    private boolean isTrial;
    /**
     * Set by the subclass in loadCurrentKnowledge; null here makes buildKnowledgePage show the
     * no-data page.
     */
    protected CourseKnowledgeResponse knowledge;
    /**
     * video, quiz and material each hold the first entry of the matching knowledge list, or null
     * when that list is empty; see bindCourseResources.
     */
    protected CourseVideoResponse video;
    protected CourseQuizResponse quiz;
    protected CourseMaterialResponse material;
    protected PlaybackPolicy videoConfig = new PlaybackPolicy();
    protected PlaybackController player = PlaybackController.getInstance();


    /**
     * Callers pass the concrete subclass to launch; only the course id and learn plan id are put
     * here, so any knowledge id extra must be added by the caller.
     */
    public static Intent createIntent(Context context, Class<?> activityClass, String courseId, int learnPlanId) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra(COURSE_ID, courseId);
        intent.putExtra(LEARN_PLAN_ID, learnPlanId);
        return intent;
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131493010;
    }

    @Override
    protected void onStopCleanup() {
        // Records the current playback second only when a knowledge point with a video was bound,
        // since only then was a video record started.
        if (null != knowledge && null != video) {
            //视频打点
            ServiceManager.getService(StudyRecordManager.class).createRecord(videoDisplayView.getCurVideoSecond());
        }

    }

    @Override
    protected void onFirstLaunch() {
        // Asks the record manager to upload pending records, under the same knowledge-and-video
        // condition as onStopCleanup.
        if (null != knowledge && null != video) {
            ServiceManager.getService(StudyRecordManager.class).uploadIfDue();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registers before loading starts so the manager's completion reaches onDone;
        // readIntentExtras must also run before initData because the course request reads
        // courseId.
        CourseDetailManager.getInstance().addListener(this);
        errorMsgComponent = new ErrorMsgComponent(this, mContainer);
        readIntentExtras();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CourseDetailManager.getInstance().removeListener(this);
        // Closes the running study record with the current second before resetting the helper, so
        // the watched time is kept before the video view is released.
        if (null != knowledge) {
            ZKShareHelper.finishRecord(videoDisplayView.getCurVideoSecond());
            ZKShareHelper.reset();
        }
        videoDisplayView.release();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: an open catalog is closed first, otherwise handleBack leaves
        // full screen or finishes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (catalogContainer.getVisibility() == View.VISIBLE) {
                catalogContainer.setVisibility(View.GONE);
                return true;
            }
            handleBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is skipped while the error page shows, which in this class happens only on
        // paths where initView and the player setup never ran.
        if (!errorMsgComponent.isErrorShowing()) {
            videoDisplayView.suspendDisplay();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!errorMsgComponent.isErrorShowing()) {
            videoDisplayView.restartDisplay();
        }
    }

    public void onViewClick(View v) {
        // The ids match the views the binding class wires to this method: the group button, the
        // catalog container, and the quiz, material and buy entries.
        switch (v.getId()) {
            case 2131296349:
                requestQrCode();
                break;
            case 2131296669:
                hideCatalog();
                break;
            case 2131296936:
                openQuizActivity();
                break;
            case 2131298265:
                openMaterial();
                break;
            case 2131298644:
                buyCourse();
                break;
            default:
                break;
        }
    }

    /**
     * On success the knowledge's quiz list is replaced, with null when the response has no data; a
     * failed result only toasts. Either way the page is still built, so a quiz failure does not
     * block the video.
     */
    protected void onQuizzesLoaded(JsonResult<SearchQuizResponse> res) {
        hideProgress();
        if (res.isOk()) {
            knowledge.setQuizs(res.getData() != null ? res.getData().getRows() : null);
        } else {
            showToastRes(2131755748);
        }

        buildKnowledgePage();
    }

    @Override
    public void onStateChanged(int state) {
        // Player state codes arrive here because setupVideoPlayer subscribed this activity;
        // unknown codes are ignored.
        switch (state) {
            case 2:
                enterFullScreen();
                break;
            case 37:
                handleBack();
                break;
            case 36:
                showCatalog();
                break;
            case 33:
                shareCourse();
                break;
            case 70:
                //播放完成
                ZKShareHelper.finishRecord(videoDisplayView.getDurationSecond());
                ZKShareHelper.tryShowWeekShare(this);
                break;
            default:
                break;
        }
    }

    private void updateBottomButtons() {
        // Trial classes show the trial bottom bar in place of the group button, and the other way
        // round for full classes.
        zkTrailBottomView.setVisibility(isTrial ? View.VISIBLE : View.GONE);
        addCommunicationGrouBtn.setVisibility(isTrial ? View.GONE : View.VISIBLE);
    }

    private void openQuizActivity() {
        Intent intent = new Intent(this, ZKKnowledgeQuizActivity.class);
        // Request code 1 makes onActivityResult refresh the quiz counts when the quiz screen
        // returns; the quiz field must be non-null here.
        intent.putExtra("answer_category", 10);
        intent.putExtra("quizId", quiz.getId());
        intent.putExtra("knolwId", knowledge.getId());
        intent.putExtra("courseId", courseId);
        startActivityForResult(intent, 1);
    }

    private void requestQrCode() {
        showProgressDialog();
        // On success with data the group's QR code opens in the bottom dialog; any other outcome
        // only toasts, with a network message when the failure is a network error.
        ServiceManager.getService(ElearningRemoteApi.class).getCommunicationGroup(1, 0)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    if (result.isOk() && result.getData() != null) {
                        showQrCodeDialog(result.getData().getQrCode());
                    } else {
                        showToastRes(2131755739);
                    }
                }, e -> {
                    hideProgress();
                    showToastRes(isNetworkError() ? 2131756582 : 2131755739);
                });
    }

    /**
     * Class and school ids come from the current class state in CourseClassManager, so a request
     * made before a class is chosen uses whatever defaults it holds.
     */
    private CourseDetailRequest buildCourseDetailRequest() {
        CourseDetailRequest request = new CourseDetailRequest();
        request.setSchoolId(CourseClassManager.getInstance().getDefaultSchoolId());
        request.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        request.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
        request.setCourseId(courseId);
        request.setSource(1);
        return request;
    }

    private void buyCourse() {
        showProgressDialog();
        // Looks up the offers for this catalog and opens order confirmation with the first offer
        // whose type is 2; when none has that type it raises an ApiError instead of opening
        // anything.
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[]{catalogId})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    UiUtil.checkResult(result, true);
                    for (Offer offer : result.getData()) {
                        if (offer.getType() == 2) {
                            Intent intent = new Intent(activityContext, OrderConfirmActivity.class);
                            intent.putExtra("classType", 4);
                            intent.putExtra("currentOffer", offer);
                            startActivity(intent);
                            return;
                        }
                    }
                    throw new ApiError(-2147475453);
                }, e -> {
                    hideProgress();
                    ToastUtil.toast(activityContext, UiUtil.toApiException(e).errorMsg);
                });
    }

    private void readIntentExtras() {
        GetClassDetailResponse detail = CourseClassManager.getInstance().getCurrentClass();
        // With no current class the screen behaves as a non-trial course with an empty catalog id.
        catalogId = detail != null ? detail.getCatalogId() : "";
        isTrial = detail != null ? detail.isTrial() : false;
        courseId = getIntent().getStringExtra(COURSE_ID);
        learnPlanId = getIntent().getIntExtra(LEARN_PLAN_ID, -1);
    }


    private void shareCourse() {
        showProgressDialog();
        GetShareInfoRequest request = new GetShareInfoRequest();
        // Fetches share data for the catalog; on failure it prefers the server's message, else a
        // network or generic toast.
        request.setContentType(10);
        request.setContentId(catalogId);
        ServiceManager.getService(ElearningRemoteApi.class)
                .getShareInfo(request)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    hideProgress();
                    if (result.isOk() && result.getData() != null) {
                        ShareDialog.newShareDialog(
                                ZKCourseStudyDetailActivity.this,
                                result.getData(),
                                true,
                                2131493066)
                                .show(getSupportFragmentManager(), getSupportFragmentManager().getClass().getName());
                    } else if (!TextUtils.isEmpty(result.getMessage())) {
                        showToast(result.getMessage());
                    } else {
                        showToastRes(isNetworkError() ? 2131756582 : 2131756658);
                    }
                }, e -> {
                            hideProgress();
                            showToastRes(isNetworkError() ? 2131756582 : 2131756658);
                        }
                );
    }

    private void bindTags() {
        // An empty or missing tag list leaves the tag layout untouched.
        if (ListUtil.isEmpty(courseDetail.getTags())) {
            return;
        }
        List<String> tags = courseDetail.getTags();
        // Tags stay on one line; each is inflated as its own TextView from the adapter's captured
        // list.
        tagLayout.setNeedChangeLine(false);
        tagLayout.setAdapter(new TagLayout.Adapter() {
            @Override
            public int getCount() {
                return tags.size();
            }

            @Override
            public View getView(int position, ViewGroup parent) {
                TextView tv = (TextView) LayoutInflater.from(CApplication.getAppContext())
                        .inflate(2131493413, parent, false);
                tv.setText(tags.get(position));
                return tv;
            }
        });
    }

    private void bindKnowledgeTitle() {
        knowlTitle.setText(knowledge.getName());
    }

    private void setupVideoPlayer() {
        // The policy starts landscape, full screen and muted, and the player is muted too;
        // subscribing here is what routes state changes to onStateChanged.
        videoConfig.setLandscape(true);
        videoConfig.setFullScreen(true);
        videoConfig.setMuted(true);
        videoConfig.setVolume(getResources().getDimensionPixelSize(2131166052));
        player.setMuted(true);
        player.subscribeListener(this);
        videoDisplayView.init(this, videoConfig);
    }

    private void showCatalog() {
        catalogContainer.setVisibility(View.VISIBLE);
    }

    private void showNoDataError() {
        hideProgress();
        // The title bar is made visible so the user can still leave from the error page.
        titleBar.setVisibility(View.VISIBLE);
        errorMsgComponent.onNoData(getString(2131755651));
    }

    private void openMaterial() {
        // Builds a download item that is fetched before viewing and creates a study record.
        DownloadItem downloadItem = new DownloadItem();
        downloadItem.setPageName(getString(2131757045));
        downloadItem.setCreateStudyRecord(true);
        downloadItem.setNeedDownload(true);
        downloadItem.setId(String.valueOf(material.getId()));
        downloadItem.setName(material.getName());
        downloadItem.setUrl(material.getUrl());
        downloadItem.setFilePath(DownloadPathUtil.getFilePath(material, true));
        // The suffix comes from the stored path, so a path ending in book.pdf gives pdf.
        downloadItem.setSuffix(FilenameUtils.getExtension(downloadItem.getFilePath()));
        Intent intent = MaterialOnlineActivity.createIntent(this, downloadItem, knowledge.getId(), courseId);
        // A pending record is prepared now and uploaded in onActivityResult when request code 2
        // returns.
        ZKShareHelper.prepareRecord(courseId, knowledge.getId(), material.getId(), 34, learnPlanId);
        startActivityForResult(intent, 2);
    }

    private void keepSingleQuiz() {
        // Trims the quiz list to its first entry: [q1, q2, q3] becomes [q1] with quiz set to q1,
        // while a null or empty list gives null for both. The list is cleared and refilled in
        // place, so every holder of that list sees the trimmed version.
        quiz = ListUtil.isEmpty(knowledge.getQuizs()) ? null : knowledge.getQuizs().get(0);
        if (quiz != null) {
            if (knowledge.getQuizs() == null) {
                knowledge.setQuizs(new ArrayList<>());
            }
            knowledge.getQuizs().clear();
            knowledge.getQuizs().add(quiz);
        } else {
            knowledge.setQuizs(null);
        }
    }

    // Leaves full screen first, finishes otherwise
    private void handleBack() {
        if (!isFullScreen) {
            finish();
        } else {
            exitFullScreen();
        }
    }

    /**
     * Must set knowledge from courseDetail; it runs before loadQuizzes, whose request reads
     * knowledge.
     */
    protected abstract void loadCurrentKnowledge();

    /**
     * Hides the catalog.
     */
    protected void hideCatalog() {
        catalogContainer.setVisibility(View.GONE);
    }

    protected void buildKnowledgePage() {
        // Shows the no-data page when the subclass found no knowledge point; otherwise fixes the
        // bottom buttons for trial state and binds the page.
        if (knowledge == null) {
            showNoDataError();
        } else {
            updateBottomButtons();
            initView();
        }
    }

    protected void playKnowledgeVideo() {
        // A missing video or empty URL only toasts; otherwise the previous record is closed at the
        // current second before the new video starts and a fresh record opens.
        if (null == video || TextUtils.isEmpty(video.getUrl())) {
            showToastRes(2131756580);
        } else {
            ZKShareHelper.finishRecord(videoDisplayView.getCurVideoSecond());
            videoDisplayView.playVideo(video.getUrl(), video.getName());
            ZKShareHelper.startRecord(courseId, knowledge.getId(), video.getId(), 33, learnPlanId);
        }

    }

    protected void enterFullScreen() {
        // Content is hidden and the video view takes the whole screen in landscape; the trial bar
        // is hidden too and restored by exitFullScreen.
        isFullScreen = true;
        contentContainer.setVisibility(View.GONE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        ViewGroup.LayoutParams params = videoDisplayView.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isTrial) {
            zkTrailBottomView.setVisibility(View.GONE);
        }
    }

    protected void exitFullScreen() {
        isFullScreen = false;
        // Portrait mode returns the video view to a fixed height taken from a dimension resource,
        // under the content area.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ViewGroup.LayoutParams params = videoDisplayView.getLayoutParams();
        contentContainer.setVisibility(View.VISIBLE);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = CApplication.getAppContext().getResources().getDimensionPixelSize(2131165395);
        if (isTrial) {
            zkTrailBottomView.setVisibility(View.VISIBLE);
        }
    }

    protected void loadQuizzes() {
        // No progress dialog is shown here; the one from initData is hidden by onQuizzesLoaded or
        // onQuizzesLoadFailed.
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchQuiz(buildSearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(this::onQuizzesLoaded, e -> onQuizzesLoadFailed());
    }

    protected void onQuizzesLoadFailed() {
        hideProgress();
        // The page is built before the toast so the video and material still show without quiz
        // data.
        buildKnowledgePage();
        showToastRes(2131755748);
    }

    protected void bindCourseResources() {
        // Each resource is the first list entry, or null when its list is empty.
        video = ListUtil.isEmpty(knowledge.getVideos()) ? null :
                knowledge.getVideos().get(0);
        keepSingleQuiz();
        material = ListUtil.isEmpty(knowledge.getMaterials()) ? null :
                knowledge.getMaterials().get(0);
    }

    protected void updateExerciseViews() {
        // Both labels fill format strings with quiz counts; for example 3 answered and 7 correct
        // of 10 questions fill them as (3, 10) and (7, 10).
        if (quiz != null) {
            exerciseContainer.setVisibility(View.VISIBLE);
            answeredCount.setText(String.format(getString(2131755787), quiz.getAnsweredCount(), quiz.getQuestionCount()));
            correctRate.setText(String.format(getString(2131755478), quiz.getCorrectCount(), quiz.getQuestionCount()));
        } else {
            exerciseContainer.setVisibility(View.GONE);
        }
        if (material != null) {
            ebookBontainer.setVisibility(View.VISIBLE);
        } else {
            ebookBontainer.setVisibility(View.GONE);
        }
        // The divider shows only when both the quiz block and the material block are visible.
        grayLine.setVisibility(quiz == null || material == null ? View.GONE : View.VISIBLE);
    }


    @Override
    public void onDone() {
        // Null detail shows no data and a manager error shows the error page; both return early
        // with the listener still registered, and onDestroy removes it.
        courseDetail = CourseDetailManager.getInstance().getCourseDetail();
        if (courseDetail == null) {
            showNoDataError();
            return;
        }
        ErrorResponse err = CourseDetailManager.getInstance().getError();
        if (err != null) {
            showErrorMessage(err.getErrorMsg());
            return;
        }
        // Order matters: the subclass picks knowledge first because the quiz request reads its id;
        // the listener is dropped only after a successful load.
        loadCurrentKnowledge();
        loadQuizzes();
        CourseDetailManager.getInstance().removeListener(this);
    }

    protected void initData() {
        showProgressDialog();
        CourseDetailRequest request = buildCourseDetailRequest();
        CourseDetailManager.getInstance().loadCourseDetail(buildCourseDetailRequest());
        // The request is also cached locally through LocalCacheUtils.
        LocalCacheUtils.saveCourseDetailRequest(request);
    }

    protected void initView() {
        // bindCourseResources runs before the player steps because playKnowledgeVideo reads video,
        // and updateExerciseViews reads the quiz and material it sets.
        contentContainer.setVisibility(View.VISIBLE);
        bindCourseResources();
        setupVideoPlayer();
        playKnowledgeVideo();
        bindKnowledgeTitle();
        bindTags();
        updateExerciseViews();
    }

    protected SearchQuizRequest buildSearchQuizRequest() {
        SearchQuizRequest r = new SearchQuizRequest();
        r.setSchoolId(CourseClassManager.getInstance().getDefaultSchoolId());
        r.setClassId(CourseClassManager.getInstance().getDefaultClassId());
        r.setCourseId(courseId);
        r.setUserClassId(CourseClassManager.getInstance().getCurrentUserClassId());
        // knowledge must be set before this is called.
        r.setKnowledgeId(knowledge.getId());
        return r;
    }

    /**
     * The request always uses the current knowledge's id. When knowledgeId names another point,
     * the matching entry in the course's list gets the rows; otherwise the current point is
     * trimmed to one quiz and its labels are refreshed. A failed result toasts, and null data
     * changes nothing.
     */
    public void refreshKnowledgeQuizzes(final int knowledgeId) {
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .searchQuiz(buildSearchQuizRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(result -> {
                    hideProgress();
                    if (!result.isOk()) {
                        showToastRes(2131756554);
                        return;
                    }
                    if (result.getData() == null) {
                        return;
                    }

                    if (knowledgeId != knowledge.getId()) {
                        for (int i = 0; i < courseDetail.getKnowledges().size(); i++) {
                            CourseKnowledgeResponse kn = courseDetail.getKnowledges().get(i);
                            if (knowledgeId == kn.getId()) {
                                kn.setQuizs(result.getData().getRows());
                                break;
                            }
                        }
                    } else {
                        knowledge.setQuizs(result.getData().getRows());
                        keepSingleQuiz();
                        if (quiz != null) {
                            answeredCount.setText(String.format(getString(2131755787), quiz.getAnsweredCount(), quiz.getQuestionCount()));
                            correctRate.setText(String.format(getString(2131755478), quiz.getCorrectCount(), quiz.getQuestionCount()));
                        }
                    }
                }, e -> {
                    showToastRes(2131756554);
                    hideProgress();
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from the quiz screen and triggers a count refresh for the current
        // point.
        if (requestCode == 1) {
            if (knowledge != null) {
                refreshKnowledgeQuizzes(knowledge.getId());
            }
        }

        if (requestCode == 2) {
            // 打开文档返回，上报
            ZKShareHelper.uploadPendingRecord();
        }
    }

    private void saveQrCodeImage(View view) {
        // After write permission is granted, the captured view is saved under user id plus four
        // random UUID characters plus a fixed suffix, for example user 123 and UUID a1b2... give
        // 123a1b2_zk_qq_qr.jpg.
        PermissionDialogs.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                () -> {
                    String filename = UserManager.getInstance().getUserInfoDetail().getId() + UUID.randomUUID().toString().substring(0, 4) + "_zk_qq_qr" + ".jpg";
                    PosterUtil.saveToGallery(ZKCourseStudyDetailActivity.this, filename, PosterUtil.captureView(view));
                });
    }

    private void showQrCodeDialog(String qrCodeUrl) {
        // Any of the three click ids dismisses the dialog, and only the first also saves the
        // image. A long press on the QR image reveals another view. Touching outside does not
        // cancel.
        new CustomDialog.Builder()
                .setLayoutRes(2131493643)
                .setGravity(Gravity.BOTTOM)
                .setDimAmount(0.7f)
                .setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                .setDialogAnimationRes(R.style.ActionSheetDialogAnimation)
                .addOnClickListener(2131298037, 2131296638, 2131296728)
                .setOnBindViewListener(viewHolder -> {
                    final ImageView ivCode = (ImageView) viewHolder.getView(2131296757);
                    // Glide loads the QR URL into the image with a cross-fade.
                    DrawableTypeRequest request = Glide.with(CApplication.getAppContext()).load(qrCodeUrl);
                    request.crossFade();
                    request.into(ivCode);
                    // A long press on the code shows the hint under it.
                    ivCode.setOnLongClickListener(v -> {
                        viewHolder.getView(2131296617).setVisibility(View.VISIBLE);
                        return true;
                    });
                })
                .setOnViewClickListener((dialog, viewHolder, v) -> {
                    int id = v.getId();
                    if (id == 2131298037) {
                        saveQrCodeImage(viewHolder.getView(2131296757));
                    }
                    dialog.dismiss();
                }).setCancelableOutside(false).create()
                .show(getSupportFragmentManager(), getClass().getName());
    }

    private void showErrorMessage(String msg) {
        // The title bar is shown so the page can be left; a network error shows the network page
        // and ignores msg.
        titleBar.setVisibility(View.VISIBLE);
        hideProgress();
        if (isNetworkError()) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onApiError(msg);
        }
    }
}

/*
 * Shows a course's knowledge-point map over a downloadable background image, with an audio player
 * fragment, bottom action buttons and, for trial access, a pay bar. onCreate registers this
 * activity as a CourseDetailManager listener and starts loading the course detail. When loading
 * finishes, onDone handles the error and empty cases. Otherwise it updates the buttons, asks the
 * presenter for course data and offers, and either builds the map or refreshes it. The map is
 * built only after Glide has downloaded the background. The presenter reports trial state and
 * share info back through the MaterialView methods. A scroll listener hides the floating controls
 * while the map scrolls and shows them again afterwards.
 */
package elearning.qsxt.course.boutique.teachercert.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CourseDetailRequest;
import elearning.bean.request.SearchQuizRequest;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.CourseQuizResponse;
import elearning.bean.response.ErrorResponse;
import elearning.bean.response.GetShareInfoResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.SearchQuizResponse;
import elearning.bean.response.ShareGainInfo;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.analytics.PageSource;
import elearning.qsxt.common.analytics.PageTracker;
import elearning.qsxt.common.callback.DoneCallback;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.qsdx.presenter.TeacherCoursePresenter;
import elearning.qsxt.course.boutique.qsdx.view.CourseKnowlPointView;
import elearning.qsxt.course.boutique.qsdx.view.PayBottomCommonView;
import elearning.qsxt.course.boutique.teachercert.bll.StudyRecordManager;
import elearning.qsxt.course.boutique.teachercert.fragment.AudioFragment;
import elearning.qsxt.course.coursecommon.activity.CourseShareActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.course.coursecommon.model.CourseDetailManager;
import elearning.qsxt.course.coursecommon.model.OfferManager;
import elearning.qsxt.course.contract.MaterialPresenter;
import elearning.qsxt.course.contract.MaterialView;
import elearning.qsxt.course.degree.view.CustomScrollView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.StudyProgressCache;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

/**
 * Acts as the MaterialView driven by TeacherCoursePresenter, and as the DoneCallback that
 * CourseDetailManager calls when a course-detail load completes.
 */
public class TeacherCourseMainActivity
        extends MVPBaseActivity<MaterialView, TeacherCoursePresenter>
        implements MaterialView, DoneCallback, PageSource {

    @BindView(R.id.teacher_root)
    RelativeLayout rootFrame;

    @BindView(R.id.refresh_layout)
    TwinklingRefreshLayout mRefreshLayout;

    @BindView(R.id.course_bg_view)
    SubsamplingScaleImageView courseBgView;

    @BindView(R.id.error_view_background_mask)
    View mErrorViewMask;

    @BindView(R.id.scroll_view)
    CustomScrollView mScrollView;

    @BindView(R.id.content_container)
    RelativeLayout mContentContainer;

    @BindView(R.id.bottom_container)
    ConstraintLayout mBottomView;

    @BindView(R.id.btn_contents)
    Button btnContents;

    @BindView(R.id.btn_switch)
    Button btnSwitch;

    @BindView(R.id.tab_quiz_exercise)
    View mQuizExerciseBtn;

    @BindView(R.id.exercise_before_exam)
    View mExerciseBeforeExamBtn;

    @BindView(R.id.tab_share_course)
    LinearLayout shareCourseTab;

    @BindView(R.id.share_gain_icon)
    ImageView shareGainIcon;

    @BindView(R.id.audio_fragment)
    FrameLayout mAudioContainerSource;

    @BindView(R.id.bottom_view)
    PayBottomCommonView payBottom;

    @BindView(R.id.chat)
    ImageView chat;

    /**
     * Reused from the fragment manager when it already holds one, otherwise created in initData.
     * Callers null-check it before use.
     */
    private AudioFragment audioFragment;
    private ErrorMsgComponent errorMsgComponent;

    private Animation audioShowAnim;
    private Animation audioHideAnim;

    private Animation bottomShowAnim;
    private Animation bottomHideAnim;

    private Animation switchShowAnim;
    private Animation switchHideAnim;

    private Animation contentsShowAnim;
    private Animation contentsHideAnim;
    /**
     * Holds the yLength of the node matching the saved study progress, for the first scroll. -1
     * means no node matched.
     */
    private int pendingScrollY = -1;
    /**
     * Starts true so that the first onScrollStart, caused by the programmatic scroll to the saved
     * node, does not hide the controls. It is cleared by that first event, or in buildContentList
     * when no scroll is pending.
     */
    private boolean ignoreScrollEvent = true;
    /**
     * Set when the user pulls to refresh, so that onDone does not report a second page enter for
     * that reload.
     */
    private boolean isRefreshing = false;
    private CourseDetailRequest courseDetailRequest;
    /**
     * Comes from the launching intent and defaults to true. setMaterialEnabled replaces it. It
     * gates the pay bar, the chat icon, both exercise buttons, order creation and how leaf nodes
     * are drawn.
     */
    private boolean isTrail;
    /**
     * Read from the course detail in onDone. finishMaterial uses it to choose which share entry to
     * show, and it is passed on to the share screen.
     */
    private ShareGainInfo shareGainInfo;
    private boolean hasQuizType14;

    /**
     * Created in initView. The scroll listeners from initEvent depend on it, which is why
     * initEvent runs after initView.
     */
    private AudioContainerHelper audioContainerHelper;

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131493557;
    }

    @Override
    protected void initTitleBar() {
    }

    @Override
    protected void initPresenter() {
        presenter = new TeacherCoursePresenter(this);
    }

    @Override
    public void callbackNetStatus(int state) {
        // Every network-state change is shown as a toast. On DISCONNECTED, the fragment's
        // resumePlayback is called when a fragment exists.
        showToast(NetReceiver.getNetStatusName(state));
        if (this.audioFragment != null && NetReceiver.DISCONNECTED == state) {
            this.audioFragment.resumePlayback();
        }

    }


    /**
     * One handler for six clickable views, dispatched by view id. Several branches return early
     * and never show the progress dialog.
     */
    @OnClick({R.id.btn_contents, R.id.btn_switch, R.id.tab_quiz_exercise, R.id.tab_share_course, R.id.exercise_before_exam,
            R.id.share_gain_icon})
    public void clickView(View v) {
        switch (v.getId()) {
            case R.id.tab_share_course:
                //先刷新分享信息
                if (UserManager.getInstance().isAnonymous()) {
                    openLogin();
                    return;
                }
                showProgressDialog();
                // Uses the same request object that loaded the course detail in initData.
                presenter.loadShareInfo(courseDetailRequest);
                break;
            case R.id.btn_contents:
                openContents();
                break;
            case R.id.tab_quiz_exercise:

                // Trial users get a toast and no request is sent.
                if (isTrail) {
                    showToast(getString(2131756756));
                    return;
                }
                showProgressDialog();
                SearchQuizRequest searchRequest = new SearchQuizRequest();
                // The search runs on the io scheduler and the result is handled on the main
                // thread, with both schedulers passed through SchedulerHelper.selectScheduler.
                ServiceManager.getService(ElearningRemoteApi.class)
                        .searchQuiz(searchRequest)
                        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                        .subscribe(new Consumer<JsonResult<SearchQuizResponse>>() {
                                       @Override
                                       public void accept(JsonResult<SearchQuizResponse> response) {
                                           // The progress dialog is hidden on the success path
                                           // here and on the error path in the second consumer.
                                           hideProgress();
                                           if (response.isOk()) {
                                               // A null payload and an empty row list both give the
                                               // same toast that handleQuizList shows when no type
                                               // 14 quiz is found.
                                               if (response.getData() == null || ListUtil.isEmpty(response.getData().getRows())) {
                                                   showToast(getString(2131755688));
                                               } else {
                                                   handleQuizList(response.getData().getRows());
                                               }
                                           } else {
                                               // The server's message is preferred, and a generic
                                               // string is used when it is empty.
                                               showToast(TextUtils.isEmpty(response.getMessage())? getString(2131755257): response.getMessage());
                                           }
                                       }
                                   }, new Consumer<Throwable>() {
                                       @Override
                                       public void accept(Throwable throwable) {
                                           hideProgress();
                                           // A network failure and any other throwable get
                                           // different toasts.
                                           showToast(isNetworkError() ? getString(2131756582) : getString(2131755257));
                                       }
                                   }
                        );
                break;
            case R.id.exercise_before_exam: {
                // The trial check comes before the anonymous check, so a trial user who is also
                // anonymous sees the trial toast.
                if (isTrail) {
                    showToast(getString(2131756756));
                    return;
                } else if (UserManager.getInstance().isAnonymous()) {
                    showToast(getString(2131756522));
                    return;
                }
                startActivity(new Intent(this, TeacherQuizActivity.class));
                break;
            }
            case R.id.btn_switch:
                // Anonymous users go to login without finishing. Signed-in users leave this screen
                // for the main screen.
                if (UserManager.getInstance().isAnonymous()) {
                    openLogin();
                    break;
                }
                openMainWithRefresh();
                break;
            case R.id.share_gain_icon:
                // Loads share info like the share tab does, but without the anonymous-user check.
                showProgressDialog();
                presenter.loadShareInfo(courseDetailRequest);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from openContents and carries a scrollY extra. Codes 11 and 1006
        // come from openLogin and startOrder, and both reload the course state for the catalog.
        // Code 101 only moves the progress marker, because refreshKnowledgePoints receives false.
        if (requestCode == 101) {
            refreshKnowledgePoints(false);
        } else if (requestCode == 2 && data != null) {
            // A missing extra defaults to 0, which scrollToY still maps through
            // presenter.calcOffset.
            int scrollY = data.getIntExtra("scrollY", 0);
            scrollToY(scrollY);
        } else if (requestCode == 11 || requestCode == 1006) {
            //重新加载课程状态
            presenter.loadCourseState(courseDetailRequest.getCatalogId());
        }
    }

    @OnClick(R.id.chat)
    public void onChatClick(View view) {
        // Records an analytics event through CrashLogger.release before opening the feedback
        // screen.
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName("PageAction");
        biEventBuilder.setPageAction("Click");
        biEventBuilder.setPageName(PageRegistry.getPageName(this));
        biEventBuilder.setContentId(courseDetailRequest.getCourseId());
        biEventBuilder.setContentName(getString(2131755485));
        biEventBuilder.setContentIndex(0);
        biEventBuilder.setButtonId("QAButton");
        CrashLogger.release(biEventBuilder);

        Intent intent = new Intent(this, HelpFeedbackActivity.class);
        // The feedbackAppType value 4 is passed to HelpFeedbackActivity.
        intent.putExtra("feedbackAppType", 4);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered before initData starts the load, so the completion reaches
        // onDone.
        CourseDetailManager.getInstance().addListener(this);
        initData();
        // initView must follow initData, because it reads isTrail and, through
        // startCustomHomepage, courseDetailRequest. initEvent runs last because its listeners use
        // audioContainerHelper.
        initAnimations();
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Each release here pairs with setup done elsewhere. The image view frees its loaded
        // bitmap, the CourseDetailManager listener added in onCreate is removed, the
        // StudyRecordManager tag set in onResume is cleared, and the receiver registered in
        // initData is unregistered.
        super.onDestroy();
        //释放加载的大图
        courseBgView.recycle();
        CourseDetailManager.getInstance().removeListener(this);
        ServiceManager.getService(StudyRecordManager.class).setTag("");
        unregisterReceiver(audioReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (presenter != null) {
            // The study-record tag is set to this page's name on every resume and cleared in
            // onDestroy.
            ServiceManager.getService(StudyRecordManager.class).setTag(presenter.getPageName());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with onStop, which reports the stay duration through unregisterListener.
        reportPageEnter();
    }

    @Override
    protected void onStop() {
        super.onStop();
        hideProgress();
        unregisterListener();
    }

    /**
     * Called only from refreshContent, when the map has not been built yet.
     */
    private void loadCourseBackground() {
        String courseBgUrl = CourseDetailManager.getInstance().getKnowledgesMap().getMapImage();
        courseBgView.setZoomEnabled(false);
        // With an empty map image URL no download starts, so neither buildContentList nor
        // hideProgress is reached from this method.
        if (!TextUtils.isEmpty(courseBgUrl)) {
            Glide.with(this)
                    .load(courseBgUrl)
                    .downloadOnly(new SimpleTarget<File>() {

                        @Override
                        public void onResourceReady(File resource, GlideAnimation<? super File> transition) {
                            // Any previously set image is released before the downloaded file
                            // replaces it.
                            courseBgView.recycle();
                            courseBgView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
                            courseBgView.setImage(ImageSource.uri(resource.getAbsolutePath()));
                            // The nodes are built only once the background file exists, so the
                            // first render of the map happens inside this callback.
                            buildContentList();
                            hideProgress();
                        }

                    });
        }
    }


    /**
     * Runs after each course-detail load, both the initial one and pull-to-refresh reloads.
     */
    @Override
    public void onDone() {
        if (!isRefreshing) {
            reportPageEnter();
        }
        // finishRefreshing is called on every completion, which ends the pull animation whatever
        // the outcome.
        mRefreshLayout.finishRefreshing();
        ErrorResponse error = CourseDetailManager.getInstance().getError();
        // Order of checks: a load error first, then an empty knowledge list, and only then the
        // normal content path.
        if (error != null) {
            showErrorMessage(error.getErrorMsg());
            hideProgress();
        } else if (isKnowledgeEmpty()) {
            showEmptyError();
            hideProgress();
        } else {
            updateBottomButtons();
            errorMsgComponent.hideError();
            mErrorViewMask.setVisibility(View.GONE);
            // On success the audio recommendations, presenter course data, map content and offers
            // are all requested. Offers are loaded only after course and knowledge data are
            // present.
            audioFragment.loadRecommendList();
            presenter.loadCourseData();
            refreshContent();
            // 课程及知识点信息加载完成后,加载offer
            presenter.loadOffers(courseDetailRequest.getCatalogId());
            shareGainInfo = CourseDetailManager.getInstance().getCourseDetail().getShareGainInfo();

        }
    }
    @Override
    public void finishMaterial() {

        // Exactly one of the two share entries is made visible here. Neither is hidden by this
        // method.
        if (shareGainInfo != null) {
            shareGainIcon.setVisibility(View.VISIBLE);
        } else {
            shareCourseTab.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setPresenter(MaterialPresenter presenter) {
    }

    /**
     * Called with the trial state, then updates the pay bar and chat icon. All nodes are redrawn
     * in full because refreshKnowledgePoints receives true. The result extra loginOrPurchaseUpdate
     * is true only when access is no longer trial.
     */
    @Override
    public void setMaterialEnabled(boolean isTrail) {
        this.isTrail = isTrail;
        updateBottomBar();
        refreshKnowledgePoints(true);
        Intent intent = new Intent();
        intent.putExtra("loginOrPurchaseUpdate", !isTrail);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void setMaterialLoading(boolean isLoading) {
        if (isLoading) {
            showProgressDialog();
        } else {
            hideProgress();
        }
    }

    @Override
    public void showMaterialError(String msg) {
        // A network error takes precedence over the supplied message. An empty message falls back
        // to a generic string.
        if(isNetworkError()){
            showToast(getString(2131756582));
        }
        else
        showToast(TextUtils.isEmpty(msg)? getString(2131755257):msg);
    }

    @Override
    public void showMaterialShare(int courseType, GetShareInfoResponse shareInfo, Offer discountPurchase, Offer fullPurchase) {
        // The share screen receives the share URL and title, classType 6, the course type, the
        // share-gain info and both offers. Audio is then passed to stopAudio.
        Intent intent = new Intent(this, CourseShareActivity.class);
        String shareUrl = shareInfo.getUrl();
        String shareTitle = shareInfo.getTitle();
        intent.putExtra("contentUrl", shareUrl);
        intent.putExtra("shareTitle", shareTitle);
        intent.putExtra("classType", 6);
        intent.putExtra("courseType", courseType);
        intent.putExtra("shareGainInfo", shareGainInfo);
        intent.putExtra("discountPurchase", discountPurchase);
        intent.putExtra("fullPurchase", fullPurchase);
        startActivity(intent);
        //分享时关闭音频
        stopAudio();
    }

    /**
     * Non-leaf items become section titles and leaf items become clickable points, which receive
     * the trial flag.
     */
    private void addKnowledgePoints(List<CourseKnowledgeResponse> chapterSecList) {
        for (CourseKnowledgeResponse item : chapterSecList) {
            if (!item.isLeaf()) { // 非子节点，则构造子标题
                presenter.addKnowledgeTitle(item, mContentContainer);
            } else { // 构造子节点
                presenter.addKnowledgePoint(item, mContentContainer, isTrail);
            }
            // If the study progress is id 42 and item 42 has yLength 1200, pendingScrollY becomes
            // 1200 and buildContentList later scrolls there. When several items match, the last
            // one wins.
            if (item.getId() == StudyProgressCache.getTeacherCertProgress()) { // 滚动到已学习的节点位置
                pendingScrollY = item.getyLength();
            }
        }
    }

    /**
     * Lines are drawn between consecutive entries of the presenter's list, so n entries give n-1
     * lines. For example, 4 entries give the pairs 0-1, 1-2 and 2-3. The nodes are then added on
     * top.
     */
    private void buildContentList() {

        // 绘制相邻节点之间的连线
        List<CourseKnowledgeResponse> hierarchyList = presenter.getKnowledgeList();
        if (!ListUtil.isEmpty(hierarchyList) &&  hierarchyList.size()>=2) {
            for(int i=0; i<hierarchyList.size() -1; i++){
                CourseKnowledgeResponse node = hierarchyList.get(i);
                presenter.drawConnectionLine(node, hierarchyList.get(i+1), mContentContainer);
            }

        }
        List<CourseKnowledgeResponse> chapterSecList = CourseDetailManager.getInstance().getKnowledges();
        // 绘制子节点
        if (!ListUtil.isEmpty(chapterSecList)) {
            addKnowledgePoints(chapterSecList);
        }
        // While a scroll is pending, ignoreScrollEvent stays true, so the start event of this
        // programmatic scroll does not hide the controls.
        if (pendingScrollY != -1) {
            scrollToY(pendingScrollY);
        } else {
            ignoreScrollEvent = false;
        }
    }

    /**
     * Three course kinds are checked in order. For a course matching none of them, the
     * visibilities are left as they were.
     */
    private void updateBottomButtons() {
        if (presenter.isPreparationRushCourse()) { // 备考冲刺不需要目录
            // hide audio player
            audioContainerHelper.setContainerVisibility(View.GONE);
            btnContents.setVisibility(View.GONE);
            // show Quiz exercise
            mQuizExerciseBtn.setVisibility(View.VISIBLE);
            mExerciseBeforeExamBtn.setVisibility(View.GONE);
        } else if (presenter.isType1Course()) {
            audioContainerHelper.setContainerVisibility(View.VISIBLE);
            btnContents.setVisibility(View.VISIBLE);
            // hide Quiz exercise
            mQuizExerciseBtn.setVisibility(View.GONE);
            mExerciseBeforeExamBtn.setVisibility(View.GONE);
        } else if (presenter.isType5Course()) {
            // hide audio player
            audioContainerHelper.setContainerVisibility(View.GONE);
            btnContents.setVisibility(View.VISIBLE);
            // hide Quiz exercise
            mQuizExerciseBtn.setVisibility(View.GONE);
            mExerciseBeforeExamBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A container holding zero or one child counts as empty. That decides whether refreshContent
     * builds the map and whether errors replace the page or become toasts.
     */
    private boolean isContentEmpty() {
        return mContentContainer.getChildCount() <= 1;
    }

    private boolean isKnowledgeEmpty() {
        return ListUtil.isEmpty(CourseDetailManager.getInstance().getKnowledges());
    }

    /**
     * The first successful load builds the map through the background download. Later loads only
     * move the progress marker on the existing nodes.
     */
    private void refreshContent() {
        if (!isContentEmpty()) {
            refreshKnowledgePoints(false);
            return;
        }

        loadCourseBackground();
    }

    /**
     * With true, every point node is refreshed with its current data and the trial flag. With
     * false, only the node matching the saved progress gets fresh data and a visible head marker,
     * and the others hide theirs.
     */
    private void refreshKnowledgePoints(boolean isLoginSuccess) {
        if (ListUtil.isEmpty(CourseDetailManager.getInstance().getKnowledges())) {
            return;
        }

        for (int i = 0; i < mContentContainer.getChildCount(); i++) {
            View childView = mContentContainer.getChildAt(i);
            if (childView instanceof CourseKnowlPointView) {
                CourseKnowlPointView view = (CourseKnowlPointView) childView;
                // Point views carry their knowledge id as an Integer tag. Views without a tag are
                // treated as titles and skipped.
                int kid = childView.getTag() == null ? -1 : (int) childView.getTag();
                if (kid == -1) { // it's title, not kNode
                    continue;
                }
                if (isLoginSuccess) {
                    // 知识点必须全量更新状态
                    view.updateKnowledge(findKnowledgeById(kid), isTrail);
                } else {
                    if (kid == StudyProgressCache.getTeacherCertProgress()) {
                        view.setKnowledge(findKnowledgeById(kid));
                        view.setHeadVisiable(true);
                    } else {
                        view.setHeadVisiable(false);
                    }
                }
            }
        }
    }

    /**
     * Linear search over the cached knowledge list. When no id matches, a new empty object is
     * returned instead of null, so the view update calls always receive an instance.
     */
    private CourseKnowledgeResponse findKnowledgeById(int id) {
        for (CourseKnowledgeResponse node : CourseDetailManager.getInstance().getKnowledges()) {
            if (id == node.getId()) {
                return node;
            }
        }
        return new CourseKnowledgeResponse();
    }

    /**
     * The scroll runs 200 ms later from the scroll view's message queue. The raw y value is
     * converted by presenter.calcOffset before smoothScrollTo.
     */
    private void scrollToY(final int y) {
        mScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mScrollView.smoothScrollTo(0, presenter.calcOffset(y));
            }
        }, 200);
    }


    private void openContents() {
        Intent intent = new Intent(this, TeacherContentsActivity.class);
        // Request code 2 routes the returned scrollY through onActivityResult.
        startActivityForResult(intent, 2);
    }

    private void openMainWithRefresh() {

        // The cached request's school and class are saved as defaults before MainActivity is
        // started with refreshCourse. This activity then finishes.
        CourseDetailRequest request = LocalCacheUtils.getCourseDetailRequest();
        CourseClassManager.getInstance().saveDefaultSchoolAndClass(request.getSchoolId(), request.getClassId());
        
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("refreshCourse", true);
        startActivity(intent);
        finish();
    }

    private void openLogin() {
        // Before login starts, stopAudio is called and the cached request's school and class are
        // saved as defaults. Request code 11 makes the course state reload when login returns.
        stopAudio(); // 登陆时关闭音频
        CourseDetailRequest request = LocalCacheUtils.getCourseDetailRequest();
        CourseClassManager.getInstance().saveDefaultSchoolAndClass(request.getSchoolId(), request.getClassId());
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, 11);
    }

    private void stopAudio() {
        // Delegates to the fragment's togglePlay, and does nothing when no fragment exists.
        if (audioFragment != null) {
            audioFragment.togglePlay();
        }
    }

    private void updateBottomBar() {
        // The pay bar and chat icon are shown only while access is trial.
        payBottom.setVisibility(isTrail ? View.VISIBLE : View.GONE);
        chat.setVisibility(isTrail ? View.VISIBLE : View.GONE);
    }

    private void initData() {
        // A missing extra is treated as trial access.
        isTrail = getIntent().getBooleanExtra("isTrail", true);
        showProgressDialog();
        courseDetailRequest = LocalCacheUtils.getCourseDetailRequest();
        ServiceManager.getService(StudyRecordManager.class).bindCourse(courseDetailRequest);
        CourseDetailManager.getInstance().loadCourseDetail(courseDetailRequest);

        // After recreation the fragment manager may already hold the fragment, so it is reused
        // instead of adding a second one. commitNow attaches a new fragment synchronously, before
        // later code uses it.
        audioFragment = (AudioFragment) getSupportFragmentManager().findFragmentById(R.id.audio_fragment);
        if (null == audioFragment) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            audioFragment = new AudioFragment();
            Bundle data = new Bundle();
            data.putBoolean("isTrail", isTrail);
            audioFragment.setArguments(data);
            fragmentTransaction.add(R.id.audio_fragment, audioFragment);
            fragmentTransaction.commitNow();
        }
        // Broadcasts with this action are forwarded to the audio fragment by audioReceiver. The
        // receiver is unregistered in onDestroy.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction("edu.zalteno.qsxt.audioreceiver");
        registerReceiver(audioReceiver, iFilter);
    }

    private void initAnimations() {
        audioShowAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_audio_in);
        audioHideAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_audio_out);
        bottomShowAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_bottom_in);
        bottomHideAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_bottom_out);
        switchShowAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_switch_in);
        switchHideAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_switch_out);
        contentsShowAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_contents_in);
        contentsHideAnim = AnimationUtils.loadAnimation(this, R.anim.teacher_course_contents_out);
    }

    /**
     * Nothing is reported until the course detail exists. An onStart before the first load
     * completes therefore reports nothing, and onDone reports the enter instead.
     */
    private void reportPageEnter() {
        if (CourseDetailManager.getInstance().getCourseDetail() != null && presenter != null) {
            PageTracker.getInstance().reportEnter(presenter.getPageName(), this);
        }
    }

    /**
     * btnSwitch's visibility serves as the flag for whether the floating controls are shown.
     * Scroll start hides them with animations, and scroll end shows them again after a delay.
     */
    private void initEvent() {
        mScrollView.setStatusListener(new CustomScrollView.ScrollStatusListener() {

            @Override
            public void onScrollStart() {
                if (ignoreScrollEvent) { // 初始化滚动时忽略
                    ignoreScrollEvent = false;
                    return;
                }
                if (btnSwitch.getVisibility() == View.VISIBLE) {
                    audioContainerHelper.startContainerAnimation(audioHideAnim);
                    mBottomView.startAnimation(bottomHideAnim);
                    btnContents.startAnimation(contentsHideAnim);
                    btnSwitch.startAnimation(switchHideAnim);

                    // The hide animations start first, and the views are then set to GONE in the
                    // same pass.
                    audioContainerHelper.setContainerVisibility(View.GONE);
                    mBottomView.setVisibility(View.GONE);
                    btnContents.setVisibility(View.GONE);
                    btnSwitch.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollEnd() {
                // The 500 ms delay keeps the controls hidden briefly after scrolling stops. The
                // GONE check stops a second end event from replaying the show animations.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (btnSwitch.getVisibility() == View.GONE) {
                            audioContainerHelper.startContainerAnimation(audioShowAnim);
                            mBottomView.startAnimation(bottomShowAnim);
                            btnContents.startAnimation(contentsShowAnim);
                            btnSwitch.startAnimation(switchShowAnim);

                            audioContainerHelper.setContainerVisibility(View.VISIBLE);
                            mBottomView.setVisibility(View.VISIBLE);
                            btnContents.setVisibility(View.VISIBLE);
                            btnSwitch.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }

        });

        mRefreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                // When offline, a toast is shown and no reload is issued.
                if(isNetworkError()){
                    showToast(getString(2131756582));
                    return;
                }
                isRefreshing = true;
                // The reload's completion arrives in onDone, where isRefreshing suppresses the
                // page-enter report.
                CourseDetailManager.getInstance().reload();
            }

        });
    }



    private void initView() {
        errorMsgComponent = new ErrorMsgComponent(this, rootFrame);
        // Only pull-to-refresh is used, so load-more is turned off.
        mRefreshLayout.setEnableLoadmore(false);

        updateBottomBar();
        // For trial access the best offer is fetched so that the pay bar can show its price.
        if (isTrail) {
            // 更新试用课程的自定义按钮
            startCustomHomepage();

        }
        audioContainerHelper = new AudioContainerHelper(mAudioContainerSource);

    }

    private void startCustomHomepage() {
        // A loaded offer goes to showPayBar. An error shows the network string when offline,
        // otherwise the callback's message.
        OfferManager.getInstance().fetchBestOffer(courseDetailRequest.getCatalogId(), new OfferManager.OfferResultCallback() {
            @Override
            public void onOfferLoaded(Offer offer) {
                showPayBar(offer);
            }

            @Override
            public void onError(String s) {
                if (isNetworkError()) {
                    showToast(getString(2131756582));
                } else {
                    showToast(s);
                }

            }
        });

    }

    private void showPayBar(final Offer offer) {
        payBottom.setVisibility(View.VISIBLE);
        chat.setVisibility(View.VISIBLE);
        // The listener keeps this offer. Anonymous users are sent to login, and others go to
        // startOrder with it.
        payBottom.setPayListener(new PayBottomCommonView.PayListener() {
            @Override
            public void onPayClick() {
                if (UserManager.getInstance().isAnonymous()) {
                    openLogin();
                } else {
                    startOrder(offer);
                }
            }
        });
        payBottom.updatePrice(offer);
    }

    private void startOrder(Offer offer) {
        // An order opens only during trial access. Request code 1006 reloads the course state when
        // the order screen returns.
        if (isTrail) {
            Intent orderIntent = new Intent(this, OrderConfirmActivity.class);
            orderIntent.putExtra("currentOffer", offer);
            orderIntent.putExtra("classType", 6);
            startActivityForResult(orderIntent, 1006);
        }
    }

    private void showErrorMessage(String msg) {
        // With no map drawn, the full-page error view and its mask are shown. Otherwise a toast
        // keeps the existing map visible.
        if (isContentEmpty()) {
            errorMsgComponent.onApiError(msg);
            mErrorViewMask.setVisibility(View.VISIBLE);
        } else {
            showToast(msg);
        }
    }

    private void handleQuizList(List<CourseQuizResponse> quizzes){
        // The scan stops at the first quiz of type 14. Without one, the same no-data toast as an
        // empty result is shown.
        for(CourseQuizResponse quiz: quizzes){
            if(quiz.getType() == 14){
                hasQuizType14 = true;
                break;
            }
        }
        if(!hasQuizType14){
            showToast(getString(2131755688));
        } else {
            openExerciseInterviewList();
        }
    }

    private void openExerciseInterviewList() {
        Intent intent = new Intent(this, ExerciseInterviewListActivity.class);
        startActivity(intent);
    }

    private void showEmptyError() {
        // Same split as showErrorMessage: a full-page empty view when nothing is drawn, otherwise
        // a toast.
        if (isContentEmpty()) {
            errorMsgComponent.onNoData(getString(2131756583));
            mErrorViewMask.setVisibility(View.VISIBLE);
        } else {
            showToast(getString(2131756583));
        }
    }

    private void unregisterListener() {
        // Uses the same guard as reportPageEnter, so the stay is reported only when an enter could
        // have been reported.
        if (CourseDetailManager.getInstance().getCourseDetail() != null && presenter != null) {
            PageTracker.getInstance().reportStay(presenter.getPageName(), this);
        }
    }

    /**
     * Applies visibility and animation requests to the audio container only for type 1 courses.
     * For any other course, a request such as VISIBLE at scroll end still leaves the container
     * GONE, and its animations are skipped.
     */
    class AudioContainerHelper {
        final FrameLayout container;

        AudioContainerHelper(FrameLayout container) {
            this.container = container;
        }

        void setContainerVisibility(int visibility) {
            if (!isAudioEnabled()) {
                container.setVisibility(View.GONE);
            } else {
                container.setVisibility(visibility);
            }
        }

        void startContainerAnimation(Animation animation) {
            if (isAudioEnabled()) {
                container.startAnimation(animation);
            }
        }

        private boolean isAudioEnabled() {
            return presenter.isType1Course();
        }
    }

    /**
     * Passes each matching broadcast to the audio fragment when one exists.
     */
    private final BroadcastReceiver audioReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null != audioFragment) {
                audioFragment.handleStatusIntent(intent);
            }
        }
    };

}

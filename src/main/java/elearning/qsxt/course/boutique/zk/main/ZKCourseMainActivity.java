/*
 * Builds the course home page as a stack of fragments inside one scroll container. On create it
 * loads the learn plan for the current user class and then adds, in order, a banner, a schedule
 * list, a study plan with all courses, and an exam kit. Pull-to-refresh keeps those fragments: it
 * reloads the class and the plan and passes new data to them through ListenerRegistry keys.
 * Scrolling fades the title bar from transparent to white. Whether the current class from
 * CourseClassManager is a trial decides the bottom buy bar, the expiry dialog, which plan is
 * current, and whether plans can be switched.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.DomainUtil;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.RefreshListenerAdapter;
import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.obrario.libbase.bll.ServiceManager;
import app.config.AppConfig;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.VideoScheduleSearchRequest;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.component.OpenClass;
import elearning.bean.response.component.RecommendContent;
import elearning.bean.response.zk.GetLearnPlanDetail;
import elearning.bean.response.zk.LearnPlanDetail;
import elearning.disposable.MainActivity;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.boutique.zk.ZKWeeklyCalendarActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.discover.component.openclass.OpenClassFragment;
import elearning.qsxt.discover.view.TagView;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.LocalCacheUtils;
import elearning.qsxt.utils.cache.GlobalCache;
import elearning.qsxt.utils.cache.ServerTime;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.ListenerRegistry;
import elearning.qsxt.utils.misc.UiUtil;
import elearning.qsxt.utils.view.listpage.errmsg.ErrorMsgComponent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * ZK课程主页
 */
public class ZKCourseMainActivity extends BasicActivity implements PlanSwitchHost {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_zk_course_main;
    }

    /**
     * Plans can be switched only for non-trial classes; with no current class isTrialCourse
     * returns false, so switching is allowed.
     */
    @Override
    public boolean canSwitchPlan() {
        return !isTrialCourse();
    }

    @Override
    protected void initTitleBar() {
    }

    /**
     * Adds every tracked fragment to component_container in one transaction, so they stack in list
     * order. Does nothing when the list is empty.
     */
    private void addFragments() {
        if (!ListUtil.isEmpty(fragments)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragments) {
                fragmentTransaction.add(R.id.component_container, fragment);
            }
            fragmentTransaction.commit();
        }
    }

    /**
     * Builds an OpenClass whose content points at a GET URL for the schedule search endpoint. The
     * request fields become query parameters through DomainUtil.object2Map rather than a request
     * body. The content size of 3 matches the page size of 3.
     */
    private OpenClass buildScheduleOpenClass() {
        OpenClass openClass = new OpenClass();
        RecommendContent reportContent = new RecommendContent();

        VideoScheduleSearchRequest request = new VideoScheduleSearchRequest(0);

        request.setCheckStatus(1);
        request.setPageIndex(0);
        request.setPageSize(3);
        request.setCats(new String[]{"成人高考"});
        request.setOrderBy(4);

        Map<String, Object> params = DomainUtil.object2Map(request);
        String baseUrl = AppConfig.getEnvProperties().get("url.api");
        // The path is appended directly after the configured url.api base; no separator is added.
        StringBuilder sb = new StringBuilder(baseUrl);
        sb.append("schedule/search").append("?");
        // Each key and value is Uri-encoded. The first pair follows the ? directly and later pairs
        // get a leading &, e.g. a=1&b=2. Parameter order is whatever order the map yields.
        int i = 0;
        for (Map.Entry<String, Object> param : params.entrySet()) {
            String key = Uri.encode(param.getKey());
            String value = Uri.encode(String.valueOf(param.getValue()));
            if (i == 0) {
                sb.append(key).append("=").append(value);
            } else {
                sb.append("&").append(key).append("=").append(value);
            }
            i++;
        }

        reportContent.setDataUrl(sb.toString());
        reportContent.setShowMore(true);
        reportContent.setSize(3);
        reportContent.setRender(RecommendContent.Render.renderShowAll());

        openClass.setContent(reportContent);
        return openClass;
    }

    /**
     * Opens order confirmation for the current class. Without a current class or catalog ID it
     * only shows a server error toast. Otherwise it fetches the offers for that catalog ID and
     * opens OrderConfirmActivity with the first offer of type 2.
     */
    private void startCustomHomepage() {
        GetClassDetailResponse response = CourseClassManager.getInstance().getCurrentClass();
        if (response == null || TextUtils.isEmpty(response.getCatalogId())) {
            ToastUtil.toast(activityContext, R.string.server_error);
            return;
        }
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class).getOffersByIds(new String[]{response.getCatalogId()}).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).observeOn(AndroidSchedulers.mainThread()).subscribe(offersListResult -> {
            hideProgress();
            UiUtil.checkResult(offersListResult, true);
            for (Offer offer : offersListResult.getData()) {
                if (offer.getType() == 2) {
                    final Intent intent = new Intent(activityContext, OrderConfirmActivity.class);
                    intent.putExtra("classType", 4);
                    intent.putExtra("currentOffer", offer);
                    startActivity(intent);
                    return;
                }
            }
            // Reached only when no offer has type 2. RxJava's lambda subscriber sends an exception
            // thrown in the success callback to the error callback below, so this ends as a toast.
            throw new ApiError(-2147475453);
        }, (throwable) -> {
            hideProgress();
            ToastUtil.toast(activityContext, UiUtil.toApiException(throwable).errorMsg);
        });
    }

    private void refreshBottomBar() {
        updateBottomBarVisibility();
    }

    /**
     * Shows a non-cancelable dialog only when the current class is a trial and server time is past
     * its expiry. It is called on create and again after each class refresh, so a pull refresh can
     * show it again.
     */
    private void showTrialExpiredDialog() {
        final GetClassDetailResponse currentClass = CourseClassManager.getInstance().getCurrentClass();
        if (currentClass == null
                || !currentClass.isTrial()    // 非试学不弹
                || ServerTime.currentTime() <= currentClass.getExpiredTime()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.common_dialog);
        View clenterDialogView = LayoutInflater.from(this).inflate(R.layout.trial_expired_dialog, null);
        builder.setView(clenterDialogView);
        View findOpenClass = clenterDialogView.findViewById(R.id.find_open_class_tv);
        TextView boughtCustomLearningCenterTv = clenterDialogView.findViewById(R.id.bought_custom_learning_center_tv);
        final AlertDialog clenterDialog = builder.create();
        clenterDialog.setCancelable(false);
        // Closes this page and opens MainActivity on tab index 2.
        findOpenClass.setOnClickListener((v) -> {
            clenterDialog.dismiss();
            finish();
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra(MainActivity.selectTabKey, 2);
            startActivity(intent);
        });

        // The buy action does not dismiss the dialog, so the dialog is still showing when the user
        // comes back from the order screen.
        boughtCustomLearningCenterTv.setOnClickListener((v) -> startCustomHomepage());
        clenterDialog.show();
    }

    /**
     * Clears the tracked list and removes every fragment the manager holds, not only the ones
     * added by addFragments. commitAllowingStateLoss does not throw if the activity state has
     * already been saved.
     */
    private void removeFragments() {
        fragments.clear();
        List<Fragment> frgsList = fragmentManager.getFragments();
        if (!ListUtil.isEmpty(frgsList)) {
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            for (Fragment fragment : frgsList) {
                fragmentTransaction.remove(fragment);
            }
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Stops both refresh indicators and hides the loading and error views. It runs after a
     * successful build and before an error is shown.
     */
    private void finishRefreshAndLoad() {
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadmore();
        errorMsgComponent.hideLoading();
        errorMsgComponent.hideError();
    }

    /**
     * Returns false when there is no current class.
     */
    private boolean isTrialCourse() {
        GetClassDetailResponse response = CourseClassManager.getInstance().getCurrentClass();
        return response != null && response.isTrial();
    }

    /**
     * Initial load. A successful response with a non-empty plan list is shown with its plans. Any
     * other result, including a non-ok one, still builds the page with no plan. Only the error
     * callback shows the error view instead.
     */
    private void loadLearnPlan() {
        ServiceManager.getService(ElearningRemoteApi.class).getLearnPlanDetailByGrade(CourseClassManager.getInstance().getCurrentUserClassId(), null)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (result.isOk() && result.getData() != null && !ListUtil.isEmpty(result.getData().getLearnPlanDetail())) {
                        showLearnPlan(result.getData());
                    } else {
                        showLearnPlan((GetLearnPlanDetail) null);
                    }
                }, (throwable) -> showLoadError(getString(R.string.server_error)));
    }

    /**
     * Calls clearListeners for the exam kit's key; the kit registers under that key while its view
     * exists.
     */
    private void refreshExamKit() {
        ListenerRegistry.getInstance().clearListeners(ZKPrepareExamKit.KEY);
    }

    /**
     * Same as refreshExamKit, but for entries under the OpenClassFragment key.
     */
    private void refreshOpenClass() {
        ListenerRegistry.getInstance().clearListeners("OpenClassFragment");
    }

    /**
     * Recomputes the bar only while it is visible. A hidden bar is recomputed anyway by the class
     * refresh callback in registerClassListener.
     */
    private void refreshBottomBarIfShown() {
        if (zkTrailBottomView.getVisibility() == View.VISIBLE) {
            refreshBottomBar();
        }
    }

    /**
     * Asks CourseClassManager to reload the current class. When it finishes, this sends the exam
     * remainder days to the banner key, clears the all-course key, and re-checks the expiry dialog
     * and the bottom bar. Errors are ignored here.
     */
    private void registerClassListener() {
        CourseClassManager.getInstance().refreshCurrentClass(new CourseClassManager.RefreshCallback() {
            @Override
            public void onRefreshed() {
                int remainDays = CourseClassManager.getInstance().getCurrentClass().getExamRemainderDays();
                ListenerRegistry.getInstance().notifyListeners("ZKCourseBannerFragment", remainDays);
                ListenerRegistry.getInstance().clearListeners("ZKAllCourseFragment"); // 主页刷新时刷新下所有课程列表。
                showTrialExpiredDialog();
                refreshBottomBar();
            }

            @Override
            public void onError(String errorMsg) {
            }
        });
    }

    /**
     * The pull-to-refresh version of loadLearnPlan. It keeps the existing fragments, updates the
     * indicator, and sends the chosen plan (which may be null) to listeners under the study plan
     * fragment key. A non-ok result or a failed call only stops the refresh spinner.
     */
    private void loadStudyPlan() {
        ServiceManager.getService(ElearningRemoteApi.class)
                .getLearnPlanDetailByGrade(CourseClassManager.getInstance().getCurrentUserClassId(), null)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    refreshLayout.finishRefreshing();
                    if (result.isOk()) {
                        GetLearnPlanDetail response = result.getData();
                        LearnPlanDetail currentLearnPlan = findCurrentPlan(response);
                        if (currentLearnPlan == null) { // 无学习计划
                            planNotAccomplished.setVisibility(View.GONE);
                        } else {
                            updatePlanIndicator(response.getLearnPlanDetail(), currentLearnPlan);
                        }
                        ListenerRegistry.getInstance().notifyListeners("ZKStudyPlanAndAllCourseFragment", currentLearnPlan);
                    }
                }, (throwable) -> refreshLayout.finishRefreshing());
    }

    /**
     * Run on each pull refresh. The class reload and the plan load are independent requests, so
     * their callbacks may arrive in either order.
     */
    private void refreshAll() {
        registerClassListener();
        refreshBottomBarIfShown();
        loadStudyPlan();
        refreshExamKit();
        refreshOpenClass();
    }

    /**
     * The flag is keyed by user ID, so each account on the device sees the guide once. The flag is
     * saved before the overlay is inflated.
     */
    private void showGuideOnce() {
        boolean hasShowGuid = GlobalCache.getBoolean("hasShowGuid" + UserManager.getInstance().getUserId(), false);
        if (!hasShowGuid) {
            GlobalCache.setBoolean("hasShowGuid" + UserManager.getInstance().getUserId(), true);
            ViewStub viewStub = findViewById(R.id.guild_container);
            guideView = viewStub.inflate();
            // Tapping hides the overlay and clears guideView, so onBackPressed goes back to normal
            // navigation.
            guideView.setOnClickListener((view) -> {
                guideView.setVisibility(View.GONE);
                guideView = null;
            });
        }
    }

    private void showLoadingState() {
        errorMsgComponent.showLoading();
    }

    /**
     * A trial class shows the buy bar and gets 60 dp of bottom padding on the scroll view, so the
     * last content can scroll above the bar. Otherwise the bar and the padding are both removed.
     */
    private void updateBottomBarVisibility() {
        zkTrailBottomView.setVisibility(isTrialCourse() ? View.VISIBLE : View.GONE);
        scrollView.setPadding(0, 0, 0, isTrialCourse() ? DensityUtil.dp2px(60) : 0);
    }

    /**
     * Must run before initEvent, showLoadingState and any load, since errorMsgComponent and
     * fragmentManager stay null until this runs. Load-more is turned off; only pull refresh is
     * used.
     */
    private void initData() {
        errorMsgComponent = new ErrorMsgComponent(this, emptyContainer);
        fragmentManager = getSupportFragmentManager();
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableOverScroll(false);
    }

    private void initEvent() {
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (scrollView, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Pull refresh stays enabled only while the content is at the very top; any positive
            // scroll offset turns it off.
            refreshLayout.setEnableRefresh(!(scrollView.getScrollY() + scrollY > 0));
            // The title fades in over the first scrollFadeDistance pixels. E.g. if that distance
            // is 150 px, a scroll of 75 gives alpha 0.5, and a scroll of 300 is clamped to 1.
            float alpha = (float) scrollView.getScrollY() / scrollFadeDistance;
            updateTitleStyle(alpha >= 1 ? 1 : alpha);
        });

        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refreshAll();
            }
        });
    }

    /**
     * Shows the network error view when the network is down. Otherwise it shows an API error with
     * the given message, or the server_error text if the message is empty.
     */
    private void showLoadError(String errorMsg) {
        finishRefreshAndLoad();
        if (NetReceiver.isNetworkError(this)) {
            errorMsgComponent.onNetError();
        } else {
            errorMsgComponent.onApiError(TextUtils.isEmpty(errorMsg) ? getString(R.string.server_error) : errorMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK for request code 2454 starts a refresh, as if the user had pulled.
        if (requestCode == 2454 && resultCode == RESULT_OK) {
            refreshLayout.startRefresh();
        }
    }

    @Override
    public void onBackPressed() {
        // While the guide overlay is showing, back only closes it.
        if (guideView != null) {
            guideView.setVisibility(View.GONE);
            guideView = null;
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Handles clicks for the four views wired by ZKCourseMainActivity_ViewBinding.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_arrow:
                onTitleBarBack();
                break;
            case R.id.study_calendar:
                startActivity(ZKWeeklyCalendarActivity.createIntent(this, CourseClassManager.getInstance().getCurrentClass().isTrial(), CourseClassManager.getInstance().getCurrentUserClassId()));
                break;
            case R.id.zk_buy_now:
                startCustomHomepage();
                break;
            case R.id.help_feedback:
                Intent intent = new Intent(this, HelpFeedbackActivity.class);
                intent.putExtra("feedbackAppType", 1);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Order matters: initData sets up the fields the later steps use. The bottom bar and expiry
     * dialog are decided from whatever class CourseClassManager already holds, before any refresh.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
        showLoadingState();
        loadLearnPlan();
        refreshBottomBar();
        showGuideOnce();
        showTrialExpiredDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the cached course info every time the page comes to the front, including the
        // first time.
        LocalCacheUtils.clearCourseInfo();
    }

    public static Intent newIntent(Context context) {
        return new Intent(context, ZKCourseMainActivity.class);
    }

    /**
     * Rebuilds the whole fragment stack from a plan response, which may be null. It removes the
     * old fragments first, then adds four new ones in display order, then hides the loading and
     * error views.
     */
    private void showLearnPlan(GetLearnPlanDetail response) {
        LearnPlanDetail currentLearnPlan = (response == null) ? null : findCurrentPlan(response);
        if (currentLearnPlan == null) { // 无学习计划
            planNotAccomplished.setVisibility(View.GONE);
        } else {
            List<LearnPlanDetail> learnPlans = response.getLearnPlanDetail();
            updatePlanIndicator(learnPlans, currentLearnPlan);
        }

        removeFragments();

        final GetClassDetailResponse currentClass = CourseClassManager.getInstance().getCurrentClass();
        // The banner gets -1 when there is no current class; likewise, the study plan fragment
        // gets -1 as its plan ID when there is no response.
        int remainderDays = currentClass == null ? -1 : currentClass.getExamRemainderDays();

        Fragment bannerFragment = ZKCourseBannerFragment.newInstance(remainderDays);
        fragments.add(bannerFragment);

        OpenClass readyGo = buildScheduleOpenClass();
        Fragment readyGoFragment = OpenClassFragment.newInstance(readyGo, getString(R.string.finish_singing));
        fragments.add(readyGoFragment);

        Fragment allCourseFragmentAndStudyPlan = ZKStudyPlanAndAllCourseFragment.newInstance(currentLearnPlan, response == null ? -1 : response.getId());
        fragments.add(allCourseFragmentAndStudyPlan);

        Fragment prepareExamKit = ZKPrepareExamKit.newInstance();
        fragments.add(prepareExamKit);

        // The removal transaction from removeFragments was committed first, so the old fragments
        // go away before the new ones are added.
        addFragments();
        finishRefreshAndLoad();
    }

    private void updateTitleStyle(float alpha) {
        boolean darkMode = alpha > 0.5;
        // E.g. alpha 0.5 gives argb 0x80FFFFFF, half-transparent white. It is not above 0.5, so
        // the white text and white icons are kept.
        titleBar.setBackgroundColor(argb(alpha, 1, 1, 1));
        if (darkMode) {
            titleText.setTextColor(Color.BLACK);
            studyCalendar.setImageResource(R.drawable.icon_study_calendar);
            backArrow.setImageResource(R.drawable.arrow);
        } else {
            titleText.setTextColor(Color.WHITE);
            studyCalendar.setImageResource(R.drawable.icon_study_calendar_white);
            backArrow.setImageResource(R.drawable.arrow_back_white);
        }
    }

    /**
     * Shows the not-accomplished marker if any plan before the current one has fewer finished
     * items than total items. E.g. weeks 1 (5/5) and 2 (3/5) with week 3 current gives false, so
     * the marker is visible. An empty list hides it.
     */
    private void updatePlanIndicator(List<LearnPlanDetail> learnPlans, LearnPlanDetail currentLearnPlan) {
        if (ListUtil.isEmpty(learnPlans)) {
            planNotAccomplished.setVisibility(View.GONE);
            return;
        }
        boolean allFinished = true;
        for (LearnPlanDetail learnPlan : learnPlans) {
            // Compares by identity. This relies on currentLearnPlan being taken from this same
            // list, already sorted by week in findCurrentPlan.
            if (learnPlan == currentLearnPlan) {
                break;
            }
            allFinished &= learnPlan.getFinishedCount() == learnPlan.getTotalCount();
        }
        this.planNotAccomplished.setVisibility(allFinished ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns null when there are no plans. A trial class gets the earliest week. Otherwise it
     * returns the first plan whose time window contains server time, or the latest week if none
     * does; e.g. weeks 1 to 3 with now after week 3 ends gives week 3.
     */
    private LearnPlanDetail findCurrentPlan(GetLearnPlanDetail response) {
        if (response == null || ListUtil.isEmpty(response.getLearnPlanDetail())) {
            return null;
        }

        List<LearnPlanDetail> learnPlans = response.getLearnPlanDetail();
        // Sorts the response's own list in place, so callers that later read getLearnPlanDetail
        // see it ordered by week.
        Collections.sort(learnPlans, (o1, o2) -> Integer.compare(o1.getWeek(), o2.getWeek()));

        if (isTrialCourse()) {
            return learnPlans.get(0);
        }

        LearnPlanDetail result = null;
        for (LearnPlanDetail learnPlan : learnPlans) {
            long currentTime = ServerTime.currentTime();
            // Both bounds are strict, so a time exactly equal to a start or end time does not
            // match that plan.
            if (currentTime > learnPlan.getStartTime() && currentTime < learnPlan.getEndTime()) {
                result = learnPlan;
                break;
            }
        }

        if (result == null) {
            result = learnPlans.get(learnPlans.size() - 1);
        }

        return result;
    }

    /**
     * Packs components in the range 0..1 into an ARGB int, rounding each channel to the nearest
     * value. E.g. 0.5 gives (int)(127.5 + 0.5) = 128, which is 0x80 in the top byte.
     */
    public static int argb(float alpha, float red, float green, float blue) {
        return ((int) (alpha * 255.0f + 0.5f) << 24) |
                ((int) (red * 255.0f + 0.5f) << 16) |
                ((int) (green * 255.0f + 0.5f) << 8) |
                (int) (blue * 255.0f + 0.5f);
    }

    /**
     * These view fields are set and cleared by ZKCourseMainActivity_ViewBinding.
     */
    LinearLayout componentContainer;
    NestedScrollView scrollView;
    TwinklingRefreshLayout refreshLayout;
    RelativeLayout titleBar;
    ImageView backArrow;
    ImageView studyCalendar;
    ImageView planNotAccomplished;
    TextView titleText;
    RelativeLayout emptyContainer;
    ConstraintLayout zkTrailBottomView;
    TagView zkBuyNow;

    /**
     * Fragments this page adds to component_container, in display order. showLearnPlan replaces
     * the whole list.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ErrorMsgComponent errorMsgComponent;
    private FragmentManager fragmentManager;
    /**
     * Computed once, when the class is initialised.
     */
    private static final int scrollFadeDistance = DensityUtil.dp2px(50);    // 50
    /**
     * Non-null only while the guide overlay is showing; onBackPressed checks it.
     */
    private View guideView;
}

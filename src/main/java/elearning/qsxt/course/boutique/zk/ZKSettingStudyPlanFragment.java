/*
 * Shows three study plans, A, B and C, for a class. It fetches them when the view is created,
 * sorts them by level and preselects one as recommended from the whole weeks left until the course
 * end time. select handles taps on a plan: it marks the plan and, if a plan that is not
 * recommended cannot fit its week count before its own end time, swaps its description for a
 * warning naming the recommended plan. skip clears the choice and notifies the SkipListener. The
 * host reads ensurePlansLoaded and getSelectedPlan; a tap or an ensure call made before the plans
 * arrive starts a new load unless one is already running.
 */
package elearning.qsxt.course.boutique.zk;

import android.os.Bundle;
import android.view.View;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.StudyPlan;
import elearning.qsxt.common.analytics.TrackedFragment;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.UiUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

import java.util.Collections;
import java.util.List;

public class ZKSettingStudyPlanFragment extends TrackedFragment {

    StudyPlanView planAView;
    StudyPlanView planBView;
    StudyPlanView planCView;
    View skipView;

    /**
     * planTitles and planViews are indexed like the sorted plans: index 0 is plan A, the lowest
     * level.
     */
    private String[] planTitles = new String[3];
    private StudyPlanView[] planViews = new StudyPlanView[3];
    private SkipListener skipListener;

    private int userClassId;
    private long courseEndTime;
    private int remainingWeeks;
    private boolean skippable;
    /**
     * True while a request is in flight, so taps and ensurePlansLoaded do not start a second one.
     */
    private boolean loading;
    private Disposable plansDisposable;

    private List<StudyPlan> plans;
    /**
     * Fixed when the fragment object is created and used as "now" for every week count.
     */
    private long startTime = System.currentTimeMillis();
    private StudyPlan selectedPlan;
    private String recommendedPlanName;

    public static ZKSettingStudyPlanFragment newInstanceDefault(int userClassId, long courseEndTime) {
        return newInstance(userClassId, courseEndTime, true);
    }

    /**
     * Sorts ascending by level so indices 0 to 2 match views A to C. Whole weeks left are the
     * milliseconds divided step by step by 7, 24, 3600 and 1000, then clamped at 0; 100 days left
     * gives 14. 15 or more weeks picks C, 9 to 14 picks B, and anything fewer, including a past
     * end time, picks A.
     */
    private void onPlansLoaded(List<StudyPlan> plans) {
        Collections.sort(plans, (o1, o2) -> o1.getLevel() < o2.getLevel() ? -1 : 1);
        this.plans = plans;
        this.remainingWeeks = (int) ((courseEndTime - startTime) / 7 / 24 / 3600 / 1000);
        this.remainingWeeks = Math.max(0, remainingWeeks);
        StudyPlanView defaultSelectedView = null;
        if (remainingWeeks >= 15) {
            defaultSelectedView = planCView;
            recommendedPlanName = getResources().getString(2131756074);
            selectedPlan = plans.get(2);
        }
        else if (remainingWeeks >= 9 && remainingWeeks < 15) {
            defaultSelectedView = planBView;
            recommendedPlanName = getResources().getString(2131756097);
            selectedPlan = plans.get(1);
        }
        else {
            defaultSelectedView = planAView;
            recommendedPlanName = getResources().getString(2131755805);
            selectedPlan = plans.get(0);
        }
        // Only this view is marked recommended, and select later checks that flag.
        defaultSelectedView.setSelected(true);
        defaultSelectedView.setRecommend(true);
    }

    private void loadPlans() {
        // The flag and the refresh indicator are reset in both branches.
        loading = true;
        setRefreshing(true);
        plansDisposable = ServiceManager.getService(ElearningRemoteApi.class)
                .getStudyPlans(userClassId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonResult -> {
                    loading = false;
                    setRefreshing(false);
                    UiUtil.checkResult(jsonResult, true);
                    // Fewer than three plans becomes an ApiError thrown inside onNext. RxJava
                    // routes it to the error consumer, which shows its message, and plans stays
                    // null.
                    if (jsonResult.getData().size() < 3) {
                        throw new ApiError(-2147475456);
                    }
                    onPlansLoaded(jsonResult.getData());
                }, throwable -> {
                    loading = false;
                    setRefreshing(false);
                    ToastUtil.toast(getContext(), UiUtil.toApiException(throwable).errorMsg);
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        // The keys match newInstance.
        userClassId = bundle.getInt("userClassId");
        courseEndTime = bundle.getLong("courseEndTime");
        skippable = bundle.getBoolean("enableSkip");
        planViews[0] = planAView;
        planViews[1] = planBView;
        planViews[2] = planCView;

        planTitles[0] = getResources().getString(2131755806);
        planTitles[1] = getResources().getString(2131756098);
        planTitles[2] = getResources().getString(2131756075);

        // The skip view is shown only when newInstance enabled skipping.
        skipView.setVisibility(skippable ? View.VISIBLE : View.GONE);
        loadPlans();
    }

    @Override
    public void onDestroyView() {
        if (plansDisposable != null) {
            plansDisposable.dispose();
            plansDisposable = null;
        }
        loading = false;
        super.onDestroyView();
    }

    /**
     * Does nothing until the plans are loaded, apart from starting a load if none is running. It
     * then resets all three views to their default titles and finds the tapped one by identity;
     * the index stays 0 if the view is not one of the three.
     */
    void select(View view) {
        if (plans == null) {
            if (!loading) {
                loadPlans();
            }
            return;
        }
        int select = 0;
        for (int i = 0; i < planViews.length; i++) {
            StudyPlanView planView = planViews[i];
            planView.setSelected(false);
            planView.setEmphasized(false);
            planView.setDescription(planTitles[i]);
            if (planView == view) {
                select = i;
            }
        }

        StudyPlan plan = plans.get(select);
        long planEndTime = plan.getEndTime();
        int weekCount = plan.getWeekCount();
        StudyPlanView selectPlanView = planViews[select];
        selectPlanView.setSelected(true);
        // Whole weeks from startTime to this plan's end. For example, a plan with weekCount 12
        // ending 10 weeks from now shows the warning unless it is the recommended one.
        int selectWeekCount = (int) ((planEndTime - startTime) / 7 / 24 / 3600 / 1000);

        if (!selectPlanView.isRecommended() && selectWeekCount < weekCount) {
            String warningText = "课程剩余" + remainingWeeks + "周，推荐选择" + recommendedPlanName + "计划";
            selectPlanView.setEmphasized(true);
            selectPlanView.setDescription(warningText);
        }
        else {
            selectPlanView.setEmphasized(false);
            selectPlanView.setDescription(planTitles[select]);
        }
        selectedPlan = plan;
    }

    public void setOnSkipListener(SkipListener listener) {
        skipListener = listener;
    }

    /**
     * Clears the selection so getSelectedPlan returns null. The descriptions are left as they are.
     */
    void skip() {
        selectedPlan = null;
        for (StudyPlanView planView : planViews) {
            planView.setSelected(false);
            planView.setEmphasized(false);
        }
        if (skipListener != null) {
            skipListener.onSkip();
        }
    }

    /**
     * Returns true only once the plans have arrived; otherwise it starts a load if none is running
     * and returns false.
     */
    public boolean ensurePlansLoaded() {
        if (plans == null) {
            if (!loading) {
                loadPlans();
            }
            return false;
        }
        return true;
    }

    public StudyPlan getSelectedPlan() {
        return selectedPlan;
    }

    /**
     * The argument keys must match onViewCreated.
     */
    public static ZKSettingStudyPlanFragment newInstance(int userClassId, long courseEndTime, boolean skippable) {
        ZKSettingStudyPlanFragment fragment = new ZKSettingStudyPlanFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("userClassId", userClassId);
        bundle.putLong("courseEndTime", courseEndTime);
        bundle.putBoolean("enableSkip", skippable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return 2131493651;
    }

    /**
     * Called from skip after the selection has been cleared.
     */
    public interface SkipListener {

        void onSkip();
    }
}

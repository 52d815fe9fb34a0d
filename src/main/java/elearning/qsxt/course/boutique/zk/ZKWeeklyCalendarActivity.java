/*
 * Shows a week-by-week study plan and lets the user open each week's sections. onCreate reads the
 * trial flag and user class id, sets up the header, the toolbar fade and popup dismissal, then
 * calls loadLearnPlan. loadLearnPlan fetches the plan, and init picks the week to show and builds
 * the week list and section pager adapters. Picking a week in the popup calls onSelect, which
 * collapses the popup and redraws through showWeek; the selectedWeekIndex it sets decides which
 * week onActionClick opens a section from. setPopupExpanded animates the popup height and cover
 * alpha together, and in trial mode a pay bar calls buy.
 */
package elearning.qsxt.course.boutique.zk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.artifex.mupdflib.R;
import com.obrario.libcommon.utils.DateUtil;
import com.obrario.libcommon.utils.DisplayUtil;
import com.obrario.libcommon.utils.ToastUtil;
import com.obrario.libcommon.view.refresh.utils.DensityUtil;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.CourseKnowledgeResponse;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.Offer;
import elearning.bean.response.zk.LearnPlanDetail;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.activity.OrderConfirmActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.misc.ApiError;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

import java.util.List;

/**
 * 精品课 -> 周计划排期表
 */
public class ZKWeeklyCalendarActivity extends BasicActivity implements ZKSectionPagerAdapter.OnActionClickListener, ZKWeekPlanAdapter.OnSelectListener {
    BlockNestedScrollView scrollView;
    View toolBar;
    View toolBarDivider;
    ImageButton backBtn;
    TextView titleView;
    Button studyReportBtn;
    ImageView avatarView;
    TextView userNameView;
    ViewPager sectionViewPager;

    View dateBar;
    View dotView;
    TextView weekIndexView;
    TextView dateView;
    TextView remainCourseView;
    View popupView;
    View coverView;
    RecyclerView weekPlanRecyclerView;
    ZKWeekPlanAdapter weekPlanAdapter;
    ImageView expandView;
    View payBottomView;

    /**
     * Set only on a successful load, just before init builds the adapters whose callbacks index
     * into it, so those callbacks can always read it.
     */
    private List<LearnPlanDetail> learnPlans;
    /**
     * Index into learnPlans of the week on screen; written only by showWeek and read by
     * onActionClick to resolve section taps.
     */
    private int selectedWeekIndex;
    private ZKSectionPagerAdapter sectionPagerAdapter;

    /**
     * popup进入展开
     */
    private boolean popupExpanded = false;
    /**
     * Replaced on every setPopupExpanded call; a running set is cancelled first so two height
     * animations never run at once.
     */
    private AnimatorSet expandAnimator = new AnimatorSet();

    /**
     * Defaults to true when the intent has no isTrial extra; controls the pay bar, the
     * first-week-only rule and which week init shows.
     */
    private boolean trialMode;

    /**
     * These three come from CourseClassManager defaults in onCreate; the first two go to the study
     * report screen, catalogId to buy.
     */
    private int studyClassId;
    private int studyCourseId;
    private String catalogId; // 购买时使用

    /**
     * Stays -1 if the plan request fails, but section taps are only reachable after init, which
     * runs only after classId is set.
     */
    private int classId = -1; // 周计划返回的classId，进入课节学习时使用

    /**
     * Read from the intent in onCreate, with 0 when the extra is absent.
     */
    private int userClassId; // 拿周计划时使用

    /**
     * Runs the request on an IO scheduler and handles it on the main thread; on success it stores
     * the class id and week list and only then calls init, so adapters are built from real data.
     * Any error hides the progress dialog and toasts the API message.
     */
    private void loadLearnPlan() {
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getLearnPlanDetail(userClassId)
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    UiUtil.checkResult(result, true);
                    classId = result.getData().getId();
                    learnPlans = result.getData().getLearnPlanDetail();
                    init();
                }, e -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(e).errorMsg);
                });
    }

    /**
     * Extra keys must match those read in onCreate: isTrial and userClassId.
     */
    public static Intent createIntent(Context context, boolean isTrial, int userClassId) {
        Intent intent = new Intent(context, ZKWeeklyCalendarActivity.class);
        intent.putExtra("isTrial", isTrial);
        intent.putExtra("userClassId", userClassId);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131493017;
    }

    /**
     * Left empty; this screen uses its own toolbar view, which onCreate pads below the status bar.
     */
    @Override
    protected void initTitleBar() {}

    /**
     * Half-open interval in epoch millis against the device clock: current from startTime
     * inclusive to endTime exclusive. At now exactly equal to endTime none of the three checks
     * here is true.
     */
    private boolean isCurrentWeek(LearnPlanDetail learnPlanDetail) {
        long now = System.currentTimeMillis();
        return now >= learnPlanDetail.getStartTime() && now < learnPlanDetail.getEndTime();
    }

    private boolean isWeekFinished(LearnPlanDetail learnPlanDetail) {
        return System.currentTimeMillis() > learnPlanDetail.getEndTime();
    }

    private boolean isWeekNotStarted(LearnPlanDetail learnPlanDetail) {
        return System.currentTimeMillis() < learnPlanDetail.getStartTime();
    }

    /**
     * Walks the weeks once, using two bits in flags so each action runs at most once. Bit 0 marks
     * the week to display: the first week in trial mode, else the first current week, else the
     * last week. Bit 1 marks the first ended week with unlearned sections, which shows dotView.
     * E.g. four weeks, now in week 2, week 0 ended with 5 of 6 learned: i=0 sets bit 1, i=2 sets
     * bit 0, flags becomes 3 and the loop stops. An empty list leaves the pager adapter null.
     */
    private void init() {
        weekPlanAdapter = new ZKWeekPlanAdapter(learnPlans);
        weekPlanRecyclerView.setAdapter(weekPlanAdapter);
        weekPlanAdapter.setOnSelectListener(this);

        int flags = 0; // bit[0] 当前周标记过， bit[1] 未完成标记过
        for (int i = 0; i < learnPlans.size(); i++) {
            LearnPlanDetail learnPlanDetail = learnPlans.get(i);
            // In trial mode this is true at i=0, so the first week is always the one shown.
            if ((flags & 0x1) == 0 && (trialMode || isCurrentWeek(learnPlanDetail) || i == learnPlans.size() - 1)) {
                // bit[0] 0 (当前周未标记) && (试学 || 是当前周 || 最后一个)
                flags = flags | 0x1;
                // The only place the pager adapter is created, so showWeek must not run before a
                // week has been chosen here.
                sectionPagerAdapter = new ZKSectionPagerAdapter(sectionViewPager);
                sectionPagerAdapter.setCourses(learnPlanDetail.getCourses());
                sectionPagerAdapter.setOnClickListener(this);
                sectionViewPager.setAdapter(sectionPagerAdapter);
                showWeek(i, learnPlanDetail);

                weekPlanAdapter.setSelectedPosition(i);
            }
            // E.g. a week that ended with finishedCount 3 of totalCount 5 qualifies; an ended week
            // with 5 of 5 does not.
            if ((flags & 0x2) == 0 && isWeekFinished(learnPlanDetail) && learnPlanDetail.getFinishedCount() < learnPlanDetail.getTotalCount()) {
                // bit[1] 0 && 已过 && 未学
                flags = flags | 0x2;
                dotView.setVisibility(View.VISIBLE);
            }
            if (flags == 3) {
                break;
            }
        }
    }

    /**
     * Both ends use the same month-day pattern and are joined with a hyphen.
     */
    private String formatWeekDates(LearnPlanDetail learnPlanDetail) {
        return DateUtil.getDate(learnPlanDetail.getStartTime(), "M月d日") + "-" + DateUtil.getDate(learnPlanDetail.getEndTime(), "M月d日");
    }

    /**
     * Records the position as selected, labels the week 本周 when current or 第N周 from its week
     * number otherwise, and refreshes the date range, pager courses and learned/remaining counts.
     */
    private void showWeek(int position, LearnPlanDetail learnPlanDetail) {
        selectedWeekIndex = position;
        if (isCurrentWeek(learnPlanDetail)) {
            weekIndexView.setText("本周");
        } else {
            weekIndexView.setText("第" + learnPlanDetail.getWeek() + "周");
        }
        dateView.setText(formatWeekDates(learnPlanDetail));
        sectionPagerAdapter.setCourses(learnPlanDetail.getCourses());

        // Remaining is totalCount minus finishedCount; e.g. 2 of 5 learned shows 2 learned and 3
        // remaining.
        remainCourseView.setText("本周已学 " + learnPlanDetail.getFinishedCount() + "节  剩余未学 " + (learnPlanDetail.getTotalCount() - learnPlanDetail.getFinishedCount()) + "节");
    }

    /**
     * Animates the popup height and the cover alpha together over 200 ms and locks the outer
     * scroll while open. Opening shows both views when the animation starts; closing hides them
     * when it ends, so they stay visible through the transition. It also writes popupExpanded
     * itself.
     */
    private void setPopupExpanded(boolean justExpanded) {
        this.popupExpanded = justExpanded;
        scrollView.setScrollingEnabled(!justExpanded);
        // Cancelling a running close still fires its onAnimationEnd and hides the views, so an
        // open started right after relies on its own onAnimationStart to show them again.
        if (expandAnimator.isRunning()) {
            expandAnimator.cancel();
        }

        expandAnimator = new AnimatorSet();

        // start 和 end 是popupView的高度
        float fromAlpha, toAlpha;
        int start, end;
        if (justExpanded) {
            start = 0;
            // Fills the screen below the date bar except 28dp; e.g. a 1920px screen, date bar
            // bottom at 600px and 28dp = 84px at 3x density gives 1236px.
            end = DisplayUtil.getDeviceHeight(this) - dateBar.getBottom() - DensityUtil.dp2px(this, 28);
            fromAlpha = 0;
            toAlpha = 0.3f;
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    coverView.setVisibility(View.VISIBLE);
                    popupView.setVisibility(View.VISIBLE);
                }
            });
            expandView.setImageResource(2131232388);
        } else {
            start = DisplayUtil.getDeviceHeight(this) - dateBar.getBottom() - DensityUtil.dp2px(this, 28);
            end = 0;
            fromAlpha = 0.3f;
            toAlpha = 0;
            expandAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    coverView.setVisibility(View.GONE);
                    popupView.setVisibility(View.GONE);
                }
            });
            expandView.setImageResource(2131232387);
        }

        // The same LayoutParams object is changed on every frame; setLayoutParams is what makes
        // the new height take effect.
        final ViewGroup.LayoutParams params = popupView.getLayoutParams();
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(coverView, "alpha", fromAlpha, toAlpha);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(start, end);
        valueAnimator.addUpdateListener(animation -> {
            params.height = (int) animation.getAnimatedValue();
            popupView.setLayoutParams(params);
        });

        expandAnimator.setDuration(200);
        expandAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        expandAnimator.playTogether(alphaAnimator, valueAnimator);
        expandAnimator.start();
    }

    /**
     * 课节开始学习 | 免费试学开课
     */
    @Override
    public void onActionClick(int seasonIndex, int sectionIndex) {
        // seasonIndex picks a course of the selected week and sectionIndex a knowledge point
        // within it. Non-first weeks are blocked in trial mode and unstarted weeks always;
        // otherwise the knowledge study screen opens with the course id, the plan's classId and
        // the knowledge id.
        LearnPlanDetail learnDetail = learnPlans.get(selectedWeekIndex);
        GetClassDetailResponse.Periods.Courses currentSeason = learnDetail.getCourses().get(seasonIndex);
        CourseKnowledgeResponse currentSection = currentSeason.getKnowledges().get(sectionIndex);
        // Reference comparison with the list's first element, which is the same object only when
        // the selected week is index 0.
        if (trialMode && learnDetail != learnPlans.get(0)) {
            // 试学模式只能学习首周的课程
            ToastUtil.toast(this, "购买解锁所有课程吧");
            return;
        }
        if (isWeekNotStarted(learnPlans.get(selectedWeekIndex))) {
            ToastUtil.toast(this, "该周学习计划还未开启哦");
            return;
        }
        Intent intent = ZKCourseStudyDetailActivity.createIntent(this, ZKKnowlStudyDetailActivity.class, currentSeason.getCourseId(), classId);
        intent.putExtra("knolwId", currentSection.getId());
        startActivity(intent);
    }

    void back() {
        finish();
    }

    void expandWeekPlans() {
        // Flips the flag before passing it on, so each tap alternates between open and closed.
        setPopupExpanded(popupExpanded = !popupExpanded);
    }

    void goChatPage() {
        Intent chatIntent = new Intent(this, HelpFeedbackActivity.class);
        chatIntent.putExtra("feedbackAppType", 1);
        startActivity(chatIntent);
    }

    void goStudyReportPage() {
        // Passes the defaults captured in onCreate together with userClassId and the trial flag.
        Intent reportIntent = ZKStudyReportDetailActivity.createIntent(this, studyClassId, studyCourseId, userClassId, trialMode);
        startActivity(reportIntent);
    }

    /**
     * 购买
     */
    void buy() {
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .getOffersByIds(new String[] {catalogId})
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    hideProgress();
                    UiUtil.checkResult(result, true);
                    List<Offer> offers = result.getData();
                    for (Offer offer : offers) {
                        if (offer.getType() == 2) {
                            Intent intent = new Intent(this, OrderConfirmActivity.class);
                            intent.putExtra("currentOffer", offer);
                            startActivity(intent);
                            return;
                        }
                    }
                    throw new ApiError(-2147475453);
                }, e -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(e).errorMsg);
                });
    }

    @Override
    public void onSelect(int position) {
        LearnPlanDetail learnPlanDetail = learnPlans.get(position);
        setPopupExpanded(false);
        showWeek(position, learnPlanDetail);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        studyClassId = CourseClassManager.getInstance().getDefaultSchoolId();
        studyCourseId = CourseClassManager.getInstance().getDefaultClassId();
        catalogId = CourseClassManager.getInstance().getDefaultCatalogId();
        userClassId = getIntent().getIntExtra("userClassId", 0);
        // An intent without isTrial opens in trial mode.
        trialMode = getIntent().getBooleanExtra("isTrial", true);
        payBottomView.setVisibility(trialMode ? View.VISIBLE: View.GONE);
        // In trial mode, 58dp of bottom padding keeps the scroll content clear of the pay bar.
        scrollView.setPadding(0, 0, 0, trialMode ?
                DensityUtil.dp2px(this, 58) : 0);

        DrawableTypeRequest requestBuilder = Glide.with(this).load(UserManager.getInstance().getUserInfoDetail().getPhotoUrl());
        requestBuilder.placeholder(2131231145);
        requestBuilder.crossFade();
        requestBuilder.into(avatarView);
        userNameView.setText(UserManager.getInstance().getUserInfoDetail().getDisplayName());

        toolBar.setPadding(0, DisplayUtil.getStatusBarHeight(this), 0, 0);
        // The toolbar fades from transparent to white over the first 50dp of scroll: alpha =
        // scrollY / threshold, e.g. 25dp of 50dp gives 0.5 and a white background with alpha 127.
        // Past the threshold it is fully white, and the back icon and text colours switch to other
        // resources.
        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            int transparentThreshold = DensityUtil.dp2px(this, 50);
            if (scrollY > transparentThreshold) {
                toolBar.setBackgroundColor(getResources().getColor(R.color.white));
                toolBarDivider.setAlpha(1);
                backBtn.setImageResource(2131232258);
                titleView.setTextColor(getResources().getColor(2131099848));
                studyReportBtn.setTextColor(getResources().getColor(2131099848));
            } else {
                float alpha = 1f * scrollY / transparentThreshold;
                toolBar.setBackgroundColor(Color.argb((int) (alpha * 255), 255, 255, 255));
                toolBarDivider.setAlpha(alpha);
                backBtn.setImageResource(2131230974);
                titleView.setTextColor(getResources().getColor(R.color.white));
                studyReportBtn.setTextColor(getResources().getColor(R.color.white));
            }
        });
        // Taps on the scroll content or the dimmed cover collapse the popup.
        scrollView.setOnClickListener(v -> setPopupExpanded(false));
        coverView.setOnClickListener(v -> setPopupExpanded(false));
        // Puts 4dp of spacing between the week items.
        weekPlanRecyclerView.addItemDecoration(new ZKWeekPlanAdapter.SpaceItemDecoration(DensityUtil.dp2px(this, 4)));

        loadLearnPlan();
    }
}

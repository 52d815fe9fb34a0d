/*
 * Runs a setup flow in a pager that cannot be swiped. The non-trial flow has four pages: subject,
 * study plan, notification and confirmation. A trial run has only the subject page, and isTrial
 * defaults to true. Next advances only after the current page passes its check, while Back and the
 * system back key step back one page or close the activity from the first page. Entering the
 * confirmation page copies the chosen subject path and plan into it. The final Next posts the
 * category choice, and for non-trial runs it then sends the plan and notification settings
 * together and finishes with RESULT_OK.
 */
package elearning.qsxt.course.boutique.zk;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.CategorySelectRequest;
import elearning.bean.request.UserLearnNotification;
import elearning.bean.response.StudyPlan;
import elearning.disposable.R;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.misc.UiUtil;

import io.reactivex.Observable;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

/**
 * ZK 设置页
 * <p>
 * 步骤 1：选择科目
 * <p>
 * 步骤 2：选择学习计划
 * <p>
 * 步骤 3：通知设置
 *
 * 传入参数 userClassId、courseEndTime、isTrial
 */

public class ZKSettingActivity extends BasicActivity implements ZKSettingStudyPlanFragment.SkipListener {
    public static int defaultLimit = 25;
    CustomViewPager viewPager;
    TextView nextView;
    private FragmentPagerAdapter stepAdapter;
    private ZKSettingSubjectFragment subjectFragment;
    private ZKSettingStudyPlanFragment studyPlanFragment;
    private ZKSettingNotificationFragment notificationFragment;
    private ZKSettingConfirmFragment confirmFragment;
    private int userClassId;
    private long courseEndTime;
    private boolean isTrial;

    /**
     * Advances from the current page after that page's own check; result stays true unless a check
     * fails, and the button label is refreshed only in that case.
     */
    private void nextStep() {
        boolean result = true;
        switch (viewPager.getCurrentItem()) {
            case 0:
                result = subjectFragment.validate();
                if (result) {
                    viewPager.setCurrentItem(1, true);
                } else {
                    ToastUtil.toast(this, "请完善信息后再继续");
                }
                break;
            case 1:
                // ensurePlansLoaded alone decides whether to move on; on false the page stays put
                // and no toast is shown here.
                result = studyPlanFragment.ensurePlansLoaded();
                if (result) {
                    viewPager.setCurrentItem(2, true);
                }
                break;
            case 2:
                // Builds the summary text from the subject path, followed by "；" and the plan name
                // when a plan is chosen.
                String selected = subjectFragment.getSelectedPath();
                StudyPlan plan = studyPlanFragment.getSelectedPlan();
                if (plan != null) {
                    selected += "；" + plan.getName();
                    // The level goes to the confirmation page before the switch, and
                    // setStudyPlanLevel immediately fetches that page's QR code for it; with no
                    // plan the level is 0.
                    confirmFragment.setStudyPlanLevel(plan.getLevel());
                } else {
                    confirmFragment.setStudyPlanLevel(0);
                }
                confirmFragment.setSelected(selected);
                viewPager.setCurrentItem(3, true);
                break;
            case 3:
                // On the confirmation page Next submits, and the page and its "去学习" label stay as
                // they are.
                submitSelections();
                break;

        }
        if (result) {
            updateNextText(viewPager.getCurrentItem());
        }
    }

    /**
     * Posts the chosen subject id together with userClassId; on success a trial run closes at
     * once, while a non-trial run goes on to the plan and notification requests.
     */
    private void submitSelections() {
        String accessKey = subjectFragment.getSelectedId();

        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class).selectCategory(new CategorySelectRequest(2, accessKey, userClassId))
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    UiUtil.checkResult(result, false);
                    if (isTrial) {
                        hideProgress();
                        finishWithResult();
                        return;
                    }

                    UserLearnNotification notification = notificationFragment.buildNotification();
                    StudyPlan plan = studyPlanFragment.getSelectedPlan();
                    // With no plan chosen, the category result is re-emitted in place of a plan
                    // request, so zipWith still has two sources to pair.
                    Observable creatPlan = null;
                    if (plan == null) {
                        creatPlan = Observable.just(result);
                    } else {
                        creatPlan = ServiceManager.getService(ElearningRemoteApi.class).setStudyPlan(userClassId, plan.getId());
                    }
                    // 成功或失败都结束设置
                    Consumer onDone = foo -> {
                        hideProgress();
                        finishWithResult();
                    };
                    // zipWith waits for one item from each request and pairs them; the pair itself
                    // is ignored.
                    creatPlan.zipWith(ServiceManager.getService(ElearningRemoteApi.class).setUserLearnNotification(notification),
                            (BiFunction<JsonResult, JsonResult, JsonResult[]>) (jsonResult, jsonResult2) -> new JsonResult[]{jsonResult, jsonResult2})
                            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(onDone, onDone);


                }, throwable -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(throwable).errorMsg);
                });
    }

    private void finishWithResult() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Trial mode has a single page, so Next validates the subject choice and submits right away.
     */
    private void submitTrial() {
        boolean result = subjectFragment.validate();
        if (result) {
            submitSelections();
        } else {
            ToastUtil.toast(this, "请完善信息后再继续");
        }
    }

    /**
     * Sets the label for the page now showing: pages 0 and 1 use the step string with currentItem
     * + 1 of 3 (page 1 shows step 2 of 3), page 2 shows "完成" and page 3 shows "去学习".
     */
    private void updateNextText(int currentItem) {
        if (currentItem < 2) {
            nextView.setText(getString(R.string.next_step, currentItem + 1, 3));
        } else if (currentItem == 2) {
            nextView.setText("完成");
        } else {
            nextView.setText("去学习");
        }
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_zk_setting_step;
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Moves back one page, or closes the activity from page 0, and then refreshes the label for
     * whichever page is current.
     */
    void back() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                finish();
                break;
            case 1:
                viewPager.setCurrentItem(0, true);
                break;
            case 2:
                viewPager.setCurrentItem(1, true);
                break;
            case 3:
                viewPager.setCurrentItem(2, true);
                break;
        }
        updateNextText(viewPager.getCurrentItem());
    }

    void next() {
        if (isTrial) {
            submitTrial();
        } else {
            nextStep();
        }
    }

    /**
     * The system back key follows the same page-by-page path as the Back button.
     */
    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(Color.WHITE);

        userClassId = getIntent().getIntExtra("userClassId", 0);
        courseEndTime = getIntent().getLongExtra("courseEndTime", 0);
        // isTrial defaults to true when the extra is absent, which gives the single-page flow.
        isTrial = getIntent().getBooleanExtra("isTrial", true);

        stepAdapter = new StepPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(stepAdapter);
        // A limit of 4 keeps all the step fragments alive, so their selections survive moving
        // between pages.
        viewPager.setOffscreenPageLimit(4);
        // Swiping is off, so pages change only through Next, Back and onSkip.
        viewPager.setCanScroll(false);

        // The plan and notification fragments are created only outside trial mode; in trial mode
        // those fields stay null and the adapter exposes one page.
        if (!isTrial) {
            studyPlanFragment = ZKSettingStudyPlanFragment.newInstanceDefault(userClassId, courseEndTime);
            studyPlanFragment.setOnSkipListener(this);
            notificationFragment = ZKSettingNotificationFragment.newInstanceForCreate(userClassId);
        }
        subjectFragment = ZKSettingSubjectFragment.newInstance(isTrial);
        confirmFragment = ZKSettingConfirmFragment.newInstance(isTrial);

        if (isTrial) {
            nextView.setText("去学习");
        } else {
            nextView.setText(getString(R.string.next_step, 1, 3));
        }
    }

    @Override
    public void onSkip() {
        viewPager.setCurrentItem(2, true);
        updateNextText(viewPager.getCurrentItem());
    }

    /**
     * Builds the launch intent with the three extras that onCreate reads.
     */
    public static Intent createIntent(Context context, int userClassId, long courseEndTime, boolean isTrial) {
        Intent intent = new Intent(context, ZKSettingActivity.class);
        intent.putExtra("userClassId", userClassId);
        intent.putExtra("courseEndTime", courseEndTime);
        intent.putExtra("isTrial", isTrial);
        return intent;
    }

    private class StepPagerAdapter extends FragmentPagerAdapter {
        public StepPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // The count is one page in trial mode and four otherwise, so getItem is never asked
            // for the null plan or notification fragments.
            return isTrial ? 1 : 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return subjectFragment;
                case 1:
                    return studyPlanFragment;
                case 2:
                    return notificationFragment;
                case 3:
                    return confirmFragment;
            }
            return null;
        }

        /**
         * The FragmentManager may hand back an existing fragment instead of calling getItem, so
         * each field is pointed at the attached instance and the skip listener is set again.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    subjectFragment = (ZKSettingSubjectFragment) fragment;
                    break;
                case 1:
                    studyPlanFragment = (ZKSettingStudyPlanFragment) fragment;
                    studyPlanFragment.setOnSkipListener(ZKSettingActivity.this);
                    break;
                case 2:
                    notificationFragment = (ZKSettingNotificationFragment) fragment;
                    break;
                case 3:
                    confirmFragment = (ZKSettingConfirmFragment) fragment;
                    break;
            }
            return fragment;
        }
    }
}

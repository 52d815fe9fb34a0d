/*
 * Runs a two-page flow for choosing a study plan for a class. Page 0 is ZKSettingStudyPlanFragment
 * and page 1 is ZKSettingConfirmFragment, both held in a pager that cannot be swiped. The next and
 * back views, wired in the binding class, drive the page changes and swap the next button's label.
 * On the confirm page, next sends the chosen plan id with setStudyPlan and finishes with RESULT_OK
 * on success. createIntent supplies the class id, course end time and trial flag that onCreate
 * passes to the two fragments.
 */
package elearning.qsxt.course.boutique.zk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obrario.libcommon.utils.ToastUtil;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.response.StudyPlan;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.course.train.view.CustomViewPager;
import elearning.qsxt.utils.misc.UiUtil;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import com.obrario.libbase.bll.ServiceManager;

public class ZKSettingStudyPlanActivity extends BasicActivity {

    CustomViewPager viewPager;
    TextView nextView;

    private ZKSettingStudyPlanFragment planFragment;
    private ZKSettingConfirmFragment confirmFragment;
    private FragmentPagerAdapter pagerAdapter;

    private int userClassId;
    private long courseEndTime;
    private boolean isTrial;

    /**
     * Reads the plan held by the plan fragment. The progress dialog is hidden only in the error
     * branch, because success finishes the activity.
     */
    private void submitStudyPlan() {
        StudyPlan plan = planFragment.getSelectedPlan();
        showProgressDialog();
        ServiceManager.getService(ElearningRemoteApi.class)
                .setStudyPlan(userClassId, plan.getId())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(jsonResult -> {
                    UiUtil.checkResult(jsonResult, false);
                    setResult(Activity.RESULT_OK);
                    finish();
                }, throwable -> {
                    hideProgress();
                    ToastUtil.toast(this, UiUtil.toApiException(throwable).errorMsg);
                });
    }

    /**
     * Page 0 gets the first label; any other page gets the second.
     */
    private void updateButtonText(int index) {
        if (index == 0) {
            nextView.setText("完成");
        }
        else {
            nextView.setText("去学习");
        }
    }

    /**
     * On the plan page back closes the activity; on the confirm page it returns to the plan page.
     * It also handles the system back key.
     */
    void back() {
        switch (viewPager.getCurrentItem()) {
            case 0:
                finish();
                break;
            case 1:
                viewPager.setCurrentItem(0, true);
                break;
        }
        updateButtonText(viewPager.getCurrentItem());
    }

    void next() {
        // clear records whether plans were available. When they were not, ensurePlansLoaded has
        // started a load and the label is left unchanged.
        boolean clear = true;
        switch (viewPager.getCurrentItem()) {
            case 0:
                if (clear = planFragment.ensurePlansLoaded()) {
                    StudyPlan selectedPlan = planFragment.getSelectedPlan();
                    // Name and description are joined into one line; name A and description B end
                    // in "A(B)".
                    String planText = "学习计划：" + selectedPlan.getName() + "(" + selectedPlan.getDescription()
                            + ")";
                    confirmFragment.setSelected(planText);
                    confirmFragment.setStudyPlanLevel(selectedPlan.getLevel());
                    viewPager.setCurrentItem(2, true);
                }
                else {
                    // Without loaded plans the confirm page gets level 0.
                    confirmFragment.setStudyPlanLevel(0);
                }
                break;
            case 1:
                submitStudyPlan();
                break;
        }
        if (clear) {
            updateButtonText(viewPager.getCurrentItem());
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(-1);
        userClassId = getIntent().getIntExtra("userClassId", 0);
        courseEndTime = getIntent().getLongExtra("courseEndTime", 0);
        // A missing extra counts as a trial; missing ids and times default to 0.
        isTrial = getIntent().getBooleanExtra("isTrial", true);

        // Skipping is disabled inside this flow.
        planFragment = ZKSettingStudyPlanFragment.newInstance(userClassId, courseEndTime, false);
        confirmFragment = ZKSettingConfirmFragment.newInstance(isTrial);

        pagerAdapter = new PlanPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps both pages alive so the fragments keep their state while pages change.
        viewPager.setOffscreenPageLimit(2);
        // Pages change only through next and back.
        viewPager.setCanScroll(false);
        nextView.setText("完成");
    }

    @Override
    protected void initTitleBar() {

    }

    public static Intent createIntent(Context context, int userClassId, long endTime, boolean isTrial) {
        Intent intent = new Intent(context, ZKSettingStudyPlanActivity.class);
        intent.putExtra("userClassId", userClassId);
        intent.putExtra("courseEndTime", endTime);
        intent.putExtra("isTrial", isTrial);
        return intent;
    }

    @Override
    protected int getContentViewResId() {
        return 2131493013;
    }

    /**
     * getItem returns the instances created in onCreate. instantiateItem replaces the fields with
     * whichever fragment the FragmentManager actually supplies, which after a restore can be a
     * re-created one. This way next and submitStudyPlan talk to the fragments that are on screen.
     */
    private class PlanPagerAdapter extends FragmentPagerAdapter {

        public PlanPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return planFragment;
                case 1:
                    return confirmFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    planFragment = (ZKSettingStudyPlanFragment) fragment;
                    break;
                case 1:
                    confirmFragment = (ZKSettingConfirmFragment) fragment;
                    break;
            }
            return fragment;
        }
    }
}

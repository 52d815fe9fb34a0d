/*
 * Shows either the learner's study plan or the full course list in one container and swaps between
 * them with a toggle label. Both children are added to R.id.fl_show together and one is kept
 * hidden, while the title and toggle texts name the visible and the hidden one. The host activity,
 * if it implements PlanSwitchHost, decides whether toggling is allowed. Plan updates arrive
 * through ListenerRegistry under this class's simple name. They are passed on to
 * ZKStudyPlanFragment when the bound state stays the same; otherwise the children are rebuilt from
 * the updated arguments.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.TransitionManager;
import androidx.transition.AutoTransition;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;
import com.obrario.libcommon.utils.ToastUtil;

import elearning.CApplication;
import elearning.bean.response.GetClassDetailResponse;
import elearning.bean.response.zk.LearnPlanDetail;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.zk.ZKSettingNotificationActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;
import elearning.qsxt.utils.misc.ListenerRegistry;

import java.io.Serializable;
import java.util.List;

public class ZKStudyPlanAndAllCourseFragment extends BaseFragment implements ListenerRegistry.KeyedListener {

  TextView toggleButton;
  TextView title;
  /**
   * Bundle key for the plan; onEvent overwrites its value so that a later rebuild reads the newest
   * plan.
   */
  private static String planDetailKey = "planDetail";

  /**
   * Last plan seen. Null means no plan is bound, which selects the not-bound child and shows the
   * course list first.
   */
  private LearnPlanDetail planDetail;

  /**
   * Set only when the attaching context implements PlanSwitchHost, and cleared again in onDetach.
   */
  private PlanSwitchHost host;

  private int studyPlanId;

  @Override protected int getLayoutId() {
    return R.layout.fragment_zk_study_plan_and_all_course;
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    if (context instanceof PlanSwitchHost) {
      this.host = (PlanSwitchHost) context;
    }
  }

  public static ZKStudyPlanAndAllCourseFragment newInstance(LearnPlanDetail planDetail, int studyPlanId) {
    Bundle args = new Bundle();
    args.putSerializable(planDetailKey, planDetail);
    args.putInt("StudyPlanId", studyPlanId);
    ZKStudyPlanAndAllCourseFragment fragment = new ZKStudyPlanAndAllCourseFragment();
    fragment.setArguments(args);
    return fragment;
  }

  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.tv_toggle:
        if (host.canSwitchPlan()) {
          toggleFragment();
        } else {
          ToastUtil.toast(CApplication.getAppContext(), getString(R.string.cant_switch_plan));
        }
        break;

      case R.id.tv_title:
        // The visible child is the last non-hidden one in the manager's list. A title tap opens
        // notification settings for the current class only when that child is a plan screen, bound
        // or not.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        Fragment showingFragment = null;
        if (!ListUtil.isEmpty(fragmentList)) {
          for (Fragment fragment : fragmentList) {
            if (!fragment.isHidden()) {
              showingFragment = fragment;
            }
          }
        }
        if (showingFragment instanceof ZKStudyPlanFragment
            || showingFragment instanceof ZKStudyPlanNotBindFragment) {
          GetClassDetailResponse clazz = CourseClassManager.getInstance().getCurrentClass();
          if (clazz != null) {
            startActivity(ZKSettingNotificationActivity.createIntent(getActivity(), clazz.getUserClassId()));
          }
        }
        break;
    }
  }

  // Removes every child fragment before they are added again.
  private void clearChildFragments() {
    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
    if (!ListUtil.isEmpty(fragmentList)) {
      FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
      for (Fragment fragment : fragmentList) {
        transaction.remove(fragment);
      }
      // Commits with state loss allowed, so a rebuild after the state is saved does not throw;
      // this removal is queued ahead of the add transaction in setupFragments.
      transaction.commitAllowingStateLoss();
    }
  }

  private void setupFragments() {
    // The arguments are reread on every call, so a rebuild triggered by onEvent picks up the plan
    // stored there.
    planDetail = (LearnPlanDetail) getArguments().getSerializable(planDetailKey);
    studyPlanId= getArguments().getInt("StudyPlanId");
    clearChildFragments();
    Fragment studyPlanFragment;
    if (planDetail != null) {
      studyPlanFragment = ZKStudyPlanFragment.newInstance(planDetail,studyPlanId);
    } else {
      studyPlanFragment = ZKStudyPlanNotBindFragment.newInstance();
    }

    ZKAllCourseFragment allCourseFragment = ZKAllCourseFragment.newInstance(studyPlanId);

    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();

    // Both children stay attached and one is hidden below, so switching later only changes
    // visibility.
    transaction.add(R.id.fl_show, allCourseFragment);
    transaction.add(R.id.fl_show, studyPlanFragment);
    // Example: with no plan the user sees all courses, the toggle offers the plan screen and the
    // title loses its arrow.
    if (planDetail == null) {
      title.setText(R.string.title_all_course);
      toggleButton.setText(R.string.my_learn_plan);
      title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      transaction.hide(studyPlanFragment);
    } else {
      title.setText(R.string.my_learn_plan);
      toggleButton.setText(R.string.title_all_course);
      title.setCompoundDrawablesWithIntrinsicBounds(null, null,
          getResources().getDrawable(R.drawable.like_second_tab_down_arrow), null);
      transaction.hide(allCourseFragment);
    }

    transaction.commit();
  }

  private void toggleFragment() {
    List<Fragment> fragmentList = getChildFragmentManager().getFragments();
    if (!ListUtil.isEmpty(fragmentList)) {
      // With the two children, the swap runs once the loop has seen both a hidden and a shown
      // fragment, which happens at the second element.
      Fragment showingFragment = null, hiddenFragment = null;
      for (int i = 0; i < fragmentList.size(); i++) {
        Fragment fragment = fragmentList.get(i);
        if (fragment.isHidden()) {
          hiddenFragment = fragment;
        } else {
          showingFragment = fragment;
        }

        if (showingFragment != null && hiddenFragment != null) {
          FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
          transaction.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
          // The labels are set for the fragment that is about to become visible.
          if (hiddenFragment instanceof ZKAllCourseFragment) {
            title.setText(R.string.title_all_course);
            title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            toggleButton.setText(R.string.my_learn_plan);
          } else {
            title.setText(R.string.my_learn_plan);
            title.setCompoundDrawablesWithIntrinsicBounds(null, null,
                getResources().getDrawable(R.drawable.like_second_tab_down_arrow), null);
            toggleButton.setText(R.string.title_all_course);
          }
          transaction.hide(showingFragment).show(hiddenFragment).commitAllowingStateLoss();
          // Animates the layout change in the container that holds this fragment's view.
          TransitionManager.beginDelayedTransition(((ViewGroup) getView().getParent()), new AutoTransition());
        }
      }
    }
  }

  @Override public void onDetach() {
    super.onDetach();
    host = null;
  }

  @Override public void onDestroyView() {
    // Unregistered before the view goes away, so no event reaches a fragment whose labels are
    // gone.
    ListenerRegistry.getInstance().unregister(this);
    super.onDestroyView();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ListenerRegistry.getInstance().register(this);
    setupFragments();
  }

  @Override public void onEvent(Object data) {
    // The arguments are updated first, so that setupFragments, if reached, builds from the new
    // data.
    getArguments().putSerializable(planDetailKey, (Serializable) data);
    // && binds tighter than ||, so this branch runs when the plan stays absent or stays present;
    // for example, a new plan while one is shown is forwarded to ZKStudyPlanFragment's key. Going
    // from null to a plan, or from a plan to null, rebuilds the children instead, and
    // setupFragments resets planDetail.
    if (planDetail == null && data == null || planDetail != null && data != null) {
      ListenerRegistry.getInstance().notifyListeners(ZKStudyPlanFragment.class.getSimpleName(), data);
      planDetail = (LearnPlanDetail) data;
    } else {
      setupFragments();
    }
  }

  @Override public String getKey() {
    return ZKStudyPlanAndAllCourseFragment.class.getSimpleName();
  }
}

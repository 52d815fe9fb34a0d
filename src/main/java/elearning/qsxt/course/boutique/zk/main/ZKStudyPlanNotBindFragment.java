/*
 * Shown when no study plan is bound; its single click handler opens the plan setup screen for the
 * current class.
 */
package elearning.qsxt.course.boutique.zk.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obrario.libcommon.fragments.BaseFragment;
import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetClassDetailResponse;
import elearning.disposable.R;
import elearning.qsxt.course.boutique.zk.ZKSettingStudyPlanActivity;
import elearning.qsxt.course.coursecommon.model.CourseClassManager;

public class ZKStudyPlanNotBindFragment extends BaseFragment {

  @Override protected int getLayoutId() {
    return R.layout.fragment_zk_study_plan_not_bind;
  }

  public static Fragment newInstance() {
    return new ZKStudyPlanNotBindFragment();
  }

  public void onClick(View v) {
    // Nothing happens without a current class or while detached. The end time passed on is the
    // first period's, or 0 when there are no periods. The activity starts the screen, so its
    // result returns to the activity rather than to this fragment.
    GetClassDetailResponse clazz = CourseClassManager.getInstance().getCurrentClass();
    FragmentActivity activity = getActivity();
    if (clazz != null && activity != null) {
      Intent intent = ZKSettingStudyPlanActivity.createIntent(activity, clazz.getUserClassId(),
          ListUtil.isEmpty(clazz.getPeriods()) ? 0L
              : clazz.getPeriods().get(0).getEndTime(), clazz.isTrial());
      activity.startActivityForResult(intent, 2454);
    }
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }
}

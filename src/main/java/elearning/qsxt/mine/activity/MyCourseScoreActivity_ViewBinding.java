/*
 * Butter Knife binding for MyCourseScoreActivity: the constructor looks up the pager, the error
 * container and the tab indicator in the source view and assigns them to the activity's fields,
 * and unbind clears those fields. findRequiredViewAsType throws if a view is missing or of the
 * wrong type. A second unbind throws IllegalStateException, because the first one nulls target.
 */
package elearning.qsxt.mine.activity;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

import elearning.qsxt.course.train.view.CustomViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MyCourseScoreActivity_ViewBinding implements Unbinder {
  private MyCourseScoreActivity target;

  public MyCourseScoreActivity_ViewBinding(MyCourseScoreActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, 2131298586, "field 'mViewPager'", CustomViewPager.class);
    target.errorContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'errorContainer'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, 2131297539, "field 'magicIndicator'", MagicIndicator.class);
  }

  @Override
  public void unbind() {
    MyCourseScoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.errorContainer = null;
    target.magicIndicator = null;
  }
}

/*
 * Binds MoreOpenCourseActivity's indicator and pager fields to views found by id, and clears them
 * on unbind.
 */
package elearning.qsxt.discover.activity;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class MoreOpenCourseActivity_ViewBinding implements Unbinder {
  private MoreOpenCourseActivity target;

  public MoreOpenCourseActivity_ViewBinding(MoreOpenCourseActivity target, View source) {
    this.target = target;

    // Throws if the layout lacks either id, so the activity never gets a null indicator or pager
    // from a successful bind.
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.studyPlanMagicIndicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.studyPlanVp, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MoreOpenCourseActivity target = this.target;
    // Unbinding twice throws, because the first call nulls the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.magicIndicator = null;
    target.viewPager = null;
  }
}

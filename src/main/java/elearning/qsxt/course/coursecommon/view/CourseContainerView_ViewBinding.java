/*
 * Connects CourseContainerView's tagName and tagLayout fields to views found by id in the source
 * view. It empties those fields on unbind.
 */
package elearning.qsxt.course.coursecommon.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.TagLayout;

public class CourseContainerView_ViewBinding implements Unbinder {
  private CourseContainerView target;

  public CourseContainerView_ViewBinding(CourseContainerView target, View source) {
    this.target = target;

    target.tagName = Utils.findRequiredViewAsType(source, 2131298354, "field 'tagName'", TextView.class);
    // Both lookups are required, so the inflated layout must contain both ids or binding throws.
    target.tagLayout = Utils.findRequiredViewAsType(source, 2131298352, "field 'tagLayout'", TagLayout.class);
  }

  @Override
  public void unbind() {
    CourseContainerView target = this.target;
    // The target is nulled next, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tagName = null;
    target.tagLayout = null;
  }
}

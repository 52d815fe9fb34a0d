/*
 * Connects ResourceAssistInfoView's fields to views in its inflated layout and sends taps on the
 * course-name view to turnToCourse. unbind reverses this and may run only once.
 */
package elearning.qsxt.discover.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.TagLayout;

public class ResourceAssistInfoView_ViewBinding implements Unbinder {
  private ResourceAssistInfoView target;

  private View ownCourseNameView;

  @UiThread
  public ResourceAssistInfoView_ViewBinding(final ResourceAssistInfoView target, View source) {
    this.target = target;

    View view;
    target.tagLayout = Utils
        .findRequiredViewAsType(source, R.id.tag_container, "field 'tagLayout'", TagLayout.class);
    target.rescourceDescription = Utils
        .findRequiredViewAsType(source, R.id.description, "field 'rescourceDescription'", TextView.class);
    // One lookup serves both the field and the click handler, so a missing view fails here with a
    // message naming both.
    view = Utils
        .findRequiredView(source, R.id.own_course_name, "field 'ownCourseName' and method 'turnToCourse'");
    target.ownCourseName = Utils
        .castView(view, R.id.own_course_name, "field 'ownCourseName'", TextView.class);
    // Kept so unbind can detach the listener after the target's field has been cleared.
    ownCourseNameView = view;
    // The debouncing listener filters rapid repeated taps, so quick double taps do not start
    // several activities.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToCourse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ResourceAssistInfoView target = this.target;
    if (target == null) {
      // A second unbind throws instead of passing silently.
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Cleared first so this binding no longer holds the target view.
    this.target = null;

    target.tagLayout = null;
    target.rescourceDescription = null;
    target.ownCourseName = null;

    ownCourseNameView.setOnClickListener(null);
    ownCourseNameView = null;
  }
}

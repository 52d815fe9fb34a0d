/*
 * Wires the header's views. The name, tag container and resource-from layout are optional and stay
 * null if the layout lacks them. own_course_name is required, is cast to TextView, and its
 * debounced clicks call turnToCourse. unbind clears every field and the listener, and a second
 * call throws.
 */
package elearning.qsxt.discover.view;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.TagLayout;

public class DetailSourceHeaderView_ViewBinding implements Unbinder {
  private DetailSourceHeaderView target;

  /**
   * The same view object as ownCourseName, kept here so unbind can still remove its listener after
   * that field is nulled.
   */
  private View courseNameView;

  @UiThread
  public DetailSourceHeaderView_ViewBinding(final DetailSourceHeaderView target, View source) {
    this.target = target;

    View view;
    target.name = Utils.findOptionalViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.tagLayout = Utils.findOptionalViewAsType(source, R.id.tag_container, "field 'tagLayout'", TagLayout.class);
    target.resourceFrom = Utils.findOptionalViewAsType(source, R.id.resource_from, "field 'resourceFrom'", LinearLayout.class);
    // findRequiredView throws if the id is missing from the layout, and castView throws if the
    // view found is not a TextView.
    view = Utils.findRequiredView(source, R.id.own_course_name, "field 'ownCourseName' and method 'turnToCourse'");
    target.ownCourseName = Utils.castView(view, R.id.own_course_name, "field 'ownCourseName'", TextView.class);
    courseNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.turnToCourse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailSourceHeaderView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.tagLayout = null;
    target.resourceFrom = null;
    target.ownCourseName = null;

    courseNameView.setOnClickListener(null);
    courseNameView = null;
  }
}

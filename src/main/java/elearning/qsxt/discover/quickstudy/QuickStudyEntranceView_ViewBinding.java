/*
 * Binds the quick-study entrance view's fields to their child views by ID and routes clicks on
 * three of those views to the target's single onViewClick handler. The constructor fills the
 * fields and attaches debouncing click listeners, keeping each clicked view in a field so that
 * unbind can detach its listener later. Unbind clears the target's fields and listeners and may
 * run only once per binding.
 */
package elearning.qsxt.discover.quickstudy;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.course.boutique.qsdx.view.CircleImageView;

public class QuickStudyEntranceView_ViewBinding implements Unbinder {
  /**
   * The bound view; set to null by unbind, which is how a second unbind call is detected.
   */
  private QuickStudyEntranceView target;

  /**
   * Kept only so unbind can remove this view's click listener; the same holds for the two fields
   * below.
   */
  private View view2131297921;

  private View view2131297923;

  private View view2131297920;

  public QuickStudyEntranceView_ViewBinding(final QuickStudyEntranceView target, View source) {
    this.target = target;

    View view;
    // The lookup is required, so a missing child view fails binding at once with the quoted
    // description instead of leaving a null field.
    view = Utils.findRequiredView(source, 2131297921, "field 'quickStudyEntranceContainer' and method 'onViewClick'");
    target.quickStudyEntranceContainer = Utils.castView(view, 2131297921, "field 'quickStudyEntranceContainer'", RelativeLayout.class);
    view2131297921 = view;
    // DebouncingOnClickListener ignores a click that comes too soon after another, so rapid taps
    // reach onViewClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.quickStudyEntranceFrame = Utils.findRequiredViewAsType(source, 2131297922, "field 'quickStudyEntranceFrame'", RelativeLayout.class);
    target.quickStudyResourceIcon = Utils.findRequiredViewAsType(source, 2131297925, "field 'quickStudyResourceIcon'", CircleImageView.class);
    target.quickStudyResourceTitle = Utils.findRequiredViewAsType(source, 2131297926, "field 'quickStudyResourceTitle'", TextView.class);
    target.videoIconCover = Utils.findRequiredViewAsType(source, 2131298570, "field 'videoIconCover'", CircleImageView.class);
    // The shadow is stored as a plain View, with no cast, and is clickable like the container.
    view = Utils.findRequiredView(source, 2131297923, "field 'quickStudyEntranceShadow' and method 'onViewClick'");
    target.quickStudyEntranceShadow = view;
    view2131297923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // This view gets a click listener but no field on the target; it is reached only through
    // view2131297920.
    view = Utils.findRequiredView(source, 2131297920, "method 'onViewClick'");
    view2131297920 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    QuickStudyEntranceView target = this.target;
    // A second unbind throws, because the target reference has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quickStudyEntranceContainer = null;
    target.quickStudyEntranceFrame = null;
    target.quickStudyResourceIcon = null;
    target.quickStudyResourceTitle = null;
    target.videoIconCover = null;
    target.quickStudyEntranceShadow = null;

    // Detaching listeners stops the anonymous classes, which capture the target, from keeping it
    // reachable through the views.
    view2131297921.setOnClickListener(null);
    view2131297921 = null;
    view2131297923.setOnClickListener(null);
    view2131297923 = null;
    view2131297920.setOnClickListener(null);
    view2131297920 = null;
  }
}

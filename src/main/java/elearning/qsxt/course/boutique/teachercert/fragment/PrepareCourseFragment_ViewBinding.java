/*
 * Connects the prepare fragment's layout to its fields and click handlers. The constructor finds
 * each required view by id and casts it into the matching field. It gives the three buttons
 * debouncing listeners that call startOrStopClick, reTiming and nextStep. unbind reverses all of
 * it, nulling the fields and removing the listeners, and it may run only once.
 */
package elearning.qsxt.course.boutique.teachercert.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.course.boutique.teachercert.view.ScaleBackgroundRelative;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class PrepareCourseFragment_ViewBinding implements Unbinder {
  private PrepareCourseFragment target;

  /**
   * Clickable views are kept only so unbind can remove their listeners.
   */
  private View view2131298229;

  private View view2131297943;

  private View view2131297674;

  public PrepareCourseFragment_ViewBinding(final PrepareCourseFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with the quoted description when the id is missing or has
    // another type, so a layout without these views cannot be bound.
    target.scaleBg = Utils.findRequiredViewAsType(source, R.id.scale_anim_bg, "field 'scaleBg'", ScaleBackgroundRelative.class);
    target.warmLittleTip = Utils.findRequiredViewAsType(source, R.id.warm_little_tip, "field 'warmLittleTip'", ImageView.class);
    target.htmlTextView = Utils.findRequiredViewAsType(source, R.id.html_text_view, "field 'htmlTextView'", HtmlView.class);
    target.textContainer = Utils.findRequiredViewAsType(source, R.id.text_container, "field 'textContainer'", RelativeLayout.class);
    // Looked up as a plain view first, so one reference serves both the field cast and the click
    // listener.
    view = Utils.findRequiredView(source, R.id.start_stop_button, "field 'startOrStopButton' and method 'startOrStopClick'");
    target.startOrStopButton = Utils.castView(view, R.id.start_stop_button, "field 'startOrStopButton'", TextView.class);
    view2131298229 = view;
    // ButterKnife's debouncing listener drops a repeat click that arrives before the previous one
    // is handled, so a double tap does not flip the timer twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startOrStopClick();
      }
    });
    target.tagOverTime = Utils.findRequiredViewAsType(source, R.id.text_over_time, "field 'tagOverTime'", TextView.class);
    target.textTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'textTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_timing_button, "field 'reTimingButton' and method 'reTiming'");
    target.reTimingButton = Utils.castView(view, R.id.re_timing_button, "field 'reTimingButton'", ImageView.class);
    view2131297943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reTiming();
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step_button, "field 'nextStep' and method 'nextStep'");
    target.nextStep = Utils.castView(view, R.id.next_step_button, "field 'nextStep'", ImageView.class);
    view2131297674 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    PrepareCourseFragment target = this.target;
    // A second unbind throws instead of quietly running on a target that has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so the check above catches any later call.
    this.target = null;

    target.scaleBg = null;
    target.warmLittleTip = null;
    target.htmlTextView = null;
    target.textContainer = null;
    target.startOrStopButton = null;
    target.tagOverTime = null;
    target.textTime = null;
    target.reTimingButton = null;
    target.nextStep = null;

    // Removing the listeners means the views no longer hold the fragment through the anonymous
    // click classes.
    view2131298229.setOnClickListener(null);
    view2131298229 = null;
    view2131297943.setOnClickListener(null);
    view2131297943 = null;
    view2131297674.setOnClickListener(null);
    view2131297674 = null;
  }
}

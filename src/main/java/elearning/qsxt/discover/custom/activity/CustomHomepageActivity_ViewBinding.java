/*
 * Connects CustomHomepageActivity's grid, degree entrance and skip button fields to views in its
 * layout. Clicks on the last two are routed to onViewClicked. The constructor fills the fields and
 * sets the listeners; unbind clears both and may run only once. Each lookup throws if its id is
 * missing, so the layout must contain all three views.
 */
package elearning.qsxt.discover.custom.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class CustomHomepageActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private CustomHomepageActivity target;

  private View degreeEntranceView;

  private View skipBtnView;

  public CustomHomepageActivity_ViewBinding(final CustomHomepageActivity target, View source) {
    this.target = target;

    View view;
    // The grid field is bound to the view whose id is candidateCategoryGridView.
    target.courseGrid = Utils.findRequiredViewAsType(source, R.id.candidateCategoryGridView, "field 'courseGrid'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.degreeEntrance, "field 'degreeEntrance' and method 'onViewClicked'");
    target.degreeEntrance = Utils.castView(view, R.id.degreeEntrance, "field 'degreeEntrance'", ImageView.class);
    degreeEntranceView = view;
    // DebouncingOnClickListener drops rapid repeat taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.skipBtn, "field 'skipBtn' and method 'onViewClicked'");
    target.skipBtn = Utils.castView(view, R.id.skipBtn, "field 'skipBtn'", TextView.class);
    skipBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    CustomHomepageActivity target = this.target;
    // Calling unbind twice throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.courseGrid = null;
    target.degreeEntrance = null;
    target.skipBtn = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    degreeEntranceView.setOnClickListener(null);
    degreeEntranceView = null;
    skipBtnView.setOnClickListener(null);
    skipBtnView = null;
  }
}

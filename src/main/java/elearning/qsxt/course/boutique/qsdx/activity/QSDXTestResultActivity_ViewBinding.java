/*
 * Fills QSDXTestResultActivity's three ImageView fields from its layout and wires two of them to
 * the activity's navigation methods through debounced click listeners. unbind() clears the fields
 * and detaches both listeners, and a second call throws IllegalStateException.
 */
package elearning.qsxt.course.boutique.qsdx.activity;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QSDXTestResultActivity_ViewBinding implements Unbinder {
  private QSDXTestResultActivity target;

  /**
   * Held apart from the target's fields so unbind() can still remove the listener after those
   * fields are nulled.
   */
  private View cheatsView;

  private View shareView;

  public QSDXTestResultActivity_ViewBinding(final QSDXTestResultActivity target, View source) {
    this.target = target;

    View view;
    target.mResultImg = Utils.findRequiredViewAsType(source, 2131298007, "field 'mResultImg'", ImageView.class);
    // Found once and reused for both the field cast and the listener; the description string is
    // what the error reports if the view is absent.
    view = Utils.findRequiredView(source, 2131298583, "field 'mViewCheatsImg' and method 'turnToCourseBagListActivity'");
    target.mViewCheatsImg = Utils.castView(view, 2131298583, "field 'mViewCheatsImg'", ImageView.class);
    cheatsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToCourseBagListActivity();
      }
    });
    view = Utils.findRequiredView(source, 2131298153, "field 'mShareImg' and method 'turnToQSDXShareActivity'");
    target.mShareImg = Utils.castView(view, 2131298153, "field 'mShareImg'", ImageView.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.turnToQSDXShareActivity();
      }
    });
  }

  @Override
  public void unbind() {
    QSDXTestResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mResultImg = null;
    target.mViewCheatsImg = null;
    target.mShareImg = null;

    cheatsView.setOnClickListener(null);
    cheatsView = null;
    shareView.setOnClickListener(null);
    shareView = null;
  }
}

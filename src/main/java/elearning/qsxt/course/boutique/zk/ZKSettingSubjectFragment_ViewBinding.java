/*
 * Connects the subject fragment's three views from the inflated layout and sends clicks on the
 * subject select view to showSelectView through a debouncing listener. unbind reverses all of
 * this.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ZKSettingSubjectFragment_ViewBinding implements Unbinder {
  private ZKSettingSubjectFragment target;

  private View subjectSelectRoot;

  @UiThread
  public ZKSettingSubjectFragment_ViewBinding(final ZKSettingSubjectFragment target, View source) {
    this.target = target;

    target.subjectLabel = Utils.findRequiredViewAsType(source, R.id.subject_label, "field 'subjectLabel'", TextView.class);
    target.alertView = Utils.findRequiredView(source, R.id.alert_view, "field 'alertView'");
    View view;
    // This one view fills the subjectSelectView field and also takes the click handler, so it is
    // kept in subjectSelectRoot so that unbind can detach the listener.
    view = Utils.findRequiredView(source, R.id.subject_select_view, "field 'subjectSelectView' and method 'showSelectView'");
    target.subjectSelectView = Utils.castView(view, R.id.subject_select_view, "field 'subjectSelectView'", TextView.class);
    subjectSelectRoot = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showSelectView();
      }
    });
  }

  @Override
  public void unbind() {
    ZKSettingSubjectFragment target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subjectLabel = null;
    target.alertView = null;
    target.subjectSelectView = null;

    subjectSelectRoot.setOnClickListener(null);
    subjectSelectRoot = null;
  }
}

/*
 * Adds to the base binding the trial bottom bar field and the buy button, whose debounced click
 * calls the activity's click method. unbind clears these and detaches the listener before
 * delegating to the base unbind, and throws on a second call.
 */
package elearning.qsxt.course.boutique.zk;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.discover.activity.QuestionBaseActivity_ViewBinding;

public class ZKWrongQuestionListActivity_ViewBinding extends QuestionBaseActivity_ViewBinding {
  private ZKWrongQuestionListActivity target;

  private View view2131298644;

  public ZKWrongQuestionListActivity_ViewBinding(final ZKWrongQuestionListActivity target,
      View source) {
    super(target, source);

    this.target = target;

    target.zkTrailBottomView = Utils.findRequiredView(source, 2131298649, "field 'zkTrailBottomView'");
    View view;
    view = Utils.findRequiredView(source, 2131298644, "method 'click'");
    view2131298644 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ZKWrongQuestionListActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.zkTrailBottomView = null;

    view2131298644.setOnClickListener(null);
    view2131298644 = null;

    // The base bindings are released last, after this subclass's own.
    super.unbind();
  }
}

/*
 * Assigns the three views of a SubjectiveAnswerView from its inflated layout; each lookup fails if
 * its id is missing from the layout. There are no click listeners here, so unbind only sets the
 * fields back to null, and a second unbind throws.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class SubjectiveAnswerView_ViewBinding implements Unbinder {
  private SubjectiveAnswerView target;

  public SubjectiveAnswerView_ViewBinding(SubjectiveAnswerView target, View source) {
    this.target = target;

    target.myAnswerContainer = Utils.findRequiredViewAsType(source, R.id.my_answer_container, "field 'myAnswerContainer'", LinearLayout.class);
    target.solutionView = Utils.findRequiredViewAsType(source, R.id.solution, "field 'solutionView'", HtmlView.class);
    target.myAnswerOutContainer = Utils.findRequiredViewAsType(source, R.id.my_answer_out_container, "field 'myAnswerOutContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SubjectiveAnswerView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the stored target first is what makes the next unbind throw.
    this.target = null;

    target.myAnswerContainer = null;
    target.solutionView = null;
    target.myAnswerOutContainer = null;
  }
}

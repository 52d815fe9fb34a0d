/*
 * Assigns the four views of the objective-answer layout to the target's fields, with no click
 * handlers; unbind nulls them and throws if it is called again.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

public class ObjectAnswerView_ViewBinding implements Unbinder {
  private ObjectAnswerView target;

  public ObjectAnswerView_ViewBinding(ObjectAnswerView target, View source) {
    this.target = target;

    target.myAnswer = Utils.findRequiredViewAsType(source, R.id.my_answer, "field 'myAnswer'", TextView.class);
    target.myAnswerContainer = Utils.findRequiredViewAsType(source, R.id.my_answer_container, "field 'myAnswerContainer'", LinearLayout.class);
    target.correctAnswer = Utils.findRequiredViewAsType(source, R.id.correct_answer, "field 'correctAnswer'", TextView.class);
    // The divider is looked up as a plain View, because only its visibility is used.
    target.dividerView = Utils.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
  }

  @Override
  public void unbind() {
    ObjectAnswerView target = this.target;
    // The stored target doubles as the flag that shows whether unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myAnswer = null;
    target.myAnswerContainer = null;
    target.correctAnswer = null;
    target.dividerView = null;
  }
}

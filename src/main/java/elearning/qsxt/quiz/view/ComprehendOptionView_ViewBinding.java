/*
 * Binds ComprehendOptionView's container, two button and label fields to views in its inflated
 * layout, and routes button clicks to its onViewClick. Each lookup fails at bind time if the view
 * is missing or of another type. The two button views are also kept here, so that unbind can clear
 * their click listeners after nulling the target's fields.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ComprehendOptionView_ViewBinding implements Unbinder {
  private ComprehendOptionView target;

  private View lastQuestionView;
  private View nextQuestionView;

  public ComprehendOptionView_ViewBinding(ComprehendOptionView target, View source) {
    this.target = target;

    View view;
    target.subQuestionContainer = Utils.findRequiredViewAsType(source, R.id.sub_question_container, "field 'subQuestionContainer'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.last_question_tv, "field 'lastQuestion' and method 'onViewClick'");
    target.lastQuestion = Utils.castView(view, R.id.last_question_tv, "field 'lastQuestion'", TextView.class);
    lastQuestionView = view;
    // ButterKnife's debouncing listener, so one burst of taps calls onViewClick once rather than
    // once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_question_tv, "field 'nextQuestion' and method 'onViewClick'");
    target.nextQuestion = Utils.castView(view, R.id.next_question_tv, "field 'nextQuestion'", TextView.class);
    nextQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.questionNumber = Utils.findRequiredViewAsType(source, R.id.question_number, "field 'questionNumber'", TextView.class);
  }

  public void unbind() {
    ComprehendOptionView target = this.target;
    // The target is cleared on the first unbind, so a second call throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subQuestionContainer = null;
    target.lastQuestion = null;
    target.nextQuestion = null;
    target.questionNumber = null;

    lastQuestionView.setOnClickListener(null);
    lastQuestionView = null;
    nextQuestionView.setOnClickListener(null);
    nextQuestionView = null;
  }
}

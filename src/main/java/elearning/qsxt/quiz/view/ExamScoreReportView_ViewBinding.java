/*
 * Looks up the report layout's score label, score, total score and tips container, and stores them
 * in ExamScoreReportView's fields. Each lookup fails at bind time if the view is missing or has
 * another type.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class ExamScoreReportView_ViewBinding implements Unbinder {
  private ExamScoreReportView target;

  public ExamScoreReportView_ViewBinding(ExamScoreReportView target, View source) {
    this.target = target;

    target.mTotalScoreTv = Utils.findRequiredViewAsType(source, R.id.totalScore, "field 'mTotalScoreTv'", TextView.class);
    target.mScoreTv = Utils.findRequiredViewAsType(source, R.id.score, "field 'mScoreTv'", TextView.class);
    target.mScoreLabel = Utils.findRequiredViewAsType(source, R.id.scoreLabel, "field 'mScoreLabel'", TextView.class);
    target.subjectQuestionTips = Utils.findRequiredViewAsType(source, R.id.subjective_question_tips_container, "field 'subjectQuestionTips'", LinearLayout.class);
  }

  public void unbind() {
    ExamScoreReportView target = this.target;
    // The target is cleared on the first call, so unbinding twice throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTotalScoreTv = null;
    target.mScoreTv = null;
    target.mScoreLabel = null;
    target.subjectQuestionTips = null;
  }
}

/*
 * Looks up each of the question view's twelve view fields by id in the source layout and checks
 * that each has the expected type. The check button also gets a debounced click listener that
 * passes the tapped view to onViewClick. unbind clears all twelve fields and that listener, and a
 * second call throws.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.utils.htmltextview.HtmlView;

public class AbstractQuestionView_ViewBinding implements Unbinder {
  /**
   * Null after unbind; this also serves as the marker that the bindings were already cleared.
   */
  private AbstractQuestionView target;

  /**
   * Only the check button has a listener, so it is the only view kept for unbind to detach.
   */
  private View checkAnswerBtnView;

  public AbstractQuestionView_ViewBinding(final AbstractQuestionView target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has another type. The quoted text names
    // the field in that error.
    target.description = Utils.findRequiredViewAsType(source, R.id.desc_view, "field 'description'", HtmlView.class);
    target.optionContainer = Utils.findRequiredViewAsType(source, R.id.container_option, "field 'optionContainer'", RelativeLayout.class);
    target.objectiveOptionContainer = Utils.findRequiredViewAsType(source, R.id.container_objective_option, "field 'objectiveOptionContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_check_objective_option, "field 'checkAnswerBtn' and method 'onViewClick'");
    target.checkAnswerBtn = Utils.castView(view, R.id.btn_check_objective_option, "field 'checkAnswerBtn'", TextView.class);
    checkAnswerBtnView = view;
    // The debouncing listener ignores rapid repeat taps, so one burst of taps does not rebuild the
    // answer view several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the check button itself, so the id switch in onViewClick takes its check branch.
        target.onViewClick(p0);
      }
    });
    // These remaining lookups have no listeners; they only fill the fields that the question view
    // shows and hides.
    target.knowledgeContainer = Utils.findRequiredViewAsType(source, R.id.container_knowledge_point, "field 'knowledgeContainer'", LinearLayout.class);
    target.knowledgePointContainer = Utils.findRequiredViewAsType(source, R.id.container_kp_icon, "field 'knowledgePointContainer'", LinearLayout.class);
    target.answerContainer = Utils.findRequiredViewAsType(source, R.id.container_answer, "field 'answerContainer'", LinearLayout.class);
    target.resultContainer = Utils.findRequiredViewAsType(source, R.id.container_answer_result, "field 'resultContainer'", LinearLayout.class);
    target.analysis = Utils.findRequiredViewAsType(source, R.id.analysis, "field 'analysis'", HtmlView.class);
    target.analysisContainer = Utils.findRequiredViewAsType(source, R.id.container_analysis, "field 'analysisContainer'", LinearLayout.class);
    target.selfRatingContainer = Utils.findRequiredViewAsType(source, R.id.container_self_rating, "field 'selfRatingContainer'", FrameLayout.class);
    target.subjectContainer = Utils.findRequiredViewAsType(source, R.id.container_subject, "field 'subjectContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbstractQuestionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails fast at the check above.
    this.target = null;

    target.description = null;
    target.optionContainer = null;
    target.objectiveOptionContainer = null;
    target.checkAnswerBtn = null;
    target.knowledgeContainer = null;
    target.knowledgePointContainer = null;
    target.answerContainer = null;
    target.resultContainer = null;
    target.analysis = null;
    target.analysisContainer = null;
    target.selfRatingContainer = null;
    target.subjectContainer = null;

    // Removing the listener stops the button from keeping a reference to target.
    checkAnswerBtnView.setOnClickListener(null);
    checkAnswerBtnView = null;
  }
}

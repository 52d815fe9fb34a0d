/*
 * Binds the multi-blank question view's sub-question container, question number label and
 * previous/next arrows to the target's fields, and sends clicks on both arrows and on the draft
 * icon to the target's onViewClick. The super call binds the parent's shared views first. unbind
 * then releases this class's fields and listeners before calling the parent's unbind, so the two
 * levels are released in the reverse of their binding order.
 */
package elearning.qsxt.quiz.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;

/**
 * 多填空题题型
 */
public class MultiCompletionOptionView_ViewBinding extends CommonOptionView_ViewBinding {
  /**
   * Holds the bound view until unbind; after unbind it is null, which marks the binding as
   * cleared.
   */
  private MultiCompletionOptionView target;
  /**
   * These references exist only so that unbind can detach the click listeners it set on these
   * views.
   */
  private View lastSubQuestionView;
  private View nextSubQuestionView;
  private View onClickView;

  public MultiCompletionOptionView_ViewBinding(MultiCompletionOptionView target, View source) {
    super(target, source);
    this.target = target;

    target.subQuestionContainer = Utils.findRequiredViewAsType(source, R.id.sub_question_container, "field 'subQuestionContainer'", RelativeLayout.class);
    target.questionNumber = Utils.findRequiredViewAsType(source, R.id.tv_question_number, "field 'questionNumber'", TextView.class);
    // The same local is reused for each clickable view, and each is saved to its own field before
    // the next lookup replaces it.
    View view;
    view = Utils.findRequiredView(source, R.id.last_sub_question, "field 'lastSubQuestion' and method 'onViewClick'");
    target.lastSubQuestion = Utils.castView(view, R.id.last_sub_question, "field 'lastSubQuestion'", ImageView.class);
    lastSubQuestionView = view;
    // ButterKnife's debouncing listener ignores a second click that arrives before the first has
    // finished being handled, so one tap cannot step twice through the sub-questions.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_sub_question, "field 'nextSubQuestion' and method 'onViewClick'");
    target.nextSubQuestion = Utils.castView(view, R.id.next_sub_question, "field 'nextSubQuestion'", ImageView.class);
    nextSubQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The draft icon gets a click handler but no field on the target.
    view = Utils.findRequiredView(source, R.id.ivDraft, "method 'onViewClick'");
    onClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  /** Unbinds views that are bound to the target class. Note that many view listeners are removed in this method. */
  @Override
  public void unbind() {
    MultiCompletionOptionView target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on views that are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subQuestionContainer = null;
    target.questionNumber = null;
    target.lastSubQuestion = null;
    target.nextSubQuestion = null;

    lastSubQuestionView.setOnClickListener(null);
    lastSubQuestionView = null;
    nextSubQuestionView.setOnClickListener(null);
    nextSubQuestionView = null;
    onClickView.setOnClickListener(null);
    onClickView = null;

    // The parent is unbound last, after this level has let go of its own views.
    super.unbind();
  }
}

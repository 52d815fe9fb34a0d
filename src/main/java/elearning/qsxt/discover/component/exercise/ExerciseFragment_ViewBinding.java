/*
 * Binds ExerciseFragment's six TextViews from the inflated layout and attaches a click listener to
 * six entry views. Each listener forwards to the fragment's onclick, which tells the views apart
 * by id. The entry views are kept in fields only so unbind can detach their listeners later.
 */
package elearning.qsxt.discover.component.exercise;

import android.view.View;
import android.widget.TextView;

import butterknife.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class ExerciseFragment_ViewBinding implements Unbinder {
  private ExerciseFragment target;

  private View quizBankView;

  private View wrongQuestionView;

  private View collectedQuestionView;

  private View shamExamView;

  private View quizRecordView;

  private View questionListView;

  /**
   * findRequiredViewAsType and findRequiredView fail when an id is absent from the layout, and the
   * quoted field or method name is used in that error's message.
   */
  public ExerciseFragment_ViewBinding(final ExerciseFragment target, View source) {
    this.target = target;

    // Reused as a scratch variable for each entry view in turn.
    View view;
    target.quizRecordNumber = Utils.findRequiredViewAsType(source, 2131297934, "field 'quizRecordNumber'", TextView.class);
    target.wrongQuestionNumber = Utils.findRequiredViewAsType(source, 2131298638, "field 'wrongQuestionNumber'", TextView.class);
    target.collectedQuestionNumber = Utils.findRequiredViewAsType(source, 2131296739, "field 'collectedQuestionNumber'", TextView.class);
    target.shamExamSubTitle = Utils.findRequiredViewAsType(source, 2131298141, "field 'shamExamSubTitle'", TextView.class);
    target.quizBankSubTitle = Utils.findRequiredViewAsType(source, 2131297928, "field 'quizBankSubTitle'", TextView.class);
    // The title is looked up through the R.id.title constant rather than a numeric id.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, 2131296658, "method 'onclick'");
    quizBankView = view;
    // DebouncingOnClickListener calls doClick, which passes the tapped view on unchanged so
    // onclick can read its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    // The remaining five entries repeat the same pattern, each with its own id and field.
    view = Utils.findRequiredView(source, 2131296661, "method 'onclick'");
    wrongQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131296652, "method 'onclick'");
    collectedQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131296656, "method 'onclick'");
    shamExamView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131296659, "method 'onclick'");
    quizRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
    view = Utils.findRequiredView(source, 2131296657, "method 'onclick'");
    questionListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onclick(clicked);
      }
    });
  }

  /**
   * Throws if called twice. Otherwise it sets the fragment's view fields to null so they no longer
   * hold the layout.
   */
  @Override
  public void unbind() {
    ExerciseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.quizRecordNumber = null;
    target.wrongQuestionNumber = null;
    target.collectedQuestionNumber = null;
    target.shamExamSubTitle = null;
    target.quizBankSubTitle = null;
    target.title = null;

    // Each anonymous listener captured target, so removing the listeners drops the views'
    // references to the fragment.
    quizBankView.setOnClickListener(null);
    quizBankView = null;
    wrongQuestionView.setOnClickListener(null);
    wrongQuestionView = null;
    collectedQuestionView.setOnClickListener(null);
    collectedQuestionView = null;
    shamExamView.setOnClickListener(null);
    shamExamView = null;
    quizRecordView.setOnClickListener(null);
    quizRecordView = null;
    questionListView.setOnClickListener(null);
    questionListView = null;
  }
}

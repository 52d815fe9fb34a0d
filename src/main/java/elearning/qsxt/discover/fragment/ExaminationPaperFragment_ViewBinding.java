/*
 * Binds ExaminationPaperFragment's views by id from its layout and routes clicks on both buttons
 * to onButtonClicked, passing the clicked view. unbind reverses every assignment.
 */
package elearning.qsxt.discover.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.discover.view.DiscoverDetailTopView;

public class ExaminationPaperFragment_ViewBinding implements Unbinder {
  private ExaminationPaperFragment target;

  /**
   * The click views are kept here so unbind can remove their listeners after the fragment's fields
   * are cleared.
   */
  private View startQuizButtonView;

  private View analysisButtonView;

  public ExaminationPaperFragment_ViewBinding(final ExaminationPaperFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, and the error message names the field and the
    // method that needed it.
    view = Utils.findRequiredView(source, R.id.start_quiz_button, "field 'startQuizButton' and method 'onButtonClicked'");
    target.startQuizButton = Utils.castView(view, R.id.start_quiz_button, "field 'startQuizButton'", TextView.class);
    startQuizButtonView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the previous click has been
    // handled, so a double tap does not open two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.analysis_button, "field 'analysisButton' and method 'onButtonClicked'");
    target.analysisButton = Utils.castView(view, R.id.analysis_button, "field 'analysisButton'", TextView.class);
    analysisButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButtonClicked(p0);
      }
    });
    target.paperContent = Utils.findRequiredViewAsType(source, R.id.quiz_content, "field 'paperContent'", LinearLayout.class);
    target.detailTopView = Utils.findRequiredViewAsType(source, R.id.detail_top_view, "field 'detailTopView'", DiscoverDetailTopView.class);
  }

  @Override
  public void unbind() {
    ExaminationPaperFragment target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.startQuizButton = null;
    target.analysisButton = null;
    target.paperContent = null;
    target.detailTopView = null;

    startQuizButtonView.setOnClickListener(null);
    startQuizButtonView = null;
    analysisButtonView.setOnClickListener(null);
    analysisButtonView = null;
  }
}

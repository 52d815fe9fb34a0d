/*
 * Connects BaseQuizDetailActivity's annotated fields to the views in a layout root and routes the
 * two click actions. The constructor looks up each view by id. The back icon and the submit text
 * are required and get debounced click listeners that call answerSheetHide and submitAction; the
 * other fields are optional lookups. unbind clears the fields and removes both listeners, and it
 * may run only once.
 */
package elearning.qsxt.quiz.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.course.train.view.CustomViewPager;

public class BaseQuizDetailActivity_ViewBinding implements Unbinder {
  private BaseQuizDetailActivity target;

  /**
   * Kept so unbind can remove the listener from the same view.
   */
  private View backIconView;

  private View submitTextView;

  @UiThread
  public BaseQuizDetailActivity_ViewBinding(final BaseQuizDetailActivity target, View source) {
    this.target = target;

    View view;
    // Optional lookups leave the field null when the layout has no view with that id.
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.viewPager, "field 'viewPager'", CustomViewPager.class);
    target.questionHeader = Utils.findOptionalViewAsType(source, R.id.question_header, "field 'questionHeader'", RelativeLayout.class);
    target.resultContainer = Utils.findOptionalViewAsType(source, R.id.report_container, "field 'resultContainer'", RelativeLayout.class);
    target.answerCardContainer = Utils.findOptionalViewAsType(source, R.id.answer_card_container, "field 'answerCardContainer'", RelativeLayout.class);
    // A required lookup fails when the layout has no view with this id, since the click method
    // needs it.
    view = Utils.findRequiredView(source, R.id.back_icon, "field 'mBackIcon' and method 'answerSheetHide'");
    target.mBackIcon = Utils.castView(view, R.id.back_icon, "field 'mBackIcon'", ImageView.class);
    backIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.answerSheetHide();
      }
    });
    target.mCardView = Utils.findOptionalViewAsType(source, R.id.card, "field 'mCardView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit_text, "field 'submit' and method 'submitAction'");
    target.submit = Utils.castView(view, R.id.submit_text, "field 'submit'", TextView.class);
    submitTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.submitAction();
      }
    });
    target.comprehendOptionSheet = Utils.findOptionalViewAsType(source, R.id.comprehend_option_sheet, "field 'comprehendOptionSheet'", RelativeLayout.class);
    target.dragView = Utils.findOptionalViewAsType(source, R.id.dragView, "field 'dragView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQuizDetailActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.questionHeader = null;
    target.resultContainer = null;
    target.answerCardContainer = null;
    target.mBackIcon = null;
    target.mCardView = null;
    target.submit = null;
    target.comprehendOptionSheet = null;
    target.dragView = null;

    // Removing the listeners drops their references to the activity.
    backIconView.setOnClickListener(null);
    backIconView = null;
    submitTextView.setOnClickListener(null);
    submitTextView = null;
  }
}

/*
 * Binds InteractionQuestionView's expand button, title, expandable content, option group and
 * submit button by id, routing debounced clicks on the two buttons to onViewClick, which tells
 * them apart by id. contentContainer is not bound here. unbind clears the fields and both
 * listeners and can run only once.
 */
package elearning.qsxt.video.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.disposable.R;

public class InteractionQuestionView_ViewBinding implements Unbinder {
  private InteractionQuestionView target;

  /**
   * Kept so unbind can remove the expand button's listener.
   */
  private View expandBtnView;

  private View submitBtnView;

  public InteractionQuestionView_ViewBinding(final InteractionQuestionView target, View source) {
    this.target = target;

    View view;
    // Both buttons share onViewClick, so their ids must match the cases it checks.
    view = Utils.findRequiredView(source, R.id.expand_btn, "field 'expandBtn' and method 'onViewClick'");
    target.expandBtn = Utils.castView(view, R.id.expand_btn, "field 'expandBtn'", ImageView.class);
    expandBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    target.questionTitle = Utils.findRequiredViewAsType(source, R.id.question_title, "field 'questionTitle'", TextView.class);
    target.expandContent = Utils.findRequiredViewAsType(source, R.id.expand_content, "field 'expandContent'", RelativeLayout.class);
    target.optionGroup = Utils.findRequiredViewAsType(source, R.id.option_group, "field 'optionGroup'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'submitBtn' and method 'onViewClick'");
    target.submitBtn = Utils.castView(view, R.id.submit_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    InteractionQuestionView target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandBtn = null;
    target.questionTitle = null;
    target.expandContent = null;
    target.optionGroup = null;
    target.submitBtn = null;

    // Listeners are removed after the fields are cleared, through the views kept for this purpose.
    expandBtnView.setOnClickListener(null);
    expandBtnView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}

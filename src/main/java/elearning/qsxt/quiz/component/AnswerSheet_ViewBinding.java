/*
 * Connects an AnswerSheet to its inflated layout. The constructor looks up each required view by
 * id, assigns it to the sheet's fields, and attaches debounced click listeners that call the
 * sheet's close and submit handlers. It keeps references to the two clickable views so that unbind
 * can detach their listeners. unbind clears the fields and the listeners and may run only once; a
 * second call throws IllegalStateException.
 */
package elearning.qsxt.quiz.component;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

public class AnswerSheet_ViewBinding implements Unbinder {
  private AnswerSheet target;

  private View backIconView;

  private View submitView;

  @UiThread
  public AnswerSheet_ViewBinding(AnswerSheet target, View view) {
    this.target = target;

    // findRequiredView throws if the id is missing from the layout, and the description string
    // names the field and method in that error.
    View backIcon = Utils.findRequiredView(view, R.id.back_icon, "field 'mBackIcon' and method 'onCloseButtonClicked'");
    target.mBackIcon = Utils.castView(backIcon, R.id.back_icon, "field 'mBackIcon'", ImageView.class);
    backIconView = backIcon;
    // DebouncingOnClickListener ignores repeated clicks in quick succession, so one fast double tap
    // cannot close the sheet twice.
    backIcon.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCloseButtonClicked(clickedView);
      }
    });
    target.mCardGridView = Utils.findRequiredViewAsType(view, R.id.card, "field 'mCardGridView'", GridView.class);
    View submit = Utils.findRequiredView(view, R.id.submit_btn, "field 'mSubmit' and method 'onSubmitButtonClicked'");
    target.mSubmit = Utils.castView(submit, R.id.submit_btn, "field 'mSubmit'", LinearLayout.class);
    submitView = submit;
    submit.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSubmitButtonClicked(clickedView);
      }
    });
    target.mTxSubmitText = Utils.findRequiredViewAsType(view, R.id.submit_text, "field 'mTxSubmitText'", TextView.class);
    target.mTxTitle = Utils.findRequiredViewAsType(view, R.id.answer_sheet_title, "field 'mTxTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnswerSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the field resets makes any later unbind fail the null check above.
    this.target = null;

    target.mBackIcon = null;
    target.mCardGridView = null;
    target.mSubmit = null;
    target.mTxSubmitText = null;
    target.mTxTitle = null;

    // Detaching the listeners stops the views from keeping the sheet reachable through the
    // anonymous click handlers.
    backIconView.setOnClickListener(null);
    backIconView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}

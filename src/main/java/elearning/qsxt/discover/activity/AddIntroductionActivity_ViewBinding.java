/*
 * Looks up the save button, character counter and editor in the source view, stores them in the
 * activity's fields, and sends clicks on the save and back views to onClickView. unbind clears
 * those fields and listeners and may run only once.
 */
package elearning.qsxt.discover.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AddIntroductionActivity_ViewBinding implements Unbinder {
  private AddIntroductionActivity target;

  private View saveView;

  private View backView;

  public AddIntroductionActivity_ViewBinding(final AddIntroductionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the layout, so the layout must contain
    // all four ids looked up here.
    view = Utils.findRequiredView(source, 2131298032, "field 'mSaveBtn' and method 'onClickView'");
    target.mSaveBtn = Utils.castView(view, 2131298032, "field 'mSaveBtn'", TextView.class);
    saveView = view;
    // A DebouncingOnClickListener suppresses a rapid repeat click, so a double tap on save does not
    // run onClickView twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
    target.mTextSizeView = Utils.findRequiredViewAsType(source, 2131297240, "field 'mTextSizeView'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, 2131298274, "field 'mEditText'", EditText.class);
    view = Utils.findRequiredView(source, 2131296726, "method 'onClickView'");
    // The back view has no field in the activity; it is kept here only so unbind can remove its
    // listener.
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickView(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    AddIntroductionActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSaveBtn = null;
    target.mTextSizeView = null;
    target.mEditText = null;

    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

/*
 * Connects EditTextDialog to its layout by filling the text field, title and both button fields
 * from the inflated views, and throws if any id is missing. unbind clears those fields once; after
 * that, the dialog's methods that touch the views would find null, and a second unbind throws.
 */
package elearning.qsxt.mine.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import elearning.disposable.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class EditTextDialog_ViewBinding implements Unbinder {
  private EditTextDialog target;

  public EditTextDialog_ViewBinding(EditTextDialog target, View source) {
    this.target = target;

    target.mEdittext = Utils.findRequiredViewAsType(source, R.id.editTV, "field 'mEdittext'", ClearEditText.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mLeft = Utils.findRequiredViewAsType(source, R.id.left, "field 'mLeft'", TextView.class);
    target.mRight = Utils.findRequiredViewAsType(source, R.id.right, "field 'mRight'", TextView.class);
  }

  @Override
  public void unbind() {
    EditTextDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEdittext = null;
    target.mTitle = null;
    target.mLeft = null;
    target.mRight = null;
  }
}

/*
 * Connects AddAuthorizeActivity to its layout: it looks up the bind button, both input fields and
 * the password toggle by id, stores them in the activity's fields, and attaches click listeners to
 * bindOperation, passwordSwitch and forgetPassword. The clickable views are also kept here so that
 * unbind can detach their listeners and clear the activity's fields. unbind may run only once.
 */
package elearning.qsxt.common.login.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class AddAuthorizeActivity_ViewBinding implements Unbinder {
  private AddAuthorizeActivity target;

  private View view2131755225;

  private View view2131755222;

  private View view2131755224;

  @UiThread
  public AddAuthorizeActivity_ViewBinding(AddAuthorizeActivity target) {
    // Searches from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAuthorizeActivity_ViewBinding(final AddAuthorizeActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a missing id fails with an exception naming this description.
    view = Utils.findRequiredView(source, R.id.bind_btn, "field 'mBindBtn' and method 'bindOperation'");
    target.mBindBtn = Utils.castView(view, R.id.bind_btn, "field 'mBindBtn'", TextView.class);
    view2131755225 = view;
    // The debouncing listener ignores clicks that come too fast after another, so one tap cannot
    // send two bind requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bindOperation();
      }
    });
    // The input fields get no listeners, so only their references are stored.
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.account, "field 'mUserName'", ClearEditText.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.pwd, "field 'mPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.pwd_encrypt, "field 'mPasswordSwitch' and method 'passwordSwitch'");
    target.mPasswordSwitch = Utils.castView(view, R.id.pwd_encrypt, "field 'mPasswordSwitch'", ImageView.class);
    view2131755222 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.passwordSwitch();
      }
    });
    // forget_pwd has no field; the view is kept only so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.forget_pwd, "method 'forgetPassword'");
    view2131755224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAuthorizeActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBindBtn = null;
    target.mUserName = null;
    target.mPassword = null;
    target.mPasswordSwitch = null;

    // Removing the listeners drops their references to the activity.
    view2131755225.setOnClickListener(null);
    view2131755225 = null;
    view2131755222.setOnClickListener(null);
    view2131755222 = null;
    view2131755224.setOnClickListener(null);
    view2131755224 = null;
  }
}

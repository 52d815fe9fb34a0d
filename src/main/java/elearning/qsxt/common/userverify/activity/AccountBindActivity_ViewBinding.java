/*
 * Connects AccountBindActivity's view fields and click handler to the inflated layout. The
 * constructor looks up each required view in source by id, assigns it to the target, and wires the
 * password toggle and bind button to onViewClick through debouncing click listeners. unbind undoes
 * this exactly once, clearing the fields and listeners; a second call throws
 * IllegalStateException.
 */
package elearning.qsxt.common.userverify.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class AccountBindActivity_ViewBinding implements Unbinder {
  private AccountBindActivity target;

  /**
   * The two clickable views are kept so that unbind can remove their listeners.
   */
  private View view2131297887;

  private View view2131296536;

  public AccountBindActivity_ViewBinding(final AccountBindActivity target, View source) {
    this.target = target;

    View view;
    target.accountInput = Utils.findRequiredViewAsType(source, 2131296312, "field 'accountInput'", ClearEditText.class);
    target.pwdInput = Utils.findRequiredViewAsType(source, 2131297883, "field 'pwdInput'", ClearEditText.class);
    target.accountErrorIcon = Utils.findRequiredViewAsType(source, 2131296310, "field 'accountErrorIcon'", ImageView.class);
    target.pwdErrorIcon = Utils.findRequiredViewAsType(source, 2131297882, "field 'pwdErrorIcon'", ImageView.class);
    // Views that both fill a field and take a click are found first, then cast, so the same View
    // can also get the listener.
    view = Utils.findRequiredView(source, 2131297887, "field 'pwdVisibleSwitch' and method 'onViewClick'");
    target.pwdVisibleSwitch = Utils.castView(view, 2131297887, "field 'pwdVisibleSwitch'", ImageView.class);
    view2131297887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, 2131296536, "field 'bindBtn' and method 'onViewClick'");
    target.bindBtn = Utils.castView(view, 2131296536, "field 'bindBtn'", TextView.class);
    view2131296536 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    AccountBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any repeat call reaches the exception above.
    this.target = null;

    target.accountInput = null;
    target.pwdInput = null;
    target.accountErrorIcon = null;
    target.pwdErrorIcon = null;
    target.pwdVisibleSwitch = null;
    target.bindBtn = null;

    view2131297887.setOnClickListener(null);
    view2131297887 = null;
    view2131296536.setOnClickListener(null);
    view2131296536 = null;
  }
}

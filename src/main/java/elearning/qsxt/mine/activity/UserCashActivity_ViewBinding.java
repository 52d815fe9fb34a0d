/*
 * Binds views from the activity's layout onto fields of UserCashActivity and sends clicks from
 * three of those views to its single Onclick method. The constructor finds each required view by
 * id inside the given source view, casts it to the field's type and assigns it to the target. For
 * the three clickable views it also keeps the view, so that unbind can detach the listener later.
 * unbind nulls every bound field, removes the listeners and drops the kept views; a second call
 * throws because the target reference is already cleared.
 */
package elearning.qsxt.mine.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.view.refresh.TwinklingRefreshLayout;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class UserCashActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private UserCashActivity target;

  /**
   * Kept only so unbind can remove the click listener that was set on this view.
   */
  private View viewCashButton;

  private View viewBindWxAccount;

  private View viewCashAll;

  @UiThread
  public UserCashActivity_ViewBinding(final UserCashActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is missing from the
    // source view or the view has a different type.
    target.cashCount = Utils.findRequiredViewAsType(source, R.id.cash_count, "field 'cashCount'", ClearEditText.class);
    target.guideText = Utils.findRequiredViewAsType(source, R.id.guide_text, "field 'guideText'", TextView.class);
    // This view is both a field and a click source, so it is found once, then cast for the field
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.cash_button, "field 'cashButton' and method 'Onclick'");
    target.cashButton = Utils.castView(view, R.id.cash_button, "field 'cashButton'", TextView.class);
    viewCashButton = view;
    // The debouncing listener drops rapid repeat clicks before forwarding. All three clickable
    // views call the same Onclick and pass the clicked view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.Onclick(v);
      }

    });
    target.balanceRestText = Utils.findRequiredViewAsType(source, R.id.balance_rest, "field 'balanceRestText'", TextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
    target.wxNickname = Utils.findRequiredViewAsType(source, R.id.wx_account, "field 'wxNickname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bind_wx_account, "field 'bindAccount' and method 'Onclick'");
    target.bindAccount = Utils.castView(view, R.id.bind_wx_account, "field 'bindAccount'", TextView.class);
    viewBindWxAccount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.Onclick(v);
      }

    });
    target.aliAccount = Utils.findRequiredViewAsType(source, R.id.alipay_account, "field 'aliAccount'", ClearEditText.class);
    target.realName = Utils.findRequiredViewAsType(source, R.id.real_name, "field 'realName'", ClearEditText.class);
    // cash_all has no field on the target and only gets a click listener, so the view is held here
    // alone.
    view = Utils.findRequiredView(source, R.id.cash_all, "method 'Onclick'");
    viewCashAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      public void doClick(View v) {
        target.Onclick(v);
      }

    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserCashActivity target = this.target;
    // Reading and then clearing the field makes unbind a one-shot call; calling it again ends
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cashCount = null;
    target.guideText = null;
    target.cashButton = null;
    target.balanceRestText = null;
    target.mRefreshLayout = null;
    target.wxNickname = null;
    target.bindAccount = null;
    target.aliAccount = null;
    target.realName = null;

    // The anonymous listeners capture target, so removing them lets the activity be released.
    viewCashButton.setOnClickListener(null);
    viewCashButton = null;
    viewBindWxAccount.setOnClickListener(null);
    viewBindWxAccount = null;
    viewCashAll.setOnClickListener(null);
    viewCashAll = null;
  }
}

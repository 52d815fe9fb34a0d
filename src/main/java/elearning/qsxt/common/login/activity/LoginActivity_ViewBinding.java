/*
 * Binds the views of a LoginActivity from a given root view and wires their clicks. The
 * constructor looks up each view by resource id and stores it in the matching activity field. For
 * clickable views it also attaches a listener that forwards every click to onViewClick, where the
 * view id decides the action. The clickable views are kept in this object's own fields so unbind
 * can detach them. unbind reverses all of this: it nulls the activity's view fields, removes each
 * listener and drops the target.
 */
package elearning.qsxt.common.login.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is what marks the binding as
   * cleared.
   */
  private LoginActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener; the two tab
   * views and the back view are held only here, since the activity has no field for them.
   */
  private View view2131297881;

  private View view2131297115;

  private View view2131297087;

  private View view2131297529;

  private View view2131297975;

  private View view2131297889;

  private View view2131298621;

  private View view2131297972;

  private View view2131296648;

  private View view2131297884;

  private View view2131296506;

  /**
   * Each lookup throws an exception naming the field when source lacks the id, so the layout must
   * contain every view bound here.
   */
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    // Reused for each clickable view, which is found once, cast into the activity field and then
    // remembered for unbind.
    View view;
    // Views without a click handler are found and cast in one step.
    target.pwdLoginIndicator = Utils.findRequiredViewAsType(source, R.id.login_pwd_indicator, "field 'pwdLoginIndicator'", ImageView.class);
    target.captchaLoginIndicator = Utils.findRequiredViewAsType(source, R.id.login_captcha_indicator, "field 'captchaLoginIndicator'", ImageView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.login_account_input, "field 'account'", ClearEditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.login_phone_input, "field 'phone'", ClearEditText.class);
    target.pwdLoginContainer = Utils.findRequiredViewAsType(source, R.id.login_pwd_container, "field 'pwdLoginContainer'", LinearLayout.class);
    target.captchaLoginContainer = Utils.findRequiredViewAsType(source, R.id.login_captcha_container, "field 'captchaLoginContainer'", LinearLayout.class);
    target.pwd = Utils.findRequiredViewAsType(source, R.id.login_pwd_input, "field 'pwd'", ClearEditText.class);
    // The description names both the field and the click method, so an error for a missing view
    // points at both.
    view = Utils.findRequiredView(source, R.id.login_pwd_encrypt, "field 'pwdEncrypt' and method 'onViewClick'");
    target.pwdEncrypt = Utils.castView(view, R.id.login_pwd_encrypt, "field 'pwdEncrypt'", ImageView.class);
    view2131297881 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which guards against
    // double submits on buttons such as login.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_get_captcha, "field 'getCaptcha' and method 'onViewClick'");
    target.getCaptcha = Utils.castView(view, R.id.login_get_captcha, "field 'getCaptcha'", TextView.class);
    view2131297115 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.captcha = Utils.findRequiredViewAsType(source, R.id.login_captcha_input, "field 'captcha'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pwd, "field 'forgetPwd' and method 'onViewClick'");
    target.forgetPwd = Utils.castView(view, R.id.forget_pwd, "field 'forgetPwd'", TextView.class);
    view2131297087 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // Clicks here reach onViewClick as the login_ok id, which disables the button before
    // validating the input.
    view = Utils.findRequiredView(source, R.id.login_ok, "field 'login' and method 'onViewClick'");
    target.login = Utils.castView(view, R.id.login_ok, "field 'login'", TextView.class);
    view2131297529 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_go_register, "field 'register' and method 'onViewClick'");
    target.register = Utils.castView(view, R.id.login_go_register, "field 'register'", TextView.class);
    view2131297975 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'qq' and method 'onViewClick'");
    target.qq = Utils.castView(view, R.id.login_qq, "field 'qq'", ImageView.class);
    view2131297889 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_weixin, "field 'weixin' and method 'onViewClick'");
    target.weixin = Utils.castView(view, R.id.login_weixin, "field 'weixin'", ImageView.class);
    view2131298621 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    target.imgCodeResultEdt = Utils.findRequiredViewAsType(source, R.id.img_code_result_edt, "field 'imgCodeResultEdt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.img_code, "field 'mRefreshCodeImg' and method 'onViewClick'");
    target.mRefreshCodeImg = Utils.castView(view, R.id.img_code, "field 'mRefreshCodeImg'", ImageView.class);
    view2131297972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    // The tab views and the back view are bound for clicks only; onViewClick tells them apart by
    // view id.
    view = Utils.findRequiredView(source, R.id.login_captcha_tab, "method 'onViewClick'");
    view2131296648 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_pwd_tab, "method 'onViewClick'");
    view2131297884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.new_title_bar_back, "method 'onViewClick'");
    view2131296506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Taking target into a local lets the field be cleared first while the activity's view fields
    // are still reachable.
    LoginActivity target = this.target;
    // unbind can run once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released while the activity object is
    // still alive.
    target.pwdLoginIndicator = null;
    target.captchaLoginIndicator = null;
    target.account = null;
    target.phone = null;
    target.pwdLoginContainer = null;
    target.captchaLoginContainer = null;
    target.pwd = null;
    target.pwdEncrypt = null;
    target.getCaptcha = null;
    target.captcha = null;
    target.forgetPwd = null;
    target.login = null;
    target.register = null;
    target.qq = null;
    target.weixin = null;
    target.imgCodeResultEdt = null;
    target.mRefreshCodeImg = null;

    // Listeners are removed from the stored views because each anonymous listener holds a
    // reference to the activity.
    view2131297881.setOnClickListener(null);
    view2131297881 = null;
    view2131297115.setOnClickListener(null);
    view2131297115 = null;
    view2131297087.setOnClickListener(null);
    view2131297087 = null;
    view2131297529.setOnClickListener(null);
    view2131297529 = null;
    view2131297975.setOnClickListener(null);
    view2131297975 = null;
    view2131297889.setOnClickListener(null);
    view2131297889 = null;
    view2131298621.setOnClickListener(null);
    view2131298621 = null;
    view2131297972.setOnClickListener(null);
    view2131297972 = null;
    view2131296648.setOnClickListener(null);
    view2131296648 = null;
    view2131297884.setOnClickListener(null);
    view2131297884 = null;
    view2131296506.setOnClickListener(null);
    view2131296506 = null;
  }
}

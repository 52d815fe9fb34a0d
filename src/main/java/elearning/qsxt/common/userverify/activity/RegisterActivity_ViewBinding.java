/*
 * Binds RegisterActivity's seven view fields to views in the inflated layout by resource id, and
 * unbind sets them back to null so the activity no longer holds the views.
 */
package elearning.qsxt.common.userverify.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obrario.libcommon.R;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  /**
   * Every lookup is required: ButterKnife's findRequiredViewAsType throws if the id is missing
   * from source or the view has the wrong type, naming the field in the message.
   */
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    target.mSmsVerifyCodeEdt =
        Utils.findRequiredViewAsType(source, R.id.et_sms_code, "field 'mSmsVerifyCodeEdt'",
            ClearEditText.class);
    target.mSmsTimerTv = Utils.findRequiredViewAsType(source, R.id.tv_sms_timer, "field 'mSmsTimerTv'",
        TextView.class);
    target.mPasswordEdt =
        Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mPasswordEdt'", ClearEditText.class);
    target.mPhoneNumberTv =
        Utils.findRequiredViewAsType(source, R.id.tv_phone_text, "field 'mPhoneNumberTv'", TextView.class);
    target.mRegisterTv =
        Utils.findRequiredViewAsType(source, R.id.tv_register, "field 'mRegisterTv'", TextView.class);
    target.mPassWordSwitchImg =
        Utils.findRequiredViewAsType(source, R.id.iv_password_eye, "field 'mPassWordSwitchImg'",
            ImageView.class);
    target.mSendTipContainer =
        Utils.findRequiredViewAsType(source,R.id.rl_sms_tip_container,"field 'mSendTipContainer'",RelativeLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails at once with this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmsVerifyCodeEdt = null;
    target.mSmsTimerTv = null;
    target.mPasswordEdt = null;
    target.mPhoneNumberTv = null;
    target.mRegisterTv = null;
    target.mPassWordSwitchImg = null;
    target.mSendTipContainer = null;
  }
}

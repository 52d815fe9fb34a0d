/*
 * Connects ForgetPasswdActivity's annotated fields and click handler to its layout. The
 * constructor finds each view by id in source, casts it to the field's type and stores it in
 * target. It also gives four views a debouncing click listener that forwards to onClickView. Those
 * four views are kept here so that unbind can detach their listeners; unbind then nulls every
 * field in target, and a second call throws because target is already null.
 */
package elearning.qsxt.common.userverify.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import edu.zalteno.qsxt.R;

import elearning.qsxt.utils.view.textview.ClearEditText;

public class ForgetPasswdActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; null marks the binding as released.
   */
  private ForgetPasswdActivity target;

  /**
   * These four views are kept only so that unbind can remove their click listeners.
   */
  private View viewConfirmBtn;
  private View viewRefreshCodeImg;
  private View viewCountdown;
  private View viewPwdEncrypt;

  @UiThread
  public ForgetPasswdActivity_ViewBinding(ForgetPasswdActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and names
    // the field from the given text in its message.
    target.phoneMsg = Utils.findRequiredViewAsType(source, R.id.phone_msg, "field 'phoneMsg'", TextView.class);
    // The confirm button is both a field and a click source, so the raw view is found once, cast
    // for the field and kept for unbind.
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'mConfirmBtn' and method 'onClickView'");
    target.mConfirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'mConfirmBtn'", TextView.class);
    viewConfirmBtn = view;
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClickView only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.bindCodeLayout = Utils.findRequiredViewAsType(source, R.id.bind_code, "field 'bindCodeLayout'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.refresh_code_img, "field 'refreshImgCode' and method 'onClickView'");
    target.refreshImgCode = Utils.castView(view, R.id.refresh_code_img, "field 'refreshImgCode'", ImageView.class);
    viewRefreshCodeImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.imgCodeEdit = Utils.findRequiredViewAsType(source, R.id.code_result_edit, "field 'imgCodeEdit'", ClearEditText.class);
    target.smsCodeEdit = Utils.findRequiredViewAsType(source, R.id.captcha, "field 'smsCodeEdit'", TextView.class);
    view = Utils.findRequiredView(source, R.id.countdown, "field 'countDownTimer' and method 'onClickView'");
    target.countDownTimer = Utils.castView(view, R.id.countdown, "field 'countDownTimer'", TextView.class);
    viewCountdown = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.phoneNumber = Utils.findRequiredViewAsType(source, R.id.phone_number, "field 'phoneNumber'", ClearEditText.class);
    target.newPwd = Utils.findRequiredViewAsType(source, R.id.new_password, "field 'newPwd'", ClearEditText.class);
    target.forgetPwdContainer = Utils.findRequiredViewAsType(source, R.id.forget_pwd_container, "field 'forgetPwdContainer'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.pwd_encrypt, "field 'mPassWordSwitchImg' and method 'onClickView'");
    target.mPassWordSwitchImg = Utils.castView(view, R.id.pwd_encrypt, "field 'mPassWordSwitchImg'", ImageView.class);
    viewPwdEncrypt = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickView(v);
      }
    });
    target.noPhoneHint = Utils.findRequiredViewAsType(source, R.id.no_phone_hint, "field 'noPhoneHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the rest of unbind can still reach the
    // activity.
    ForgetPasswdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phoneMsg = null;
    target.mConfirmBtn = null;
    target.bindCodeLayout = null;
    target.refreshImgCode = null;
    target.imgCodeEdit = null;
    target.smsCodeEdit = null;
    target.countDownTimer = null;
    target.phoneNumber = null;
    target.newPwd = null;
    target.forgetPwdContainer = null;
    target.mPassWordSwitchImg = null;
    target.noPhoneHint = null;

    // Removing the listeners drops the references they hold to target.
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewRefreshCodeImg.setOnClickListener(null);
    viewRefreshCodeImg = null;
    viewCountdown.setOnClickListener(null);
    viewCountdown = null;
    viewPwdEncrypt.setOnClickListener(null);
    viewPwdEncrypt = null;
  }
}

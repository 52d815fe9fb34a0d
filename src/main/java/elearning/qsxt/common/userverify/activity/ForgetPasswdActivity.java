/*
 * Runs the forgotten-password screen in three steps: a valid phone number fetches an image
 * captcha, the phone plus the image captcha requests an SMS code, and the SMS code plus a new
 * password resets the password. Clicks and text watchers read the view fields, validate them and
 * pass the captured values to ForgetPwdPresenter. The presenter answers through the
 * PhoneVerifyView callbacks, which store the image and SMS responses, drive the countdown and
 * reset the form. Both session ids must be present before the SMS request and the reset call, and
 * resetImgCode and resetCountDown clear them so that a new round is needed.
 */
package elearning.qsxt.common.userverify.activity;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import butterknife.BindView;
import butterknife.OnClick;

import com.obrario.libcommon.utils.Utiles;
import com.jakewharton.rxbinding2.widget.RxTextView;

import edu.zalteno.qsxt.R;

import elearning.bean.response.GetValidationCodeResponse;
import elearning.qsxt.common.userverify.contract.PhoneVerifyContract;
import elearning.qsxt.common.userverify.presenter.ForgetPwdPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class ForgetPasswdActivity extends MVPBaseActivity<PhoneVerifyContract.PhoneVerifyView, ForgetPwdPresenter> implements PhoneVerifyContract.PhoneVerifyView {
  protected String extraText = null;

  /**
   * Holds the last value passed to setPasswordVisible, and each click on the eye icon flips it.
   */
  protected boolean passwordVisible = true;

  @BindView(R.id.phone_msg)
  TextView phoneMsg;

  @BindView(R.id.confirm_btn)
  TextView mConfirmBtn;

  @BindView(R.id.bind_code)
  RelativeLayout bindCodeLayout;

  //图形验证码
  @BindView(R.id.refresh_code_img)
  ImageView refreshImgCode;

  //图形验证码输入框
  @BindView(R.id.code_result_edit)
  ClearEditText imgCodeEdit;

  //短信验证码
  @BindView(R.id.captcha)
  TextView smsCodeEdit;

  //短信验证码倒计时
  @BindView(R.id.countdown)
  TextView countDownTimer;

  @BindView(R.id.phone_number)
  ClearEditText phoneNumber;//手机号码

  //新密码
  @BindView(R.id.new_password)
  ClearEditText newPwd;

  @BindView(R.id.forget_pwd_container)
  LinearLayout forgetPwdContainer;

  @BindView(R.id.pwd_encrypt)
  ImageView mPassWordSwitchImg;

  @BindView(R.id.no_phone_hint)
  TextView noPhoneHint;

  /**
   * These are the latest presenter responses. Their session ids are sent with the SMS request and
   * with the reset call, and null means that step must be done again.
   */
  private GetValidationCodeResponse imgCodeResponse;
  private GetValidationCodeResponse smsCodeResponse;

  /**
   * Filled by the validate methods, and for the phone also by the watcher, just before the
   * presenter calls that use them.
   */
  private String inputPhone;//输入的手机号码
  private String imgCode;//输入的图形验证码
  private String smsCode;//输入的短信验证码
  private String newPassword;//输入的新密码

  /**
   * Holds the countdown returned by presenter.startCountdown; it is disposed on reset or destroy
   * so that its ticks stop updating the views.
   */
  private Disposable subscription;


  @Override
  public void setPresenter(PhoneVerifyContract.PhoneVerifyPresenter presenter) {
    bindPresenter(presenter);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The init steps below use the bound view fields, so they come after super.onCreate.
    super.onCreate(savedInstanceState);
    initViews();
    initViewState();
    initListeners();
  }

  @Override
  protected int getContentViewResId() {
    return R.layout.activity_forget_password;
  }

  protected void initViews() {
  }

  @Override
  public void initPresenter(){
    // Created and subscribed here because every listener and click handler below calls into
    // presenter.
    presenter=new ForgetPwdPresenter();
    presenter.subscribe();
  }

  protected void initViewState() {
    forgetPwdContainer.setVisibility(View.VISIBLE);
    // Starts with the sent hint hidden and the confirm button disabled with its default label.
    setCaptchaSentHint(false);
    resetConfirmButton(false);
  }


  protected void initListeners() {
    //手机号码合法时获取图形验证码
    RxTextView.textChanges(phoneNumber).subscribe(new Consumer<CharSequence>() {
      @Override
      public void accept(CharSequence charSequence) throws Exception {
        String phoneNum = charSequence.toString();
        if (Utiles.isValidPhoneNumber(phoneNum)) {
          inputPhone = charSequence.toString();
          presenter.requestImageCode(inputPhone);
        }
      }
    });

    RxTextView.textChanges(smsCodeEdit).subscribe(new Consumer<CharSequence>() {

      @Override
      public void accept(CharSequence charSequence) throws Exception {
        onSmsCodeChanged(charSequence);
      }

      public void onSmsCodeChanged(CharSequence s) {
        // Enabled only when the trimmed SMS code is non-empty and the trimmed password has at
        // least 6 characters; with code "1234", "abc12" keeps the button disabled and "abc123"
        // enables it.
        if (s.toString().trim().length() > 0 && newPwd.getText().toString().trim().length() >= 6) {
          setConfirmButtonEnabled(true);
        } else {
          setConfirmButtonEnabled(false);
        }
      }
    });

    //新密码长度限制

    RxTextView.textChanges(newPwd).subscribe(new Consumer<CharSequence>() {

      @Override
      public void accept(CharSequence charSequence) throws Exception {
        onNewPwdChanged(charSequence);
      }

      public void onNewPwdChanged(CharSequence s) {
        // Shows the limit tip when the trimmed length is exactly 20, so it fires again each time
        // the length comes back to 20.
        if (s.toString().trim().length() == 20) {
          showMessageById(R.string.pwd_length_limit);
        }
        // Same rule as the SMS watcher, checked from the password side so that either field can
        // complete the pair.
        if (s.toString().trim().length() >= 6 && smsCodeEdit.getText().toString().trim().length() > 0) {
          setConfirmButtonEnabled(true);
        } else {
          setConfirmButtonEnabled(false);
        }
      }
    });
    //新密码屏弊汉字输入
    Utiles.addChineseFilter(newPwd);
  }

  @OnClick({R.id.pwd_encrypt, R.id.countdown, R.id.refresh_code_img, R.id.confirm_btn})
  public void onClickView(View view) {
    switch (view.getId()) {
      case R.id.pwd_encrypt:
        // Toggles the stored flag; setPasswordVisible decides which value masks the text.
        setPasswordVisible(!passwordVisible);
        break;

      case R.id.countdown:
        // The network check comes first, so no validation tips are shown while offline.
        if (isNetworkError()) {
          showTip(getString(R.string.net_fail));
          return;
        }

        // validatePhone refreshes inputPhone and validateImgCode fills imgCode, so both must pass
        // before the request; resetCountDown also drops any earlier SMS session and typed code.
        if (validatePhone() && validateImgCode()) {
          resetCountDown();
          presenter.requestSmsCode(inputPhone, imgCodeResponse.getSessionId(), imgCode);//获取短信验证码
        }
        break;

      case R.id.refresh_code_img:
        if(validatePhone()) {
          // Clears the old captcha and any SMS round before a new image is asked for, because the
          // SMS request sends the image session id.
          resetImgCode();
          resetCountDown();
          presenter.requestImageCode(inputPhone);
        }
        break;

      case R.id.confirm_btn:
        if (isNetworkError()) {
          showTip(getString(R.string.net_fail));
          return;
        }

        // validateForm fills inputPhone, smsCode and newPassword and confirms that smsCodeResponse
        // has a session id before the reset call reads it.
        if (validateForm()) {
          presenter.resetPassword(inputPhone, smsCodeResponse.getSessionId(), 1, smsCode, newPassword);
        }
        break;

      default:
        break;
    }


  }

  //校验手机输入
  private boolean validatePhone() {

    // Always re-reads the field, so inputPhone matches the current text even if the watcher last
    // stored a different valid number.
    inputPhone = phoneNumber.getText().toString();
    if (TextUtils.isEmpty(inputPhone)) {
      showMessageById(R.string.empty_phone_number_tip);
      return false;
    } else if (!Utiles.isValidPhoneNumber(inputPhone)) {
      showMessageById(R.string.error_phone_number_tip);
      return false;
    }
    return true;
  }

  //校验图形验证码
  private boolean validateImgCode() {
    // A missing response or session id means no captcha has loaded, or resetImgCode cleared it
    // after an error.
    if (imgCodeResponse == null || TextUtils.isEmpty(imgCodeResponse.getSessionId())) {
      showMessageById(R.string.img_captcha_invalid);
      return false;
    }
    imgCode = imgCodeEdit.getText().toString();
    if (TextUtils.isEmpty(imgCode)) {
      showMessageById(R.string.img_captcha_edit);
      return false;
    }
    return true;
  }


  //校验短信验证码, 新密码
  private boolean validateSmsCode() {
    // smsCodeResponse is set only by showSmsResult and cleared by resetCountDown, so this rejects
    // a code typed before a send succeeded.
    if (smsCodeResponse == null || TextUtils.isEmpty(smsCodeResponse.getSessionId())) {
      showMessageById(R.string.sms_captcha_invalid);
      return false;
    }

    smsCode = smsCodeEdit.getText().toString();
    if (TextUtils.isEmpty(smsCode)) {
      showMessageById(R.string.input_sms_captcha);
      return false;
    }

    // Only emptiness is checked here; the length rule is applied by Utiles.isValidPwd in
    // validateForm.
    newPassword = newPwd.getText().toString();
    if (TextUtils.isEmpty(newPassword)) {
      showMessageById(R.string.input_password);
      return false;
    }
    return true;
  }

  //校验整体表单
  private boolean validateForm() {
    // Each validator shows its own tip and the chain stops at the first failure, so the user sees
    // one message at a time.
    if (!validatePhone()) {
      return false;
    }

    if (!validateSmsCode()) {
      return false;
    }

    // Runs after the emptiness check, so an empty password gets the input tip and not the length
    // tip.
    if (!Utiles.isValidPwd(newPwd.getText().toString())) {
      showMessageById(R.string.pwd_length_hint);
      return false;
    }
    return true;
  }


  protected void setPasswordVisible(boolean bPasswordVisible) {
    // true sets the masking transformation and the encrypted icon, and false shows the text in
    // plain form.
    if (bPasswordVisible) {
      mPassWordSwitchImg.setImageResource(R.drawable.pwd_encrypted);
      newPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      mPassWordSwitchImg.setImageResource(R.drawable.check_password_select);
      newPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

    }
    // Puts the cursor back at the end of the text after the transformation change.
    newPwd.setSelection(newPwd.getText().length());
    passwordVisible = bPasswordVisible;

    newPwd.postInvalidate();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Stops a running countdown so that it no longer updates the views of a finished activity.
    if (subscription != null) {
      subscription.dispose();
    }
  }


  //按资源ID展示提示信息
  public void showMessageById(int resId) {
    showTip(getString(resId));
  }

  //展示提示信息（showToast 在本页另有重置表单的含义）
  private void showTip(String tip) {
    super.showToast(tip);
  }

  //设置确定按钮是否可以点击
  private void setConfirmButtonEnabled(boolean enabled) {
    mConfirmBtn.setClickable(enabled);
    mConfirmBtn.setBackground(enabled ? getResources().getDrawable(R.drawable.btn_bg_clickable) : getResources().getDrawable(R.drawable.btn_bg_unclickable));
  }

  @Override
  protected String getTitleBarTitle() {
    return getString(R.string.pwd_forget_title);
  }

  //设置短信验证码已发送的提示信息
  public void setCaptchaSentHint(boolean sent) {
    if (sent) {
      phoneMsg.setVisibility(View.VISIBLE);
      // The hint is formatted with inputPhone, which the validators set before the send.
      phoneMsg.setText(getString(R.string.captcha_has_send, inputPhone));
    } else {
      phoneMsg.setVisibility(View.GONE);
    }
  }

  public void showImgCode(GetValidationCodeResponse response) {
    imgCodeResponse = response;
    // The response code is Base64 text of image bytes; decodeByteArray returns null for bytes it
    // can't read, which leaves the view empty.
    byte[] base64Data = Base64.decode(imgCodeResponse.getCode(), Base64.DEFAULT);
    refreshImgCode.setImageBitmap(BitmapFactory.decodeByteArray(base64Data, 0, base64Data.length));
  }

  public void resetImgCode() {
    // Shows the refresh placeholder and drops the session, so validateImgCode blocks SMS requests
    // until a new image arrives.
    refreshImgCode.setImageResource(R.drawable.code_refresh);
    imgCodeEdit.setText("");
    imgCodeResponse = null;
  }

  public void showErrorMessage(String error) {
    // When offline, the generic network tip replaces the presenter's error text.
    if (isNetworkError()) {
      showMessageById(R.string.result_network_error);
    } else {
      showTip(error);
    }
  }

  @Override
  public void showCodeImage(GetValidationCodeResponse response) {
    showImgCode(response);
  }

  @Override
  public void showError(String error) {
    // Any presenter error discards the image captcha, so the user must fetch a new one before
    // asking for an SMS again.
    resetImgCode();
    showErrorMessage(error);
  }

  @Override
  public void showSmsResult(GetValidationCodeResponse response) {
    smsCodeResponse = response;

    // Inputs stay locked while the countdown runs, so the phone and the captcha can't change
    // during the active SMS session; showCountdownDone or resetCountDown unlocks them.
    setInputsEnabled(false);

    // Kept so that resetCountDown and onDestroy can stop it.
    subscription = presenter.startCountdown();

    setCaptchaSentHint(true);
  }

  @Override
  public void showMessage(String msg) {
    showTip(msg);
    resetCountDown();
  }

  @Override
  public void showLoading() {
    // Here showLoading reports success and closes the screen instead of showing progress.
    showMessageById(R.string.pwd_modify_success);
    finish();
  }

  @Override
  public void showToast(String msg) {
    // Besides showing the text, puts the whole form back to its start: inputs unlocked, confirm
    // button enabled, image captcha and SMS round cleared.
    showTip(msg);
    setInputsEnabled(true);
    resetConfirmButton(true);
    resetImgCode();
    resetCountDown();
  }

  private void resetConfirmButton(boolean enabled) {
    setConfirmButtonEnabled(enabled);
    mConfirmBtn.setText(R.string.pwd_confirm);
  }

  @Override
  public void hideLoading() {
    // Marks a request in progress with a disabled button and a confirming label, and
    // resetConfirmButton restores the label.
    setConfirmButtonEnabled(false);
    mConfirmBtn.setText(R.string.pwd_captcha_confirming);
  }

  public void bindPresenter(PhoneVerifyContract.PhoneVerifyPresenter presenter) {

  }

  @Override
  public void showCountdown(long time) {
    // time is formatted into the string resource on each tick.
    countDownTimer.setText(getString(R.string.pwd_captcha_time, time));
  }

  @Override
  public void showCountdownDone() {
    setInputsEnabled(true);
    setCaptchaSentHint(false);
    countDownTimer.setText(R.string.countdown_timer_txt);
  }

  //设置输入是否可操作
  public void setInputsEnabled(boolean enabled) {
    phoneNumber.setEnabled(enabled);
    imgCodeEdit.setEnabled(enabled);
    refreshImgCode.setEnabled(enabled);
    setCountdownEnabled(enabled);
  }

  //设置倒计时控件是否可点击
  private void setCountdownEnabled(boolean enabled) {
    countDownTimer.setBackgroundResource(enabled ? R.drawable.btn_bg_clickable : R.drawable.btn_bg_unclickable);
    countDownTimer.setEnabled(enabled);
  }

  public void resetCountDown() {//重置倒计时控件
    // Inputs are re-enabled only when a countdown was stored; disposing an already disposed
    // countdown has no effect.
    if (subscription != null) {
      subscription.dispose();
      setInputsEnabled(true);
    }
    countDownTimer.setClickable(true);
    countDownTimer.setText(R.string.countdown_timer_txt);
    // Clearing the SMS field also fires its watcher, which disables the confirm button.
    smsCodeEdit.setText("");
    smsCodeResponse = null;
  }
}

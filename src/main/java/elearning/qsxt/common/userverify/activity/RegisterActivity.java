/*
 * Drives the last step of phone registration: the user enters the SMS code and a password, and the
 * activity logs in through UserManager with the phone number, image-captcha data and SMS session
 * id read from the launching intent. onCreate runs initData, initView, then initEvent, which wires
 * validation on both fields and starts a 60-second resend countdown. The countdown is a chain of
 * one-second CountdownTask runs on ThreadProvider that decrement the shared count and post label
 * updates to the main-thread handler. A resend replaces smsId with the new session id before
 * registration uses it.
 */
package elearning.qsxt.common.userverify.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import com.obrario.libcommon.utils.PasswordUtil;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libbase.bll.ServiceManager;

import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.Validation;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.cache.userbind.BindHideFlag;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class RegisterActivity extends BasicActivity {

  TextView mSmsTimerTv;
  ClearEditText mPasswordEdt;
  RelativeLayout mSendTipContainer;
  TextView mPhoneNumberTv;
  TextView mRegisterTv;
  ClearEditText mSmsVerifyCodeEdt;
  ImageView mPassWordSwitchImg;

  private String phoneNumber;
  private String imageId;
  private String userInputImageCode;
  /**
   * Session id sent with the SMS code at registration; it starts as the intent's "smsId" and each
   * successful resend overwrites it.
   */
  private String smsId;
  /**
   * Last state passed to setPasswordVisible, so the eye icon can flip it; true means the masking
   * transformation is applied.
   */
  protected boolean passwordVisible = true;
  /**
   * Seconds left before a new SMS code can be requested; CountdownTask decrements it on a worker
   * thread and the main thread reads it, it is reset to 60 when it runs out, and onDestroy sets it
   * to 0 to stop the chain.
   */
  protected int count = 60;

  private final Handler handler = new Handler();

  /**
   * The register button is enabled only when the SMS code is non-empty and the password reaches
   * PasswordUtil's minimum length; the space and rule checks run later, on click.
   */
  private boolean isInputValid() {
    return !TextUtils.isEmpty(mSmsVerifyCodeEdt.getText()) && PasswordUtil
        .isPWdReachMinLength(mPasswordEdt.getText().toString());
  }

  private void btnRegisterClickEnable(boolean enable) {
    mRegisterTv.setClickable(enable);
    mRegisterTv.setBackground(
        enable ? getResources().getDrawable(2131231022)
            : getResources().getDrawable(2131231023));
  }

  /**
   * Uses the same drawables as the register button; clickability is what blocks repeated requests
   * while the countdown runs.
   */
  private void mSmsBtnClickEnable(boolean enable) {
    mSmsTimerTv.setClickable(enable);
    mSmsTimerTv.setBackground(
        enable ? getResources().getDrawable(2131231022)
            : getResources().getDrawable(2131231023));
  }

  /**
   * Restores the idle state after the countdown reaches zero: 60 seconds ready for the next send,
   * the default label and a clickable button.
   */
  protected void resetSmsCountdown() {
    count = 60;
    mSmsTimerTv.setText(2131755738);
    mSmsBtnClickEnable(true);
  }

  protected void sendSmsCodeRequest() {
    GetValidationCodeRequest request =
        new GetValidationCodeRequest();
    request.setValidationType(1);
    request.setRecv(phoneNumber);
    // Carries the image-captcha id and the user's answer from the previous screen along with the
    // phone number.
    request.setValidation(new Validation(3, imageId, userInputImageCode));
    // The call runs on the io scheduler and the result is delivered on the main thread, each
    // passed through SchedulerHelper.selectScheduler, so both consumers may touch views directly.
    ServiceManager.getService(ElearningRemoteApi.class).getValidationCode(request)
        .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
        .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(
        new Consumer<JsonResult<GetValidationCodeResponse>>() {
            @Override
            public void accept(JsonResult<GetValidationCodeResponse> jsonResult) {
              if (jsonResult != null && jsonResult.isOk() && jsonResult.getData() != null) {
                // Replaces the session id so submitRegistration sends the one matching the new
                // code; the countdown then restarts from count, which resetSmsCountdown left at 60
                // before the button became clickable.
                smsId = jsonResult.getData().getSessionId();
                mSmsTimerTv.setText(getString(2131755479, count));
                scheduleCountdown();
                mSendTipContainer.setVisibility(View.VISIBLE);
              } else {
                mSendTipContainer.setVisibility(View.GONE);
                mSmsBtnClickEnable(true);
                mSmsTimerTv.setText(2131755738);
                // Prefers the server's message and falls back to a generic string resource when it
                // is empty.
                String msg =
                    !TextUtils.isEmpty(jsonResult.getMessage()) ? jsonResult.getMessage()
                        : getString(2131755752);
                showToast(msg);
              }
            }
        }, new Consumer<Throwable>() {
          // Re-enables the button and hides the tip; the toast tells a network error apart from
          // any other failure.
          @Override public void accept(Throwable throwable) {
            mSmsBtnClickEnable(true);
            mSendTipContainer.setVisibility(View.GONE);
            if (isNetworkError()) {
              showToast(getResources().getString(2131756582));
            } else {
              showToast(getResources().getString(2131756581));
            }
          }
        });
  }

  /**
   * 请求验证码
   */
  protected void requestSmsCode() {
    trackEvent(phoneNumber, "Register", "SMSVerification");
    mSmsBtnClickEnable(false);
    sendSmsCodeRequest();
  }

  /**
   * 请求注册
   */
  protected void submitRegistration() {
    // Stays disabled for the whole login call; only onError turns it back on, because success
    // leaves the screen.
    btnRegisterClickEnable(false);
    UserManager.getInstance()
        .login(PageRegistry.getPageName(this), phoneNumber, mPasswordEdt.getText().toString(),
            smsId, mSmsVerifyCodeEdt.getText().toString(), new UserCallback() {

              @Override public void onUserLoaded(UserInfo userInfo) {
                // On success the main screen is either started in a new, cleared task, or result
                // 902 goes back to the caller.
                if (getIntent().getBooleanExtra("jumpToMainAfterSuccess", false)) {
                  Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                  BindHideFlag.setBindHidden(true);
                  startActivity(intent);
                } else {
                  setResult(902);
                  // Calls the base finish directly, bypassing this class's finish override, which
                  // would otherwise replace result 902 with RESULT_OK.
                  RegisterActivity.super.finish();
                }
              }

              @Override public void onError(int code, String error) {
                btnRegisterClickEnable(true);
                showToast(error);
              }
            });
  }

  /**
   * Runs on the worker thread after each tick and posts to the main handler: a positive count is
   * shown as the remaining seconds, and zero resets the timer and re-enables the button.
   */
  protected void updateCountdown() {
    handler.post(new Runnable() {
      @Override
      public void run() {
        if (count > 0) {
          mSmsTimerTv.setText(getString(2131755479, count));
        } else {
          resetSmsCountdown();
        }
      }
    });
  }

  /**
   * Schedules one tick a second from now under a fixed task name; CountdownTask reschedules itself
   * to form the chain.
   */
  protected void scheduleCountdown() {
    ThreadProvider.getInstance().scheduleTask(RegisterActivity.class.getSimpleName() + "_Watchdog",
        new CountdownTask(), 1000L);
  }

  @Override
  public void finish() {
    // Any finish other than the success path reports RESULT_OK to the caller.
    setResult(Activity.RESULT_OK);
    super.finish();
  }

  @Override
  public String getLocalClassName() {
    return getString(2131756298);
  }

  /**
   * Must run before initView, which shows phoneNumber, and before any request that uses these
   * values.
   */
  protected void initData() {
    phoneNumber = getIntent().getStringExtra("phoneNumber");
    imageId = getIntent().getStringExtra("imageId");
    userInputImageCode = getIntent().getStringExtra("UserInputImageCode");
    smsId = getIntent().getStringExtra("smsId");
  }

  protected void initEvent() {
    Utiles.addChineseFilter(mPasswordEdt);
    mPasswordEdt.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
    mSmsVerifyCodeEdt.setTextChangedListener(() -> btnRegisterClickEnable(isInputValid()));
    mPasswordEdt.setTextChangedListener(() -> btnRegisterClickEnable(isInputValid()));
    // Spaces and the full password rule are checked only on click; if either fails, a toast is
    // shown and no request is sent.
    mRegisterTv.setOnClickListener((v) -> {
      if (PasswordUtil.isPwdContainSpace(mPasswordEdt.getText().toString())) {
        this.showToastRes(R.string.pwd_no_allow_space);
        return;
      }

      if(!PasswordUtil.isValidPwd(mPasswordEdt.getText().toString())){
        this.showToastRes(R.string.valid_pwd_rule_tip);
        return;
      }

      submitRegistration();
    });
    btnRegisterClickEnable(false);
    mSmsTimerTv.setOnClickListener((View.OnClickListener) view -> requestSmsCode());
    mPassWordSwitchImg.setOnClickListener(v -> setPasswordVisible(!passwordVisible));
    // The screen opens with the SMS button disabled and the countdown already running, so a new
    // code can be requested only after the first 60 ticks.
    mSmsBtnClickEnable(false);
    scheduleCountdown();
  }

  protected void initView() {
    titleBar.setTitleBarLineGrayVisiable(false);
    mPhoneNumberTv.setText(phoneNumber);
  }

  protected void setPasswordVisible(boolean isVisible) {
    if (isVisible) {
      mPassWordSwitchImg.setImageResource(2131231935);
      mPasswordEdt.setTransformationMethod(PasswordTransformationMethod.getInstance());
    } else {
      mPassWordSwitchImg.setImageResource(2131231067);
      mPasswordEdt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }
    // Keeps the cursor at the end of the text after the transformation method is swapped.
    mPasswordEdt.setSelection(mPasswordEdt.getText().length());
    this.passwordVisible = isVisible;
    mPasswordEdt.postInvalidate();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initData();
    initView();
    initEvent();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Zeroing count makes CountdownTask stop rescheduling once the activity is destroyed.
    count = 0;
  }

  /**
   * Builds an analytics event from the event name, step, page name and phone number and passes it
   * to CrashLogger.release.
   */
  private void trackEvent(String phone, String eventName, String stepName) {
    BiEventBuilder builder = new BiEventBuilder();
    builder.setEventName(eventName);
    builder.setStep(stepName);
    builder.setPageName(PageRegistry.getPageName(this));
    builder.setPhone(phone);
    CrashLogger.release(builder);
  }

  @Override
  protected int getContentViewResId() {
    return 2131492976;
  }

  @Override
  protected String getTitleBarTitle() {
    return null;
  }

  /**
   * One countdown tick: run decrements count and posts the label update, and onFinished schedules
   * the next tick while count is still positive. Example: starting from 60, sixty ticks bring
   * count to 0, the chain stops, and the posted update resets the timer.
   */
  class CountdownTask extends WorkerTask {

    @Override
    public void onFinished() {
      super.onFinished();
      if (count > 0) {
        scheduleCountdown();
      }
    }

    @Override
    public void run() {
      count--;
      updateCountdown();
    }
  }
}

/*
 * Implements the password-reset screen as the view side of ForgetPwdPresenter. Tapping the
 * countdown view starts the presenter's countdown and SMS send. The presenter answers through
 * showValidationCode, which keeps the response, and through showCountdown and resetCountdown. The
 * confirm button is enabled from the three fields' text. A confirm tap checks the fields and calls
 * presenter.resetPassword. The presenter then reports back through onValidationSuccess, showError,
 * or showEmptyState, which restarts at LoginActivity with the typed phone and password.
 */
package elearning.qsxt.common.userverify.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.obrario.libcommon.R;
import com.obrario.libcommon.netbroadcast.NetReceiver;
import com.obrario.libcommon.utils.PasswordUtil;
import com.obrario.libcommon.utils.Utiles;

import elearning.CApplication;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.userverify.presenter.ForgetPwdPresenter;
import elearning.qsxt.common.validationcode.ValidationCodePresenter;
import elearning.qsxt.common.validationcode.ValidationCodeView;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.utils.misc.ClickThrottle;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * @des 忘记密码
 */
public class ForgetPwdActivity extends
        MVPBaseActivity<ValidationCodeView, ForgetPwdPresenter> implements ValidationCodeView {

    LinearLayout forgetPwdContainer;
    TextView phoneMsg;//发送至该手机
    TextView mConfirmBtn;
    RelativeLayout bindCodeLayout;//绑定手机号 验证码容器
    TextView smsCodeEdit;//验证码编辑框
    TextView countDownTimer;//倒计时布局
    ClearEditText phoneEdit;
    ClearEditText newPwdEdit;
    ImageView mPassWordSwitchImg;//设置密码是否可以显示
    TextView noPhoneHint;

    /**
     * Null until the presenter calls showValidationCode; checkSmsCode needs its session id, and
     * resetPassword sends that id.
     */
    private GetValidationCodeResponse validationResponse;
    /**
     * When true, the password field uses PasswordTransformationMethod and hides the text. The
     * first tap on the switch sets it to false and shows the text.
     */
    private boolean passwordVisible = true; //设置密码显示
    /**
     * Holds the countdown subscription from presenter.startCountdown; each successful send tap
     * replaces it, and onDestroy disposes whichever is current.
     */
    private Disposable disposable;

    @Override
    protected int getContentViewResId() {
        return 2131492936;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756476);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stays null if no code was ever requested.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void showEmptyState() {
        showToastRes2(2131756481);
        Intent startIntent = new Intent(this, LoginActivity.class);
        // The login screen gets the typed phone and new password as extras before logoutAndRestart
        // runs.
        startIntent.putExtra("userAccount", phoneEdit.getText().toString());
        startIntent.putExtra("userPwd", newPwdEdit.getText().toString());
        logoutAndRestart(startIntent);
    }

    @Override
    public void showError(String errorMsg) {
        showToast(errorMsg);
        // Puts back the default label and enables the button, so the user can submit again after
        // an error.
        resetConfirmButton(true);
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void showValidationCode(GetValidationCodeResponse validationResponse) {
        this.validationResponse = validationResponse;
        // The phone message shows the number as it is in the field at this moment.
        setPhoneMsgVisible(true);
    }

    /**
     * 校验必填项
     *
     * @return
     */
    private boolean checkRequiredFields() {
        //判断用户手机号码
        if (checkPhoneNumber()) {
            //判断用户验证码
            if (checkSmsCode()) {
                //判断新密码是否包含空格
                if (PasswordUtil.isPwdContainSpace(newPwdEdit.getText().toString())) {
                    showToastRes(R.string.pwd_no_allow_space);
                    return false;
                }
                //判断新密码是否符合规则
                if (!PasswordUtil.isValidPwd(newPwdEdit.getText().toString())) {
                    showToastRes2(R.string.valid_pwd_rule_tip);
                    return false;
                }
                // Minimum password length is not checked here; the combineLatest rule in initEvent
                // covers it when enabling the button.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 校验用户手机号是否输入 是否输入正确
     *
     * @return boolean
     */
    private boolean checkPhoneNumber() {
        // An empty number and an invalid number get separate toasts, matching the checks in
        // CheckPhoneActivity.
        if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
            showToastRes2(2131755654);
            return false;
        }
        if (!Utiles.isValidPhoneNumber(phoneEdit.getText().toString())) {
            showToastRes2(2131755671);
            return false;
        }
        return true;
    }

    /**
     * 校验用户是否输入验证码
     *
     * @return boolean
     */
    private boolean checkSmsCode() {
        // Missing session id means no code was requested yet, or the presenter has not reported
        // back; this check comes before the typed-code check.
        if (validationResponse == null ||
                TextUtils.isEmpty(validationResponse.getSessionId())) {
            showToastRes2(2131756686);
            return false;
        }

        if (TextUtils.isEmpty(smsCodeEdit.getText().toString())) {
            showToastRes2(2131755883);
            return false;
        }
        return true;
    }

    /**
     * method desc：设置确认按钮是否可点击
     */

    private void setConfirmEnabled(boolean enabled) {
        mConfirmBtn.setClickable(enabled);
        mConfirmBtn.setBackground(enabled ? getResources().getDrawable(2131231022) : getResources().getDrawable(2131231023));
    }

    /**
     * Looks up the string itself and shows it with showToast.
     */
    private void showToastRes2(int res) {
        showToast(getString(res));
    }

    /**
     * description：事件处理
     */
    @SuppressLint("CheckResult")
    private void initEvent() {
        // Only letters of the allowed kinds pass this filter. The next line limits the password to
        // 20 characters.
        Utiles.addChineseFilter(newPwdEdit);
        //限制密码输入的长度
        newPwdEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // combineLatest emits only after all three fields have emitted; RxTextView emits the
        // current text at subscription. The result is true only when the phone and code are
        // non-empty and the password reaches the minimum length. An error in the stream disables
        // the button.
        Observable.combineLatest(
                RxTextView.textChanges(phoneEdit),
                RxTextView.textChanges(smsCodeEdit),
                RxTextView.textChanges(newPwdEdit),
                (phone, Valid, pwd) -> !(TextUtils.isEmpty(phone.toString()) ||
                        TextUtils.isEmpty(Valid) ||
                        !PasswordUtil.isPWdReachMinLength(pwd.toString()))
        ).subscribe(
                aBoolean -> setConfirmEnabled(aBoolean),
                throwable -> setConfirmEnabled(false)
        );
    }

    /**
     * 初始化
     */
    private void initView() {
        forgetPwdContainer.setVisibility(View.VISIBLE);
        // The button starts disabled with its default label, before the text stream sets its
        // state.
        resetConfirmButton(false);
    }

    /**
     * method desc：重置确认按钮
     */
    private void resetConfirmButton(boolean enable) {
        setConfirmEnabled(enable);
        // Puts back the default label, which onValidationSuccess replaces.
        mConfirmBtn.setText(2131756469);
    }

    /**
     * 设置密码是否明文输入
     */
    private void togglePasswordVisibility(boolean visible) {
        if (visible) {//改变图标，编辑框输入类型
            mPassWordSwitchImg.setImageResource(2131231935);
            newPwdEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            mPassWordSwitchImg.setImageResource(2131231067);
            newPwdEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Keeps the cursor at the end of the text after the transformation change.
        newPwdEdit.setSelection(newPwdEdit.getText().length());
        passwordVisible = visible;
        newPwdEdit.postInvalidate();
    }

    @Override
    public void initPresenter() {
        // The presenter is built and subscribed here, so setPresenter has nothing to do.
        presenter = new ForgetPwdPresenter();
        presenter.subscribe();
    }

    @Override
    public void onValidationSuccess() {
        // After success, the button stays disabled with a different label; only showError, through
        // resetConfirmButton, enables it again.
        setConfirmEnabled(false);
        mConfirmBtn.setText(2131756464);
    }

    @Override
    public void showCountdown(long second) {
        countDownTimer.setText(getString(2131756468, second));
    }

    @Override
    public void resetCountdown() {
        // When the countdown ends, the view can be tapped again and the phone message is hidden.
        setCountDownEnabled(true);
        setPhoneMsgVisible(false);
        countDownTimer.setText(2131755480);
    }

    /**
     * Left empty; the presenter is created in initPresenter.
     */
    @Override
    public void setPresenter(ValidationCodePresenter presenter) {
    }


    private void setCountDownEnabled(boolean enabled) {
        // Uses the same pair of drawables as the confirm button.
        countDownTimer.setBackgroundResource(enabled ? 2131231022 : 2131231023);
        countDownTimer.setEnabled(enabled);
    }

    private void setPhoneMsgVisible(boolean enabled) {
        if (enabled) {
            phoneMsg.setVisibility(View.VISIBLE);
            phoneMsg.setText(getString(2131755362, phoneEdit.getText().toString()));
        } else {
            phoneMsg.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CheckResult")
    public void onClickView(View view) {
        switch (view.getId()) {
            // Checks run in this order: network, phone number, then a per-view click throttle. The
            // countdown starts and the view is disabled only when all three pass.
            case 2131296804://获取验证码
                if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                    showToastRes(2131756582);
                } else if (checkPhoneNumber() && ClickThrottle.allowByViewId(view)) {
                    // The countdown starts before the send request.
                    disposable = presenter.startCountdown();
                    setCountDownEnabled(false);
                    presenter.sendValidationCode(phoneEdit.getText().toString());
                }
                break;
            case 2131297881:
                togglePasswordVisibility(!passwordVisible);
                break;
            case 2131296766:
                // The network check runs before any field check, so an offline tap shows only the
                // network toast.
                if (NetReceiver.isNetworkError(CApplication.getAppContext())) {
                    showToastRes(2131756582);
                } else {
                    //判断是否符合条件
                    if (checkRequiredFields() && ClickThrottle.allowByViewId(view)) {
                        // validationResponse is non-null here, because checkSmsCode
                        // checked it.
                        presenter.resetPassword(
                                phoneEdit.getText().toString(),
                                validationResponse.getSessionId(),
                                1,
                                smsCodeEdit.getText().toString(),
                                newPwdEdit.getText().toString()
                        );
                    }
                }
                break;
        }
    }
}

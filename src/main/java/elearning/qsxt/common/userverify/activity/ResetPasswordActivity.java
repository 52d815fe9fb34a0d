/*
 * Lets the user set a new password. The confirm button stays disabled until the old password is
 * non-empty and both new fields reach the minimum length. On click, the new password is checked
 * for spaces, the password rule and a matching repeat before the presenter is called: with no
 * "loginToken" extra it changes the password, and with one it resets it using that token. On
 * success it opens LoginActivity with the new password through logoutAndRestart. View fields and
 * clicks come from ResetPasswordActivity_ViewBinding, bound in onCreate.
 */
package elearning.qsxt.common.userverify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.PasswordUtil;
import com.obrario.libcommon.utils.Utiles;

import elearning.qsxt.common.login.activity.LoginActivity;
import elearning.qsxt.common.userverify.presenter.ResetPwdPresenter;
import elearning.qsxt.common.validationcode.ResetPasswordPresenter;
import elearning.qsxt.common.validationcode.ResetPasswordView;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.utils.view.textview.ClearEditText;

public class ResetPasswordActivity extends MVPBaseActivity<ResetPasswordView,ResetPwdPresenter> implements ResetPasswordView{

    ClearEditText oldPasswordEdit;
    ClearEditText newPasswordEdit;
    ClearEditText repeatPasswordEdit;
    TextView forgetPassword;
    TextView confirmBtn;

    private String loginToken;

    @Override
    public void setPresenter(ResetPasswordPresenter presenter) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come before initView, which uses the view fields; loginToken is read
        // afterwards because it is needed only at submit time.
        ButterKnife.bind(this);
        initView();
        loginToken = getIntent().getStringExtra("loginToken");
    }


    @Override
    protected int getContentViewResId() {
        return 2131492977;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131756479);
    }


    @Override
    public void initPresenter() {
        // Creates and subscribes the presenter that submitNewPassword calls later.
        presenter = new ResetPwdPresenter();
        presenter.subscribe();
    }

    @Override
    public void showError(String msg) {
        // When the device reports a network error, the network string replaces the presenter's
        // message.
        showToast(isNetworkError() ? this.getString(2131756582) : msg);
    }

    /**
     * Called by the binding's debounced listeners for the confirm and forget-password views.
     */
    protected void clickView(View v) {
        if (v == confirmBtn) {
            submitNewPassword();
        } else if (v == forgetPassword) {
            startActivity(new Intent(this, ForgetPwdActivity.class));
        }
    }

    @Override
    public void startCountdown(int count) {
        // count is used as a string resource id for the toast, unless there is a network error.
        showToast(isNetworkError() ? this.getString(2131756582) : this.getString(count));
    }

    @Override
    public void onResetSuccess() {
        Intent intent =
                new Intent(this, LoginActivity.class);
        // The new password goes to the login screen as the "userPwd" extra.
        intent.putExtra("userPwd", newPasswordEdit.getText().toString());
        logoutAndRestart(intent);
    }

    @Override
    public void setSubmitEnabled(boolean enable) {
        // Only clickability changes here; the background stays as setConfirmEnabled last set it.
        confirmBtn.setClickable(enable);
    }

    @Override
    public String getLocalClassName() {
        return getString(2131756286);
    }

    private void submitNewPassword() {
        // Made unclickable at once so a second tap cannot submit again while checks and the
        // request run; each failing check below shows a toast and returns.
        confirmBtn.setClickable(false);
        String oldPassword = oldPasswordEdit.getText().toString();
        String newPassword = newPasswordEdit.getText().toString();
        String repeatNewPassword = repeatPasswordEdit.getText().toString();

        if (PasswordUtil.isPwdContainSpace(newPassword) || PasswordUtil
            .isPwdContainSpace(repeatNewPassword)) {
            this.showToastRes(R.string.pwd_no_allow_space);
            return;
        }

        if (!PasswordUtil.isValidPwd(newPassword)) {
            this.showToastRes(R.string.valid_pwd_rule_tip);
            confirmBtn.setClickable(true);
            return;
        }

        if (!newPassword.equals(repeatNewPassword)) {
            this.showToastRes(2131756487);
            confirmBtn.setClickable(true);
            return;
        }

        if (TextUtils.isEmpty(loginToken)) {
            presenter.changePassword(oldPassword, newPassword);
        } else {
            // The argument order differs from changePassword: the new password comes first, then
            // the old one, then the token.
            presenter.resetPasswordForUser(newPassword, oldPassword, loginToken);
        }
    }

    /**
     * Only non-emptiness and minimum length are checked while typing; the stricter rules wait for
     * submit.
     */
    private boolean isFormValid() {
        return !TextUtils.isEmpty(oldPasswordEdit.getText())
            && PasswordUtil.isPWdReachMinLength(newPasswordEdit.getText().toString()) && PasswordUtil
            .isPWdReachMinLength(repeatPasswordEdit.getText().toString());
    }

    /**
     * Gives both new-password fields the same visibility, input filtering, 20-character limit and
     * change listener; the old-password field gets only the listener.
     */
    private void setupPasswordField(ClearEditText editText) {
        editText.setVisibility(View.VISIBLE);
        Utiles.addChineseFilter(editText);
        editText.setFilters(new InputFilter[] {new InputFilter.LengthFilter(20)});
        editText.setTextChangedListener(() -> setConfirmEnabled(isFormValid()));
    }

    private void initView() {
        confirmBtn.setText(2131756469);
        oldPasswordEdit.setTextChangedListener(() -> setConfirmEnabled(isFormValid()));

        setupPasswordField(newPasswordEdit);
        setupPasswordField(repeatPasswordEdit);
        // Starts disabled because all three fields begin empty.
        setConfirmEnabled(false);
    }

    private void setConfirmEnabled(boolean enable) {
        confirmBtn.setClickable(enable);
        confirmBtn.setBackground(
            enable ? getResources().getDrawable(2131231022) : getResources()
                .getDrawable(2131231023));
    }
}

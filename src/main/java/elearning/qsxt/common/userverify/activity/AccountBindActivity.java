/*
 * Screen that binds an existing account, given by an account name and a password typed in, through
 * the bindIdentifyInfo API. The bind button is clickable only while both fields hold non-blank
 * text, and editing a field hides that field's error icon. The server hr code picks the outcome:
 * not-found codes mark the account field, a wrong password marks the password field, and some
 * codes open a help dialog that links to feedback. Success clears the bind-hide flag, shows a
 * toast and calls goToLogin; a pending request is disposed in onDestroy.
 */
package elearning.qsxt.common.userverify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.ToastUtil;

import com.obrario.libbase.bll.ServiceManager;

import elearning.CApplication;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.BindIdentifyInfoRequest;
import elearning.bean.request.Validation;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.cache.userbind.BindHideFlag;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * @description: 账号绑定
 */
public class AccountBindActivity extends BasicActivity {

    /**
     * The six view fields are package-visible so AccountBindActivity_ViewBinding can assign them
     * from the content view; they are null again after unbind.
     */
    ClearEditText accountInput;

    ClearEditText pwdInput;

    ImageView accountErrorIcon;

    ImageView pwdErrorIcon;

    ImageView pwdVisibleSwitch;

    TextView bindBtn;

    /**
     * Flipped by togglePasswordVisible; false means the password transformation is applied.
     */
    private boolean passwordVisible;

    /**
     * Kept so that onDestroy can cancel an in-flight bind and its callbacks stop touching the
     * views.
     */
    private Disposable bindDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initEvent dereferences the input fields, so they must already be bound when it runs.
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (bindDisposable != null && !bindDisposable.isDisposed()) {
            bindDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewResId() {
        return 2131492895;
    }

    /**
     * Called by the debounced click listeners; the password eye toggles visibility, the bind
     * button starts binding, and other ids are ignored.
     */
    public void onViewClick(View view) {
        switch (view.getId()) {
            case 2131297887:
                togglePasswordVisible();
                break;
            case 2131296536:
                bindAccount();
                break;
        }
    }

    private void bindAccount() {
        // Disabling the button while the request runs blocks a second submission; both the result
        // and the error paths enable it again.
        bindBtn.setClickable(false);
        showProgressDialog();
        bindDisposable = ServiceManager.getService(ElearningRemoteApi.class).bindIdentifyInfo(buildBindRequest())
                .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .subscribe(new Consumer<JsonResult>() {
                               @Override
                               public void accept(JsonResult result) {
                                   hideProgress();
                                   bindBtn.setClickable(true);
                                   // Codes are tested in order: two not-found codes, two
                                   // help-dialog codes, the wrong-password code, then any other
                                   // non-zero hr shows the server message; only hr 0 counts as
                                   // success. Example: hr -2147463165 shows the password error
                                   // icon and a toast.
                                   int hr = result.getHr();
                                   if (hr == -2147467263 || hr == -2147467255) {
                                       showAccountNotFound();
                                   } else if (hr == -2147467248 || hr == -2147467242) {
                                       showHelpDialog(2131756346);
                                   } else if (hr == -2147463165) {
                                       showPasswordWrong();
                                   } else if (hr != 0) {
                                       showErrorMessage(result.getMessage());
                                   } else {
                                       BindHideFlag.setBindHidden(false);
                                       onBindSuccess();
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) {
                                bindBtn.setClickable(true);
                                hideProgress();
                                // Transport failures show the network error when the activity
                                // reports a network problem; anything else opens the generic help
                                // dialog.
                                if (AccountBindActivity.this.isNetworkError()) {
                                    showNetworkError();
                                } else {
                                    showHelpDialog(2131755306);
                                }
                            }
                        });
    }

    /**
     * Uses the raw field text, not trimmed, with null text mapped to an empty string. Identify
     * type 7 with validation type 4 carries the password as the user input, and no session id is
     * set.
     */
    private BindIdentifyInfoRequest buildBindRequest() {
        BindIdentifyInfoRequest request = new BindIdentifyInfoRequest();
        request.setIdentifyInfo(accountInput.getText() == null ? "" : accountInput.getText().toString());
        request.setIdentifyType(7);
        Validation validation = new Validation();
        validation.setType(4);
        validation.setUserInput(pwdInput.getText() == null ? "" : pwdInput.getText().toString());
        request.setValidation(validation);
        return request;
    }

    /**
     * Swaps the eye icon and the transformation together, then moves the cursor back to the end of
     * the text, or to 0 when there is no text.
     */
    private void togglePasswordVisible() {
        passwordVisible = !passwordVisible;
        if (passwordVisible) {
            pwdVisibleSwitch.setImageResource(2131231937);
            pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            pwdVisibleSwitch.setImageResource(2131231936);
            pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        pwdInput.setSelection(pwdInput.getText() == null ? 0 : pwdInput.getText().length());
        pwdInput.postInvalidate();
    }

    private void updateBindButtonState() {
        // Both fields must be non-null and non-empty after trimming. Example: a password of only
        // spaces keeps the button unclickable.
        boolean clickable = accountInput.getText() != null
                && !TextUtils.isEmpty(accountInput.getText().toString().trim())
                && pwdInput.getText() != null
                && !TextUtils.isEmpty(pwdInput.getText().toString().trim());
        bindBtn.setClickable(clickable);
        // The background drawable follows the same flag, so the button's look matches whether it
        // can be clicked.
        bindBtn.setBackground(clickable ? getResources().getDrawable(2131231004) : getResources().getDrawable(2131231005));
    }

    private void showAccountNotFound() {
        setAccountErrorVisible(true);
        ToastUtil.toast(CApplication.getAppContext(), getString(2131756161));
    }

    private void showPasswordWrong() {
        setPasswordErrorVisible(true);
        ToastUtil.toast(CApplication.getAppContext(), getString(2131755114));
    }

    private void onBindSuccess() {
        ToastUtil.toast(CApplication.getAppContext(), getString(2131755110));
        goToLogin();
    }

    /**
     * Both fields share one rule: re-check the button, and hide that field's own error icon once
     * the user edits it.
     */
    private void initEvent() {
        accountInput.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                updateBindButtonState();
                if (accountErrorIcon.getVisibility() == View.VISIBLE) {
                    setAccountErrorVisible(false);
                }
            }
        });
        pwdInput.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                updateBindButtonState();
                if (pwdErrorIcon.getVisibility() == View.VISIBLE) {
                    setPasswordErrorVisible(false);
                }
            }
        });
    }

    private void setAccountErrorVisible(boolean visible) {
        accountErrorIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setPasswordErrorVisible(boolean visible) {
        pwdErrorIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * messageType is the string resource id for the dialog body. Confirming logs a PageAction
     * Click event for the QA button, with the typed account as its content id, and then opens
     * HelpFeedbackActivity.
     */
    private void showHelpDialog(int messageType) {
        CommonDialogs.showTextDialog(this, getString(2131756345), getString(messageType),
                getString(R.string.cancel), getString(2131755451),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        BiEventBuilder builder = new BiEventBuilder();
                        builder.setEventName("PageAction");
                        builder.setPageAction("Click");
                        builder.setPageName(PageRegistry.getPageName(AccountBindActivity.this));
                        builder.setContentId(accountInput.getText() == null ? "" : accountInput.getText().toString());
                        builder.setContentName(getString(2131755451));
                        builder.setContentIndex(0);
                        builder.setButtonId("QAButton");
                        CrashLogger.release(builder);
                        startActivity(new Intent(AccountBindActivity.this, HelpFeedbackActivity.class));
                    }
                });
    }

    /**
     * An empty or null server message falls back to the same help dialog used for unexpected
     * transport errors.
     */
    private void showErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            ToastUtil.toast(CApplication.getAppContext(), message);
        } else {
            showHelpDialog(2131755306);
        }
    }
}

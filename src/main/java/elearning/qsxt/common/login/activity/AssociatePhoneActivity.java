/*
 * Screen that links a phone number to an account, reached after third-party sign-in or from other
 * flows. The user enters a phone number and a captcha; onViewClick checks the network and the
 * number format, then asks BindPresenter either to send a code or to verify the account with the
 * bind id and type from the intent. The presenter drives the screen through the ContentView
 * callbacks. refresh starts a 60-second resend countdown, showWarning and showNotice open dialogs
 * whose confirm step moves the flow on, and onVerifySuccess either restarts at the main screen or
 * returns result 902. The presenter is subscribed in initPresenter, and onDestroy unsubscribes it
 * and disposes the countdown.
 */
package elearning.qsxt.common.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obrario.libcommon.R;
import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.Utiles;

import elearning.SchedulerHelper;
import elearning.disposable.MainActivity;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.mvp.contract.ContentPresenter;
import elearning.qsxt.common.mvp.contract.ContentView;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.login.presenter.BindPresenter;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * Name: AssociatePhoneActivity </br>
 * 绑定手机页面
 */
public class AssociatePhoneActivity extends MVPBaseActivity<ContentView, BindPresenter> implements ContentView {

    TextView getCaptcha;

    ClearEditText phoneInput;

    ClearEditText captchaInput;

    TextView mLoginBtn;

    /**
     * Taken from the intent and passed unchanged to verifyAccount and bindAccount; bindType
     * defaults to 0 and bindId can be null.
     */
    private int bindType;
    private String bindId;
    /**
     * 是否通过微信等第三方登录进来的
     */
    private boolean fromWeixin;

    /**
     * Created the first time showProgress runs, then reused.
     */
    private ProgressDialog progressDialog2;
    /**
     * Disposed in onDestroy so the countdown stops changing views once the screen is destroyed.
     */
    private Disposable countdownDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Missing extras give bindType 0, a null bindId and fromWeixin false.
        bindType = getIntent().getIntExtra("bindType", 0);
        bindId = getIntent().getStringExtra("bindId");
        fromWeixin = getIntent().getBooleanExtra("isFromWeixin", false);
    }

    @Override protected int getContentViewResId() {
        return 2131492896;
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(2131755265);
    }

    /**
     * 初始化界面
     */
    private void initEvent() {

        //切换按钮可用
        phoneInput.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override public void onAfterTextChanged() {
                updateLoginButtonState();
            }
        });
        captchaInput.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override public void onAfterTextChanged() {
                updateLoginButtonState();
            }
        });
    }

    @Override protected void initPresenter() {
        presenter = new BindPresenter();
        presenter.subscribe();
    }

    /**
     * 界面是否可点击
     */
    private void updateLoginButtonState() {
        // Enabled only when both trimmed fields are non-empty; for example, a filled phone number
        // with a captcha of only spaces trims to empty, so the button becomes unclickable and gets
        // the disabled background.
        boolean enable = !(TextUtils.isEmpty(phoneInput.getText().toString().trim()) ||
                TextUtils.isEmpty(captchaInput.getText().toString().trim()));
        mLoginBtn.setClickable(enable);
        mLoginBtn.setBackgroundResource(
                enable ? 2131231022 : 2131231023);
    }

    /**
     * Restores the login button's text, clickability and enabled background.
     */
    @Override public void showEmpty() {
        mLoginBtn.setText(getString(2131756063));
        mLoginBtn.setClickable(true);
        mLoginBtn.setBackgroundResource(2131231022);

    }

    /**
     * 显示登陆进度弹窗
     */
    @Override
    public void showProgress() {
        // The first call creates and shows the dialog through CustomDialogUtils; later calls show
        // it again only if it is hidden.
        if (progressDialog2 == null) {
            progressDialog2 = CustomDialogUtils.showProgressDialog(AssociatePhoneActivity.this);
        } else if (!progressDialog2.isShowing()) {
            progressDialog2.show();
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            progressDialog2.dismissSafety();
        }
    }

    @Override
    public void showMessage(String msg) {
        // A null message falls back to the network error text when offline, and otherwise to a
        // generic text.
        if (msg != null) {
            showToast(msg);
        } else if (isNetworkError()) {
            showToast(getString(2131756582));
        } else {
            showToast(getString(2131755257));
        }
    }

    @Override
    public void onVerifySuccess() {
        // Users from third-party sign-in, or callers that ask for it, get the activity stack
        // cleared and a fresh main screen; all other callers get result code 902 and return to the
        // previous screen.
        if (fromWeixin || getIntent().getBooleanExtra("jumpToMainAfterSuccess", false)) {
            finishAllActivities();
            startActivity(new Intent(this, MainActivity.class));
        } else {
            setResult(902);
            finish();
        }
    }

    @Override
    public void updateStatus(int stringResId, boolean enabled) {
        mLoginBtn.setText(getString(stringResId));
        mLoginBtn.setClickable(enabled);
    }

    @Override
    public void refresh() {
        // intervalRange(0, 60, 0, 1s) emits 0 to 59, one per second, with the first at once; the
        // label shows 60-1-aLong, so 59 counts down to 0, and completion then restores the label.
        countdownDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        getCaptcha.setText(getString(2131756468,
                                60 - 1 - aLong));
                        // Called on every tick, so the captcha button stays unclickable for the
                        // whole countdown until completion enables it again.
                        setCaptchaEnabled(false);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        getCaptcha.setText(getString(2131755738));
                        setCaptchaEnabled(true);
                    }
                })
                .subscribe();
    }

    private void setCaptchaEnabled(boolean enabled) {
        getCaptcha.setClickable(enabled);
        getCaptcha.setBackground(
                enabled ? this.getResources().getDrawable(2131231022) :
                        this.getResources().getDrawable(2131231023));
    }

    @Override
    public void showTitle(String title) {
        // An empty title is handled like a null message in showMessage.
        if (TextUtils.isEmpty(title)) {
            showToast(getString(
                    isNetworkError() ? 2131756582 : 2131755257));
        } else {
            showToast(title);
        }
    }

    @Override public void setPresenter(ContentPresenter presenter) {

    }

    @Override
    protected void onDestroy() {
        // The presenter is unsubscribed and the timer disposed before the base class tears the
        // screen down.
        presenter.unsubscribe();
        if (countdownDisposable != null)
            countdownDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Shared by both buttons: the network must be up and the phone number valid before either
     * sending a code or binding.
     */
    public void onViewClick(View view) {
        if (isNetworkError()) {
            showNetworkError();
            return;
        }

        String phoneNumber = phoneInput.getText().toString().trim();
        if (!Utiles.isValidPhoneNumber(phoneNumber)) {
            showToast(getString(2131755885));
            return;
        }

        switch (view.getId()) {
            case 2131297115://获取验证码
                presenter.sendValidationCode(phoneInput.getText().toString().trim());
                break;
            case 2131297530://绑定账号
                // An empty value from presenter.getSessionId() blocks binding and shows a toast
                // instead.
                if (TextUtils.isEmpty(presenter.getSessionId())) {
                    showToast(getString(2131756467));
                } else {
                    // Shows a progress text on the button; showEmpty and updateStatus are the view
                    // methods that can change it again.
                    mLoginBtn.setText(getString(2131756020));
                    // The captcha is passed untrimmed, unlike the phone number.
                    presenter.verifyAccount(bindId, bindType, phoneNumber,
                            captchaInput.getText().toString());
                }
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // Error dialog with a cancel button and a confirm that opens the help center.
        CommonDialogs.showTextDialog(AssociatePhoneActivity.this, getString(2131756345), msg,
                getString(R.string.cancel),
                getString(2131755451), new ConfirmListener() {
                    @Override public void onConfirm() {
                        openHelpCenter();
                    }
                });
    }

    @Override
    public void showWarning(String msg) {
        // msg is inserted into the formatted text. Confirming runs the completion navigation in
        // onVerifySuccess.
        CommonDialogs.showTitledDialog(AssociatePhoneActivity.this, getString(R.string.tips_title),
                String.format(getString(2131755111), msg),
                getString(2131755842),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        onVerifySuccess();
                    }
                });
    }

    @Override
    public void showNotice(String msg) {
        // The first callback opens the help center; the second shows progress and calls
        // bindAccount with the current phone and captcha inputs.
        CommonDialogs.showActionDialog(this, getString(2131756351),
                getString(2131755112),
                getString(2131755451),
                getString(2131756099),
                () -> openHelpCenter(),
                () -> {
                    showProgress();
                    presenter.bindAccount(bindId, bindType, phoneInput.getText().toString().trim(),
                            captchaInput.getText().toString());
                });
    }

    /**
     * 帮助中心
     */
    private void openHelpCenter() {
        BiEventBuilder event = new BiEventBuilder();
        event.setEventName("PageAction");
        event.setPageAction("Click");
        event.setPageName(PageRegistry.getPageName(this));
        // The bind id is used as the content id of the help click event.
        event.setContentId(bindId);
        event.setContentName(getString(2131755451));
        event.setButtonId("QAButton");
        CrashLogger.release(event);
        startActivity(new Intent(AssociatePhoneActivity.this, HelpFeedbackActivity.class));
    }
}

/*
 * Lets a user bind the account given by a user name and password to the bindId and bindType passed
 * in the launching intent. Edits to either field re-run updateBindButton, which enables the bind
 * button only when both fields are filled. A click shows progress and hands the four values to
 * BindPresenter.loginAndBind. The presenter then calls back into this view to reset the button,
 * show errors, offer a forceBind merge or report success. The presenter is created and subscribed
 * in initPresenter and unsubscribed in onDestroy.
 */
package elearning.qsxt.common.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import edu.zalteno.qsxt.R;

import elearning.disposable.MainActivity;
import elearning.qsxt.common.login.contract.BindContract;
import elearning.qsxt.common.login.presenter.BindPresenter;
import elearning.qsxt.common.ui.DialogHelper;
import elearning.qsxt.common.ui.ProgressDialog2;
import elearning.qsxt.common.userverify.activity.ForgetPasswdActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.util.dialog.CancelListener;
import elearning.qsxt.utils.util.dialog.ConfirmListener;
import elearning.qsxt.utils.view.textview.ClearEditText;

/**
 * Acts as the BindContractView, so the presenter drives the button, the dialogs and the exit path
 * through the overridden view methods below.
 */
public class BindActivity extends MVPBaseActivity<BindContract.BindContractView, BindPresenter> implements BindContract.BindContractView {

    @BindView(R.id.bind_btn)
    TextView mBindBtn;
    @BindView(R.id.account)
    ClearEditText mUserName;
    @BindView(R.id.pwd)
    ClearEditText mPassword;
    @BindView(R.id.pwd_encrypt)
    ImageView mPasswordSwitch;
    /**
     * Null until the first showProgressDialog call. After that it is reused while still showing,
     * and hideLoading checks it again.
     */
    protected ProgressDialog2 progressDialog;

    /**
     * Read once from the launching intent. When an extra is absent, bindType is 0 and bindId is
     * null, and both go to the presenter unchanged.
     */
    private int bindType;
    private String bindId;

    /**
     * Chooses the exit path in onBindSuccess. It is false when the launcher did not set
     * isFromWeixin.
     */
    private boolean fromWeixin;

    @Override
    public void setPresenter(BindContract.BindContractPresenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras are read before any click can reach bindOperation, which sends bindId and
        // bindType.
        readIntentExtras();
        setupTextWatchers();
    }

    private void readIntentExtras() {
        bindType = getIntent().getIntExtra("bindType", 0);
        bindId = getIntent().getStringExtra("bindId");
        fromWeixin = getIntent().getBooleanExtra("isFromWeixin", false);
    }

    @Override
    protected void initPresenter() {
        presenter = new BindPresenter();
        // Subscribed as soon as it is created; the matching unsubscribe is in onDestroy.
        presenter.subscribe();
    }

    @Override
    protected String getTitleBarTitle() {
        return "绑定星桥账号";
    }

    /**
     * Both fields share one check, so every change in either field re-evaluates the button from
     * the current text of both.
     */
    public void setupTextWatchers() {
        mUserName.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                updateBindButton();
            }
        });

        mPassword.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                updateBindButton();
            }
        });
    }

    private void updateBindButton() {
        // For example, user name "abc" with an empty password gives false, so the button stops
        // taking clicks and shows the unclickable background.
        boolean enable = !TextUtils.isEmpty(mUserName.getText()) && !TextUtils.isEmpty(mPassword.getText());
        mBindBtn.setClickable(enable);
        mBindBtn.setBackgroundResource(enable ? R.drawable.btn_bg_clickable : R.drawable.btn_bg_unclickable);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_authorize;
    }

    @OnClick(R.id.bind_btn)
    public void bindOperation() {
        // The button label also changes to the in-progress text. It stays that way until the
        // presenter calls setButtonState or showTokenInvalid.
        showProgressDialog("正在绑定...");
        mBindBtn.setText("正在绑定...");
        // Sends the text exactly as it is at click time, untrimmed.
        presenter.loginAndBind(bindId, bindType, mUserName.getText().toString(), mPassword.getText().toString());
    }

    @OnClick(R.id.pwd_encrypt)
    public void passwordSwitch() {
        // The masked state is detected by comparing with the shared PasswordTransformationMethod
        // instance. A masked field switches to plain text and the check_password_select icon;
        // anything else goes back to masked.
        TransformationMethod method = mPassword.getTransformationMethod();
        if (PasswordTransformationMethod.getInstance().equals(method)) {
            mPasswordSwitch.setImageResource(R.drawable.check_password_select);
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            mPasswordSwitch.setImageResource(R.drawable.pwd_encrypted);
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Places the cursor after the last character so typing continues at the end, then redraws
        // the field.
        mPassword.setSelection(mPassword.getText().length());
        mPassword.postInvalidate();
    }

    @Override
    public void showTokenInvalid() {
        // Puts the button back to its enabled bind state: label, clickability and background.
        mBindBtn.setText(getString(R.string.bind));
        mBindBtn.setClickable(true);
        mBindBtn.setBackgroundResource(R.drawable.btn_bg_clickable);
    }

    @Override
    public void onBindSuccess() {
        // On the fromWeixin path, every open activity is finished and MainActivity is started
        // fresh. Otherwise the caller gets result code 902 and this screen closes.
        if (fromWeixin) {
            finishAllActivities();
            startActivity(new Intent(BindActivity.this, MainActivity.class));
        } else {
            setResult(902);
            finish();
        }
    }

    @OnClick(R.id.forget_pwd)
    public void forgetPassword() {
        // While offline, this stays on the screen and shows a network error instead of opening the
        // password-reset screen.
        if (isNetworkError()) {
            showNetworkError();
            return;
        }

        startActivity(new Intent(this, ForgetPasswdActivity.class));
    }

    @Override
    public void setButtonState(int resId, boolean isClickable) {
        // Changes only the label and clickability; the background set by updateBindButton or
        // showTokenInvalid is left as it is.
        mBindBtn.setText(getString(resId));
        mBindBtn.setClickable(isClickable);
    }

    protected void showProgressDialog(String tips) {
        // A dialog still on screen just has its message replaced, so repeated calls, such as the
        // merge confirm after a bind, never stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setMessage(tips);
        } else {
            progressDialog = DialogHelper.showProgressDialog(this, tips);
        }
    }

    public void attachPresenter(BindContract.BindContractPresenter presenter) {
    }

    @Override
    public void hideLoading() {
        // This check covers both a dialog that was never created and one already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismissIfActive();
        }
    }

    @Override
    public void showError(String tip) {
        // A given tip wins. With a null tip, the message depends on whether the network is down at
        // this moment.
        if (tip != null) {
            showToast(tip);
        } else if (isNetworkError()) {
            showToast(getString(R.string.net_fail));
        } else {
            showToast(getString(R.string.api_error_tips));
        }
    }

    @Override
    public void showUserName(String name) {
        // Cancel opens help and feedback. Confirm shows merge progress and calls forceBind with
        // the same bindId and bindType and the fields' current text.
        String title = getString(R.string.phone_number_binded);
        String message = String.format(getString(R.string.account_merge_tip), name);
        // 系统提示弹窗
        // 取消：联系客服
        // 确定：合并账号
        DialogHelper.showFullDialog(this, title, message, getString(R.string.contact_customer_service),
                getString(R.string.merge_account), new CancelListener() {
                    @Override
                    public void onCancel() {
                        openHelpFeedback();
                    }
                }, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        showProgressDialog(getString(R.string.account_merging));
                        presenter.forceBind(bindId, bindType, mUserName.getText().toString(), mPassword.getText().toString());
                    }
                });
    }

    @Override
    public void showAccountBound() {
        // Only the confirm button has a listener, which opens help and feedback; cancel runs no
        // code here.
        String title = getString(R.string.phone_bind_failed);
        String message = getString(R.string.phone_binded_by_another_account);
        // 系统提示弹窗
        // 取消：取消
        // 确定：联系客服
        DialogHelper.showDialogWithTwoButtons(this, title, message, getString(R.string.cancel),
                getString(R.string.contact_customer_service),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openHelpFeedback();
                    }
                });
    }

    private void openHelpFeedback() {
        startActivity(new Intent(this, HelpFeedbackActivity.class));
    }

    @Override
    public void navigateTo(String name) {
        String title = getString(R.string.tips_title);
        // The message is account_merge_success formatted with name. Pressing the single button
        // finishes through onBindSuccess, the same exit as a plain bind.
        String message = String.format(getString(R.string.account_merge_success), name);
        DialogHelper.showDialogWithOneButton(this, title, message, getString(R.string.i_got_it), new ConfirmListener() {
            @Override
            public void onConfirm() {
                onBindSuccess();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pairs with the subscribe call in initPresenter and runs before the superclass tears the
        // activity down.
        presenter.unsubscribe();
        super.onDestroy();
    }
}

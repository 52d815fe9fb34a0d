/*
 * A screen that links a third-party authorization, given by the "bindId" and "bindType" intent
 * extras, to an account entered by username and password. The bind button sends the credentials to
 * LoginPresenter, and results come back through the LoginContract.View callbacks: progress and
 * button text, tips, a merge prompt that retries with a forced bind, or a failure dialog. The
 * presenter is subscribed in initPresenter and unsubscribed in onDestroy. On success the activity
 * either returns result 902 to its caller or starts MainActivity in a cleared task, depending on
 * the "isAbnormalLogin" extra.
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
import elearning.qsxt.common.dialog.DialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import elearning.qsxt.common.login.contract.LoginContract;
import elearning.qsxt.common.login.presenter.LoginPresenter;
import elearning.qsxt.common.userverify.activity.ForgetPasswdActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.util.dialog.ConfirmSingleBtnDialog;
import elearning.qsxt.utils.util.dialog.ResultConfirmDialog;
import elearning.qsxt.utils.view.textview.ClearEditText;

/**
 * 弹出输入手机号、验证码、密码界面
 *
 */
public class AddAuthorizeActivity extends MVPBaseActivity<LoginContract.View, LoginPresenter> implements LoginContract.View {

    @BindView(R.id.bind_btn)
    TextView mBindBtn;
    @BindView(R.id.account)
    ClearEditText mUserName;
    @BindView(R.id.pwd)
    ClearEditText mPassword;
    @BindView(R.id.pwd_encrypt)
    ImageView mPasswordSwitch;
    protected ProgressDialog mProgressDialog;

    /**
     * From the "isAbnormalLogin" extra; chooses how loginSuccessAction finishes.
     */
    private boolean isAbNormalLogin;
    private int authType;
    private String authId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initEvent();
    }

    private void initData() {
        // Missing extras give false, 0 and null, and those defaults go to the presenter as they
        // are.
        isAbNormalLogin = this.getIntent().getBooleanExtra("isAbnormalLogin", false);
        authType = this.getIntent().getIntExtra("bindType", 0);
        authId = this.getIntent().getStringExtra("bindId");
    }

    @Override
    protected void initPresenter() {
        // Subscribed here and released in onDestroy, so the presenter's lifetime matches this
        // activity's.
        presenter = new LoginPresenter();
        presenter.subscribe();//生命周期绑定
    }

    @Override
    protected String getTitleBarTitle() {
        return "绑定示例账号";
    }

    /**
     * Both fields share one handler, so the button state is rechecked on every edit to either
     * field.
     */
    public void initEvent() {
        // 账号输入框监听文本改变
        mUserName.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                setBindTvbg();
            }
        });

        // 密码输入框监听文本改变
        mPassword.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                setBindTvbg();
            }
        });
    }


    /**
     * 绑定/合并 文本 设置背景及可点击性
     */
    private void setBindTvbg() {
        // Both fields must be non-empty: for example username "a" with an empty password gives
        // false. Nothing sets this before the first edit, so until then the button keeps whatever
        // state it had.
        boolean clickable = !TextUtils.isEmpty(mUserName.getText()) && !TextUtils.isEmpty(mPassword.getText());
        mBindBtn.setClickable(clickable);
        mBindBtn.setBackgroundResource(clickable ? R.drawable.btn_bg_clickable : R.drawable.btn_bg_unclickable);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_add_authorize;
    }

    @OnClick(R.id.bind_btn)
    public void bindOperation() {
        // The progress dialog and button label both change right away; setLoginButtonStatus and
        // hideProgressDialog are how the presenter's result undoes them.
        disPlayProgressDialog("正在绑定...");
        mBindBtn.setText("正在绑定...");
        presenter.bindThirdPartyAccount(authId, authType, mUserName.getText().toString(), mPassword.getText().toString());
    }

    @OnClick(R.id.pwd_encrypt)
    public void passwordSwitch() {

        TransformationMethod method = this.mPassword.getTransformationMethod();
        // Only the shared masking instance counts as hidden; any other method, including none, is
        // replaced by masking on this click.
        if (PasswordTransformationMethod.getInstance().equals(method)) {
            this.mPasswordSwitch.setImageResource(R.drawable.check_password_select);
            mPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            this.mPasswordSwitch.setImageResource(R.drawable.pwd_encrypted);
            mPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the password after the display mode changes.
        mPassword.setSelection(this.mPassword.getText().length());
        mPassword.postInvalidate();
    }

    @Override
    public void loginSuccessAction() {
        // For an abnormal-login flow, result code 902 goes back to the caller and this screen
        // closes. Otherwise MainActivity starts in a new, cleared task, which also removes this
        // screen.
        if (isAbNormalLogin) {
            setResult(902);
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * 忘记密码
     */
    @OnClick(R.id.forget_pwd)
    public void forgetPassword() {
        // Checks the network before opening the reset screen and shows the network error instead
        // when offline.
        if (isNetworkError()) {
            showNetworkError();
        } else {
            startActivity(new Intent(this, ForgetPasswdActivity.class));
        }
    }

    @Override
    public void setLoginButtonStatus(int resId, boolean enableStatus) {
        mBindBtn.setText(getString(resId));
        mBindBtn.setClickable(enableStatus);
    }

    protected void disPlayProgressDialog(String message) {

        // Reuses a dialog that is still showing by changing its message, so a second call, such as
        // when a merge starts, does not stack dialogs.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(message);
        } else {
            mProgressDialog = DialogUtils.showProgressDialog(this, message);
        }
    }

    @Override
    public void hideProgressDialog() {
        // Does nothing if no dialog was ever shown or it is already gone.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {

    }

    @Override
    public void showLoginTip(String tips) {
        // Server text is shown when given; a null tip falls back to the network-failure or generic
        // API-error message.
        if (tips != null) {
            showToast(tips);
        } else if (isNetworkError()) {
            showToast(getString(R.string.net_fail));
        } else {
            showToast(getString(R.string.api_error_tips));
        }
    }

    @Override
    public void showLoginTip(int tipsResId) {
        // tipsResId is not used; the message depends only on the network state.
        if (isNetworkError()) {
            showToast(getString(R.string.net_fail));
        } else {
            showToast(getString(R.string.api_error_tips));
        }
    }

    @Override
    public void startCountingDown() {

    }

    @Override
    public void showMergeAccountDialog(String loginTelno) {
        // The phone number is already bound to loginTelno. The positive action repeats the bind
        // with the same fields via bindThirdPartyAccountForcedly to merge the accounts, and the
        // cancel action opens help and feedback.
        DialogUtils.showResultConfirmDialog(this, "手机号已绑定", "该手机号已被账号" + loginTelno + "绑定，不可再次绑定。" +
                        "如其也是您的账号，请点击合并账号，" +
                        "如不是请联系客服",
                "联系客服", "合并账号", new ResultConfirmDialog.ResultConfirmDialogListener() {
                    @Override
                    public void positive() {
                        disPlayProgressDialog("正在合并...");
                        presenter.bindThirdPartyAccountForcedly(authId, authType, mUserName.getText().toString(), mPassword.getText().toString());
                    }

                    @Override
                    public void cancel() {
                        turnToFeedbackActivity();
                    }
                });

    }

    @Override
    public void showBindFailedDialog() {
        // The positive action opens help and feedback; cancel only closes the dialog.
        DialogUtils.showResultConfirmDialog(this, "绑定失败", "该手机号已被其他账号绑定，如有疑问请联系客服",
                "取消", "联系客服", new ResultConfirmDialog.ResultConfirmDialogListener() {
                    @Override
                    public void positive() {
                        turnToFeedbackActivity();
                    }

                    @Override
                    public void cancel() {

                    }
                });
    }

    private void turnToFeedbackActivity() {
        startActivity(new Intent(AddAuthorizeActivity.this, HelpFeedbackActivity.class));
    }

    @Override
    public void showMergeSuccessDialog(String loginTelno) {
        // Confirming calls loginSuccessAction, so a merge ends the same way as a normal bind.
        DialogUtils.showConfirmSingleBtnDialog(this, "提示", "账号合并成功，请以后使用"+loginTelno+ "或者手机号进行登录", "我知道了", new ConfirmSingleBtnDialog.ConfirmDialogSingleBtnListener() {

            @Override
            public void positive() {
                loginSuccessAction();
            }
        });
    }

    @Override
    public void turnToAddAuthorizeActivity(int authType) {

    }

    @Override
    protected void onDestroy() {
        // Unsubscribes before the base teardown, pairing with the subscribe in initPresenter.
        presenter.unsubscribe();
        super.onDestroy();
    }
}

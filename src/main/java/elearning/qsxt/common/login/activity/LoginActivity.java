/*
 * Drives the login screen in two modes, account with password and image code or phone with SMS
 * code, and also starts QQ, WeChat and registration flows. Clicks go through onViewClick, which
 * checks the input and then hands a LoginRequest to LoginPresenter. The presenter answers through
 * the ItemView callbacks: onRetry takes the success path, onItemAdded shows a failure,
 * onItemRemoved opens AssociatePhoneActivity with the third-party openId, hideEmpty shows the
 * weak-password dialog and showTip shows a new image code. The isCaptchaLogin flag is shared by
 * the tab switch, the button-enabling stream and the login click. In password mode an image code
 * is requested for currentAccount, which is then recorded as checkedAccount, and login is refused
 * while the two differ.
 */
package elearning.qsxt.common.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obrario.libcommon.dialog.CustomDialogUtils;
import com.obrario.libcommon.dialog.ProgressDialog;
import com.obrario.libcommon.utils.PasswordUtil;
import com.obrario.libcommon.utils.Utiles;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import butterknife.BindView;
import butterknife.OnClick;

import elearning.SchedulerHelper;
import elearning.bean.request.LoginRequest;
import elearning.bean.request.Validation;
import elearning.disposable.MainActivity;
import com.obrario.libcommon.R;
import elearning.qsxt.common.AppState;
import elearning.qsxt.common.account.LoginAccountHelper;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.login.presenter.LoginPresenter;
import elearning.qsxt.common.mvp.contract.ItemPresenter;
import elearning.qsxt.common.mvp.contract.ItemView;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.common.userverify.activity.CheckPhoneActivity;
import elearning.qsxt.common.userverify.activity.ForgetPwdActivity;
import elearning.qsxt.common.userverify.activity.ResetPasswordActivity;
import elearning.qsxt.course.boutique.qsdx.activity.MVPBaseActivity;
import elearning.qsxt.discover.activity.DiscoverActivity;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function5;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * @description 登录页面
 */
public class LoginActivity extends MVPBaseActivity<ItemView, LoginPresenter>
        implements ItemView {
    /**
     * Request code shared by the registration and phone-association screens; a result of
     * RESP_CODE_VALIDATE_PHONE from either is treated as a finished login in onActivityResult.
     */
    private final static int REQ_CODE_VALIDATE_PHONE = 901;
    private final static int RESP_CODE_VALIDATE_PHONE = 902;
    /**
     * Request code for ResetPasswordActivity, opened from the weak-password dialog; any result for
     * it re-enables the login button.
     */
    private final static int REQ_CODE_EXIT_WEAK = 903;

    // 密码登录切换标签
    @BindView(R.id.login_pwd_indicator)
    ImageView pwdLoginIndicator;

    // 验证码登录切换标签
    @BindView(R.id.login_captcha_indicator)
    ImageView captchaLoginIndicator;

    // 账户
    @BindView(R.id.login_account_input)
    ClearEditText account;

    // 手机号
    @BindView(R.id.login_phone_input)
    ClearEditText phone;

    // 密码登录容器
    @BindView(R.id.login_pwd_container)
    LinearLayout pwdLoginContainer;

    // 验证码登录容器
    @BindView(R.id.login_captcha_container)
    LinearLayout captchaLoginContainer;

    // 密码输入
    @BindView(R.id.login_pwd_input)
    ClearEditText pwd;

    // 密码可见性切换标签
    @BindView(R.id.login_pwd_encrypt)
    ImageView pwdEncrypt;

    // 获取验证码
    @BindView(R.id.login_get_captcha)
    TextView getCaptcha;

    // 验证码输入
    @BindView(R.id.login_captcha_input)
    ClearEditText captcha;

    // 忘记密码
    @BindView(R.id.forget_pwd)
    TextView forgetPwd;

    // 登录按钮
    @BindView(R.id.login_ok)
    TextView login;

    // 注册按钮
    @BindView(R.id.login_go_register)
    TextView register;

    // qq登录按钮
    @BindView(R.id.login_qq)
    ImageView qq;

    // 微信登录按钮
    @BindView(R.id.login_weixin)
    ImageView weixin;

    // 验证码返回结果
    @BindView(R.id.img_code_result_edt)
    ClearEditText imgCodeResultEdt;

    // 刷新验证码图片
    @BindView(R.id.img_code)
    ImageView mRefreshCodeImg;



    /**
     * Created on first use by showLoginProgress() and then reused. showProgress() only dismisses it,
     * so it is never cleared back to null.
     */
    private ProgressDialog progressDialog3;

    // 密码登录输入框的历史数据
    private String defaultAccount;

    // 是否是验证码登录
    private boolean isCaptchaLogin;

    // 验证码获取倒计时
    private Disposable countdownDisposable;

    // 密码是否以密文显示
    private boolean pwdVisible = true;

    // 是否验证成功后调转主页面
    private boolean jumpToMainAfterSuccess = false;

    // 登录类型：2，微信登录，3，QQ登录
    private int loginType;

    // 第三方登录唯一标识
    private String openId;

    /**
     * Set to 6 by loginWithWeChat and to 5 by loginWithQq, and sent as the bindType extra when
     * onItemRemoved opens AssociatePhoneActivity.
     */
    private int bindType;

    // 已经校验的账号
    private String checkedAccount;

    // 当前账号
    private String currentAccount;

    /***************Override Methods*****************/
    @Override
    public String getLocalClassName() {
        // Callers of getLocalClassName get this string resource instead of the class name.
        return getString(R.string.activity_login);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_login;
    }

    @Override
    public void setPresenter(ItemPresenter objectItemPresenter) {
    }

    @Override
    protected int getStatusBarColorRes() {
        return org.geometerplus.zlibrary.ui.android.R.color.transparent;
    }

    @Override
    protected void initTitleBar() {
        //不调用父类实现
    }

    @Override
    public void onRetry() {
        // 需要跳转主页面或当前为任务根时，进入主界面
        if (jumpToMainAfterSuccess | isTaskRoot()) {
            Intent intent = new Intent(LoginActivity.this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        } else { // 否则返回前一个界面
            showToast(getString(R.string.login_success));
            setLoginResult();
            finish();
        }
    }

    @Override
    public void refreshImageCode() {
        // Resets the image to the refresh placeholder and clears the typed answer, then requests a
        // new image code for currentAccount; nothing is requested when currentAccount is empty or
        // the network is down.
        showTip(null);
        validateAccount();
    }

    @Override
    public void startCaptchaCountdown() {
        // intervalRange(0, 60, 0, 1, SECONDS) emits 0 at once and then one number a second up to
        // 59, so the label reads 59 for num 0 and 0 for num 59; completion comes after the 60th
        // item and re-enables the button. The disposable is kept so onDestroy can stop the timer.
        countdownDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long num) {
                        getCaptcha.setText(getString(R.string.captcha_resending, (59 - num)));
                        setCaptchaButtonEnabled(false);
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        getCaptcha.setText(getString(R.string.obtain_captcha));
                        setCaptchaButtonEnabled(true);
                    }
                })
                .subscribe();
    }

    @Override
    public void onItemAdded(String errorMsg) {
        // An empty message falls back to a network-unavailable or generic login-failure toast; a
        // non-empty message is shown as is.
        if (TextUtils.isEmpty(errorMsg)) {
            if (isNetworkError()){
                showToast(getString(R.string.network_unavailable));
            }else {
                showToast(getString(R.string.login_fail));
            }
        } else {
            showToast(errorMsg);
        }
    }

    @Override
    public void onItemRemoved(int pos) {
        // Passes the current bindType and openId; the screen's result comes back under
        // REQ_CODE_VALIDATE_PHONE and is handled like a registration result.
        Intent intent = new Intent(LoginActivity.this, AssociatePhoneActivity.class);
        intent.putExtra("jumpToMainAfterSuccess", jumpToMainAfterSuccess | isTaskRoot());
        intent.putExtra("bindType", bindType);
        intent.putExtra("bindId", openId);
        startActivityForResult(intent, REQ_CODE_VALIDATE_PHONE);
    }

    @Override
    public void setChecked(int desId, boolean checked) {
        // Sets the label from a string resource id and the button's clickability;
        // restoreLoginButton and the early returns of the password login call it with login_ok and
        // true.
        login.setText(getString(desId));
        setLoginEnabled(checked);
    }

    @Override
    public void hideEmpty() {
        // Read before logout() so the token handed to the reset page is the one from this login,
        // whatever logout() does to the stored value.
        String token = UserManager.getInstance().getToken();

        UserManager.getInstance().logout();

        // 弱密码提示，引导重置密码
        CommonDialogs.showActionDialogCancelable(this, getString(R.string.dialog_title_invalid_password),
                getString(com.obrario.libcommon.R.string.weak_pwd_reset_tip),
                getString(com.obrario.libcommon.R.string.cancel), getString(R.string.pwd_reset_text), new CancelListener() {
                    @Override
                    public void cancel() {
                        // 取消则恢复登录按钮
                        restoreLoginButton();
                    }
                }, new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // 确定则调到修改密码
                        Intent intent = new Intent(LoginActivity.this, ResetPasswordActivity.class);

                        // 为重置密码页面传递登录认证token
                        intent.putExtra("loginToken", token);

                        startActivityForResult(intent, REQ_CODE_EXIT_WEAK);
                    }
                }, false);
    }

    @Override
    public void showProgress() {
        // Does nothing when the dialog was never created or is already hidden; the QQ listener
        // calls it to end the spinner on error, on cancel or when no openid arrives.
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.dismissSafety();
        }
    }

    @Override
    public void showTip(String tip) {
        // A non-empty tip is a Base64 image, decoded to bytes and then to a bitmap; null or empty
        // restores the placeholder and clears the session id held in the content description.
        if (!TextUtils.isEmpty(tip)) {
            byte[] bytes = Base64.decode(tip, Base64.DEFAULT);
            mRefreshCodeImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
            // The content description carries the value of presenter.getValidationSessionId(). The login
            // click reads the same value back as the image-code session id.
            mRefreshCodeImg.setContentDescription(presenter.getValidationSessionId());
        } else {
            mRefreshCodeImg.setImageResource(R.drawable.drawable_refresh_code);
            mRefreshCodeImg.setContentDescription("");
        }
        // The typed answer belongs to the previous image, so it is cleared on every call.
        imgCodeResultEdt.setText("");
    }

    /***************inner class*****************/
    private final IUiListener qqLoginListener = new IUiListener() {
        @Override
        public void onComplete(Object o) {
            String openId = null;
            // openId stays null when the response is not a JSONObject or has no openid, because
            // the empty catch takes both failures.
            try {
                openId = ((JSONObject) o).getString("openid");
            } catch (Exception e) {
            }
            // The result is acted on only while the progress dialog is still up; after onError or
            // onCancel has dismissed it, a late completion is ignored.
            if (progressDialog3 != null && progressDialog3.isShowing()) {
                if (openId == null) {
                    showProgress();
                    showToast(getString(R.string.qq_get_openid_failed));
                } else {
                    LoginActivity.this.openId = openId;
                    requestQqLogin();
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            showProgress();
        }

        @Override
        public void onCancel() {
            showProgress();
            showToast(getString(R.string.cancel_third_party_login));
        }
    };

    /***************Public Methods*****************/
    @OnClick({R.id.new_title_bar_back, R.id.login_pwd_encrypt, R.id.login_get_captcha,
            R.id.login_qq, R.id.login_weixin, R.id.forget_pwd, R.id.login_ok, R.id.login_go_register,
            R.id.img_code, R.id.login_captcha_tab, R.id.login_pwd_tab})
    public void onViewClick(View v) {
        switch (v.getId()) {
            // 密码/验证码 登录切换
            case R.id.login_pwd_tab:
                if (isCaptchaLogin) {
                    captchaLoginContainer.setVisibility(View.GONE);
                    pwdLoginContainer.setVisibility(View.VISIBLE);

                    // The typed account is saved into defaultAccount; restoreAccountInput writes
                    // it back unless a userAccount extra was passed, and then requests a new image
                    // code for it.
                    defaultAccount = TextUtils.isEmpty(account.getText()) ? "" : account.getText()
                            .toString();
                    // The flag must change before switchLoginModeAnimation, which picks the
                    // animation direction and the view it runs on from it.
                    isCaptchaLogin = false;
                    switchLoginModeAnimation();
                    restoreAccountInput();
                }
                break;
            case R.id.login_captcha_tab:
                if (!isCaptchaLogin) {
                    captchaLoginContainer.setVisibility(View.VISIBLE);
                    pwdLoginContainer.setVisibility(View.GONE);

                    isCaptchaLogin = true;
                    switchLoginModeAnimation();
                    // Clears phone and captcha so the SMS form starts empty each time it is shown.
                    resetCaptchaFields();
                }
                break;
            case R.id.img_code:
                validateAccount();
                break;
            // 明文/密文密码
            case R.id.login_pwd_encrypt:
                // pwdVisible starts true, so the first tap passes false, which reveals the
                // password as plain text.
                togglePasswordVisibility(!pwdVisible);
                break;
            // 获取验证码
            case R.id.login_get_captcha:
                if (isNetworkError()) {
                    showNetworkError();
                    return;
                }
                String cellPhoneNumber = phone.getText().toString();
                if (TextUtils.isEmpty(cellPhoneNumber)) { // 用户未输入
                    showToast(getString(R.string.input_phone));
                } else if (!Utiles.isValidPhoneNumber(cellPhoneNumber)) { // 格式不合法
                    showToast(getString(R.string.valid_phone));
                } else {
                    presenter.sendValidationCode(cellPhoneNumber);
                }
                break;
            // 忘记密码
            case R.id.forget_pwd:
                if (isNetworkError()){
                    showNetworkError();
                    return;
                }
                gotoForgetPwd();
                break;
            // 登录按钮
            case R.id.login_ok:
                if (isNetworkError()){
                    showNetworkError();
                    return;
                }
                // The button is disabled and relabelled before any check; each password-mode early
                // return below restores it through setChecked, and in other cases it stays
                // disabled until setChecked or restoreLoginButton runs.
                setLoginEnabled(false);
                login.setText(getString(R.string.logging));
                if (isCaptchaLogin) { // 验证码登录
                    String phoneNo = phone.getText().toString().trim(); // 手机号
                    String captha = captcha.getText().toString().trim(); // 验证码
                    String sessionId = presenter.getSessionId(); // 获取验证码请求的sessionId
                    // Captcha login sends no image code. sessionId is the session from the last
                    // sendValidationCode call.
                    Validation va = new Validation(1, sessionId, captha);
                    presenter.login(new LoginRequest(phoneNo, 2, va));
                } else { // 密码登录
                    String pwdStr = pwd.getText().toString(); // 密码
                    if (PasswordUtil.isPwdContainSpace(pwdStr)) {
                        showToastRes(com.obrario.libcommon.R.string.pwd_no_allow_space);
                        setChecked(R.string.login_ok, true);
                        return;
                    }
                    // Refused when the presenter holds no image-code session id, for example when
                    // no image code was ever requested because the account was empty.
                    if(TextUtils.isEmpty(presenter.getValidationSessionId())){
                        showToastRes(R.string.empty_imgcode_session);
                        setChecked(R.string.login_ok, true);
                        return;
                    }
                    // The image code was issued for checkedAccount; if the field now holds another
                    // account, a new code is requested for it and this attempt is dropped.
                    if (isAccountChanged()) {
                        refreshImageCode();
                        showToastRes(R.string.other_account_change);
                        setChecked(R.string.login_ok, true);
                        return;
                    }

                    // Sends checkedAccount rather than the field text, so the account in the
                    // request is the one the image code was issued for.
                    LoginRequest lreq = new LoginRequest(checkedAccount, pwdStr);

                    Validation va = new Validation();
                    String sessionId = presenter.getValidationSessionId(); // 获取验证码请求的sessionId
                    va.setSessionId(sessionId);
                    va.setType(3);
                    va.setUserInput(imgCodeResultEdt.getText().toString().trim());
                    lreq.setValidation(va);
                    presenter.login(lreq);
                }
                break;
            // 注册按钮：调到检验手机号码的界面（注册流程）
            case R.id.login_go_register: {
                // Uses REQ_CODE_VALIDATE_PHONE, so onActivityResult treats a finished registration
                // the same as a finished phone association.
                Intent intent = new Intent(LoginActivity.this, CheckPhoneActivity.class);
                intent.putExtra("jumpToMainAfterSuccess", jumpToMainAfterSuccess | isTaskRoot());
                startActivityForResult(intent, REQ_CODE_VALIDATE_PHONE);
                break;
            }
            case R.id.login_qq:
                if (isNetworkError()){
                    showNetworkError();
                    return;
                }
                loginWithQq();
                break;
            case R.id.login_weixin:
                if (isNetworkError()){
                    showNetworkError();
                    return;
                }
                loginWithWeChat();
                break;
            case R.id.new_title_bar_back:
                back();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only this request and result pair counts as success; finish() does not stop the checks
        // below from running in this call.
        if (requestCode == REQ_CODE_VALIDATE_PHONE && resultCode == RESP_CODE_VALIDATE_PHONE) {
            showToast(getString(R.string.login_success));

            setLoginResult();

            finish();
        }

        // qq第三方登录回调
        if (loginType == 3) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
        }

        // 弱密码退出
        if (requestCode == REQ_CODE_EXIT_WEAK) {
            restoreLoginButton();
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    @Override
    protected void initPresenter() {
        // Subscribed here and unsubscribed in onDestroy, so the presenter's subscriptions span the
        // activity's life.
        presenter = new LoginPresenter();
        presenter.subscribe();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs first, so the account text and currentAccount are set before initEvent
        // subscribes; RxTextView.textChanges emits the current text on subscription, so the button
        // state reflects the restored input at once.
        initData();
        initEvent();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its callbacks no longer touch the views.
        if(countdownDisposable != null)countdownDisposable.dispose();
        presenter.unsubscribe();
        super.onDestroy();
    }

    /***************Private Methods*****************/

    /**
     * 初始化数据
     */
    private void initData() {
        // The last saved account name; restoreAccountInput uses it only when no userAccount extra
        // was passed.
        defaultAccount = LoginAccountHelper.getAccountName();
        restoreAccountInput();

        // Defaults to false, in which case a login returns to the caller unless this screen is the
        // task root.
        jumpToMainAfterSuccess = getIntent().getBooleanExtra("jumpToMainAfterSuccess", false);
    }

    /**
     * 初始化事件：主要是对按钮可用性的控制
     */
    private void initEvent() {

        // 对输入框的监听
        Observable<CharSequence> accountObservable = RxTextView.textChanges(account);
        Observable<CharSequence> phoneObservable = RxTextView.textChanges(phone);
        Observable<CharSequence> pwdObservable = RxTextView.textChanges(pwd);
        Observable<CharSequence> captchaObservable = RxTextView.textChanges(captcha);
        // combineLatest emits only after all five fields have emitted once, then re-evaluates on
        // every change to any of them.
        Observable.combineLatest(accountObservable, pwdObservable, RxTextView.textChanges(imgCodeResultEdt), phoneObservable,
                captchaObservable, new Function5<CharSequence,
                        CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence account, CharSequence pwd, CharSequence imgresult, CharSequence phone,
                                         CharSequence captcha) throws Exception {
                        // The flag is read at each evaluation. Captcha mode needs phone and code;
                        // password mode needs account, password and image-code answer. Example:
                        // account and password filled but image code empty gives false, so the
                        // button stays gray.
                        if (isCaptchaLogin) { // 验证码形式的登录
                            return !(TextUtils.isEmpty(phone) || (TextUtils.isEmpty(captcha)));
                        } else { // 密码登录
                            return !(TextUtils.isEmpty(account)
                                    || TextUtils.isEmpty(pwd)
                                    || TextUtils.isEmpty(imgresult));
                        }
                    }
                })
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) {
                                setLoginEnabled(aBoolean);
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                // An error ends the stream, so the button is left disabled and no
                                // later text change re-enables it.
                                setLoginEnabled(false);
                            }
                        });

        account.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Leaving the account field with an account other than checkedAccount requests a
                // new image code for it.
                if(!hasFocus && isAccountChanged()){
                    refreshImageCode();
                }
            }
        });

        account.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                // Keeps currentAccount equal to the trimmed field text after each edit;
                // validateAccount and isAccountChanged read it.
                currentAccount = account.getText().toString().trim();
            }
        });
    }

    /**
     * 设置登录按钮可用性与背景颜色
     *
     * @param enable
     */
    private void setLoginEnabled(boolean enable) {
        // Only clickability and background change; the view's enabled state is left as it is.
        login.setClickable(enable);
        login.setBackground(enable ? getResources().getDrawable(R.drawable.btn_login_bg_orange) : getResources().getDrawable
                (R.drawable.btn_login_bg_gray));
    }

    /**
     * 设置切换到验证码登录时，伴随动画对密码登录与验证码登录切换标签的对应
     */
    private void switchLoginModeAnimation() {
        // The caller has already flipped isCaptchaLogin, so the direction and the animated view
        // follow the new mode.
        Animation animation = AnimationUtils.loadAnimation(this, getSwitchAnimResId());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The indicators swap visibility only when the slide ends.
                pwdLoginIndicator.setVisibility(isCaptchaLogin ? View.INVISIBLE : View
                        .VISIBLE);
                captchaLoginIndicator.setVisibility(isCaptchaLogin ? View.VISIBLE :
                        View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Any running slide is cancelled before the new one starts.
        getActiveIndicator().clearAnimation();
        getActiveIndicator().startAnimation(animation);
    }

    private int getSwitchAnimResId(){
        //切换到了验证码登录模式
        if(isCaptchaLogin){
            return R.anim.translate_to_right;
        }
        //切换到了密码登录模式
        else {
            return R.anim.translate_to_left;
        }
    }

    /**
     * 设置验证码倒计时时，对应按钮的可点击性与背景
     *
     * @param enabled
     */
    private void setCaptchaButtonEnabled(boolean enabled) {
        getCaptcha.setClickable(enabled);
        getCaptcha.setBackground(enabled ? getResources().getDrawable(R.drawable.btn_login_bg_orange) :
                getResources().getDrawable(R.drawable.btn_login_bg_gray));
    }

    /**
     * 切换密码显示与隐藏
     *
     * @param show
     */
    private void togglePasswordVisibility(boolean show) {
        // True masks the text and shows the open icon; false reveals it and shows the close icon.
        if (show) {
            pwdEncrypt.setImageResource(R.drawable.drawable_pwd_open);
            pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            pwdEncrypt.setImageResource(R.drawable.drawable_pwd_close);
            pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // Moves the cursor to the end of the text after the transformation change.
        pwd.setSelection(pwd.getText().length());
        pwdVisible = show;

        pwd.postInvalidate();
    }

    private View getActiveIndicator() {
        // With the flag already updated this returns the indicator of the mode being left: the
        // password indicator after switching to captcha, and the captcha indicator after switching
        // back.
        return isCaptchaLogin ? pwdLoginIndicator : captchaLoginIndicator;
    }

    private void back() {
        // When nothing lies below this screen in the task, DiscoverActivity is started first so
        // finishing does not leave the task empty.
        if(isTaskRoot()){
            startActivity(new Intent(this, DiscoverActivity.class));
        }
        finish();
    }

    /**
     * 恢复登录按钮状态
     */
    private void restoreLoginButton() {
        setChecked(R.string.login_ok, true);
    }

    private void gotoForgetPwd(){
        startActivity(new Intent(this, ForgetPwdActivity.class));
    }

    private void validateAccount(){
        if (isNetworkError()){
            showNetworkError();
            return;
        }
        // 如果账户不为空，获取验证码
        if(!TextUtils.isEmpty(currentAccount)){
            presenter.sendLoginCode(currentAccount);
            // 记录此时的账号
            checkedAccount = currentAccount;
        }

    }

    /**
     * 当前账号是否与已校验的账号不同
     * @return
     */
    private boolean isAccountChanged(){
        // Example: checkedAccount "user1" and currentAccount "user2" gives true; currentAccount ""
        // gives false whatever checkedAccount holds, so an emptied field never forces a refresh.
        return !TextUtils.isEmpty(currentAccount)
                && !currentAccount.equals(checkedAccount);
    }

    private void resetCaptchaFields(){
        // Hidden in captcha mode; restoreAccountInput shows it again.
        forgetPwd.setVisibility(View.GONE);

        captcha.setText(null);
        phone.setText(null);
    }

    private void restoreAccountInput(){
        // The userAccount and userPwd extras from the launching Intent take precedence over
        // defaultAccount and are applied again on every switch back to password mode.
        String passedIn = getIntent().getStringExtra("userAccount");
        String pwdPassedIn = getIntent().getStringExtra("userPwd");
        forgetPwd.setVisibility(View.VISIBLE);
        account.setText(TextUtils.isEmpty(passedIn) ? defaultAccount : passedIn);
        if(!TextUtils.isEmpty(pwdPassedIn))pwd.setText(pwdPassedIn);
        account.setSelection(account.getText().length());
        account.hideClearIcon();

                // Set here directly because on first run the text callback that updates
                // currentAccount is registered only later, in initEvent.
                currentAccount = account.getText().toString().trim();
        // A non-empty account triggers an image-code request at once, which also records
        // checkedAccount.
        if(!TextUtils.isEmpty(currentAccount)){
            validateAccount();
        }
    }

    private void loginWithWeChat(){
        // Does nothing when AppState has no WeChat API object.
        if(AppState.getWxApi() != null){
            if(!AppState.getWxApi().isWXAppInstalled()){
                showToast(getString(R.string.no_wechat_app));
                return;
            }

            loginType = 2;
            bindType = 6;
            showToast(getString(R.string.login));

            // SendAuth asks the WeChat app for authorization with the snsapi_userinfo scope.
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "wechat_qsxt";
            AppState.getWxApi().sendReq(req);
        }
    }

    private void loginWithQq(){
        loginType = 3;
        bindType = 5;
        // The dialog is shown before the SDK login because qqLoginListener acts only while it is
        // showing.
        showLoginProgress();
        String clientid = "YOUR_QQ_APP_ID";
        Tencent mTencent = Tencent.createInstance(clientid, this);

        // login() is called only when the Tencent session is not already valid.
        if (!mTencent.isSessionValid()) {
            mTencent.login(this, "all", qqLoginListener);
        }
    }

    private void requestQqLogin(){
        // Reuses or re-shows the single dialog, then asks the presenter to log in with the current
        // loginType and the openId from QQ.
        showLoginProgress();
        presenter.loginWithType(loginType, openId);
    }

    private void setLoginResult(){
        Intent intent = new Intent();
        // The caller reads isLogined from this result.
        intent.putExtra("isLogined", true);
        setResult(Activity.RESULT_OK, intent);
    }

    /**
     * 显示登录进度
     */
    private void showLoginProgress() {
        // Created once and reused; later calls show it again only when it is hidden.
        if (progressDialog3 == null) {
            progressDialog3 = CustomDialogUtils.showProgressDialog(LoginActivity.this);
        } else if (!progressDialog3.isShowing()) {
            progressDialog3.show();
        }
    }
}

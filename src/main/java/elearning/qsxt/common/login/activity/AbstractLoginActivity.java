/*
 * Login screen with two modes that share one account field: password login and SMS-code login. The
 * tabs swap the visible containers through showLoginView and reinitView, and the login button
 * picks its mode from which container is visible. The code flow runs captchaClick, then
 * checkPhone, then a passed state message triggers getCaptcha, then the reply stores tokenId and
 * starts a 60-second countdown; authCodeLogin refuses to run without that tokenId. Requests go
 * through ILoginLogic, and its results come back in handleStateMessage. The countdown's worker
 * task and the UI thread share surplusTime, and setting it to zero stops the countdown.
 */
package elearning.qsxt.common.login.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.GlobalCache;
import elearning.common.utils.http.ResponseError;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import com.obrario.libcommon.utils.Utiles;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.logic.ILoginLogic;
import elearning.qsxt.common.login.logic.LoginLogic;
import elearning.qsxt.train.common.dialog.DialogUtils;
import elearning.qsxt.common.dialog.ProgressDialog;
import elearning.qsxt.train.mine.constant.MineConstant;
import com.obrario.libcommon.utils.LogUtil;

import org.json.JSONObject;

public class AbstractLoginActivity extends BasicActivity implements
        View.OnClickListener {
    private static final String TAG = "AbstractLoginActivity";
    protected TextView mForgetPassword;
    protected Button mLoginBtn;
    protected ProgressDialog mProgressDialog;//登录时候的dialog
    public ILoginLogic mLoginLogic;
    private TextView mCaptchaLogin;
    private TextView mPasswordLogin;
    private ImageView mPasswordLine;
    private ImageView mCaptchaLine;
    protected EditText mUserName;
    private RelativeLayout mPasswordContainer;
    protected EditText mPassword;
    protected ImageView mPasswordSwitch;
    /**
     * True while the password is masked; passwordSwitch keeps it in step with the eye icon.
     */
    protected boolean isHidePassword = true;
    private RelativeLayout mCodeContainer;
    private TextView mCodeEdit;
    private TextView mCodeTv;
    /**
     * Seconds left before a new code can be requested; zero stops the Watchdog chain.
     */
    private int surplusTime = 60;
    /**
     * Set only by the code-request reply; while empty, code login stops at the first check.
     */
    private String tokenId = null;
    /**
     * Main-thread handler for countdown updates; onDestroy clears everything queued on it.
     */
    private Handler handler = new Handler();
    protected String TITLE = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    public void initView() {
        mCaptchaLogin = (TextView) findViewById(R.id.captcha_login);
        mPasswordLogin = (TextView) findViewById(R.id.password_login);
        mPasswordLine = (ImageView) findViewById(R.id.password_login_line);
        mCaptchaLine = (ImageView) findViewById(R.id.captcha_login_line);

        mUserName = (EditText) findViewById(R.id.login_name);
        mPasswordContainer = (RelativeLayout) findViewById(R.id.password_container);
        mPassword = (EditText) findViewById(R.id.login_password);
        mPasswordSwitch = (ImageView) findViewById(R.id.password_switch);

        mCodeContainer = (RelativeLayout) findViewById(R.id.captcha_container);
        mCodeEdit = (EditText) findViewById(R.id.captcha_edit);
        mCodeTv = (TextView) findViewById(R.id.countdown_timer);
        // The cast requires the countdown view's background to be a GradientDrawable, otherwise a
        // ClassCastException is thrown.
        GradientDrawable mCodeGrad = (GradientDrawable) mCodeTv.getBackground();
        mCodeGrad.setColor(Color.parseColor("#1cdc86"));
        mForgetPassword = (TextView) findViewById(R.id.forget_password);
        mLoginBtn = (Button) findViewById(R.id.login_btn);

    }

    public void initData() {
        // Prefills the account field with the saved LOGIN_ID.
        setPasswordLoginText();
    }

    public void initEvent() {
        mPasswordSwitch.setOnClickListener(this);
        mLoginBtn.setOnClickListener(this);
        mForgetPassword.setOnClickListener(this);
        mCaptchaLogin.setOnClickListener(this);
        mPasswordLogin.setOnClickListener(this);
        mCodeTv.setOnClickListener(this);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.base_login;
    }

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void initLogics() {
        // Passes the interface along with a new LoginLogic bound to this activity, and keeps the
        // returned logic for every request.
        mLoginLogic = (ILoginLogic) this.getLogicByInterfaceClass(
                ILoginLogic.class, new LoginLogic(this));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Zeroing first makes a pending Watchdog return without ticking and stop rescheduling;
        // removeCallbacksAndMessages(null) drops any queued text updates.
        surplusTime = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The toggle and tab clicks work offline; every click after them is checked for network
        // first, so this order matters.
        if (v == mPasswordSwitch) {
            passwordSwitch(isHidePassword ? false : true);
        } else if (v == mCaptchaLogin) {
            showLoginView(true);
        } else if (v == mPasswordLogin) {
            showLoginView(false);
        } else if (isNetworkError()) {
            showNetError();
        } else if (v == mLoginBtn) {
            // The mode is read from which container reinitView left visible.
            if (mPasswordContainer.getVisibility() == View.VISIBLE) {
                passwordLogin();
            } else {
                authCodeLogin();
            }
        } else if (v == mForgetPassword) {
            retrievePwd();
        } else if (v == mCodeTv) {
            captchaClick();
        }
    }

    protected void passwordLogin() {
        // Disabled against repeated taps; each validation failure below re-enables it before
        // returning.
        mLoginBtn.setClickable(false);
        String studentId = mUserName.getText().toString().trim();
        String password = mPassword.getText().toString().trim();
        if (TextUtils.isEmpty(studentId)) {
            showToast("请输入账号/手机号");
            mLoginBtn.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(password)) {
            mLoginBtn.setClickable(true);
            showToast("请输入密码");
            return;
        }
        loginOperation(studentId, password);
    }

    protected void authCodeLogin() {
        mLoginBtn.setClickable(false);
        String phone = mUserName.getText().toString().trim();
        String code = mCodeEdit.getText().toString().trim();
        // tokenId is checked before the fields, so without a successful code request the user is
        // told to request again even when both fields are filled.
        if (TextUtils.isEmpty(tokenId)) {
            mLoginBtn.setClickable(true);
            showToast("请重新获取验证码");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            mLoginBtn.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(code)) {
            mLoginBtn.setClickable(true);
            showToast("请输入验证码");
            return;
        }
        loginOperation(phone, tokenId, code);
    }

    /*
      *
      * 与后台交互 登录操作
      */
    public void loginOperation(String studentId, String password) {
        mLoginBtn.setText("正在登录...");
        mLoginLogic.studentLogin(studentId, password);
    }

    /**
     * 快速登录
     *
     * @param phone
     * @param tokenId
     * @param code
     */
    public void loginOperation(String phone, String tokenId, String code) {
        mLoginBtn.setText("正在登录...");
        // Ends the countdown and resets the code button before submitting.
        endTimer();
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("tokenId", tokenId);
        bundle.putString("code", code);
        mLoginLogic.authCodeLogin(bundle);
    }

    /**
     * The argument is the new state; it shadows the field, which is only updated at the end.
     */
    protected void passwordSwitch(boolean isHidePassword) {
        if (isHidePassword) {
            mPasswordSwitch.setImageResource(R.drawable.check_password_unselect);
            mPassword
                    .setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
        } else {
            mPasswordSwitch.setImageResource(R.drawable.check_password_select);
            mPassword
                    .setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
        }
        // Changing the transformation moves the cursor, so it is put back at the end of the text.
        mPassword.setSelection(mPassword.getText().length());
        this.isHidePassword = isHidePassword;
        mPassword.postInvalidate();
    }

    /*
     *
     * 忘记密码
     */
    protected void retrievePwd() {
        // Builds the params JSON that BaseWebApp reads (url, naviBarTitle); baseUrl goes along too
        // and reaches the page through ReqParam.
        Intent intent = new Intent(this, FindPwdWebApp.class);
        String jsonStr = null;
        try {
            JSONObject namesJson = new JSONObject();
            namesJson.put("url", MineConstant.FIND_PASSWORD_URL);
            namesJson.put("naviBarTitle", "找回密码");
            namesJson.put("baseUrl", MineConstant.WEB_APP_HOST);
            jsonStr = namesJson.toString();
        } catch (Exception e) {
            LogUtil.e(TAG, "forgetPassword", e);
        }
        // If building failed, jsonStr is null and the web screen skips parsing.
        intent.putExtra("params", jsonStr);
        startActivity(intent);
    }

    protected void showLoginView(boolean isCaptchaLogin) {

        // Skipped only when code mode is already showing; choosing password mode always runs,
        // which clears the fields and reloads LOGIN_ID.
        if (mCodeContainer.getVisibility() != View.VISIBLE || !isCaptchaLogin) {
            int scaleAnimation = getLoadAnimation(isCaptchaLogin);
            Animation animation = AnimationUtils.loadAnimation(this,
                    scaleAnimation);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The underline visibility changes only when the animation ends.
                    mPasswordLine.setVisibility(isCaptchaLogin ? View.INVISIBLE
                            : View.VISIBLE);
                    mCaptchaLine.setVisibility(!isCaptchaLogin ? View.INVISIBLE
                            : View.VISIBLE);
                }
            });
            // Animates the underline of the tab being left: switching to code mode animates the
            // password line.
            View view = getAnimateView(isCaptchaLogin);
            view.clearAnimation();
            view.startAnimation(animation);
            // The form changes right away, without waiting for the animation.
            reinitView(isCaptchaLogin);
            if (!isCaptchaLogin) {
                // reinitView cleared the account field, so password mode refills the saved id
                // while code mode starts empty.
                setPasswordLoginText();
            }
        }
    }

    /**
     * 设置密码组件默认显示文本
     */
    private void setPasswordLoginText() {
        mUserName.setText(GlobalCache.getString("LOGIN_ID"));
    }

    protected void reinitView(boolean isCaptchaLogin) {
        if (!isCaptchaLogin) {
            endTimer();
        }
        mUserName.setText(null);
        mPassword.setText(null);
        mCodeEdit.setText(null);
        mPasswordContainer.setVisibility(isCaptchaLogin ? View.GONE
                : View.VISIBLE);
        mCodeContainer.setVisibility(isCaptchaLogin ? View.VISIBLE : View.GONE);
        mUserName.setHint(isCaptchaLogin ? "请输入手机号" : "请输入账号/手机号");
        mForgetPassword.setVisibility(!isCaptchaLogin ? View.VISIBLE : View.GONE);
    }

    private int getLoadAnimation(boolean isCaptchaLogin) {
        return isCaptchaLogin ? R.anim.feedback_title_right
                : R.anim.feedback_title_left;
    }

    private View getAnimateView(boolean isCaptchaLogin) {
        return isCaptchaLogin ? mPasswordLine : mCaptchaLine;
    }

    protected void captchaClick() {
        // The phone is checked locally before any request is sent.
        if (TextUtils.isEmpty(mUserName.getText())) {
            showToast("请输入手机号");
        } else if (!Utiles.isValidPhoneNumber(mUserName.getText().toString())) {
            showToast("请输入有效的手机号");
        } else {
            checkPhone();
        }
    }

    /**
     * 验证手机号是否注册
     */
    protected void checkPhone() {
        final Bundle bundle = new Bundle();
        bundle.putString("phone", mUserName.getText().toString());
        mLoginLogic.checkPhone(bundle);
    }

    /**
     * 获取验证码
     */
    protected void getCaptcha() {
        final Bundle bundle = new Bundle();
        bundle.putString("target", mUserName.getText().toString());
        bundle.putString("targetType", "1");
        mLoginLogic.sendCode(bundle);
    }

    /**
     * 设置倒计时
     */
    protected void startTimer() {
        // The code button stays disabled until endTimer. Each Watchdog runs once after about 1000
        // ms and schedules the next in onFinished, so the countdown is a chain of one-shot tasks.
        mCodeTv.setClickable(false);
        ThreadProvider.getInstance().scheduleTask(
                AbstractLoginActivity.class.getSimpleName() + "_Watchdog",
                new Watchdog(), 1000);
    }

    /**
     * 关闭定时
     */
    protected void endTimer() {
        // Zeroing makes the next Watchdog return without a tick and end the chain.
        surplusTime = 0;
        mCodeTv.setText("获取验证码");
        mCodeTv.setClickable(true);
    }

    class Watchdog extends WorkerTask {

        @Override
        public void run() {
            // Returns early when endTimer or onDestroy has already zeroed the count.
            if (surplusTime <= 0) {
                return;
            }
            // Example: from 60 the first tick shows "59s"; the tick from 1 reaches 0, the posted
            // update calls endTimer, and onFinished does not reschedule, about 60 seconds in
            // total.
            surplusTime--;
            setCodeTvContent();
        }

        @Override
        public void onFinished() {
            super.onFinished();
            if (surplusTime > 0) {
                startTimer();
            }
        }
    }

    protected void setCodeTvContent() {
        // Watchdog runs on a worker thread, so the view change is posted to the main handler,
        // which reads surplusTime when it runs rather than when it was posted.
        handler.post(new Runnable() {

            @Override
            public void run() {
                if (surplusTime > 0) {
                    mCodeTv.setText(surplusTime + "s");
                } else {
                    endTimer();
                }
            }
        });
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // code request finished, obj carries the tokenId
            case 20491:
                // Overwritten on a failed reply too, so an empty token blocks code login until a
                // new request succeeds.
                tokenId = (String) msg.obj;
                if (TextUtils.isEmpty(tokenId)) {
                    // Uses the server error text when ResponseError has one, otherwise a default
                    // message.
                    showToast(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "获取失败,请重新获取"
                            : ResponseError.getErrorInfo());
                } else {
                    // Each successful request restarts the countdown from 60.
                    surplusTime = 60;
                    startTimer();
                }
                break;
            // phone check passed
            case 20494:
                // Chains the requests: a passed phone check leads straight to requesting the code.
                getCaptcha();
                break;
            // phone check failed
            case 20495:
                showToast("此手机号没有相应的青书账号");
                break;

            default:
                break;
        }

    }

    /**
     * 弹出提示框
     *
     * @param msg
     */
    protected void disPlayProgressDialog(String msg) {
        // Updates the message of a dialog already showing instead of opening a second one.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.setMessage(msg);
        } else {
            mProgressDialog = DialogUtils.showProgressDialog(this, msg);
        }
    }
    /**
     * 隐藏提示框
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}

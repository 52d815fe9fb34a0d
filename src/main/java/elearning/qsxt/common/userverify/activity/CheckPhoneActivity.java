/*
 * Runs the phone-check step before registration: a valid typed number fetches an image captcha,
 * and a valid entry then requests an SMS session and opens RegisterActivity. Each text edit that
 * leaves a valid number calls requestImageCode. Its callback either marks the number as already
 * bound or keeps the base64 image and its session id in fields. The next-step tap runs
 * checkInputsAndVerify, which reads those fields and then calls verifySmsCode. On success that
 * stores smsId and passes the phone, ids and typed code to RegisterActivity with request code
 * 1001, whose result onActivityResult handles.
 */
package elearning.qsxt.common.userverify.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.Utiles;

import app.config.AppConfig;
import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.Validation;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.mine.activity.WebUrlOrDataActivity;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.obrario.libbase.bll.ServiceManager;

/**
 * @des 带验证码手机号验证页面包含网络错误处理
 */
public class CheckPhoneActivity extends BasicActivity {

    ClearEditText mPhoneNumberEdt;
    ClearEditText mCodeResultEdt;
    ImageView mRefreshCodeImg;
    TextView mNextStepTv;
    TextView agreementPolicy;

    /**
     * Last phone text seen by the phone listener or by onActivityResult; the refresh tap, the
     * local checks and the registration extras all read it, not the live field.
     */
    private String phoneNumber = "";
    /**
     * Written only by the captcha callback; while true, checkInputsAndVerify stops with a toast
     * before any SMS request.
     */
    private boolean phoneBound = false;         // 手机号绑定
    private boolean hasEdited = false;          // 是否编辑过手机号
    /**
     * imageData and imageId come from a successful captcha response whose number is not bound;
     * smsId comes from a successful verifySmsCode response. All three go to RegisterActivity as
     * extras.
     */
    private String imageData, imageId, smsId;   // 图形验证:base64,图形验证id,短信验证id

    @Override
    protected int getContentViewResId() {
        return 2131493486;
    }

    @Override
    protected String getTitleBarTitle() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields through CheckPhoneActivity_ViewBinding, so it must run before
        // initEvent uses them.
        ButterKnife.bind(this);

        titleBar.setTitleBarLineGrayVisiable(false);
        initEvent();
    }

    protected void initEvent() {
        mPhoneNumberEdt.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                if (!hasEdited) {
                    hasEdited = true;
                }
                // Enabling only checks that both fields are non-empty, so the button can be active
                // for a badly formatted number; checkInputsAndVerify rejects that on tap.
                setNextStepEnabled(areInputsFilled());
                phoneNumber = mPhoneNumberEdt.getText().toString();
                // Each edit that leaves a valid number fetches a fresh captcha. For example,
                // typing the final digit of a valid number fires one request, and deleting and
                // retyping that digit fires another.
                if (Utiles.isValidPhoneNumber(phoneNumber)) {
                    requestImageCode(phoneNumber);
                }
            }
        });

        mCodeResultEdt.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                setNextStepEnabled(areInputsFilled());
            }
        });

        mRefreshCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utiles.isValidPhoneNumber(phoneNumber)) {
                    requestImageCode(phoneNumber);
                } else {
                    // An empty number and an invalid number get different toasts; no request is
                    // made in either case.
                    showToast(TextUtils.isEmpty(phoneNumber) ? getResources().getString(2131755654) : getResources().getString(2131755671));
                }
            }
        });

        mNextStepTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkInputsAndVerify();
            }
        });
        // Starts disabled, because neither field has text until the first edit.
        setNextStepEnabled(false);
        initAgreementText();
    }

    /**
     * method desc：设置底部协议
     */
    private void initAgreementText() {
        // The spans below use fixed character offsets 7 to 13 and 16 to the end of this string.
        // setSpan throws if an offset is past the string's length, so the string must have at
        // least 16 characters.
        String clause = getString(2131756424);
        SpannableString textTemp = new SpannableString(clause);
        textTemp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CheckPhoneActivity.this, WebUrlOrDataActivity.class);
                // The page address is the environment's "url.web" property followed by a fixed
                // page path.
                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/user_agreement.html");
                intent.putExtra("title", getString(2131756949));
                startActivity(intent);
            }
        }, 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTemp.setSpan(new ForegroundColorSpan(-16724310), 7, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textTemp.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(CheckPhoneActivity.this, WebUrlOrDataActivity.class);
                intent.putExtra("contentUrl", AppConfig.getEnvProperties().get("url.web") + "/privacy_policy.html");
                intent.putExtra("title", getString(2131756425));
                startActivity(intent);
            }
        },16, clause.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textTemp.setSpan(new ForegroundColorSpan(-16724310), 16, clause.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementPolicy.setText(textTemp);
        // Without LinkMovementMethod, the ClickableSpans would not receive taps.
        agreementPolicy.setMovementMethod(LinkMovementMethod.getInstance());  // 开始响应点击事件
    }

    //图形验证码
    @SuppressLint("CheckResult")
    private void requestImageCode(String phoneNumber) {
        trackPageEvent(phoneNumber, "Register", "imageVerification");
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setRecv(phoneNumber);
        // The number passed is the kind of validation requested; the event step logged above names
        // this one as the image check.
        request.setValidationType(3);
        // The request runs on the io scheduler and the callbacks run on the main thread, each
        // passed through SchedulerHelper.selectScheduler, so the callbacks can touch views.
        ServiceManager.getService(ElearningRemoteApi.class).getValidationCode(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).
                observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {
            @Override
            public void accept(JsonResult<GetValidationCodeResponse> response) throws Exception {
                if (response != null && response.isOk() && response.getData() != null) {
                    GetValidationCodeResponse validationResponse = response.getData();
                    // For a bound number, imageData and imageId are left unchanged and no new
                    // image is shown.
                    if(validationResponse.getPhoneHasBind()) { // true 表示该手机已被注册
                        phoneBound = true;
                        showToast(getResources().getString(2131756347));
                    } else {
                        phoneBound = false;
                        imageData = validationResponse.getCode();
                        imageId = validationResponse.getSessionId();
                        showImageCode(true);
                    }
                } else {
                    // A null response shows no toast; a failed one shows its own message or a
                    // fallback string. In both cases the placeholder image is shown.
                    if (response != null) {
                        showToast(!TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getResources().getString(2131755740));
                    }
                    showImageCode(false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // A network or parse error clears the typed code and shows the placeholder; the
                // toast text depends on isNetworkError.
                mCodeResultEdt.setText("");
                showImageCode(false);
                if (isNetworkError()) {
                    showToast(getResources().getString(2131756582));
                } else {
                    showToast(getResources().getString(2131756581));
                }
            }
        });
    }

    private void showImageCode(boolean show) {
        if (show) {
            // Decodes the base64 text kept by the captcha callback. If the bytes are not an image,
            // BitmapFactory returns null and the view shows no image.
            byte[] decodedString = Base64.decode(imageData, Base64.DEFAULT);
            mRefreshCodeImg.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
        } else {
            mRefreshCodeImg.setImageResource(2131231079);
        }
    }

    /**
     * Checks only that both fields are non-empty. Format checks happen on tap in
     * checkInputsAndVerify.
     */
    private boolean areInputsFilled() {
        return !TextUtils.isEmpty(mPhoneNumberEdt.getText()) && !TextUtils.isEmpty(mCodeResultEdt.getText());
    }

    /**
     * Checks run in order: phone format, bound flag, captcha present, code typed. The first
     * failure shows its toast and stops, so only a fully passing input reaches the network.
     */
    protected void checkInputsAndVerify() {
        if (!Utiles.isValidPhoneNumber(phoneNumber)) {
            String hint = TextUtils.isEmpty(phoneNumber) ? getResources().getString(2131755654) : getResources().getString(2131755671);
            showToast(hint);
            return;
        }

        if(phoneBound) {
            showToast(getResources().getString(2131756347));
            return;
        }

        if (TextUtils.isEmpty(imageData) || TextUtils.isEmpty(imageId)) {
            showToast(getResources().getString(2131755653));
            return;
        }

        if (TextUtils.isEmpty(mCodeResultEdt.getText())) {
            showToast(getResources().getString(2131755652));
            return;
        }
        // Disabling before the request blocks a second tap while it is in flight; both callbacks
        // of verifySmsCode enable the button again.
        setNextStepEnabled(false);
        verifySmsCode(phoneNumber, mCodeResultEdt.getText().toString());
    }

    private void setNextStepEnabled(boolean enabled) {
        mNextStepTv.setClickable(enabled);
        // Clickability and background change together, so the look always matches whether the
        // button responds.
        mNextStepTv.setBackground(enabled ? getResources().getDrawable(2131231022) : getResources().getDrawable(2131231023));
    }

    private void trackPageEvent(String phoneNumber, String eventName, final String step/*操作步骤*/) {
        BiEventBuilder biEventBuilder = new BiEventBuilder();
        biEventBuilder.setEventName(eventName);
        biEventBuilder.setStep(step);
        biEventBuilder.setPageName(PageRegistry.getPageName(this));
        biEventBuilder.setPhone(phoneNumber);
        CrashLogger.release(biEventBuilder);
    }

    @SuppressLint("CheckResult")
    protected void verifySmsCode(final String phoneNumber, String resultCode) {
        trackPageEvent(phoneNumber, "Register", "SMSVerification");
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setRecv(phoneNumber);
        // Unlike the captcha request, this one carries a Validation built from the captcha session
        // id and the user's answer.
        request.setValidationType(1);
        request.setValidation(new Validation(3, imageId, resultCode));
        ServiceManager.getService(ElearningRemoteApi.class).getValidationCode(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io())).
                observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {
            @Override
            public void accept(JsonResult<GetValidationCodeResponse> response) throws Exception {
                if (response != null && response.isOk() && response.getData() != null) {
                    // smsId must be set before turnToRegisterActivity, which reads it into the
                    // intent.
                    smsId = response.getData().getSessionId();
                    turnToRegisterActivity();
                } else {
                    showToast(!TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getResources().getString(2131755854));
                    // After a rejected answer, a new captcha is fetched so the next try uses a
                    // fresh image.
                    requestImageCode(phoneNumber);
                }
                // Runs after both branches, so the button is enabled again even when the next
                // screen has opened.
                setNextStepEnabled(true);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                setNextStepEnabled(true);
                if (isNetworkError()) {
                    showToast(getResources().getString(2131756582));
                } else {
                    showToast(getResources().getString(2131756581));
                }
            }
        });
    }

    private void turnToRegisterActivity() {
        Intent intent = new Intent(this, RegisterActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("imageId", imageId);
        intent.putExtra("UserInputImageCode", mCodeResultEdt.getText().toString());
        intent.putExtra("smsId", smsId);
        // Passes the caller's flag on unchanged; it defaults to false when the caller did not set
        // it.
        intent.putExtra("jumpToMainAfterSuccess", getIntent().getBooleanExtra("jumpToMainAfterSuccess", false));
        // Request code 1001 is the only case onActivityResult handles.
        startActivityForResult(intent, 1001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1001:
                // When registration returns OK, the current field text is reread and a new captcha
                // is fetched, because the previous captcha was already used.
                if (resultCode == RESULT_OK) {
                    phoneNumber = mPhoneNumberEdt.getText().toString();
                    requestImageCode(phoneNumber);
                } else if(resultCode == 902) {
                    setResult(902);
                    finish();
                }
                break;
        }
    }
}

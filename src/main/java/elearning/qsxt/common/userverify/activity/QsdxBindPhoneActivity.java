/*
 * Screen that binds a phone number through three server steps. Once a valid number is typed, the
 * server returns an image code as Base64. The user's answer to that image, together with its
 * session id, then requests an SMS code. Finally the SMS code and the SMS session id go to
 * UserManager.bindPhone. The two stored responses, imageCodeResponse and smsCodeResponse, carry
 * those session ids from step to step, so an SMS needs a loaded image code and binding needs a
 * successful SMS reply. After an SMS request starts, the phone, image-answer, refresh and SMS
 * inputs stay locked until a 60-tick countdown ends. Bind errors branch by error code into dialogs
 * that retry with the flag set to true, open help feedback, go to login or finish.
 */
package elearning.qsxt.common.userverify.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.R;
import com.obrario.libcommon.utils.Utiles;

import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.request.Validation;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.qsxt.common.analytics.PageRegistry;
import elearning.qsxt.common.dialog.CommonDialogs;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.activity.HelpFeedbackActivity;
import elearning.qsxt.utils.analytics.BiEventBuilder;
import elearning.qsxt.utils.analytics.CrashLogger;
import elearning.qsxt.utils.callback.CancelListener;
import elearning.qsxt.utils.callback.ConfirmListener;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class QsdxBindPhoneActivity extends BasicActivity {

    /**
     * View fields are assigned by QsdxBindPhoneActivity_ViewBinding when ButterKnife.bind runs in
     * onCreate, and set to null again on unbind.
     */
    ClearEditText mPhoneNumberEdt;
    ImageView mRefreshCodeImg;
    TextView mSendedTv;
    RelativeLayout mSmsSendTipContainer;
    TextView mSmsTimerTv;
    ClearEditText mSmsVerifyCodeEdt;
    ClearEditText mCodeResultEdt;
    TextView mBindInfoTv;

    /**
     * Subscription for the SMS countdown; disposed in resetSmsTimer and onDestroy so ticks stop
     * updating views once the timer is reset or the screen is gone.
     */
    private Disposable countdownDisposable;
    /**
     * Last successful image-code reply: its code is the Base64 image, and its session id is sent
     * back with the user's answer in the SMS request. Null until the first success, and kept
     * unchanged when a later request fails.
     */
    private GetValidationCodeResponse imageCodeResponse;
    /**
     * Last successful SMS reply; the bind button only calls submitBind when this has a non-empty
     * session id, which bindPhone then receives.
     */
    private GetValidationCodeResponse smsCodeResponse;
    /**
     * Message of the last bind error that opened the error dialog, with null stored as an empty
     * string.
     */
    private String errorMessage;

    @Override
    protected int getContentViewResId() {
        return selectContentViewResId();
    }

    @Override
    public String getLocalClassName() {
        // Returns a string resource in place of the activity's class name, so any caller of
        // getLocalClassName gets that text.
        return getString(2131756288);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initEvent, which configures the bound views.
        ButterKnife.bind(this);
        titleBar.setTitleBarLineGrayVisiable(false);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected String getTitleBarTitle() {
        // The fixed title is shown only when the isPersonInfoBindPhone extra is true; otherwise
        // the title is empty.
        return getIntent().getBooleanExtra("isPersonInfoBindPhone", false) ? "绑定手机" : "";
    }

    private void initEvent() {
        // Phone input is capped at 11 characters, and both the SMS code and the image answer at 6
        // digits.
        mPhoneNumberEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        mPhoneNumberEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        mSmsVerifyCodeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mSmsVerifyCodeEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        mCodeResultEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mCodeResultEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});

        // Every phone edit rechecks the bind button. Once the text is a valid number it fetches a
        // new image code, which also clears both code fields. The SMS-sent tip is hidden.
        mPhoneNumberEdt.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                setBindButtonEnabled(isInputComplete());
                if (Utiles.isValidPhoneNumber(mPhoneNumberEdt.getText().toString())) {
                    requestImageCode();
                }
                if (mSmsSendTipContainer.getVisibility() == View.VISIBLE) {
                    mSmsSendTipContainer.setVisibility(View.GONE);
                }
            }
        });

        mCodeResultEdt.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                setBindButtonEnabled(isInputComplete());
            }
        });

        mSmsVerifyCodeEdt.setTextChangedListener(new ClearEditText.OnTextChangedCallback() {
            @Override
            public void onAfterTextChanged() {
                setBindButtonEnabled(isInputComplete());
            }
        });

        // Tapping the image fetches a fresh code for a valid number. Otherwise the toast differs
        // for an empty field and for an invalid one.
        mRefreshCodeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utiles.isValidPhoneNumber(mPhoneNumberEdt.getText().toString())) {
                    requestImageCode();
                } else {
                    showToast(TextUtils.isEmpty(mPhoneNumberEdt.getText())?
                            getResources().getString(2131755654):getResources().getString(2131755671));
                }
                if (mSmsSendTipContainer.getVisibility() == View.VISIBLE) {
                    mSmsSendTipContainer.setVisibility(View.GONE);
                }
            }
        });

        mSmsTimerTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sendSmsCodeIfValid repeats this phone check itself; here the check only decides
                // whether to show the toast.
                if (Utiles.isValidPhoneNumber(mPhoneNumberEdt.getText().toString())) {
                    sendSmsCodeIfValid();
                } else {
                    showToast("请输入正确手机号~");
                }
            }
        });

        mBindInfoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Binding needs a session id from a successful SMS reply. Without one, the user is
                // told, the countdown is reset and the inputs are unlocked.
                if (smsCodeResponse != null && !TextUtils.isEmpty(smsCodeResponse.getSessionId())) {
                    submitBind();
                } else {
                    showToast(getString(2131756686));
                    resetSmsTimer();
                    mSmsSendTipContainer.setVisibility(View.GONE);
                }
            }
        });
        // Runs after the setOnClickListener calls, which make their views clickable, so the bind
        // button starts unclickable until all three fields are filled.
        setBindButtonEnabled(false);
    }

    /**
     * Picks one of two layouts by the same extra that decides the title. Both layouts must contain
     * every id the binding class looks up, because those lookups are required.
     */
    private int selectContentViewResId() {
        if (getIntent().getBooleanExtra("isPersonInfoBindPhone", false)) {
            return 2131492902;
        } else {
            return 2131493463;
        }
    }

    /**
     * Stops any running countdown and restores the SMS button label, background and all locked
     * inputs, so a new code can be requested at once.
     */
    private void resetSmsTimer() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        mSmsTimerTv.setText("获取验证码");
        mSmsTimerTv.setBackground(getResources().getDrawable(2131231022));
        setInputsEnabled(true);
    }

    /**
     * Validation type 3, with the phone as receiver, asks for an image code. The two code fields
     * are cleared whatever the outcome, since any earlier answer belonged to the previous image.
     */
    private void requestImageCode() {
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        String phone = mPhoneNumberEdt.getText().toString();
        request.setValidationType(3);
        request.setRecv(phone);
        recordPageEvent(phone, "Register", "imageVerification");
        // The call subscribes on the scheduler SchedulerHelper picks from io and is observed on
        // the one it picks from the main thread; both consumers below update views.
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .getValidationCode(request).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).
                subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {
                    @Override
                    public void accept(JsonResult<GetValidationCodeResponse> response) throws Exception {
                        mCodeResultEdt.setText("");
                        mSmsVerifyCodeEdt.setText("");
                        if (isResultOk(response) && response.getData() != null) {
                            imageCodeResponse = response.getData();
                            showImageCode();
                        } else {
                            // On a rejected reply the image shows a fixed drawable and the server
                            // message is toasted, or a fallback string when the message is empty.
                            mRefreshCodeImg.setImageResource(2131231079);
                            showToast(TextUtils.isEmpty(response.getMessage()) ? getResources().getString(2131755740) : response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        mCodeResultEdt.setText("");
                        mSmsVerifyCodeEdt.setText("");
                        mRefreshCodeImg.setImageResource(2131231079);
                        // isNetworkError from the base activity chooses which of two messages to
                        // show.
                        if (isNetworkError()) {
                            showToast(getResources().getString(2131756582));
                        } else {
                            showToast(getResources().getString(2131756581));
                        }
                    }
                });
    }


    private void showImageCode() {
        // Decodes the Base64 text into bytes and then into a bitmap. BitmapFactory returns null
        // for bytes it cannot read, which leaves the image view empty.
        byte[] bytes = Base64.decode(imageCodeResponse.getCode(), Base64.DEFAULT);
        mRefreshCodeImg.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
    }


    /**
     * Validation type 1 asks for an SMS to the phone. The nested validation of type 3 pairs the
     * image session id with the typed answer, so imageCodeResponse must be non-null, as
     * sendSmsCodeIfValid checks first.
     */
    private GetValidationCodeRequest buildSmsRequest(String phone) {
        GetValidationCodeRequest smsRequest = new GetValidationCodeRequest();
        smsRequest.setValidationType(1);
        smsRequest.setRecv(phone);
        Validation validation = new Validation();
        validation.setType(3);
        validation.setSessionId(imageCodeResponse.getSessionId());
        validation.setUserInput(String.valueOf(mCodeResultEdt.getText()));
        smsRequest.setValidation(validation);
        return smsRequest;
    }

    private void requestSmsCode() {
        // The phone is captured before the call, so the sent tip shows the number this request
        // used.
        final String phone = mPhoneNumberEdt.getText().toString();
        recordPageEvent(phone, "Register", "SMSVerification");
        GetValidationCodeRequest smsRequest = buildSmsRequest(phone);
        ServiceManager
                .getService(ElearningRemoteApi.class)
                .getValidationCode(smsRequest).subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread())).
                subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {
                    @Override
                    public void accept(JsonResult<GetValidationCodeResponse> response) throws Exception {
                        // On success the old SMS code is cleared and the countdown starts, keeping
                        // the inputs locked until it completes. The tip then shows the target
                        // number.
                        if (isResultOk(response) && response.getData() != null) {
                            smsCodeResponse = response.getData();
                            mSmsVerifyCodeEdt.setText("");
                            startCountdown();
                            mSendedTv.setText(phone);
                            mSmsSendTipContainer.setVisibility(View.VISIBLE);
                        } else {
                            // On a rejected reply the inputs are unlocked at once, so the user can
                            // fix the image answer and request again; the countdown never started.
                            mSmsSendTipContainer.setVisibility(View.GONE);
                            setInputsEnabled(true);
                            mSmsTimerTv.setText("获取验证码");
                            showToast(TextUtils.isEmpty(response.getMessage()) ? getResources().getString(2131756581) : response.getMessage());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed call also unlocks the inputs, but leaves the SMS button label
                        // as it was.
                        setInputsEnabled(true);
                        mSmsSendTipContainer.setVisibility(View.GONE);
                        if (isNetworkError()) {
                            showToast(getResources().getString(2131756582));
                        } else {
                            showToast(getResources().getString(2131756581));
                        }
                    }
                });
    }

    /**
     * Checks in order: a valid phone, a loaded image code, then a non-empty image answer. The
     * first failure shows its toast and stops. Inputs are locked before the request, so a second
     * tap cannot start another while one is in flight.
     */
    private void sendSmsCodeIfValid() {
        if (!Utiles.isValidPhoneNumber(mPhoneNumberEdt.getText().toString())) {
            showToast("请输入正确手机号~");
            return;
        }

        if (imageCodeResponse == null || TextUtils.isEmpty(imageCodeResponse.getCode())) {
            showToast(getResources().getString(2131755653));
            return;
        }

        if (TextUtils.isEmpty(mCodeResultEdt.getText())) {
            showToast(getResources().getString(2131755652));
            return;
        }
        setInputsEnabled(false);
        requestSmsCode();
    }

    /**
     * True only when the phone, SMS code and image answer are all non-empty; it does not check
     * that the phone is valid.
     */
    private boolean isInputComplete() {
        return !TextUtils.isEmpty(mPhoneNumberEdt.getText())
                && !TextUtils.isEmpty(mSmsVerifyCodeEdt.getText())
                && !TextUtils.isEmpty(mCodeResultEdt.getText());
    }

    /**
     * The bind button is disabled while the call runs, and every error path enables it again.
     * false is passed on this first attempt; the error dialog's retry passes true through
     * retryBindPhone.
     */
    private void submitBind() {
        setBindButtonEnabled(false);
        final String phone = mPhoneNumberEdt.getText().toString();
        UserManager.getInstance().bindPhone(phone, smsCodeResponse.getSessionId(), mSmsVerifyCodeEdt.getText().toString(), false, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                showToast("绑定成功");
                finish();
            }

            @Override
            public void onError(int errorCode, String message) {
                setBindButtonEnabled(true);
                // One error code opens the error dialog with the server message. Another opens the
                // notice that leads to help feedback. Any other code shows the message as a toast.
                switch (errorCode) {
                    case -2147467248:
                        errorMessage = message == null ? "" : message;
                        showBindErrorDialog(errorMessage);
                        break;
                    case -2147467242:
                        showUnbindNoticeDialog(phone);
                        break;
                    default:
                        showToast(message);
                        break;
                }
            }
        });
    }

    /**
     * Confirming logs a click with the phone as content id and then opens help feedback.
     */
    private void showUnbindNoticeDialog(final String phone) {
        CommonDialogs.showTextDialog(this,
                getString(2131756345),
                getString(2131756346),
                getString(R.string.cancel),
                getString(2131755451),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        recordClickAction(phone, getString(2131756345));
                        openHelpFeedback();
                    }
                });
    }

    /**
     * Repeats the bind with the same phone, SMS session and code, but with the flag set to true.
     * Success shows a dialog that finishes this screen. One specific error code shows a dialog
     * that leads to login. Anything else is toasted, with a fallback string when the message is
     * null.
     */
    private void retryBindPhone() {
        final String phone = mPhoneNumberEdt.getText().toString();
        UserManager.getInstance().bindPhone(phone, smsCodeResponse.getSessionId(), mSmsVerifyCodeEdt.getText().toString(), true, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                showAccountExistsDialog(phone);
            }

            @Override
            public void onError(int errorCode, String message) {
                if (-2004318080 == errorCode) {
                    showRebindDialog(phone);
                } else {
                    showToast(message == null ? getString(2131756345) : message);
                }
            }
        });
    }

    /**
     * The phone is put into the formatted message with String.format; confirming calls goToLogin
     * from the base activity.
     */
    public void showRebindDialog(String phone) {
        CommonDialogs.showTitledDialog(this, getString(R.string.tips_title),
                String.format(getString(2131756348), phone),
                getString(2131755842), new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        goToLogin();
                    }
                });
    }

    /**
     * Same title, message and button as showRebindDialog, but confirming finishes this screen
     * instead of going to login.
     */
    private void showAccountExistsDialog(String phone) {
        CommonDialogs.showTitledDialog(this,
                getString(R.string.tips_title),
                String.format(getString(2131756348), phone),
                getString(2131755842),
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        finish();
                    }
                });
    }

    /**
     * The cancel-side button logs the error message as content and opens help feedback; the
     * confirm-side button retries the bind with the flag set to true.
     */
    private void showBindErrorDialog(final String errorMessage) {
        CommonDialogs.showActionDialog(
                this,
                getString(2131756351),
                getString(2131755112),
                getString(2131755451),
                getString(2131756099),
                new CancelListener() {
                    @Override
                    public void cancel() {
                        recordClickAction(errorMessage, getString(2131756099));
                        openHelpFeedback();
                    }
                },
                new ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        retryBindPhone();
                    }
                }
        );
    }

    /**
     * intervalRange emits 1 through 60, the first at once and then one per second. The label
     * therefore shows 60 - tick: 59 at once, down to 0 at the 60th tick about 59 seconds later.
     * Completion restores the label, background and inputs. Ticks are observed on the main-thread
     * scheduler because they update a view.
     */
    private void startCountdown() {
        countdownDisposable = Observable.intervalRange(1, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long tick) {
                        mSmsTimerTv.setText(getString(2131756468, (60 - tick)));
                    }
                }).doOnComplete(new Action() {
                    @Override
                    public void run() {
                        mSmsTimerTv.setText("获取验证码");
                        mSmsTimerTv.setBackground(getResources().getDrawable(2131231022));
                        setInputsEnabled(true);
                    }
                }).subscribe();
    }

    private void openHelpFeedback() {
        startActivity(new Intent(this, HelpFeedbackActivity.class));
    }

    /**
     * Builds a PageAction click event with a fixed button id and content index 0, and passes it to
     * CrashLogger.release. The first argument becomes the content id, which callers fill with
     * either the phone or the error message.
     */
    protected void recordClickAction(String phone, String message) {
        BiEventBuilder event = new BiEventBuilder();
        event.setEventName("PageAction");
        event.setPageAction("Click");
        event.setPageName(PageRegistry.getPageName(this));
        event.setContentId(phone);
        event.setContentName(message);
        event.setContentIndex(0);
        event.setButtonId("QAButton");
        CrashLogger.release(event);
    }

    /**
     * pageName becomes the event name, while the event's page name comes from PageRegistry for
     * this activity; step and phone are attached as given.
     */
    private void recordPageEvent(String phone, String pageName, String step) {
        BiEventBuilder event = new BiEventBuilder();
        event.setEventName(pageName);
        event.setStep(step);
        event.setPageName(PageRegistry.getPageName(this));
        event.setPhone(phone);
        CrashLogger.release(event);
    }

    /**
     * A null result counts as not ok, so isOk is never called on null.
     */
    private boolean isResultOk(JsonResult result) {
        return result != null && result.isOk();
    }

    /**
     * Only clickability and the background change; the view itself stays enabled.
     */
    private void setBindButtonEnabled(boolean enabled) {
        mBindInfoTv.setClickable(enabled);
        mBindInfoTv.setBackground(enabled ?
                getResources().getDrawable(2131231022)
                : getResources().getDrawable(2131231023));
    }

    /**
     * Locks the phone and image-answer fields by removing their focus ability, and blocks the
     * refresh image and SMS button. The SMS code field stays editable, so the code can be typed
     * during the countdown.
     */
    private void setInputsEnabled(boolean enabled) {
        mPhoneNumberEdt.setFocusable(enabled);
        mPhoneNumberEdt.setFocusableInTouchMode(enabled);
        mCodeResultEdt.setFocusable(enabled);
        mCodeResultEdt.setFocusableInTouchMode(enabled);
        mRefreshCodeImg.setClickable(enabled);
        setSmsTimerEnabled(enabled);
    }

    /**
     * Uses the same two backgrounds as the bind button.
     */
    private void setSmsTimerEnabled(boolean enabled) {
        mSmsTimerTv.setClickable(enabled);
        mSmsTimerTv.setBackground(enabled ?
                getResources().getDrawable(2131231022)
                : getResources().getDrawable(2131231023));
    }
}

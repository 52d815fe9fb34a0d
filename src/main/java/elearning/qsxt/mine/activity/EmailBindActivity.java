/*
 * Binds an email address to the current user in two steps. Tapping the countdown view validates
 * the typed address, disables that view and asks the server for a code with validation type 2. On
 * success the reply is kept, a notice naming the address appears and a 60-tick countdown runs,
 * after which the view re-enables and the notice hides. Tapping the bind button needs that reply's
 * session id and a typed code, then passes address, session id and code to UserManager.updateEmail
 * and finishes on success. The bind button is enabled only while the captcha field holds non-blank
 * text and no bind is in progress.
 */
package elearning.qsxt.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.obrario.libbase.bean.JsonResult;
import com.obrario.libcommon.utils.Utiles;
import com.obrario.libbase.bll.ServiceManager;

import elearning.SchedulerHelper;
import elearning.api.ElearningRemoteApi;
import elearning.bean.request.GetValidationCodeRequest;
import elearning.bean.response.GetValidationCodeResponse;
import elearning.qsxt.common.framwork.activity.BasicActivity;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.utils.view.textview.ClearEditText;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.geometerplus.zlibrary.ui.android.R;

public class EmailBindActivity extends BasicActivity {

    TextView countDownTxt;
    ClearEditText emailTxt;
    ClearEditText captchaTxt;
    TextView mBindBtn;
    TextView notifyMsg;

    /**
     * Disposed in onDestroy so countdown ticks stop updating views once the activity is destroyed.
     */
    private Disposable countDownDisposable;
    /**
     * Set only by a successful code request; its session id is required before binding.
     */
    private GetValidationCodeResponse validationResponse;

    /**
     * Captured when a code is requested and reused by submitBind, so editing the field afterwards
     * does not change the address being bound.
     */
    private String email;

    /**
     * True from submitBind until an error; keeps the captcha listener from re-enabling the button
     * during a request.
     */
    private boolean isBinding;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_binding_email;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initEvent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countDownDisposable != null) {
            countDownDisposable.dispose();
        }
    }

    protected void onViewClick(View v) {
        switch (v.getId()) {
            case R.id.countdown_textview:
                email = emailTxt.getText().toString();
                // The checks run in order and stop at the first failure: empty, bad format, same
                // as the address already bound, then no network.
                if (TextUtils.isEmpty(email)) {
                    showToast("请输入邮箱地址");
                    return;
                }
                if (!Utiles.isValidEmailAddress(email)) {
                    showToast("请输入正确的邮箱格式");
                    return;
                }
                if (email.equals(UserManager.getInstance().getEmail())) {
                    showToast("该邮箱已绑定,无需重复绑定");
                    return;
                }
                if(isNetworkError()){
                	showToast(getString(R.string.network_error_text));
                	return;
                }
                // Disables the countdown view before the request; failure paths re-enable it, and
                // success leaves it disabled until the countdown completes.
                resetCountDown(false);
                requestValidationCode(email);
                break;

            case R.id.bind_button:
                String captcha = captchaTxt.getText().toString();

                // A code must have been fetched first; a typed code without a stored session id is
                // rejected.
                if (validationResponse == null || TextUtils.isEmpty(validationResponse.getSessionId())) {
                    showToast("验证码无效，请重新获取验证码");
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    showToast("请输入验证码");
                    return;
                }
                if(isNetworkError()){
                	showToast(getString(R.string.network_error_text));
                	return;
                }
                submitBind();
                break;
            default:
                break;
        }

    }

    private void submitBind() {
        isBinding = true;
        setBindButtonEnabled(false);
        mBindBtn.setText(getString(R.string.is_binding));
        // On error the button state and bind label are restored so the user can retry.
        UserManager.getInstance().updateEmail(email, validationResponse.getSessionId(), captchaTxt.getText() + "",false,new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                finish();
            }

            @Override
            public void onError(int errCode, String error) {
                showToast(error);
                isBinding = false;
                setBindButtonEnabled(true);
                mBindBtn.setText(getString(R.string.binding));
            }
        });
    }

    @Override
    protected String getTitleBarTitle() {
        return getString(R.string.email_bind_title);
    }

    @Override
    public String getLocalClassName() {
        return getString(R.string.of_mine_bind_email);
    }

    private void startCountDown() {
        // Emits 0 to 59, the first at once and then one per second, so the label counts from 59
        // down to 0. Completion follows the 59 emission, about 59 seconds in.
        countDownDisposable = Observable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
                .doOnNext(new Consumer<Long>() {
                    @Override
                    public void accept(Long value) {
                        countDownTxt.setText(getString(R.string.count_down, 59 - value));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        resetCountDown(true);
                        showNotifyMessage(false);
                    }
                }).subscribe();
    }

    private void initEvent() {
        // RxTextView emits the current text on subscribe, so the button starts disabled while the
        // field is empty.
        RxTextView.textChanges(captchaTxt)
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(CharSequence charSequence) {
                        // Whitespace-only text counts as empty: "  " trims to length 0.
                        if (charSequence.toString().trim().length() > 0 && !isBinding) {
                            setBindButtonEnabled(true);
                        } else {
                            setBindButtonEnabled(false);
                        }
                    }
                });
    }

    private void setBindButtonEnabled(boolean enabled) {
        // Disabling uses setClickable rather than setEnabled and swaps in the gray background.
        mBindBtn.setClickable(enabled);
        mBindBtn.setBackground(enabled ? getResources().getDrawable(R.drawable.btn_bg)
                : getResources().getDrawable(R.drawable.btn_gray_bg));
    }

    private void resetCountDown(boolean clickable) {
        countDownTxt.setEnabled(clickable);
        countDownTxt.setBackground(clickable ? getResources().getDrawable(R.drawable.btn_bg)
                : getResources().getDrawable(R.drawable.btn_gray_bg));
        // Only the enabled state resets the label; while disabled, startCountDown's ticks supply
        // the text.
        if (clickable) {
            countDownTxt.setText(R.string.get_validate_code);
        }
    }

    private void showNotifyMessage(boolean show) {
        if (show) {
            notifyMsg.setText(getString(R.string.bind_message, email));
            notifyMsg.setVisibility(View.VISIBLE);
        } else {
            notifyMsg.setVisibility(View.GONE);
        }
    }

    private void requestValidationCode(String recv) {
        GetValidationCodeRequest request = new GetValidationCodeRequest();
        request.setRecv(recv);
        request.setValidationType(2);

        ServiceManager.getService(ElearningRemoteApi.class)
	            .getValidationCode(request)
	            .subscribeOn(SchedulerHelper.selectScheduler(Schedulers.io()))
	            .observeOn(SchedulerHelper.selectScheduler(AndroidSchedulers.mainThread()))
	            .subscribe(new Consumer<JsonResult<GetValidationCodeResponse>>() {

                    @Override
                    public void accept(JsonResult<GetValidationCodeResponse> result) {
                        // On success the countdown starts and the view stays disabled until it
                        // completes. On a failed result the view is re-enabled at once, with the
                        // server message or a default error shown.
                        if (isResultOk(result)) {
                            validationResponse = result.getData();
                            showNotifyMessage(true);
                            startCountDown();
                        } else {
                            showToast(TextUtils.isEmpty(result.getMessage()) ?
                                    getString(R.string.get_validate_code_error)
                                    : result.getMessage());
                            resetCountDown(true);
                        }
                    }
	        	}, new Consumer<Throwable>() {
	        		
					@Override
					public void accept(Throwable throwable)
							throws Exception {
						resetCountDown(true);
						// After a thrown error, a network problem shows the network-error UI; any
						// other error shows a generic request-error toast.
						if(isNetworkError()){
							showNetworkError();
						}else{
							showToast(getString(R.string.request_error));
						}
					}
				});
    }

    /**
     * Null-safe check used for the code request reply.
     */
    private boolean isResultOk(JsonResult result) {
        return result != null && result.isOk();
    }
}

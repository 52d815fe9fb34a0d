/*
 * Binds a value typed into mName to the current user through a verification code: subclasses
 * supply the layout, the checks, the code request and the saving, while this class wires the
 * shared views and clicks, runs the resend countdown and reacts to replies from the login logic. A
 * click on the code label calls getCode, and message 20492 then either restarts the countdown or
 * calls resetCode. A click on the bind button calls bindAction, which ends in loginOperation, and
 * message 20493 reports the outcome. surplusTime is shared by the Watchdog task and the handler's
 * posted updates.
 */
package elearning.qsxt.common.more.bind;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.http.ResponseError;
import com.obrario.libcommon.thread.ThreadProvider;
import com.obrario.libcommon.thread.WorkerTask;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.logic.ILoginLogic;
import elearning.qsxt.common.login.logic.LoginLogic;

public abstract class BaseBindActivity extends BasicActivity implements View.OnClickListener{
    protected EditText mName,mCodeEdit;
    protected TextView mErrorTv;
    protected Button mBindBtn;
    protected TextView mCodeTv;
    protected ILoginLogic mLoginLogic;
    /**
     * Token from the last code reply; while it is null or empty the subclasses' bindAction refuses
     * to bind.
     */
    protected String tokenId=null;
    /**
     * Count shown on the code label; zero or below stops the Watchdog chain.
     */
    protected int surplusTime=60;
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }
    @Override
    protected void onDestroy() {
        // Zeroing the count keeps Watchdog from rescheduling, and clearing the handler drops label
        // updates still queued for this destroyed activity.
        surplusTime = 0;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
    protected void initView() {
        mName = (EditText) findViewById(R.id.bind_id);
        mCodeEdit=(EditText)findViewById(R.id.captcha_edit);
        mCodeTv = (TextView) findViewById(R.id.countdown_timer);
        mBindBtn = (Button) findViewById(R.id.bind_btn);
        mErrorTv = (TextView)findViewById(R.id.error_msg);
    }
    protected void initData() {
    }
    protected void initEvent() {
        mBindBtn.setOnClickListener(this);
        mCodeTv.setOnClickListener(this);

    }


    @Override
    public void onClick(View v) {
        // The old error is cleared on every click; with no network only a toast is shown and
        // neither action runs.
        mErrorTv.setText(null);
        if (isNetworkError()) {
            showToast("网络错误，请检查网络");
        }else if (v == mBindBtn) {
            bindAction();
        } else if (v == mCodeTv) {
            mCodeEdit.setText(null);
            getCode();
        }
    }
    protected void getCode(){}
    @Override
    protected void initLogics() {
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class, new LoginLogic(this));
    }
    protected void bindAction(){}
    /**
     * Ends the countdown before sending, adds the token and typed code to the user bundle from
     * App, and the outcome returns as message 20493.
     */
    protected void loginOperation(String tokenId,String msg) {
        mBindBtn.setText("正在绑定...");
        endTimer();
        Bundle bundle=App.getUserBundle();
        bundle.putString("tokenId", tokenId);
        bundle.putString("validInfo",msg);
        mLoginLogic.saveBindInfo(bundle);
    }
    /**
     * Removing focusability locks the field while a request is pending; setEditClickabled undoes
     * it.
     */
    protected void setEditUClickable(EditText view){
        view.setFocusable(false);
        view.setFocusableInTouchMode(false);
    }
    protected void setEditClickabled(EditText view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
    }
    /**
     * Disables the code label and hands one Watchdog to ThreadProvider with the value 1000; each
     * Watchdog calls this again from onFinished, forming a chain.
     */
    protected void startTimer() {
        mCodeTv.setClickable(false);
        ThreadProvider.getInstance().scheduleTask(BaseBindActivity.class.getSimpleName() + "_Watchdog",
                new Watchdog(), 1000);
    }
    protected void endTimer() {
        surplusTime = 0;
        mCodeTv.setText(getCodeText());
        mCodeTv.setClickable(true);
        initViewState();
    }
    protected void initViewState() {
        setEditClickabled(mName);
    }
    /**
     * One countdown step: run lowers surplusTime and posts the label update, and onFinished
     * schedules the next step while time remains. Starting at 60 the label reads 59, 58 … 1; at 0
     * the posted update calls endTimer and the chain stops.
     */
    class Watchdog extends WorkerTask {
        @Override
        public void run() {
            if (surplusTime <= 0) {
                return;
            }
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
    protected String getCodeText() {
        return "获取验证码";
    }
    /**
     * The view change runs through the handler, not on the worker; once the count is zero it calls
     * endTimer to restore the label and clickability.
     */
    protected void setCodeTvContent() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (surplusTime > 0) {
                    mCodeTv.setText(surplusTime + "秒后重发");
                } else {
                    endTimer();
                }
            }
        });
    }
    @Override
    protected void showNoDataError() {
    }

    @Override
    protected void showApiError(String e) {
    }
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // obj is a token string; empty means the code request failed and the subclass unlocks
            // its fields, otherwise the countdown restarts from 60.
            case 20492:
                tokenId=(String)msg.obj;
                if (TextUtils.isEmpty(tokenId)) {
                    resetCode();
                }else {
                    surplusTime = 60;
                    startTimer();
                }
                break;
            case 20493:
                // A true Boolean saves the trimmed value and closes the screen; false or null
                // shows the server error or a default and unlocks the fields for a retry.
                if (msg.obj != null && (boolean) msg.obj) {
                    saveBindContent(mName.getText().toString().trim());
                    finish();
                }else{
                    mErrorTv.setText(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "绑定失败，请重试" : ResponseError.getErrorInfo());
                    setBindClickabled();
                    mBindBtn.setText("绑定");
                }
                break;
            default:
                break;
        }
    }
    /**
     * Empty hooks that subclasses override to undo field locking after a failed code request or
     * bind.
     */
    protected void resetCode(){};

    protected void setBindClickabled(){};
    protected void setCodeclikabled(){};
    //保存绑定的信息
    protected abstract void saveBindContent(String content);
}

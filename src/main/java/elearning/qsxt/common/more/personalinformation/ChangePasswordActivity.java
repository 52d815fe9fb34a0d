/*
 * Lets a logged-in user change their password. clickConfirmBtn checks the three fields locally,
 * then passes the old and new passwords in a Bundle to the ILoginLogic created in initLogics. The
 * outcome comes back as a state message to handleStateMessage, which either toasts and quits or
 * shows an alert. The confirm button stays disabled while a request is pending and is re-enabled
 * on every failure path. The forgot-password link opens FindPwdWebApp with a JSON parameter
 * string.
 */
package elearning.qsxt.common.more.personalinformation;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import com.obrario.libcommon.netbroadcast.NetReceiver;
import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;
import elearning.qsxt.common.login.activity.FindPwdWebApp;
import elearning.qsxt.common.login.activity.PeixunLoginActivity;
import elearning.qsxt.common.login.logic.ILoginLogic;
import elearning.qsxt.common.login.logic.LoginLogic;
import elearning.qsxt.train.mine.constant.MineConstant;
import com.obrario.libcommon.utils.LogUtil;

import org.json.JSONObject;

public class ChangePasswordActivity extends BasicActivity {

    private static final String TAG = "ChangePasswordActivity";
    private static final String TITLE = "修改密码";

    protected Button confirmBtn;
    protected EditText old_password;
    private EditText new_password;
    private EditText repeat_password;
    private TextView forgetPassword;

    /**
     * Only assigned in initLogics; confirmOperation calls straight through it.
     */
    public ILoginLogic mLoginLogic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    protected void initView() {
        old_password = (EditText) this.findViewById(R.id.old_password);
        new_password = (EditText) this.findViewById(R.id.new_password);
        repeat_password = (EditText)this.findViewById(R.id.repeat_password);
        forgetPassword = (TextView) this.findViewById(R.id.forget_password);
        confirmBtn = (Button) this.findViewById(R.id.confirm_btn);

        // These three views are made visible here, so the layout's own visibility for them does
        // not decide what appears.
        new_password.setVisibility(View.VISIBLE);
        repeat_password.setVisibility(View.VISIBLE);
        forgetPassword.setVisibility(View.VISIBLE);
    }

    protected void initEvent() {
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirmBtn();
            }
        });


        //忘记密码
        forgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent findForgetActivity = new Intent(ChangePasswordActivity.this, FindPwdWebApp.class);
                // If building the JSON fails, paramStr stays null and FindPwdWebApp is still
                // started, with a null "params" extra.
                String paramStr = null;
                try{
                    JSONObject namesJson = new JSONObject();
                    namesJson.put("url",MineConstant.FIND_PASSWORD_URL);
                    namesJson.put("naviBarTitle","找回密码");
                    namesJson.put("baseUrl",MineConstant.WEB_APP_HOST);
                    paramStr = namesJson.toString();

                }catch (Exception ex){
                    LogUtil.e(TAG,"forgetPassword",ex);
                }

                findForgetActivity.putExtra("params", paramStr);
                startActivity(findForgetActivity);
            }});
    }

    /**
     * 点击确定按钮
     */
    protected void clickConfirmBtn(){
        // Disabled first so repeated taps cannot send a second request; each early return below
        // re-enables it, and on the request path it stays off until the failure message re-enables
        // it or quit() runs.
        confirmBtn.setClickable(false);

        // All three inputs are trimmed, so leading and trailing spaces are neither checked nor
        // sent.
        String oldPassword = old_password.getText().toString().trim();
        String newPassword = new_password.getText().toString().trim();
        String repeatPassword = repeat_password.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            showAlertDialog("请输入当前密码!");
            confirmBtn.setClickable(true);
            return;
        }
        // The current password is compared with the password stored on App.getUser(), not checked
        // by the server at this point.
        if(!oldPassword.equals(App.getUser().getPassword())){
            showAlertDialog("当前密码输入错误!");
            confirmBtn.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(newPassword)) {
            showAlertDialog("请输入新密码");
            confirmBtn.setClickable(true);
            return;
        }
        // Checks run in a fixed order and stop at the first failure: old "abc" matching the stored
        // password with new "abc" stops here, before the repeat field is looked at.
        if(newPassword.equals(oldPassword)){
            showAlertDialog("新密码和原密码一致,请重新输入新密码");
            confirmBtn.setClickable(true);
            return;
        }
        if (TextUtils.isEmpty(repeatPassword)) {
            showAlertDialog("重复密码不能为空!");
            confirmBtn.setClickable(true);
            return;
        }
        if(!newPassword.equals(repeatPassword)){
            showAlertDialog("两次密码输入不一致!");
            confirmBtn.setClickable(true);
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("oldPassword", oldPassword);
        bundle.putString("newPassword", newPassword);
        confirmOperation(bundle);
    }

    /**
     * Expects a bundle with "oldPassword" and "newPassword" strings, as clickConfirmBtn builds it.
     */
    public void confirmOperation(Bundle bundle) {
        mLoginLogic.changePassword(bundle);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        switch (msg.what) {
            case 69633:  //修改密码成功
                ToastUtil.toast(this,"修改密码成功,需重新登录");
                quit();
                break;
            case 69634:  //修改密码失败
                // The alert text depends on current connectivity: with no network the connection
                // message is shown, otherwise the generic retry message.
                if (NetReceiver.isNetworkError(this)) {
                    showAlertDialog("当前无网络连接，请检查网络是否连接");
                } else {
                    showAlertDialog("修改密码失败,请稍后再试");
                }
                // Re-enables the button that clickConfirmBtn disabled, so the user can try again.
                confirmBtn.setClickable(true);
                break;
            default:
                break;
        }
    }

    @Override
    protected Class<?> getStartActivity() {
        return PeixunLoginActivity.class;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected String getTitleName() {
        return TITLE;
    }

    @Override
    protected void initLogics() {
        mLoginLogic = (ILoginLogic) getLogicByInterfaceClass(ILoginLogic.class, new LoginLogic(this));
    }
}

/*
 * Asks the user to re-enter the login password before a bind screen opens; on a match it starts
 * the email or phone bind activity and closes itself.
 */
package elearning.qsxt.common.more.bind;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import edu.zalteno.qsxt.train.R;

import elearning.qsxt.common.App;
import elearning.qsxt.common.framwork.activity.extend.BasicActivity;

public class CheckPwdActivity extends BasicActivity {

    protected EditText mPassword;
    protected Button mNextStep;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }
    @Override
    protected void initLogics() {

    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_check_pwd;
    }

    @Override
    protected String getTitleName() {
        return "密码验证";
    }
    protected void initView(){
        mPassword=(EditText)findViewById(R.id.password);
        mNextStep=(Button)findViewById(R.id.next_step);
    }
    protected void initEvent(){
        mNextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirmBtn();
            }
        });
    }
    protected void clickConfirmBtn(){
        // The text is compared untrimmed and exactly with the stored user's password; an empty
        // field gets its own prompt first.
        String pwd=mPassword.getText().toString();
        if (TextUtils.isEmpty(pwd)){
            showToast("请输入登录密码!");
        }else if (!pwd.equals(App.getUser().getPassword())){
            showToast("密码错误!");
        } else {
            Class<?> mClass;
            // bind_type 1 opens the phone bind screen; any other value opens the email one,
            // including a missing extra, which defaults to 0.
            if (getIntent().getIntExtra("bind_type",0)==1) {
                mClass=MobileBindActivity.class;
            }else {
                mClass=EmailBindActivity.class;
            }
            startActivity(new Intent(this,mClass));
            // Finishing here means Back from the bind screen does not return to the password
            // check.
            finish();
        }
    }
}

/*
 * An email password-recovery screen whose one button has two modes, tracked by isSubmit. The first
 * mode calls submit, which does nothing in this class. handleStateMessage turns a result message
 * into screen state: what 0 swaps the form for a sent notice and makes the button close the
 * screen, and what 1 restores the submit label and shows a failure toast.
 */
package elearning.qsxt.common.login.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import edu.zalteno.qsxt.R;

import elearning.common.utils.util.ToastUtil;
import elearning.qsxt.common.framwork.activity.BasicActivity;

public class RetrievePasswordActivity extends BasicActivity {

    protected Button mSubmitBtn;
    private EditText mEmail;
    private TextView sendEmailMsg;
    /**
     * True means the button submits; false, set after a success, means it closes the screen.
     */
    private boolean isSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the listener is attached, so the first click always submits.
        isSubmit = true;
        initView();
        initData();
    }

    private void initView() {
        mEmail = (EditText) findViewById(R.id.password_retrieve_email);
        mSubmitBtn = (Button) findViewById(R.id.submit_email);
        sendEmailMsg = (TextView) findViewById(R.id.send_email_msg);
    }

    public void initData() {
        // 提交按钮添加点击事件
        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubmit) {
                    submit();
                } else {
                    finish();
                }
            }
        });
        sendEmailMsg.setVisibility(View.GONE);
    }

    protected void submit() {
    }

    protected void handleStateMessage(Message message) {
        switch (message.what) {
            case 0:
                // From here on the same button closes the screen instead of submitting again.
                isSubmit = false;
                mSubmitBtn.setText("知道了");
                sendEmailMsg.setVisibility(View.VISIBLE);
                // The address is read before the field is hidden, so the notice shows what was
                // entered.
                sendEmailMsg.setText("已经向 " + mEmail.getText().toString() + " 发送了邮件，请按照提示重设密码。");
                mEmail.setVisibility(View.GONE);
                break;
            case 1:
                // isSubmit stays true, so the user can retry with the same button.
                mSubmitBtn.setText("提  交");
                ToastUtil.toast(RetrievePasswordActivity.this,"提交失败，请稍后重试！");
                break;
            default:
                break;
        }
    }

    @Override
    protected int getContentViewResId(){
        return R.layout.activity_password_retrieve;
    }

    @Override
    protected String getTitleBarTitle(){
        return "邮箱找回";
    }

    @Override
    public void onBackPressed() {
       	// Back only closes this screen, even after a successful send.
       	finish();
    }
}

/*
 * Email variant of the bind screen. getCode checks the typed address and sends it to the login
 * logic. The base class's message handling then starts the countdown or calls resetCode, and
 * bindAction sends the address's code for binding.
 */
package elearning.qsxt.common.more.bind;

import android.os.Bundle;
import android.text.TextUtils;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.http.ResponseError;
import com.obrario.libcommon.utils.Utiles;
import elearning.qsxt.common.App;

public class EmailBindActivity extends BaseBindActivity {

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bind_email;
    }

    @Override
    protected String getTitleName() {
        return "绑定邮箱";
    }
    @Override
    protected void saveBindContent(String content) {
        App.saveBindEmail(mName.getText().toString().trim());
    }
    protected void bindAction() {
        String phone = mName.getText().toString();
        String msg=mCodeEdit.getText().toString();
        // Checks run in order: the address, then a token from an earlier code request, then the
        // typed code. Only when all pass are the fields locked and the bind sent.
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入邮箱地址");
        } else if (TextUtils.isEmpty(tokenId)){
            showToast("验证码无效，请重新获取验证码");
        }else if (TextUtils.isEmpty(msg)) {
            showToast("请输入验证码");
        } else {
            setEditUClickable(mName);
            setEditUClickable(mCodeEdit);
            mCodeTv.setClickable(false);
            loginOperation(tokenId,msg);
        }
    };
    protected void getCode() {
        if (TextUtils.isEmpty(mName.getText())) {
            showToast("请输入邮箱");
        }else if (!Utiles.isValidEmailAddress(mName.getText().toString())){
            showToast("请输入正确的邮箱格式");
        }else if (mName.getText().toString().equals(App.getUser().getStudentEmail())) {
            showToast("该邮箱已绑定,无需重复绑定");
        } else {
            setEditUClickable(mName);
            getCaptcha(mName.getText().toString());
        }
    }
    protected void getCaptcha(String phone) {
        Bundle bundle = App.getUserBundle();
        bundle.putString("bindInfo", phone);
        // The request goes out in the shared user bundle from App, carrying the typed address and
        // the type "2".
        bundle.putString("bindType", "2");
        mLoginLogic.checkBindInfo(bundle);
    }
    /**
     * Runs when the code request returns no token: shows the server error or a default and unlocks
     * the address for editing.
     */
    protected void resetCode(){
        mErrorTv.setText(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "邮箱验证失败" : ResponseError.getErrorInfo());
        setEditClickabled(mName);
        mCodeTv.setText("获取验证码");
    }
    protected void setBindClickabled(){
        setEditClickabled(mName);
        setEditClickabled(mCodeEdit);
        mCodeTv.setClickable(true);
    }
}

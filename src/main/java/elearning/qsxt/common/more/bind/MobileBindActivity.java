/*
 * Phone variant of the bind screen, adding an image captcha before the SMS code. A valid phone
 * number, typed or re-entered by tapping the image, fetches an ImageCode, and reply 20497 shows
 * its picture. getCode then sends the phone, the image token and the typed answer, and bindAction
 * sends the SMS code through the base class. Locking covers the phone, image-answer and code
 * fields plus the image, and each failure path unlocks them again.
 */
package elearning.qsxt.common.more.bind;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.http.ResponseError;
import com.obrario.libcommon.utils.Utiles;
import elearning.qsxt.common.App;
import elearning.qsxt.common.more.bind.model.ImageCode;

public class MobileBindActivity extends BaseBindActivity {

    private EditText mCodeImgEdit;
    private ImageView mCodeImg;
    private TextView mSkipBindTv;
    /**
     * Last image captcha reply; null until one arrives or after a failed fetch, and getCode
     * refuses to run while it is null.
     */
    private ImageCode imageCode;
    @Override
    protected void initView() {
        super.initView();
        mCodeImgEdit = (EditText) findViewById(R.id.auth_img_answer);
        mCodeImg = (ImageView)findViewById(R.id.auth_img);
        mSkipBindTv=(TextView)findViewById(R.id.skip_bind);
    }
    @Override
    protected void initEvent() {
        super.initEvent();
        mCodeImg.setOnClickListener(this);
        mSkipBindTv.setOnClickListener(this);
        // Every edit that leaves a valid phone number requests a new image captcha.
        mName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                //获取验证码图片
                if (Utiles.isValidPhoneNumber(mName.getText().toString())) {
                    getImageCode();
                }
            }
        });
    }
    /**
     * Replaces the label that endTimer restores in the base class.
     */
    protected String getCodeText() {
        return "手机验证码";
    }
    private void getImageCode(){
        // Clears the old answer and makes the image untappable until reply 20497 re-enables it.
        mCodeImgEdit.setText(null);
        mCodeImg.setClickable(false);
        Bundle bundle = new Bundle();
        bundle.putString("phone", mName.getText().toString());
        mLoginLogic.getImageCheckCode(bundle);
    }
    protected void getCode() {
        // Checks run in order: the phone format, that it differs from the user's phone, that an
        // image arrived, and that an answer was typed. Then the phone, the answer and the image
        // are locked.
        if (!Utiles.isValidPhoneNumber(mName.getText().toString())) {
            showToast("请输入正确手机号");
        } else if (mName.getText().toString().equals(App.getUser().getStudentPhone())) {
            showToast("该手机号已绑定,无需重复绑定");
        } else if (imageCode==null) {
            showToast("请刷验证码图片");
        }else if (TextUtils.isEmpty(mCodeImgEdit.getText())) {
            showToast("请输入图片验证码");
        }else {
            setEditUClickable(mName);
            setEditUClickable(mCodeImgEdit);
            mCodeImg.setClickable(false);
            getCaptcha();
        }
    }
    /**
     * After a failed code request the fields are unlocked and a new image is fetched, which also
     * clears the typed answer.
     */
    protected void resetCode(){
        mErrorTv.setText(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "手机验证码获取失败" : ResponseError.getErrorInfo());
        setEditClickabled(mName);
        setEditClickabled(mCodeImgEdit);
        getImageCode();
    }
    @Override
    protected void initViewState(){
        super.initViewState();
        setEditClickabled(mCodeImgEdit);
    }
    /**
     * 获取验证码
     */
    protected void getCaptcha() {
        Bundle bundle = new Bundle();
        bundle.putString("phone", mName.getText().toString());
        // Relies on imageCode being non-null, which getCode checks before calling.
        bundle.putString("token",imageCode.getToken());
        bundle.putString("checkCode",mCodeImgEdit.getText().toString());
        mLoginLogic.sendCodeForPub(bundle);
    }

    protected void bindAction(){
        String phone = mName.getText().toString();
        String msg=mCodeEdit.getText().toString();
        if (TextUtils.isEmpty(phone)||!Utiles.isValidPhoneNumber(phone)) {
            showToast("请输入正确手机号");
        }else if (TextUtils.isEmpty(msg)) {
            showToast("请输入短信验证码");
        }else if (TextUtils.isEmpty(mCodeImgEdit.getText())) {
            showToast("请输入图片验证码");
        }else if (TextUtils.isEmpty(tokenId)) {
            showToast("验证码无效，请重新获取验证码");
            mCodeImg.setImageResource(R.drawable.code_refresh);
            mCodeImgEdit.setText(null);
            mCodeEdit.setText(null);
        }  else {
            setEditUClickable(mName);
            setEditUClickable(mCodeImgEdit);
            setEditUClickable(mCodeEdit);
            mCodeImg.setClickable(false);
            mCodeTv.setClickable(false);
            loginOperation(tokenId,msg);
        }
    }
    protected void setBindClickabled(){
        setEditClickabled(mName);
        setEditClickabled(mCodeImgEdit);
        setEditClickabled(mCodeEdit);
        mCodeImg.setClickable(true);
        mCodeTv.setClickable(true);
    }
    protected void handleStateMessage(Message msg) {
        // Base handling runs first for 20492 and 20493; only 20497 is handled here.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 20497:
                // The image is re-enabled whether or not the fetch worked, so a tap can retry; a
                // null result shows an error and the placeholder.
                imageCode=(ImageCode) msg.obj;
                mCodeImg.setClickable(true);
                if (imageCode == null) {
                    mErrorTv.setText(TextUtils.isEmpty(ResponseError.getErrorInfo()) ? "图片验证失败" : ResponseError.getErrorInfo());
                    mCodeImg.setImageResource(R.drawable.code_refresh);
                    mCodeImgEdit.setText(null);
                }else {
                    refreshCodeBitmap();
                }
                break;
            default:
                break;
        }
    }
    private void refreshCodeBitmap() {
        byte[] bitmapArray;
        // The image arrives as Base64 text; bytes that are not a decodable picture make
        // decodeByteArray return null, leaving the view empty.
        bitmapArray = Base64.decode(imageCode.getImage(), Base64.DEFAULT);
        mCodeImg.setImageBitmap(BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length));
    }
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_bind_mobile;
    }
    @Override
    protected String getTitleName() {
        return "绑定手机号";
    }
    @Override
    protected void saveBindContent(String content) {
        App.saveBindPhone(mName.getText().toString().trim());
    }
    @Override
    public void onClick(View v) {
        // The base handles bind and code clicks; a tap on the image fetches a new one only when
        // the phone number is valid.
        super.onClick(v);
        if (v==mCodeImg) {
            if (Utiles.isValidPhoneNumber(mName.getText().toString())) {
                getImageCode();
            } else {
                showToast("请先输入正确的手机号");
            }
        }
    }
}

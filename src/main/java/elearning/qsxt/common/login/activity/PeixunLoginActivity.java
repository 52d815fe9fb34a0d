/*
 * Drives third-party sign-in on the login screen: the QQ, Weibo and WeChat buttons, plus an
 * automatic login when the launching intent carries an "autoUri" extra. Each path sets authType (1
 * Weibo, 2 WeChat, 3 QQ, 4 automatic) and, once the provider yields an id, authId; thirdPartylogin
 * then hands both to mLoginLogic. Results return as messages in handleStateMessage, where success
 * fetches the school list and failure either reports an error or opens the binding screen. The
 * school list decides whether its single school is taken directly or SchoolActivity is opened,
 * carrying the schoolId from the automatic URI when there is one.
 */
package elearning.qsxt.common.login.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import edu.zalteno.qsxt.train.R;

import elearning.common.utils.cache.UserCache;
import elearning.common.utils.http.ResponseError;
import elearning.common.utils.util.ListUtil;
import elearning.qsxt.common.App;
import elearning.qsxt.common.login.model.School;

import java.util.List;

import org.json.JSONObject;

/**
 * 登录页.
 */
public class PeixunLoginActivity extends AbstractLoginActivity {
	// 第三方登录所需变量
	public static Tencent mTencent;
	private Oauth2AccessToken mAccessToken;
    private SsoHandler mSsoHandler;
    private AuthInfo mAuthInfo;
	protected String authId;
	/**
	 * Shared routing state: onActivityResult and handleStateMessage read it to pick the SDK
	 * callback and the failure handling, and it keeps the last provider chosen.
	 */
	protected int authType;
	private String autoUri;
	/**
	 * Set only by automatic login; turnToSchoolActivity forwards it so that school is preselected.
	 */
	private String schoolId;
	
	private ImageView qqView;
	private ImageView weixinView;
	private ImageView xinlanView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginAutomatic();
    }
	
	private void loginAutomatic() {
        Intent intent = getIntent();
        autoUri = intent.getStringExtra("autoUri");
        if (!TextUtils.isEmpty(autoUri)) {
            // For an autoUri ending in ?schoolId=7&hash=abc, schoolId becomes "7" and authId
            // "abc", and the server login starts at once with authType 4, with no SDK step.
            schoolId = Uri.parse(autoUri).getQueryParameter("schoolId");
            authType = 4;
            authId = Uri.parse(autoUri).getQueryParameter("hash");
            thirdPartylogin();
        }
    }

	@Override
	public void initView() {
		super.initView();
		qqView = (ImageView) findViewById(R.id.qq);
		weixinView = (ImageView) findViewById(R.id.weixin);
		xinlanView = (ImageView) findViewById(R.id.xinlan);
	}

	public void initEvent() {
		super.initEvent();
		qqView.setOnClickListener(this);
		weixinView.setOnClickListener(this);
		xinlanView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		
		// 无网络不进行任何操作
        if (isNetworkError()) {
            return;
        }
		
        if (v == qqView) {
            loginWithQQ();
		} else if (v == weixinView) {
			loginWithWeixin();
		} else if (v == xinlanView) {
			loginWithWeibo();
		}
	}
	
	// ================= qq第三方登录 ====================
	private void loginWithQQ() {
		authType = 3;
        disPlayProgressDialog("正在授权，请稍等...");
        // mTencent is static, so each QQ tap replaces the one instance shared by every instance of
        // this activity.
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        if (!mTencent.isSessionValid()) {
        	mTencent.login(this, "all", loginListener);
        }
	}
	
	IUiListener loginListener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
        	String openId = null;					
			try {
				// A response that is not JSON or has no openid leaves openId null, which is
				// reported as a failed authorization below.
				openId = ((JSONObject) response).getString("openid");
			} catch (Exception e) {}
			
			// A result that arrives after the progress dialog was dismissed is dropped, so it
			// cannot start a login on its own.
			if (mProgressDialog == null || !mProgressDialog.isShowing()) {
        		return;
        	}
			if (openId == null) {
				hideProgressDialog();
                showToast("授权失败，请稍后重试");
			} else {
				authId = openId;
                thirdPartylogin();
			}
        }
        
        @Override
        public void onError(UiError e) {
        	hideProgressDialog();
        }
        
        @Override
        public void onCancel() {
        	hideProgressDialog();
            showToast("授权取消");
        }
    };
	
    // ================= 新浪微博第三方登录 ====================
    /**
     * 通过新浪微博 SDk 登录认证.
     */
    protected void loginWithWeibo() {
    	authType = 1;
    	disPlayProgressDialog("正在授权，请稍等...");
    	
    	mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "all");
        mSsoHandler = new SsoHandler(PeixunLoginActivity.this, mAuthInfo);
        mSsoHandler.authorize(new AuthListener());
    }
    
    class AuthListener implements WeiboAuthListener {
        @Override
        public void onComplete(Bundle values) {
        	// The Weibo uid becomes authId only when the parsed token is a valid session;
        	// otherwise the flow stops with a toast.
        	mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            if (mAccessToken.isSessionValid()) {
                authId = mAccessToken.getUid();
                thirdPartylogin();
            } else {
            	hideProgressDialog();
            	showToast("授权失败，请稍后重试");
            }
        }

        @Override
        public void onCancel() {
        	hideProgressDialog();
        	showToast("授权取消");
        }

        @Override
        public void onWeiboException(WeiboException e) {
        	hideProgressDialog();
        }
    }
	
	// ================= 微信第三方登录 ====================
    /**
     * 通过微信的 API 认证登录.
     */
	protected void loginWithWeixin() {
		// Unlike QQ and Weibo, no progress dialog is shown; a toast is shown and the request goes
		// to the WeChat app.
		if (App.getWeixinAPI() != null) {
	        if (!App.getWeixinAPI().isWXAppInstalled()) {
	        	showToast("没有安装微信");
	        } else {
	        	authType = 2;
		        showToast("正在授权，请稍等");
		        sendWeixinReq();
	        }
        }
    }
	
	private void sendWeixinReq(){
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = "wechat_qsxt";
		App.getWeixinAPI().sendReq(req);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both SDKs finish authorization through this activity result; forwarding it is what makes
        // loginListener or the Weibo AuthListener fire.
        if (authType == 3) { // qq
        	Tencent.onActivityResultData(requestCode,resultCode,data,loginListener);
		}
        if (authType == 1 && mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
    }

    /**
	 * 第三方登录.
	 */
	public void thirdPartylogin(){
		disPlayProgressDialog("正在登录，请稍等...");
		mLoginLogic.thirdPartyLogin(authType, authId);
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case 20483: // 登录成功
			// The forceLogin flag is cached only on this success code, before the school list is
			// requested.
			UserCache.cacheBoolean("forceLogin", true);

			loginSuccess();
			break;
		case 20485:
			hideProgressDialog();
			loginSuccess();
			break;
		case 20486: // 第三方登录失败
			// An automatic login has no provider screen to fall back to, so it shows the server's
			// error, or a default text when that is empty.
			if (authType == 4) {
				String errorInfo = ResponseError.getErrorInfo();
	            if (TextUtils.isEmpty(errorInfo)) {
	                errorInfo = "自动登录失败";
	            }
	            showToast(errorInfo);
			} else {
				// An empty authId means the provider gave no id; otherwise the id is not yet bound
				// to an account, and AddAuthorizeActivity receives the type and id to bind it.
				if (TextUtils.isEmpty(authId)) {
					showToast("授权失败，请稍后重试");
				} else {
					showToast("尚未绑定，请先进行绑定");
					Intent intent = new Intent(this, AddAuthorizeActivity.class);
					intent.putExtra("authType", authType);
					intent.putExtra("authId", authId);
					startActivity(intent);
				}
			}
			hideProgressDialog();
			break;
		case 20487: // 获取学校列表成功
			// The login button is enabled again and its label reset once schools arrive.
			mLoginBtn.setClickable(true);
			mLoginBtn.setText("登录");
			doSchoolAction((List<School>) msg.obj);
			break;
		case 20484: // 登录失败
			String errorInfo = ResponseError.getErrorInfo();
            if (TextUtils.isEmpty(errorInfo)) {
                errorInfo = "登录失败";
            }
            showToast(errorInfo);
			mLoginBtn.setText("登录");
			mLoginBtn.setClickable(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected int getNotificationBg() {
		return R.color.transparent;
	}
	
	/**
     * 判断学校列表是否有效.
     * @param schoolList
     */
    private void doSchoolAction(List<School> schoolList) {
    	// With no school a message is shown; exactly one school is chosen without asking; two or
    	// more open the list for the user to pick.
    	if (ListUtil.isEmpty(schoolList)) {
            showToastLong(getResources().getString(R.string.no_valid_school));
        } else if (schoolList.size() == 1) {
            disposeSelectSchool(schoolList.get(0)); // 处理选择学校
        } else {
            turnToSchoolActivity();
        }
    }
    
    /**
     * 获取学校列表.
     */
    private void loginSuccess() {
    	mLoginLogic.getLoginSchoolList();
    }
    
    /**
     * 跳转到学校列表.
     */
    private void turnToSchoolActivity() {
    	Intent intent = new Intent(this, SchoolActivity.class);
    	// schoolId is set only by automatic login, so manual logins open the list with nothing
    	// preselected.
    	if (!TextUtils.isEmpty(schoolId)) {
    		intent.putExtra("schoolId", schoolId);
    		intent.putExtra("autoSelectSchool", true);
    	}
    	startActivity(intent);
    }
    
}

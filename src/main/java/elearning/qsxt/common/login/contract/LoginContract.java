/*
 * Holds two presenter and view pairs. The first pair covers the login screen, which reports code
 * sending, login results and button state. The second pair's view handles binding, merging,
 * countdown and tip callbacks.
 */
package elearning.qsxt.common.login.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface LoginContract
{
	interface LoginContractPresenter extends BasePresenter
	{
		
	}
	
	/**
	 * Typed to LoginContractPresenter through BaseView.
	 */
	interface LoginContractView extends BaseView<LoginContractPresenter>
	{
		/** 显示验证码已发送 */
		void onCodeSent();
		/** 显示登录成功 */
		void onLoginSuccess();
		/** 设置登录方式 */
		void setLoginType(int loginType);
		/** 设置登录按钮状态 */
		void setButtonState(int stringId, boolean state);
		/** 显示错误信息 */
		void showError(String msg);
		/** 隐藏loading */
		void hideLoading();
		
	}

	/**
	 * A presenter type separate from LoginContractPresenter; View below is parameterised with it.
	 */
	interface Presenter extends BasePresenter
	{

	}

	/** 把第三方账号绑定到已有账号（AddAuthorizeActivity） */
	interface View extends BaseView<Presenter>
	{
		/** 绑定成功，进入下一步 */
		void loginSuccessAction();
		/** 设置绑定按钮文字与是否可点击 */
		void setLoginButtonStatus(int stringId, boolean enabled);
		void hideProgressDialog();
		/** 显示提示，为空时按网络状况提示 */
		void showLoginTip(String tips);
		/**
		 * Overload taking a string resource id instead of text.
		 */
		void showLoginTip(int tipsResId);
		void startCountingDown();
		/** 第三方账号已绑定到该账号，询问是否合并 */
		void showMergeAccountDialog(String loginTelno);
		void showBindFailedDialog();
		/** 合并成功 */
		void showMergeSuccessDialog(String loginTelno);
		void turnToAddAuthorizeActivity(int authType);
	}
}

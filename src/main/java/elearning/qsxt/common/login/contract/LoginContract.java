package elearning.qsxt.common.login.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface LoginContract
{
	interface LoginContractPresenter extends BasePresenter
	{
		
	}
	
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
}

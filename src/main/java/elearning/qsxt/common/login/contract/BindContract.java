/*
 * Declares the presenter and view roles for an account-binding screen. The view is typed through
 * BaseView to its presenter, and its callbacks report token, binding, button and loading states.
 */
package elearning.qsxt.common.login.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

public interface BindContract
{
	interface BindContractPresenter extends BasePresenter
	{
		
	}
	
	/**
	 * Bound to BindContractPresenter through the BaseView type parameter.
	 */
	interface BindContractView extends BaseView<BindContractPresenter>
	{
		/** 显示token失效 */
		void showTokenInvalid();
		
		/** 显示绑定成功 */
		void onBindSuccess();
		
		void showAccountBound();
		
		/** 设置按钮状态 */
		void setButtonState(int stringId, boolean state);
		
		/** 显示错误信息 */
		void showError(String msg);
		
		void showUserName(String usrName);
		
		/** 隐藏loading */
		void hideLoading();
		
		void navigateTo(String path);
		
	}
}

/*
 * Logs in with a login type and a code through UserManager and reports the result to an
 * AccountView, passing the code on to showError when the error code matches the unbound case.
 */
package elearning.qsxt.mine.presenter;

import elearning.bean.request.LoginRequest;
import elearning.qsxt.common.user.UserCallback;
import elearning.qsxt.common.user.UserInfo;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.course.boutique.qsdx.presenter.BasicPresenter;
import elearning.qsxt.mine.contract.AccountPresenter;
import elearning.qsxt.mine.contract.AccountView;

public class WxLoginOrBindPresenter extends BasicPresenter<AccountView>
        implements AccountPresenter {

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    /**
     * Both callbacks call getView without an attachment check, so the view must still be attached
     * when UserManager replies.
     */
    public void loginWithWechat(int loginType, final String code) {
        LoginRequest request = new LoginRequest(code, loginType);
        UserManager.getInstance().loginWithRequest(request, new UserCallback() {
            @Override
            public void onUserLoaded(UserInfo userInfo) {
                getView().showProgress();
                getView().showEmpty();
            }

            @Override
            public void onError(int errorCode, String message) {
                getView().showProgress();
                // this error code means the WeChat account is not bound yet
                if (errorCode == -2147463162) {
                    getView().showError(code);
                } else {
                    getView().showToast(message);
                }
                // This item is checked on every error path, after either branch above has run.
                getView().setItemChecked(2131756063, true);
            }
        });

    }
}

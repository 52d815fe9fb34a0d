/*
 * View driven by UserInfoPresenter that displays a GetUserInfoResponse, shows messages and hides
 * the loading indicator.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetUserInfoResponse;

public interface UserInfoView extends BaseView<UserInfoPresenter> {
    void showUserInfo(GetUserInfoResponse response);

    void showMessage(String message);

    void hideLoading();

}

/*
 * Declares the presenter and view pair for a user profile screen. The presenter loads user info,
 * optionally as a refresh. The view shows the response and its school cards, shows toasts and ends
 * refreshing. The presenter also reports whether the display name is editable.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.GetUserInfoResponse;

import java.util.List;

public interface UserInfoContract  {

    interface Presenter extends BasePresenter {

        void initUserInfo();

        void loadUserInfo(boolean isRefresh);

        boolean getUserDisPlayNameEditable();
    }

    interface View extends BaseView<Presenter> {

        void refreshUserInfo(GetUserInfoResponse getUserInfoResponse);

        void initDegreeSchoolCards(List<GetUserInfoResponse.UserSchool> initDegreeSchoolCards);

        void showToastMsg(String msg);

        void finishRefreshing();
    }
}

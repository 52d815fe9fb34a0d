/*
 * Answers whether the user counts as logged in by checking the cached user info, and shows user
 * info in the view, either from cache or from a fetch through UserManager. unsubscribe drops the
 * view, and the fetch callbacks check for that before touching it.
 */
package elearning.qsxt.mine.presenter;

import com.obrario.libcommon.utils.ListUtil;

import elearning.bean.response.GetUserInfoResponse;
import elearning.qsxt.common.user.UserInfoCallback;
import elearning.qsxt.common.user.UserManager;
import elearning.qsxt.mine.contract.UserInfoView;

import java.util.List;

public class UserInfoPresenter implements elearning.qsxt.mine.contract.UserInfoPresenter {

    private UserInfoView view;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
    }

    @Override
    public void subscribe() {

    }

    /**
     * No cached info returns false, and no schools returns true. Otherwise the first school whose
     * category is 0, 1, 2 or 6 returns false. For categories [3, 6], the loop passes 3 and returns
     * false at 6; for [3, 4] it returns true.
     */
    @Override
    public boolean isLoggedIn() {
        GetUserInfoResponse userInfoResponse = UserManager.getInstance().getUserInfoDetail();
        if (userInfoResponse == null) {
            return false;
        }
        List<GetUserInfoResponse.UserSchool> userSchools = userInfoResponse.getUserSchools();
        if (ListUtil.isEmpty(userSchools)) {
            return true;
        }
        for (GetUserInfoResponse.UserSchool school : userSchools) {
            switch (school.getCategory()) {
                case 0:
                case 1:
                case 2:
                case 6:
                    return false;
                default:
                    break;

            }
        }
        return true;
    }

    @Override
    public void unsubscribe() {
        // Late fetch callbacks see null here and skip updating the view.
        view = null;
    }


    public void fetchUserInfo() {
        UserManager.getInstance().fetchUserInfo(new UserInfoCallback() {
            @Override
            public void onUserInfo(GetUserInfoResponse userInfoDetail) {
                if (view != null) {
                    view.hideLoading();
                    view.showUserInfo(userInfoDetail);
                }
            }

            @Override
            public void onError(int errorCode, String message) {
                if (view != null) {
                    view.hideLoading();
                    view.showMessage(message);
                }
            }
        });
    }

    @Override
    public void setLoading(boolean forceRefresh) {
        // A forced refresh always fetches. Otherwise cached info is shown directly without a
        // hideLoading call, and a fetch happens only when nothing is cached. This path uses the
        // view unchecked, so it must run before unsubscribe.
        if (forceRefresh) {
            fetchUserInfo();
        } else {
            GetUserInfoResponse response = UserManager.getInstance().getUserInfoDetail();
            if (response != null) {
                view.showUserInfo(response);
            } else {
                fetchUserInfo();
            }
        }
    }
}

/*
 * Presenter for UserInfoView adding a loading switch that takes a force-refresh flag, and a
 * logged-in check.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface UserInfoPresenter extends BasePresenter {
    void setLoading(boolean forceRefresh);

    boolean isLoggedIn();

}

/*
 * Callbacks a content screen implements so its presenter can drive progress, empty state,
 * warnings, notices, titles, errors, refresh, per-position status and verification success.
 */
package elearning.qsxt.common.mvp.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface ContentView extends BaseView<ContentPresenter> {
    void showProgress();
    void showEmpty();
    void hideProgress();
    void showWarning(String msg);
    void showNotice(String msg);
    void showTitle(String title);
    void showError(String msg);
    void refresh();
    void showMessage(String msg);
    void updateStatus(int position,boolean isManMade);

    void onVerifySuccess();
}

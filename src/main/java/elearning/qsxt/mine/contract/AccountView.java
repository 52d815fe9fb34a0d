/*
 * View driven by AccountPresenter: checks or unchecks an item by index and shows toast, progress,
 * empty or error states.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface AccountView extends BaseView<AccountPresenter> {
    void setItemChecked(int index, boolean checked);

    void showToast(String msg);

    void showProgress();

    void showEmpty();

    void showError(String message);
}

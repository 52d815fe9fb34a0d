/*
 * Callbacks an item screen implements for tips, item add and remove, progress, retry, captcha
 * countdown, image-code refresh and check state.
 */
package elearning.qsxt.common.mvp.contract;

import com.obrario.libcommon.interfaces.BaseView;

public interface ItemView extends BaseView<ItemPresenter> {
    void hideEmpty();

    void showTip(String msg);
    void onItemAdded(String msg);

    void onItemRemoved(int position);

    void showProgress();
    void onRetry();
    void startCaptchaCountdown();
    void refreshImageCode();
    void setChecked(int position, boolean isAll);
}

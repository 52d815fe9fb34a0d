/*
 * View driven by BalancePresenter that displays a QueryBalanceResponse, switches the loading
 * indicator on or off and shows notice messages.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.QueryBalanceResponse;

public interface BalanceView extends BaseView<BalancePresenter> {
    void showBalance(QueryBalanceResponse balance);

    void setLoading(boolean loading);

    void hideLoading();

    void showNotice(String message);
}

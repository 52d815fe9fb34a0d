/*
 * Declares the presenter and view pair for an order history list: the presenter fetches and holds
 * the orders, and the view shows loaded data, an empty state or an exception tip.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.HistoryResponse;

import java.util.List;

public interface OrderListContract {

    interface OrderListPresenter extends BasePresenter {
        void getOrderList();

        List<HistoryResponse> getAllOrderList();
    }

    interface OrderListView extends BaseView<OrderListPresenter> {

        void LoadDataView();

        void showEmptyView();

        void showExceptionTips();

    }
}

/*
 * Declares the presenter and view pair for a paged notification list. The presenter loads the
 * first page or further pages and exposes the notification items. The view shows the data, an
 * empty state or an error hint.
 */
package elearning.qsxt.course.degree.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.SearchNotificationResponse;

import java.util.List;

public interface LineContract {

    interface Presenter extends BasePresenter {

        void loadMoreLineList();

        void loadLineList();

        List<SearchNotificationResponse.Notification> getLineList();

    }

    interface LineView extends BaseView<Presenter> {

        void showDataView(boolean hasMoreData);

        void showEmptyView();

        void showExceptionTips();
    }

}

/*
 * MVP contract for a course materials list. The presenter loads CourseMaterialResponse items,
 * handles clicks on item children and receives a RecycleViewsStatusPublisher scrolling status. The
 * view reports scroll position, mobile network, network error and the Wi-Fi-only video setting,
 * and shows toasts.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseMaterialResponse;
import elearning.qsxt.course.boutique.qsdx.model.RecycleViewsStatusPublisher;

import java.util.List;

public interface CourseMaterialContract {
    interface Presenter extends BasePresenter {
        List<CourseMaterialResponse> loadData();

        void onItemChildClicked(BaseQuickAdapter baseQuickAdapter, android.view.View view, int position);

        void updateScrollingStatus(RecycleViewsStatusPublisher.Status presenter);
    }

    interface View extends BaseView<Presenter> {

        boolean canScrollDown();

        boolean isMobile();

        boolean isNetError();

        boolean isPlayVideoOnlyWifi();

        void showToast(String message);
    }
}

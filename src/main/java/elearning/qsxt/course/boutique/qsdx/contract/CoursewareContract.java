/*
 * MVP contract for a course video list. The presenter loads data, tells whether the course is
 * paid, handles clicks and downloads by position, reports per-item study time, takes scrolling
 * status and releases its download callback. The view builds the list from CourseVideoResponse
 * items, refreshes it or a single item and shows toasts.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseVideoResponse;
import elearning.qsxt.course.boutique.qsdx.model.RecycleViewsStatusPublisher;

import java.util.List;

public interface CoursewareContract {
    interface Presenter extends BasePresenter {
        void initData();

        boolean isPaid();

        void updateScrollingStatus(RecycleViewsStatusPublisher.Status presenter);

        void onClick(int position);

        void onClickItem(int position);

        void download(int position);

        long getStudyTime(int position);

        void releaseDownloadCallback();

    }

    interface View extends BaseView<Presenter> {
        void initView(List<CourseVideoResponse> courseVideoList);

        void refreshView();

        boolean canScrollDown();

        void showToastView(String text);

        void notifyItemChanged(int position);
    }
}

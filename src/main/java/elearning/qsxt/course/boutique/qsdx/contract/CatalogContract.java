/*
 * Declares the course catalog contract: a Listener for a chosen video or a back action, and a
 * presenter and view pair where the view shows a list of CourseVideoResponse entries, refreshes
 * one entry by position and shows text.
 */
package elearning.qsxt.course.boutique.qsdx.contract;

import com.obrario.libcommon.interfaces.BasePresenter;
import com.obrario.libcommon.interfaces.BaseView;

import elearning.bean.response.CourseVideoResponse;

import java.util.List;

/**
 * 课程目录
 */
public interface CatalogContract {
    interface Listener {
        void onVideoSelected(CourseVideoResponse video);
        void onBack();
    }

    interface Presenter2 extends BasePresenter {

    }

    interface View2 extends BaseView<Presenter2> {
        void showCatalog(List<CourseVideoResponse> videos);

        void refreshItem(int pos);

        void showMessage(String msg);
    }
}

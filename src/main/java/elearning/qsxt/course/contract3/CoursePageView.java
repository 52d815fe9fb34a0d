package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BaseView;

/**
 * View of a paged notification list.
 */
public interface CoursePageView extends BaseView<CoursePagePresenter> {

    void showEmpty();

    /**
     * haveMore tells whether another page can be loaded.
     */
    void setRefreshing(boolean haveMore);

    void showError();
}

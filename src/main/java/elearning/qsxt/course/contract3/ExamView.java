package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BaseView;

/**
 * View of a school's paged news list.
 */
public interface ExamView extends BaseView<ExamPresenter> {

    void showEmpty();

    /**
     * The argument tells whether another page can be loaded.
     */
    void setRefreshing(boolean haveMore);

    void showError();
}

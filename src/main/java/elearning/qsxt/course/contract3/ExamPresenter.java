package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * Presenter of a school's paged news list.
 */
public interface ExamPresenter extends BasePresenter {
}

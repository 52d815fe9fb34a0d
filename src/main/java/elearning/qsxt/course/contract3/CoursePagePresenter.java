package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * Presenter of a paged notification list.
 */
public interface CoursePagePresenter extends BasePresenter {
}

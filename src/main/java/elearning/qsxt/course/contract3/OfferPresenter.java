package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * Presenter of the student's course scores, grouped by period.
 */
public interface OfferPresenter extends BasePresenter {
}

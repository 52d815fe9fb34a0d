package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * Presenter of the sprint videos; it adds nothing to BasePresenter.
 */
public interface EmptyContract extends BasePresenter {
}

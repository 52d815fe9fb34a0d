package elearning.qsxt.course.contract3;

import com.obrario.libcommon.interfaces.BasePresenter;

/**
 * Presenter of a list of T.
 */
public interface GenericPresenter<T> extends BasePresenter {
}

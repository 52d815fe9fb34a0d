/*
 * Presenter type for ClassDetailView; adds no methods to BasePresenter.
 */
package elearning.qsxt.course.classdetail;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ClassDetailPresenter extends BasePresenter{
}

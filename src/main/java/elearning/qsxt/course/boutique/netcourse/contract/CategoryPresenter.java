/*
 * Presenter type for the category view; it adds nothing beyond BasePresenter.
 */
package elearning.qsxt.course.boutique.netcourse.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface CategoryPresenter extends BasePresenter {}

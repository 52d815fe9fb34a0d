/*
 * Empty presenter type for ShareView, adding nothing to BasePresenter.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface SharePresenter extends BasePresenter {

}

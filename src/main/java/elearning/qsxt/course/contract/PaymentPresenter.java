/*
 * Empty presenter type for PaymentView, adding nothing to BasePresenter.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface PaymentPresenter extends BasePresenter {

}

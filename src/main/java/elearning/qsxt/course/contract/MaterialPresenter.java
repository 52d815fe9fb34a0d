/*
 * Empty presenter type that MaterialView is parameterised with; adds nothing to BasePresenter.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface MaterialPresenter extends BasePresenter {

}

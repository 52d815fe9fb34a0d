/*
 * Empty presenter type for VideoView2, adding nothing to BasePresenter.
 */
package elearning.qsxt.course.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface VideoPresenter extends BasePresenter {

}

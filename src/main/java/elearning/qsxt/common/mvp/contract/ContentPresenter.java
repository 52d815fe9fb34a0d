/*
 * Marker presenter type for content screens, adding nothing to BasePresenter.
 */
package elearning.qsxt.common.mvp.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ContentPresenter extends BasePresenter {

}

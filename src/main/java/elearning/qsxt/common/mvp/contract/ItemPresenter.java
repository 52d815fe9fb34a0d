/*
 * Marker presenter type for item screens, adding nothing to BasePresenter.
 */
package elearning.qsxt.common.mvp.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ItemPresenter extends BasePresenter {

}

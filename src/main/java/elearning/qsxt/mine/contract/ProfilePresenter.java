/*
 * Presenter contract paired with ProfileView; it adds no methods to BasePresenter.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface ProfilePresenter extends BasePresenter {
}

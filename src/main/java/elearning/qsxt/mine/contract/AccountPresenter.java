/*
 * Presenter contract paired with AccountView; it adds no methods to BasePresenter.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface AccountPresenter extends BasePresenter {

}

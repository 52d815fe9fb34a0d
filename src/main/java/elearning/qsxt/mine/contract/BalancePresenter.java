/*
 * Presenter contract paired with BalanceView; it adds no methods to BasePresenter.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface BalancePresenter extends BasePresenter {

}

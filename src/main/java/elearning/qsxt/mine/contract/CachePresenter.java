/*
 * Presenter contract paired with CacheView; it adds no methods to BasePresenter.
 */
package elearning.qsxt.mine.contract;

import com.obrario.libcommon.interfaces.BasePresenter;

public interface CachePresenter extends BasePresenter {
}
